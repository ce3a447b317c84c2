/*
 * Keeps a process-wide store over the friend DAO, with lookups and deletes by jid, profile id or
 * mobile, an upsert keyed on profile id, and a fuzzy search. Single lookups return the first
 * matching row or null, and their empty-input checks run before any query. saveOrUpdateFriend and
 * batchSaveFriends find the stored row by profile id and copy its primary key onto the incoming
 * bean so update rewrites that row. batchSaveFriends also reports each bean through optional
 * insert and update lists. getPersonInfo converts a stored friend into the account-level
 * PersonInfo type.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.FriendBean;
import com.torvodex.immodule.db.FriendBeanDao;
import com.torvodex.immodule.db.IMDBManager;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class FriendBeanStore {
	private FriendBeanDao friendBeanDao;
	private static FriendBeanStore instance;
	
	private FriendBeanStore(Context context) throws UnloginException, AccountException{
		friendBeanDao = IMDBManager.getInstance(context).getDaoSession(context).getFriendBeanDao();
	}
	
	public static synchronized FriendBeanStore getInstance(Context context) throws UnloginException, AccountException{
		if(instance == null){
			instance = new FriendBeanStore(context);
		}
		return instance;
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public long countFriends() throws UnloginException, AccountException{
		// Runs a COUNT query without loading any entities.
		return friendBeanDao.queryBuilder().count();
	}
	
	/**
	 * 根据jid获取FriendBean
	 * @param jid
	 * @return
	 */
	public FriendBean getByJid(String jid){
		// If several rows share the jid, the first in query order is returned.
		if(TextUtils.isEmpty(jid)) return null;		
		List<FriendBean> list = friendBeanDao.queryBuilder().where(
				FriendBeanDao.Properties.jid.eq(jid)).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}
	
	/**
	 * 根据ProfileId获取FriendBean
	 * @param profileId
	 * @return
	 */
	public FriendBean getByProfileId(String profileId){
		if(TextUtils.isEmpty(profileId)) return null;		
		List<FriendBean> list = friendBeanDao.queryBuilder().where(
				FriendBeanDao.Properties.profileId.eq(profileId)).build().list();
		if(list == null || list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}

	/**
	 * 根据mobile获取PersonInfo
	 * @param mobile
	 * @return
	 */
	public PersonInfo getPersonInfo(String mobile){
		// Only the first friend with that mobile is used, and eight of its fields are copied into
		// a fresh PersonInfo; any other PersonInfo fields keep their defaults.
		if(TextUtils.isEmpty(mobile)) return null;		
		List<FriendBean> friendBeans = friendBeanDao.queryBuilder().where(
				FriendBeanDao.Properties.mobile.eq(mobile)).build().list();
		if(friendBeans == null || friendBeans.size() == 0){
			return null;
		}else{
			FriendBean friendBean = friendBeans.get(0);
			PersonInfo personInfo = new PersonInfo();
			personInfo.setName(friendBean.getName());
			personInfo.setSex(friendBean.getSex());
			personInfo.setJid(friendBean.getJid());
			personInfo.setProfileId(friendBean.getProfileId());		
			personInfo.setHeadIconUrl(friendBean.getHeadIconUrl());
			personInfo.setMobile(friendBean.getMobile());		
			personInfo.setNameSortKey1(friendBean.getNameSortKey1());
			personInfo.setNameSortKey2(friendBean.getNameSortKey2());
			return personInfo;
		}
	}
	
	public List<FriendBean> getAll(){
		return friendBeanDao.loadAll();
	}
	
	public void deleteByJid(String jid){
		if(TextUtils.isEmpty(jid)) return;
		DeleteQuery<FriendBean> deleteQuery = friendBeanDao.queryBuilder().where(FriendBeanDao.Properties.jid.eq(jid)).buildDelete();
		// Runs as one SQL delete; entities already loaded into the DAO's identity scope stay
		// attached.
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteByProfileId(String profileId){
		if(TextUtils.isEmpty(profileId)) return;
		DeleteQuery<FriendBean> deleteQuery = friendBeanDao.queryBuilder().where(FriendBeanDao.Properties.profileId.eq(profileId)).buildDelete();
		deleteQuery.executeDeleteWithoutDetachingEntities();
	}
	
	public void deleteFriendsInTx(List<FriendBean> friendBeans){
		if(friendBeans == null || friendBeans.size() == 0) return;
		friendBeanDao.deleteInTx(friendBeans);
	}
	
	public void deleteByProfileIds(List<FriendBean> friendBeans){
		if(friendBeans == null || friendBeans.size() == 0) return;
		for(FriendBean friendBean : friendBeans){
			// Issues one delete query per bean, each matching that bean's profile id, with no
			// shared transaction; deleteByProfileIdsBatch does exactly the same.
			DeleteQuery<FriendBean> deleteQuery = friendBeanDao.queryBuilder().where(FriendBeanDao.Properties.profileId.eq(friendBean.getProfileId())).buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}			
	}
	
	public void deleteAll(){
		friendBeanDao.deleteAll();
	}
	
	public long insertFriend(FriendBean friendBean){
		if(friendBean == null) return -1;
		return friendBeanDao.insert(friendBean);
	}
	
	public void insertFriends(List<FriendBean> friendBeans){
		if(friendBeans == null || friendBeans.size() == 0) return;
		friendBeanDao.insertInTx(friendBeans);
	}
	
	public void saveOrUpdateFriend(FriendBean friendBean){
		if(friendBean == null) return;
		
		// The profile id is turned to text by concatenation, so a null id is looked up as the
		// string "null".
		FriendBean oldFriendBean = getByProfileId(friendBean.getProfileId() + "");
		if(oldFriendBean == null){
			friendBeanDao.insert(friendBean);
		}
		else{
			friendBean.setId(oldFriendBean.getId());
			friendBeanDao.update(friendBean);
		}
	}
	
	public void updateFriends(List<FriendBean> friendBeans){
		if(friendBeans == null || friendBeans.size() == 0) return;
		friendBeanDao.updateInTx(friendBeans);
	}
	
	/**
	 * 批量存储通讯录联系人
	 * @param friendBeans
	 * @param insertList
	 * @param updateList
	 */
	public void batchSaveFriends(List<FriendBean> friendBeans, List<FriendBean> insertList, List<FriendBean> updateList) 
	{
		// The match uses profile id only. Beans found take the stored primary key and go to
		// updateList; the rest are inserted and go to insertList. Each bean costs one query plus
		// one write, outside any shared transaction.
		if (friendBeans == null || friendBeans.size() == 0)
		{
			return;
		}

		for (FriendBean friendBean : friendBeans) 
		{
			FriendBean oldFriendBean = null;
			Query<FriendBean> query = friendBeanDao.queryBuilder()
					.where(FriendBeanDao.Properties.profileId.eq(friendBean.getProfileId())).build();

			List<FriendBean> friendBeanList = query.list();
			if (friendBeanList != null && friendBeanList.size() > 0) 
			{
				oldFriendBean = friendBeanList.get(0);
			}

			if (oldFriendBean != null) 
			{
				friendBean.setId(oldFriendBean.getId());
				friendBeanDao.update(friendBean);
				if (updateList != null) 
				{
					updateList.add(friendBean);
				}
			}
			else
			{
				friendBeanDao.insert(friendBean);
				if (insertList != null) 
				{
					insertList.add(friendBean);
				}
			}
		}

	}
	
	public void deleteByProfileIdsBatch(List<FriendBean> friendBeans){
		if(friendBeans == null || friendBeans.size() == 0) return;
		for(FriendBean friendBean : friendBeans){
			DeleteQuery<FriendBean> deleteQuery = friendBeanDao.queryBuilder().where(FriendBeanDao.Properties.profileId.eq(friendBean.getProfileId())).buildDelete();
			deleteQuery.executeDeleteWithoutDetachingEntities();
		}			
	}

	/**
	 * 模糊查找friends
	 * @param key
	 * @param limit 0:不限制
	 * @return
	 */
	public List<FriendBean> searchFriends(String key, int limit){
		// Returns null for an empty key. Each pattern wraps the key in %, so any % or _ inside the
		// key also acts as a SQL LIKE wildcard.
		if(TextUtils.isEmpty(key)) return null;
				
		QueryBuilder<FriendBean> queryBuilder =  friendBeanDao.queryBuilder();	
		// A limit of 0 or below leaves the result unbounded.
		if(limit > 0)
			queryBuilder.limit(limit);
		// A row matches when its name, mobile or nameSortKey1 contains the key, or when
		// nameSortKey2 contains it and nameSortKey1 contains its first character. For example, key
		// "ab" matches on nameSortKey2 only if nameSortKey1 also contains "a". Results are sorted
		// by name in ascending order.
		List<FriendBean> list = queryBuilder
				.whereOr(FriendBeanDao.Properties.name.like("%"+ key + "%"),
						 FriendBeanDao.Properties.mobile.like("%"+ key + "%"),
						 FriendBeanDao.Properties.nameSortKey1.like("%"+ key + "%"),
						 queryBuilder.and(FriendBeanDao.Properties.nameSortKey2.like("%"+ key + "%"),
								 FriendBeanDao.Properties.nameSortKey1.like("%"+ key.substring(0,1) + "%"))
						 ).orderAsc(FriendBeanDao.Properties.name)
						 .build().list();
		return list;
	}
	
}
