/*
 * Manages the greenDAO OrgMember table through a lazily created singleton, which takes its DAO
 * from the IMDBManager session on the first getInstance call and drops it on clearInstance. The
 * column a method filters on often differs from its name. Methods named for an org match the Jid
 * column, and methods named for a department match the OrgId column. upsert and mergeAll treat the
 * pair (MemberId, ProfileId) as the logical key and copy a stored row's primary key onto the
 * incoming entity before updating. Bulk deletes issue one SQL delete per item.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.OrgMemberDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class OrgMemberStore {

	private static OrgMemberStore instance;
	private OrgMemberDao dao;
	
	private OrgMemberStore(Context context) throws UnloginException, AccountException{
		dao = IMDBManager.getInstance(context).getDaoSession(context).getOrgMemberDao();
	}
	
	public synchronized static OrgMemberStore getInstance(Context context) throws UnloginException, AccountException {
		if( instance == null ) {
			instance = new OrgMemberStore(context);
		}
		return instance;
	}	
	

	public static void clearInstance() {
		instance = null;
	}	
	
	public long insert(OrgMember item) {
		if( item == null) return -1;
		return dao.insert(item);
	}
	
	/**
	 * Unlike insert, this replaces any row with the same primary key instead of failing; null
	 * input returns -1.
	 */
	public long insertOrReplace(OrgMember item) {
		if( item == null) return -1;
		return dao.insertOrReplace(item);		
	}	
	
	/**
	 * Only null is rejected; an empty list is still passed on to insertInTx.
	 */
	public void insertAll(List<OrgMember> items) {
		if( items == null ) return;
		dao.insertInTx(items);
	}
	
	public void delete(OrgMember item) {
		if( item == null) return;
		dao.delete(item);
	}
	
	/**
	 * Filters on the Jid column with the given value. Like the other bulk deletes, it does not
	 * detach entities, so objects already loaded can stay cached.
	 */
	public void deleteByOrgId(String jid) {
		if( TextUtils.isEmpty(jid) ) return;
		DeleteQuery<OrgMember> query = dao.queryBuilder().where(OrgMemberDao.Properties.Jid.eq(jid)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();	
	}
	
	public void deleteByMemberId(String memberId) {
		if( TextUtils.isEmpty(memberId) ) return;
		DeleteQuery<OrgMember> query = dao.queryBuilder().where(OrgMemberDao.Properties.MemberId.eq(memberId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();			
	}
	
	public void deleteByProfileId(String profileId) {
		if( TextUtils.isEmpty(profileId) ) return;
		DeleteQuery<OrgMember> query = dao.queryBuilder().where(OrgMemberDao.Properties.ProfileId.eq(profileId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();			
	}

	/**
	 * Issues one delete per item by MemberId only, which removes that member's rows under every
	 * profile.
	 */
	public void deleteAllByMemberId(List<OrgMember> items) {
		if( items == null || items.size() == 0 ) return;
		for(OrgMember it : items) {
			dao.queryBuilder().where(OrgMemberDao.Properties.MemberId.eq(it.getMemberId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * The argument is matched against OrgId, the column that all of this store's department
	 * methods use.
	 */
	public void deleteByDepartmentId(String orgId) {
		if( TextUtils.isEmpty(orgId) ) return;
		DeleteQuery<OrgMember> query = dao.queryBuilder().where(OrgMemberDao.Properties.OrgId.eq(orgId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();			
	}
	
	public void deleteAll() {
		dao.deleteAll();		
	}
	
	/**
	 * Looks up by (MemberId, ProfileId) with no limit and takes the first row. The id copy makes
	 * update overwrite that row; with no match, the item is inserted with its own id.
	 */
	public void upsert(OrgMember item) {
		if( item == null) return;
		List<OrgMember> existings = dao.queryBuilder().where(OrgMemberDao.Properties.MemberId.eq(item.getMemberId()), OrgMemberDao.Properties.ProfileId.eq(item.getProfileId())).build().list();
		OrgMember existing = null;
		if( existings != null && existings.size() > 0 ) {
			existing = existings.get(0);			
		}
		if( existing == null ) {
			dao.insert(item);
		} else {
			item.setId(existing.getId());
			dao.update(item);
		}
	}	

	public void updateAll(List<OrgMember> items) {
		if( items == null ) return;
		dao.updateInTx(items);
	}
	
	/**
	 * Runs the same per-item upsert as upsert, with each write on its own. Example: for items A
	 * and B where only B's (MemberId, ProfileId) is stored, insert gets A and update gets B, and B
	 * now carries the stored row's id.
	 */
	public void mergeAll(List<OrgMember> items, List<OrgMember> insert, List<OrgMember> update) {
		if (items == null || items.size() == 0) {
			return;
		}

		for (OrgMember it : items) {
			List<OrgMember> existings = dao.queryBuilder().where(OrgMemberDao.Properties.MemberId.eq(it.getMemberId()), OrgMemberDao.Properties.ProfileId.eq(it.getProfileId())).build().list();
			OrgMember existing = null;
			if( existings != null && existings.size() > 0 ) {
				existing = existings.get(0);			
			}
			if (existing != null) { // update
				it.setId(existing.getId());
				dao.update(it);
				if (update != null) {
					update.add(it);
				}
			} else {
				dao.insert(it);
				if (insert != null) {
					insert.add(it);
				}
			}
		}
	}
	
	/**
	 * Deletes by the exact (MemberId, ProfileId) pair, so a member's rows under other profiles
	 * stay.
	 */
	public void deleteAllByMemberAndProfile(List<OrgMember> items) {
		if( items == null ||items.size() == 0 ) return;
		for (OrgMember it : items) {
			dao.queryBuilder()
					.where(OrgMemberDao.Properties.MemberId.eq(it.getMemberId()), OrgMemberDao.Properties.ProfileId.eq(it.getProfileId()))
					.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public List<OrgMember> findByProfileId(String profileId) {
		if( TextUtils.isEmpty(profileId) ) return null;
		return dao.queryBuilder().where(OrgMemberDao.Properties.ProfileId.eq(profileId)).build().list();
	}
	
	
	public List<OrgMember> findByOrgId(String jid) {
		if( TextUtils.isEmpty(jid) ) return null;
		return dao.queryBuilder().where(OrgMemberDao.Properties.Jid.eq(jid)).build().list();
	}
	
	/**
	 * jid is matched against Jid and orgId against OrgId; both must be non-empty, and only the
	 * first match is returned.
	 */
	public OrgMember findByOrgIdAndDepartmentId(String jid, String orgId) {
		if( TextUtils.isEmpty(jid)  || TextUtils.isEmpty(orgId) ) return null;
		List<OrgMember> lst = dao.queryBuilder().where(OrgMemberDao.Properties.Jid.eq(jid), OrgMemberDao.Properties.OrgId.eq(orgId)).build().list();
		if( lst == null || lst.size() == 0 ) return null;
		return lst.get(0);
	}
	
	/**
	 * Empty results become null here, while findByProfileId and findByOrgId return the query's
	 * list as is.
	 */
	public List<OrgMember> findByDepartmentId(String departmentId) {
		if( TextUtils.isEmpty(departmentId) ) return null;
		List<OrgMember> ret = dao.queryBuilder().where(OrgMemberDao.Properties.OrgId.eq(departmentId)).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret;				
	}
	
	public OrgMember findByMemberId(String memberId) {
		if( TextUtils.isEmpty(memberId) ) return null;
		List<OrgMember> ret = dao.queryBuilder().where(OrgMemberDao.Properties.MemberId.eq(memberId)).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret.get(0);
	}
	
	public OrgMember findByProfileIdAndDepartmentId(String profileId, String departmentId) {
		if( TextUtils.isEmpty(profileId)  || TextUtils.isEmpty(departmentId) ) return null;
		List<OrgMember> lst = dao.queryBuilder().where(OrgMemberDao.Properties.ProfileId.eq(profileId), OrgMemberDao.Properties.OrgId.eq(departmentId)).build().list();
		if( lst == null || lst.size() == 0 ) return null;
		return lst.get(0);
	}
	
	/**
	 * Counts rows whose OrgId equals the given number; the count is narrowed from long to int.
	 */
	public int countByDepartmentId(long orgId) {
		long count = dao.queryBuilder().where(OrgMemberDao.Properties.OrgId.eq(orgId)).buildCount().count();
		return (int) count;
	}
	
	public List<OrgMember> findByDepartment(long orgId) {
		return dao.queryBuilder().where(OrgMemberDao.Properties.OrgId.eq(orgId)).build().list();
	}
	
	
	/**
	 * A maxResult of zero or less means no limit. Only rows whose OrgId equals orgId and whose Jid
	 * is in jids are returned, and an empty orgId or jids gives null.
	 */
	public List<OrgMember> findLimitedByDepartmentAndOrgIds(int maxResult, String orgId, List<String> jids) {
		if( TextUtils.isEmpty(orgId) || jids == null || jids.size() == 0 ) return null;
		QueryBuilder<OrgMember> qbld = dao.queryBuilder();
		if( maxResult > 0 ) {
			qbld.limit(maxResult);
		}
		qbld.where(OrgMemberDao.Properties.OrgId.eq(orgId), OrgMemberDao.Properties.Jid.in(jids));
		return qbld.build().list();
	}
}
