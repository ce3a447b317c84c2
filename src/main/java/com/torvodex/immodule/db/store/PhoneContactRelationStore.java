package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.PhoneContactRelation;
import com.torvodex.immodule.db.PhoneContactRelationDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Process-wide singleton holding one DAO taken from the session current at creation. Call
 * releaseInstance so the next getInstance binds to a fresh session.
 */
public class PhoneContactRelationStore {
	private static PhoneContactRelationStore instance;
	
	private PhoneContactRelationDao dao;
	
	/**
	 * If the session lookup throws, instance stays null and the next getInstance call tries again.
	 */
	private PhoneContactRelationStore(Context context ) throws UnloginException, AccountException{
		IMDBManager dbManager = IMDBManager.getInstance(context);
		dao = dbManager.getDaoSession(context).getPhoneContactRelationDao();
	}
	
	/**
	 * 获取单例
	 * @param context
	 * @return
	 * @throws UnloginException 
	 * @throws AccountException 
	 */
	public synchronized static PhoneContactRelationStore getInstance(Context context ) throws UnloginException, AccountException{
		if(instance == null){
			instance = new PhoneContactRelationStore(context);
		}
		return instance;
	}
	/* 清除单例 
	 * 
	 */
	public static void releaseInstance(){
		instance = null;
	}
	/**
	 * 根据联系人Id,查找相关电话号码
	 * @param contactId
	 * @return
	 */
	public List<PhoneContactRelation> findByContactId(String contactId){
		// Returns null, not an empty list, both for an empty id and when nothing matches. Callers
		// must null-check.
		if(TextUtils.isEmpty(contactId))
			return null;
		
		List<PhoneContactRelation> result = dao.queryBuilder()
				.where(PhoneContactRelationDao.Properties.ContactId.eq(contactId))
				.orderAsc(PhoneContactRelationDao.Properties.Relation)
				.build()
				.list();
		
		return (result == null || result.size() == 0)?null:result;
	}
	/**
	 * 查找出还没有同步到服务器端的关联关系
	 * @return
	 */
	public List<PhoneContactRelation> findUnsynced(){
		// Rows whose ProfileId is still null count as not yet synced to the server.
		List<PhoneContactRelation> result = dao.queryBuilder()
				.where(PhoneContactRelationDao.Properties.ProfileId.isNull())
				.orderAsc(PhoneContactRelationDao.Properties.Relation)
				.build()
				.list();
		return (result == null || result.size() == 0)?null:result;
	}
	/**
	 * 根据联系人Id和手机号码，查找关系
	 * @param contactId
	 * @param mobile
	 * @return
	 */
	public PhoneContactRelation findByContactAndMobile(String contactId, String mobile){
		if(TextUtils.isEmpty(contactId))
			return null;
		
		List<PhoneContactRelation> result = dao.queryBuilder()
				.where(PhoneContactRelationDao.Properties.ContactId.eq(contactId), 
						PhoneContactRelationDao.Properties.Mobile.eq(mobile))
				.build()
				.list();
		
		return (result == null || result.size() == 0)?null:(result.get(0));
	}
	/**
	 * 根据联系人Id和手机号码，删除关系
	 * @param contactId
	 * @param mobile
	 */
	public void deleteByContactAndMobile(String contactId, String mobile){
		if(TextUtils.isEmpty(contactId))
			return;
			// The row is deleted in the database but any cached entity for it stays in the DAO
			// identity scope, so objects already loaded are not detached.
			dao.queryBuilder()
				.where(PhoneContactRelationDao.Properties.ContactId.eq(contactId), 
						PhoneContactRelationDao.Properties.Mobile.eq(mobile))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	/**
	 * 获取所有关系
	 * @return
	 */
	public List<PhoneContactRelation> findAll(){
		// Unlike the finders above, this returns an empty list rather than null when the table is
		// empty.
		return dao.loadAll();
	}
	
	/**
	 * 根据服务器关联ID查找关系
	 * @param serverId
	 * @return
	 */
	public PhoneContactRelation findByServerId(String serverId){
		List<PhoneContactRelation> result = dao.queryBuilder()
				.where(PhoneContactRelationDao.Properties.ProfileId.eq(serverId))
				.build()
				.list();
		return (result == null || result.size() == 0)?null:result.get(0);
	}
	/**
	 * 保存
	 * @param relation
	 */
	public void save(PhoneContactRelation relation){
		if(relation == null)
			return;
		
		// Rows are keyed by contactId plus mobile. An empty contactId finds nothing here, so such
		// a relation is always inserted as a new row.
		PhoneContactRelation exists = this.findByContactAndMobile(relation.getContactId(), relation.getMobile());
		if(exists == null){
			dao.insert(relation);
		}else{
			// Copies the existing primary key so update() overwrites that row instead of failing
			// on a new object.
			relation.setId(exists.getId());
			dao.update(relation);
		}
	}
	/**
	 * 批量保存
	 * @param relations
	 */
	public void saveAll(List<PhoneContactRelation> relations){
		if(relations == null)
			return;
		
		// Each relation runs its own lookup and write, with no shared transaction. A failure
		// partway leaves earlier ones saved.
		for(PhoneContactRelation relation : relations){
			this.save(relation);
		}
	}
	/**
	 * 批量更新
	 * @param relations
	 */
	public void updateAll(List<PhoneContactRelation> relations){
		if(relations == null || relations.size() == 0)
			return;
		// All rows are written in one transaction.
		dao.updateInTx(relations);
	}
	/**
	 * 更新
	 * @param relation
	 */
	public void update(PhoneContactRelation relation){
		if(relation == null)
			return;
		dao.update(relation);
	}
	/**
	 * 批量插入
	 * @param relations
	 */
	public void insertAll(List<PhoneContactRelation> relations){
		if(relations == null || relations.size() == 0)
			return;
		dao.insertInTx(relations);
	}	
	/**
	 * 删除全部
	 */
	public void deleteAll(){
		dao.deleteAll();
	}
	/**
	 * 根据关系中的联系人Id和手机号码，批量删除关系
	 * @param relations
	 */
	public void deleteByRelations(List<PhoneContactRelation> relations){
		if(relations == null || relations.size()==0)
			return;
		for(PhoneContactRelation relation : relations){
			this.deleteByContactAndMobile(relation.getContactId(), relation.getMobile());
		}
	}
	/**
	 * 根据关键词查找记录
	 * @param keyword
	 * @param limit
	 * @return
	 */
	public List<PhoneContactRelation> search(String keyword,int limit){
		
		if(TextUtils.isEmpty(keyword))
			return null;
		
		QueryBuilder builder = dao.queryBuilder();
		
		// A limit of zero or less means no limit.
		if(limit>0){
			builder.limit(limit);
		}
		
		List<PhoneContactRelation> result = builder.whereOr(PhoneContactRelationDao.Properties.AppName.like("%"+keyword+"%"),
				PhoneContactRelationDao.Properties.NameSortKey1.like("%"+keyword+"%"),
				PhoneContactRelationDao.Properties.Mobile.like("%"+keyword+"%"),
				builder.and(PhoneContactRelationDao.Properties.NameSortKey2.like("%"+keyword+"%"),
						PhoneContactRelationDao.Properties.NameSortKey1.like("%"+keyword.substring(0, 1)+"%"))
				)
		.build()
		.list();
		
		return result;
	}
}
