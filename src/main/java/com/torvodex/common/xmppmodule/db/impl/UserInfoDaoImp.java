/*
 * Reads and writes user rows in the per-account greenDAO session from AccountDBManager, looked up
 * by jid or profile id. Single lookups return the first match or null. List lookups return null
 * both for empty input and when nothing matches. updateWithProfileId upserts by profile id and
 * reports which entries were inserted and which were updated. init drops the cached instance so
 * the next getInstance builds a new one.
 */
package com.torvodex.common.xmppmodule.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.AccountDBManager;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfoDao;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import java.util.List;

public class UserInfoDaoImp {

    private static UserInfoDaoImp instance;

    private UserInfoDao userInfoDao;

    private UserInfoDaoImp(Context context) throws UnloginException, AccountException {
        userInfoDao = AccountDBManager.newInstance(context).getAccountDaoSession(context).getUserInfoDao();
    }

    public synchronized static UserInfoDaoImp getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new UserInfoDaoImp(context);
        }
        return instance;
    }

	public static void init(){
		instance=null;
	}
	
	public void add(){
	}

    public UserInfo getUserInfoByJid(String jid) {
    	if(TextUtils.isEmpty(jid)){
			return null;
		}
    	List<UserInfo> userlist  = userInfoDao.queryBuilder().where(UserInfoDao.Properties.Jid.eq(jid)).build().list();
        return  userlist != null && userlist.size() != 0 ? userlist.get(0) : null;
    }
    
    public UserInfo getUserInfoByProfileId(String profileId) {
    	if(TextUtils.isEmpty(profileId)){
			return null;
		}
    	List<UserInfo> userlist  = userInfoDao.queryBuilder().where(UserInfoDao.Properties.ProfileId.eq(profileId)).build().list();
        return  userlist != null && userlist.size() != 0 ? userlist.get(0) : null;
    }
    
    public List<UserInfo> getUserInfoByJids(List<String> jids) {
    	if(jids == null || jids.size() == 0){
			return null;
		}
    	List<UserInfo> userlist  = userInfoDao.queryBuilder().where(UserInfoDao.Properties.Jid.in(jids)).build().list();
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        return  userlist != null && userlist.size() != 0 ? userlist : null;
    }
    
    public List<UserInfo> getUserInfoByProfileIds(List<String> profileIds) {
    	if(profileIds == null || profileIds.size() == 0){
			return null;
		}
    	List<UserInfo> userlist  = userInfoDao.queryBuilder().where(UserInfoDao.Properties.ProfileId.in(profileIds)).build().list();
        return  userlist != null && userlist.size() != 0 ? userlist : null;
    }
    
    public void deleteAll() {
    	userInfoDao.deleteAll();
    }
    
    public void updateWithProfileId(List<UserInfo> userInfos, List<UserInfo> inserted, List<UserInfo> updated) {
    	if (userInfos == null || userInfos.size() == 0) {
    		return ;
    	}
    	List<UserInfo> userlist;
    	UserInfo dbUser ;
    	for (UserInfo userInfo : userInfos) {
    		// limit(1) reads at most one stored row per profile id. That row's primary key is
    		// copied into the entry so update replaces it; otherwise the entry is inserted. When
    		// the lists are non-null, entries are added to updated or inserted in input order.
    		userlist = userInfoDao.queryBuilder().where(UserInfoDao.Properties.ProfileId.eq(userInfo.getProfileId())).limit(1).build().list();
    		dbUser = userlist != null && userlist.size() == 1 ? userlist.get(0) : null;

    		if (dbUser != null) {
    			userInfo.setId(dbUser.getId());
    			userInfoDao.update(userInfo);
    			
    			if (updated != null) {
    				updated.add(userInfo);
    			}
    		} else {
    			userInfoDao.insert(userInfo);
    			
    			if (inserted != null) {
    				inserted.add(userInfo);
    			}
    		}
    		
    	}
    }
    
    public void deleteWithProfileId(List<UserInfo> userInfos) {
    	if(userInfos == null || userInfos.isEmpty()){
    		return;
    	}
    	
		for (UserInfo userInfo : userInfos) {
			// One bulk delete per entry on profile id. Entities already loaded stay in the
			// session's identity scope.
			userInfoDao.queryBuilder().where(UserInfoDao.Properties.ProfileId.eq(userInfo.getProfileId())).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	
    }
    
	/**
	 * Returns -1 for null input; otherwise returns the row id from greenDAO's insert.
	 */
	public long addUserInfo(UserInfo user) {
		if(user==null){
			return -1;
		}
		
		return userInfoDao.insert(user);
	}
	
    public List<UserInfo> searchByMobile(String phonenum) {
    	// Uses the same rule as the person search: a 1, one of 3, 4, 5, 7 or 8, then one to nine
    	// digits. "13" fails for lacking a third digit and gives null, as does any other mismatch,
    	// while "1391" is matched as a substring of PhoneNum.
    	if (phonenum.matches("^1(3|4|5|7|8)\\d{1,9}$")) {
			return userInfoDao.queryBuilder().where(UserInfoDao.Properties.PhoneNum.like("%" + phonenum + "%")).orderAsc(UserInfoDao.Properties.PhoneNum).build().list();
		}
    	
    	return null;
    }
}
