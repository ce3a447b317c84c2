/*
 * Provides the account-independent database stored in the file common_data. The constructor opens
 * a helper that backs the raw readable and writable SQLiteDatabase accessors. getCommonDaoSession
 * lazily builds a greenDAO master and session through the static getCommonDaoMaster, which opens
 * its own separate helper on the same file. Instances are a singleton that keeps the first context
 * given.
 */
package com.torvodex.common.xmppmodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvodex.common.xmppmodule.db.account.DaoMaster;
import com.torvodex.common.xmppmodule.db.account.DaoSession;
import com.torvodex.common.xmppmodule.db.account.PersonInfoDao;
import com.torvodex.common.xmppmodule.db.account.UserInfoDao;

import org.greenrobot.greendao.database.Database;

/**
 * 帐号无关数据库控制器
 *
 */
public class CommonDBManager {
    private static final String DB_COMMON_DATA = "common_data";

    private DaoMaster commonDaoMaster;
    private DaoSession commonDaoSession;

    private Context context;
    private DaoMaster.DevOpenHelper openHelper;

    private static CommonDBManager mInstance;

    private CommonDBManager(Context context) {
        this.context = context;
        // The helper is created eagerly; the null checks below rebuild it on the same file if it
        // is missing.
        openHelper = new DaoMaster.DevOpenHelper(context, DB_COMMON_DATA, null);
    }

    public static synchronized CommonDBManager newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonDBManager(context);
        }
        return mInstance;
    }


    public synchronized SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_COMMON_DATA, null);
        }

        return openHelper.getReadableDatabase();
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_COMMON_DATA, null);
        }

        return openHelper.getWritableDatabase();
    }


    /**
     * 提供一个方法来获取commonDaoSession
     *
     * @return commonDaoSession
     */
    public synchronized DaoSession getCommonDaoSession(Context context) {
        // Master and session are cached in the instance after the first call, so the context
        // argument is used only then.
        if (commonDaoSession == null) {
            if (commonDaoMaster == null) {
                commonDaoMaster = getCommonDaoMaster(context, DB_COMMON_DATA, commonDaoMaster);
            }
            commonDaoSession = commonDaoMaster.newSession();
        }
        return commonDaoSession;
    }

    /**
     * 获取CommonDaoMaster
     */
    public static synchronized DaoMaster getCommonDaoMaster(Context context, String dbName, DaoMaster daoMaster) {
        // Returns the given master unchanged when non-null; otherwise opens a new helper, builds a
        // master and drops the PersonInfo and UserInfo tables from this database if present.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());

            final Database db = daoMaster.getDatabase();
            PersonInfoDao.dropTable(db, true);
            UserInfoDao.dropTable(db, true);

        }
        return daoMaster;
    }

}
