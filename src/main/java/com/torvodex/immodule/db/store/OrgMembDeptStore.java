/*
 * Wraps the greenDAO OrgMembDept table, which links members to an organisation and a department,
 * behind a lazily created singleton. getInstance builds the store once from the DAO session that
 * IMDBManager returns, and every method then works on that one DAO. clearInstance drops the store,
 * so the next getInstance call binds to whatever session is current at that point. Reads filter on
 * OrgId, DepartmentId, MemberId, MemberDeptId or ProfileId. Writes are single-row, batched in a
 * transaction, or merged row by row, and two methods reduce a department's rows to an MD5
 * fingerprint of its sorted ids.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMembDeptDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jivesoftware.smack.util.MD5;

public class OrgMembDeptStore {

	private static OrgMembDeptStore instance;
	private OrgMembDeptDao dao;
	private OrgMembDeptStore(Context context) throws UnloginException, AccountException{
		dao = IMDBManager.getInstance(context).getDaoSession(context).getOrgMembDeptDao();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one store; if the constructor
	 * throws, instance stays null and the next call tries again.
	 */
	public synchronized static OrgMembDeptStore getInstance(Context context) throws UnloginException, AccountException {
		if( instance == null ) {
			instance = new OrgMembDeptStore(context);
		}
		return instance;
	}	
	
	public static void clearInstance() {
		instance = null;
	}	
	
	/**
	 * Returns -1 for null input, otherwise the row id that greenDAO reports for the new row.
	 */
	public long insert(OrgMembDept item) {
		if( item == null) return -1;
		return dao.insert(item);
	}
	
	public void insertAll(List<OrgMembDept> items) {
		if( items == null || items.size() == 0 ) return;
		dao.insertInTx(items);		
	}
	
	public List<OrgMembDept> loadAll() {
		return dao.loadAll();
	}
	
	
	/**
	 * An empty result becomes null, so callers must null-check; findByProfileId and
	 * findByOrgIdAndDepartmentId instead return the query's list as is.
	 */
	public List<OrgMembDept> findByOrgId(Long orgId) {
		List<OrgMembDept> ret = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId)).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret;
	}
	
	/**
	 * item must be non-null; rows come back in ascending Weight order, and an empty result becomes
	 * null.
	 */
	public List<OrgMembDept> findByDepartment(DepartmentInfo item) {
		List<OrgMembDept> ret = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(item.getOrgId()), OrgMembDeptDao.Properties.DepartmentId.eq(item.getDepartmentId()))
			.orderAsc(OrgMembDeptDao.Properties.Weight).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret;				
	}
	
	public void delete(OrgMembDept item) {
		if( item == null) return;
		dao.delete(item);
	}

	public void deleteAll() {
		dao.deleteAll();		
	}
	
	public void update(OrgMembDept item) {
		if( item == null) return;
		dao.update(item);		
	}
	
	public void updateAll(List<OrgMembDept> items) {
		if( items == null || items.size() == 0 ) return;
		dao.updateInTx(items);		
	}
	
	/**
	 * Upserts by the pair (MemberDeptId, ProfileId): a matching row lends its primary key to the
	 * incoming entity, which then overwrites that row, and with no match the entity is inserted.
	 * Each write runs as its own statement rather than in one transaction. The optional insert and
	 * update lists receive the caller's own entity objects. Example: two items with the same pair
	 * in one call give one insert, then the second finds that new row and is recorded as an
	 * update.
	 */
	public void mergeAll(List<OrgMembDept> items, List<OrgMembDept> insert, List<OrgMembDept> update) {
		if( items == null || items.size() == 0 ) return;
		
		for(OrgMembDept it : items) {
			OrgMembDept eet = null;
			List<OrgMembDept> existings = dao.queryBuilder().where(OrgMembDeptDao.Properties.MemberDeptId.eq(it.getMemberDeptId()),
				OrgMembDeptDao.Properties.ProfileId.eq(it.getProfileId()))
				.limit(1)
				.build().list();
			if( existings != null && existings.size() > 0) {
				eet = existings.get(0);
			}
			
			// greenDAO update matches rows by primary key, so the stored id is copied onto the
			// incoming entity first.
			if( eet != null ) { //update
				it.setId(eet.getId());
				dao.update(it);
				if( update != null ) {
					update.add(it);
				}
			} else {
				dao.insert(it);
				if( insert != null ) {
					insert.add(it);
				}
			}			
		}
	}

	public void deleteByProfileId(String profileId) {
		if( TextUtils.isEmpty(profileId)) return;
		// Deletes in SQL without detaching entities, so objects already loaded through this DAO
		// can stay cached in memory.
		DeleteQuery<OrgMembDept> query = dao.queryBuilder().where(OrgMembDeptDao.Properties.ProfileId.eq(profileId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();		
	}
	
	public void deleteByOrgId(String orgId) {
		if( TextUtils.isEmpty(orgId)) return;
		DeleteQuery<OrgMembDept> query = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();		
	}

	public void deleteByDepartmentId(String departmentId) {
		if( TextUtils.isEmpty(departmentId)) return;
		DeleteQuery<OrgMembDept> query = dao.queryBuilder().where(OrgMembDeptDao.Properties.DepartmentId.eq(departmentId)).buildDelete();
		query.executeDeleteWithoutDetachingEntities();		
	}
	
	/**
	 * Issues one delete per item, matching MemberDeptId alone, so rows with that id go for every
	 * profile.
	 */
	public void deleteAllByMemberDeptId(List<OrgMembDept> items) {
		if( items == null || items.size() == 0 ) return;
		List<Long> ids = new ArrayList<Long>();
		for(OrgMembDept it : items) {
			dao.queryBuilder().where(OrgMembDeptDao.Properties.MemberDeptId.eq(it.getMemberDeptId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public List<OrgMembDept> findByMemberIdAndOrgId(String memberId, String orgId) {
		if( TextUtils.isEmpty(memberId) || TextUtils.isEmpty(orgId)) return null;
		return dao.queryBuilder().where(OrgMembDeptDao.Properties.MemberId.eq(memberId), OrgMembDeptDao.Properties.OrgId.eq(orgId)).build().list();
	}
	
	public List<OrgMembDept> findByProfileId(String profileId) {
		if( TextUtils.isEmpty(profileId) ) return null;
		return dao.queryBuilder().where(OrgMembDeptDao.Properties.ProfileId.eq(profileId)).build().list();
	}
	
	/**
	 * No ordering is applied, so when a member has several rows, the one returned is whichever the
	 * query yields first.
	 */
	public OrgMembDept findByMemberId(String memberId) {
		if( TextUtils.isEmpty(memberId) ) return null;
		List<OrgMembDept> ret = dao.queryBuilder().where(OrgMembDeptDao.Properties.MemberId.eq(memberId)).build().list();
		if( ret == null || ret.size() == 0 ) return null;
		return ret.get(0);
	}
	
	public List<OrgMembDept> findByOrgIdAndDepartmentId(long orgId, long departmentId) {
		return dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId), OrgMembDeptDao.Properties.DepartmentId.eq(departmentId)).build().list();
	}
	
	public int countByOrgIdAndDepartmentId(long orgId, long departmentId) {
		long count = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId), OrgMembDeptDao.Properties.DepartmentId.eq(departmentId))
				.buildCount().count();
		return (int) count;
	}
	
	//根据memberId字符串升序排序得到的字符串
	public String computeMemberIdsHash(Long orgId, Long departmentId) {
		// Null arguments and departments with no rows both give an empty string instead of a hash.
		if( orgId == null || departmentId == null) return "";
		QueryBuilder<OrgMembDept> query = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId), OrgMembDeptDao.Properties.DepartmentId.eq(departmentId))
				.orderAsc(OrgMembDeptDao.Properties.MemberId);
		List<OrgMembDept> ret = query.build().list();
		if(ret == null || ret.size() == 0 ) return "";
		
		// Ids are appended with no separator, in the order the query sorted them, so member ids m2
		// and m1 give "m1m2" before MD5.hex; a null id is appended as the text null.
		String input = "";
		for(OrgMembDept it : ret) {
			input += it.getMemberId();
		}
		return MD5.hex(input);
	}

	//根据memberDeptId字符串升序排序得到的字符串
	public String computeMemberDeptIdsHash(Long orgId, Long departmentId) {
		// Same fingerprint as above, but built over MemberDeptId and sorted by the database on
		// that column.
		if( orgId == null || departmentId == null) return "";
		QueryBuilder<OrgMembDept> query = dao.queryBuilder().where(OrgMembDeptDao.Properties.OrgId.eq(orgId), OrgMembDeptDao.Properties.DepartmentId.eq(departmentId))
				.orderAsc(OrgMembDeptDao.Properties.MemberDeptId);
		List<OrgMembDept> ret = query.build().list();
		if(ret == null || ret.size() == 0 ) return "";
		
		String input = "";
		for(OrgMembDept it : ret) {
			input += it.getMemberDeptId();
		}
		return MD5.hex(input);
	}

	class LongComparator implements Comparator<Long> {

		@Override
		public int compare(Long s1, Long s2) {
			return compareValues(s1, s2);
		}
		
		public int compareValues(Long s1, Long s2) {
			return s1.compareTo(s2);
		}
	}
	
}
