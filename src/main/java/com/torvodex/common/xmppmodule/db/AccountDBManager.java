/*
 * Keeps a greenDAO session for the logged-in account's own database, named by that account's
 * profile id and built lazily on first request. The master, session and open helper are static
 * fields shared by all callers. getDaoSession fills them, and init clears them so the next request
 * reopens under whichever account is then current. A login-status listener registered by the
 * singleton's constructor calls init on logout and on disconnect reason 1. Sessions are returned
 * directly, with lookup failures thrown, or through an Observable that reports them via onError.
 */
package com.torvodex.common.xmppmodule.db;

import android.content.Context;

import com.torvodex.common.xmppmodule.db.account.DaoMaster;
import com.torvodex.common.xmppmodule.db.account.DaoSession;
import com.torvodex.common.xmppmodule.db.common.AccountDetailDao;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfoDao;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

import org.greenrobot.greendao.database.Database;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * 帐号数据库控制器
 *
 */
public class AccountDBManager {

    /**
     * Readable by any code; null until a session is first requested and again after init.
     */
    public static DaoMaster accountDaoMaster;
    public static DaoSession accountDaoSession;

    private Context context;
    /**
     * Reused while non-null, so a different user name takes effect only after init clears it.
     */
    private static DaoMaster.DevOpenHelper openHelper;

    private static AccountDBManager mInstance;


    private AccountDBManager(Context context) {
        this.context = context;

        // Registered in the constructor, so once per singleton instance.
        LoginManager.getInstance().addLoginStatusListeners(new LoginManager.LoginStatusListener() {
            @Override
            public void onLoginSuccess(int appId) {

            }

            @Override
            public void onLoginFailed(LoginManager.LoginError errMsg, String errSubMsg) {

            }

            @Override
            public void onLogout(String reason) {
                AccountDBManager.init();
            }

            @Override
            public void onDisconnect(int reason) {
                // Only this disconnect reason resets the cached database; other reasons keep it.
                if (reason == 1) {
                    AccountDBManager.init();
                }
            }

            @Override
            public void onConnected() {

            }
        });
    }

    /**
     * The first caller's context is kept; later calls ignore their argument and return the same
     * instance.
     */
    public static synchronized AccountDBManager newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountDBManager(context);
        }

        return mInstance;
    }

    /**
     * initAllDaoImp runs first, then the three statics are nulled. The next session request then
     * rebuilds them from the current account: after logging out and in as another profile, that
     * profile's id names the database.
     */
    public static void init() {
        initAllDaoImp();
        openHelper = null;
        accountDaoMaster = null;
        accountDaoSession = null;
    }


    public static void initAllDaoImp() {
        PersonInfoDaoImp.init();
        UserInfoDaoImp.init();
    }
    /**
     * Deletes all rows through both DAOs in order; if the first step throws, the second is skipped
     * and the exception is only printed.
     */
    public static void clearAllDaoImp(Context context) {
        try {
            PersonInfoDaoImp.getInstance(context).deleteAll();
            UserInfoDaoImp.getInstance(context).deleteAll();
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        
    }

    /*
     * 获取DaoMaster
     */
    private synchronized DaoMaster getDaoMaster(Context context, String userName, DaoMaster daoMaster) {
        // Builds a master only when the one passed in is null; otherwise it is returned unchanged.
        if (daoMaster == null) {
            if (openHelper == null) {
                openHelper = new DaoMaster.DevOpenHelper(context, userName, null);
            }
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());

            Database db = daoMaster.getDatabase();
            // These two tables are dropped, if present, each time a new master is built for this
            // database.
            AccountDetailDao.dropTable(db, true);
            AccountInfoDao.dropTable(db, true);
        }

        return daoMaster;
    }

    /*
     * 获取AccountDaoSession
     * @return AccountDaoSession
     */
    private synchronized DaoSession getDaoSession(Context context, DaoMaster daoMaster, DaoSession daoSession, String userName) {
        // Callers pass the static fields, and results are written back to them, so later calls
        // reuse the cached session.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context, userName, daoMaster);
                accountDaoMaster = daoMaster;
            }

            if (daoMaster != null) {
                daoSession = daoMaster.newSession();
                accountDaoSession = daoSession;
            }

            return daoSession;
        }
        return daoSession;
    }

    /**
     * 提供一个方法来获取AccountDaoSession
     */
    public synchronized DaoSession getAccountDaoSession(Context context) throws UnloginException, AccountException {
        AccountInfo account = null;
        account = AccountInfoDaoImpl.getInstance(context).getCurrentAccount();
        // Throws whatever the current-account lookup throws; the profile id names the database
        // only when no helper is cached yet.
        return getDaoSession(context, accountDaoMaster, accountDaoSession, account.getProfileId());
    }

    /**
     * 提供一个方法来获取AccountDaoSession
     */
    public synchronized Observable<DaoSession> getAccountDaoSessionRx(final Context context) {
        // synchronized here only guards building the Observable; the account lookup and session
        // creation run at subscription, where getDaoSession is itself synchronized.
        return Observable
                .create(new Action1<Emitter<DaoSession>>() {
                    @Override
                    public void call(Emitter<DaoSession> daoSessionEmitter) {
                        AccountInfo account = null;
                        try {
                            account = AccountInfoDaoImpl.getInstance(context).getCurrentAccount();
                            // Emits one session, then completes; either exception ends the stream
                            // through onError instead.
                            daoSessionEmitter.onNext(getDaoSession(context, accountDaoMaster, accountDaoSession, account.getProfileId()));
                            daoSessionEmitter.onCompleted();

                        } catch (AccountException e) {
                            e.printStackTrace();
                            daoSessionEmitter.onError(e);

                        } catch (UnloginException e) {
                            e.printStackTrace();
                            daoSessionEmitter.onError(e);
                        }
                    }
                }, Emitter.BackpressureMode.NONE);
    }



}
