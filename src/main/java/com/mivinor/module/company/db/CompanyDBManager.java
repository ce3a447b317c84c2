/*
 * Opens a greenDAO database for each logged-in account, named as the account's profile id followed
 * by "-company", and hands out sessions on it. getSession builds that name. getDaoSession asks
 * getDaoMaster for a master only when none is passed in. getDaoMaster keeps one static
 * DevOpenHelper until the name changes, and every caller shares that helper and its name.
 */
package com.mivinor.module.company.db;

import android.content.Context;

import com.mivinor.module.company.model.DaoMaster;
import com.mivinor.module.company.model.DaoSession;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

public class CompanyDBManager {
    private Context context;

    public static DaoSession daoSession;
    private static DaoMaster.DevOpenHelper devOpenHelper;
    private static String devOpenHelperDbName;
    public static DaoMaster daoMaster;
    private static CompanyDBManager instance;

    /**
     * Lazily creates the single manager; later calls keep the Context from the first call and
     * ignore the one passed.
     */
    public synchronized static CompanyDBManager getInstance(Context con) {
        if (instance == null) {
            instance = new CompanyDBManager(con);
        }
        return instance;
    }

    public CompanyDBManager(Context context) {
        this.context = context;
    }

    /**
     * The helper is reused while the dbName stays the same. A different dbName opens a new helper
     * for that name; the old one stays open for DAOs that were taken from it.
     */
    private synchronized DaoMaster getDaoMaster(Context context, String dbName, DaoMaster dm) {
        if (dm == null) {
            if (devOpenHelper == null || !dbName.equals(devOpenHelperDbName)) {
                devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
                devOpenHelperDbName = dbName;
            }
            dm = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return dm;
    }

    /**
     * Returns ds unchanged when it is non-null; otherwise opens a new session from dm, building dm
     * through getDaoMaster when dm is null.
     */
    private synchronized DaoSession getDaoSession(Context context, DaoMaster dm, DaoSession ds, String dbName) {
        if (ds == null) {
            if (dm == null) {
                dm = getDaoMaster(context, dbName, dm);
            }
            if (dm != null) {
                ds = dm.newSession();
            }
        }
        return ds;
    }

    public synchronized DaoSession getSession(Context context) throws UnloginException, AccountException {
        // 每个账号使用独立的数据库
        String dbName = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId() + "-company";
        // Both static fields are passed in, so while they are null each call gets a new session
        // over the helper for the current account's database.
        return getDaoSession(context, daoMaster, daoSession, dbName);
    }
}
