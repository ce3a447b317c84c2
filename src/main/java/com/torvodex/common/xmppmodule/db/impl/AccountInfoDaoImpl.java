/*
 * Manages stored login accounts in the common greenDAO session, tracking which one is current and
 * which is recent through two boolean flags. setCurrentAccount rewrites the stored rows so only
 * the row with the given profile id carries both flags, and inserts the account when no row has
 * that id. getCurrentAccount expects exactly one flagged row and throws otherwise.
 * clearCurrentAccount and clearRecentAccount drop a flag on the row found by the matching getter.
 */
package com.torvodex.common.xmppmodule.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.CommonDBManager;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfoDao;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class AccountInfoDaoImpl {
	
	private static AccountInfoDaoImpl instance;
	
	private AccountInfoDao accountInfoDao;
	
	private AccountInfoDaoImpl(Context context) {
		accountInfoDao = CommonDBManager.newInstance(context).getCommonDaoSession(context).getAccountInfoDao();
	}
	
	public synchronized static AccountInfoDaoImpl getInstance(Context context) {
		if(instance == null) {
			instance = new AccountInfoDaoImpl(context);
		}
		return instance;
	}
	
	/**
	 * Returns the single row flagged current. No such row throws UnloginException, and two or more
	 * throw AccountException.
	 */
	public AccountInfo getCurrentAccount() {
		Query<AccountInfo> query = accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.IsCurrentAccount.eq(true)).build();
		List<AccountInfo> l = query.list();
		if (l == null || l.size() == 0) {
			throw new UnloginException();
		}

		if (l.size() > 1) {
			throw new AccountException();
		}
		List<AccountInfo> accountInfoList = query.list();

		return accountInfoList.get(0);
	}
	
	public List<AccountInfo> getAllAccounts() {
		return accountInfoDao.loadAll();
	}
	
	/**
	 * If several rows are flagged recent, the first one the query returns is used; the result is
	 * null when none is flagged.
	 */
	public AccountInfo getRecentAccount() {
		 List<AccountInfo> datas = accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.IsRecent.eq(true)).build().list();
		
		return  datas != null && datas.size() != 0 ? datas.get(0) : null;
	}
	
	public void clearRecentAccount() {
		AccountInfo accountInfo = getRecentAccount();
		if (accountInfo == null) {
			return;
		}
		accountInfo.setIsRecent(false);
		accountInfoDao.update(accountInfo);
	}
	
	public void setCurrentAccount(AccountInfo info) {
		List<AccountInfo> accountInfos = getAllAccounts();
		boolean hasSame = false;
		if (accountInfos != null && accountInfos.size() > 0) {
			int len = accountInfos.size();
			// Rows with another profile id lose both flags and have their auth info set to the
			// empty string. The matching row takes the caller's user name, auth info, login type
			// and jid, and gains both flags.
			for (int i = 0; i < len; i ++) {
				AccountInfo accountInfo = accountInfos.get(i);
				if (!TextUtils.equals(info.getProfileId(), accountInfo.getProfileId())) {
					accountInfo.setIsCurrentAccount(false);
					accountInfo.setIsRecent(false);
					accountInfo.setAuthInfo("");
				} else {
					accountInfo.setUserName(info.getUserName());
					accountInfo.setAuthInfo(info.getAuthInfo());
					accountInfo.setLoginType(info.getLoginType());
					accountInfo.setJid(info.getJid());
					accountInfo.setProfileId(info.getProfileId());
					accountInfo.setIsCurrentAccount(true);
					accountInfo.setIsRecent(true);
					hasSame = true;
				}
				
			}
				
				// All modified rows are written in one transaction, so the flags change together.
				accountInfoDao.updateInTx(accountInfos);
		}
		// With no stored row for this profile id, info is inserted as given, with whatever flags
		// the caller set on it.
		if(!hasSame) {
			accountInfoDao.insert(info);
		}
	}

	public void clearCurrentAccount() throws AccountException, UnloginException {
		AccountInfo accountInfo = getCurrentAccount();
		if (accountInfo == null) {
			return;
		}
		accountInfo.setIsCurrentAccount(false);
		accountInfoDao.update(accountInfo);
	}
	
	public void deleteAccount(AccountInfo accountInfo) {
		accountInfoDao.delete(accountInfo);
	}
	
	public void deleteAllAccount() {
		accountInfoDao.deleteAll();
	}
	
}
