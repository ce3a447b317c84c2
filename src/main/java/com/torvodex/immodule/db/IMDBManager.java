/*
 * Keeps one greenDAO session open on a per-profile database named "im_" plus the profile id.
 * getDaoSession compares the current account's profile with the profile the open database belongs
 * to, and reopens the database when they differ. init closes and forgets the open database. A
 * login status listener, registered once in the private constructor, calls init on logout and on a
 * disconnect with reason 1, so the next getDaoSession opens a fresh database. All state changes
 * are synchronized on the single instance.
 */
package com.torvodex.immodule.db;

import android.content.Context;

import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

/**
 * IM数据库控制器：每个帐号一个数据库（以当前帐号的 profileId 命名），退出登录时重置
 */
public class IMDBManager {

    private static IMDBManager mInstance;

    private ImDaoMaster.DevOpenHelper openHelper;
    private ImDaoSession daoSession;
    private String dbProfileId;

    private IMDBManager() {
        // The listener lives as long as the singleton, and only onLogout and onDisconnect act.
        LoginManager.getInstance().addLoginStatusListeners(new LoginManager.LoginStatusListener() {
            @Override
            public void onLoginSuccess(int appId) {

            }

            @Override
            public void onLoginFailed(LoginManager.LoginError errMsg, String errSubMsg) {

            }

            @Override
            public void onLogout(String reason) {
                init();
            }

            @Override
            public void onDisconnect(int reason) {
                if (reason == 1) {
                    init();
                }
            }

            @Override
            public void onConnected() {

            }
        });
    }

    /**
     * The context argument is not used here; the first call creates the instance and registers its
     * listener.
     */
    public static synchronized IMDBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IMDBManager();
        }
        return mInstance;
    }

    public synchronized void init() {
        // Closes the old helper before dropping the reference, so a reset does not leave the
        // database open.
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        daoSession = null;
        dbProfileId = null;
    }

    /**
     * 当前帐号的 ImDaoSession；帐号变了就换到那个帐号的数据库
     */
    public synchronized ImDaoSession getDaoSession(Context context) throws UnloginException, AccountException {
        AccountInfo account = AccountInfoDaoImpl.getInstance(context).getCurrentAccount();
        String profileId = account.getProfileId();
        // Reopens when no session exists or the account has changed; for example, switching from
        // profile "a1" to "b2" closes "im_a1" and opens "im_b2".
        if (daoSession == null || !profileId.equals(dbProfileId)) {
            // init runs first so the previous account's database is closed before the new helper
            // replaces it.
            init();
            openHelper = new ImDaoMaster.DevOpenHelper(context, "im_" + profileId, null);
            daoSession = new ImDaoMaster(openHelper.getWritableDb()).createSession();
            dbProfileId = profileId;
        }
        return daoSession;
    }
}
