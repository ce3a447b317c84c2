/*
 * Keeps account detail rows in the common greenDAO session, one per profile id as this code writes
 * them. updateWithId writes a record by matching its profile id, and getAccountDetailById reads
 * back the first row for a profile id. One shared instance wraps the DAO taken from
 * CommonDBManager.
 */
package com.torvodex.common.xmppmodule.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.CommonDBManager;
import com.torvodex.common.xmppmodule.db.common.AccountDetail;
import com.torvodex.common.xmppmodule.db.common.AccountDetailDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class AccountDetailDaoImpl {
	
	private static AccountDetailDaoImpl instance;
	
	private AccountDetailDao accountDetailDao;
	
	private AccountDetailDaoImpl(Context context) {
		accountDetailDao = CommonDBManager.newInstance(context).getCommonDaoSession(context).getAccountDetailDao();
	}
	
	/**
	 * The context is used only on the first call; later calls return the same instance whatever
	 * context they pass.
	 */
	public static synchronized AccountDetailDaoImpl getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDetailDaoImpl(context);
		}
		return instance;
	}
	
	public void updateWithId(AccountDetail detail) {
		if (detail == null) {
			return;
		}
		
		Query<AccountDetail> dbDetail = accountDetailDao.queryBuilder().where(AccountDetailDao.Properties.ProfileId.eq(detail.getProfileId())).build();
		List<AccountDetail> l = dbDetail.list();
		AccountDetail d = null;
		if(l != null && l.size() != 0){
			d = l.get(0);
		}
		// This is an upsert keyed by profile id. Copying the stored row's primary key into detail
		// makes update overwrite that row instead of adding a second one. With no match, detail is
		// inserted as a new row.
		if (d != null) {
			detail.setId(d.getId());
			accountDetailDao.update(detail);
		} else {
			accountDetailDao.insert(detail);
		}
	}
	
	public AccountDetail getAccountDetailById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		Query<AccountDetail> dbDetail = accountDetailDao.queryBuilder().where(AccountDetailDao.Properties.ProfileId.eq(id)).build();
		List<AccountDetail> l = dbDetail.list();
		return l != null && l.size() != 0 ? l.get(0) : null;
	}

}
