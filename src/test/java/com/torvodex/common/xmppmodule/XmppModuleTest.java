/*
 * Exercises the xmpp module end to end. Each setUp starts an XmppStandIn and runs startModule,
 * which nulls every singleton in SINGLETONS, opens the account database again and feeds
 * ModuleManager a module XML pointing at the server's port, then registers recorder. Login
 * results, disconnects and logouts arrive on other threads as strings in events, which expect()
 * drains while idling the main looper. await() polls server-side state such as presence.
 * Preferences and database files survive startModule, so a test can restart the module and log in
 * with what the first run stored. tearDown drops the socket without a clean logout before stopping
 * the server.
 */
package com.torvodex.common.xmppmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Xml;

import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.db.AccountDBManager;
import com.torvodex.common.xmppmodule.db.CommonDBManager;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountDetailDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.CollectionAPI;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoModuleAPI;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI;
import com.torvodex.common.xmppmodule.protocol.profile.response.AccountResponse;
import com.torvodex.common.xmppmodule.protocol.profile.response.UserInfoResponse;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;
import com.torvodex.common.xmppmodule.protocol.update.UpdateAPI;
import com.torvodex.common.xmppmodule.protocol.update.packet.GetUpdateInfoPacket;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import standin.CodeStore;
import standin.xmpp.XmppStandIn;

/**
 * The xmpp module started from a module XML through ModuleManager, logging in with the token
 * handshake against the XMPP stand-in on 127.0.0.1 (accounts of stubs/standin/seed.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmppModuleTest {

    /**
     * Phone and password of a seeded account whose profile id, as the login tests assert, is
     * 10001.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "123456";
    /**
     * The jid the server gives that account: profile id, "@", then the configured domain y.
     */
    private static final String JID = "10001@y";

    /** Process-wide singletons of the module: cleared to start it as a new process would. */
    private static final Object[][] SINGLETONS = {
            {ModuleManager.class, "instance"}, {XmppModuleManager.class, "instance"},
            {XmppManager.class, "instance"}, {LoginManager.class, "instance"},
            {AccountInfoDaoImpl.class, "instance"}, {AccountDetailDaoImpl.class, "instance"},
            {CommonDBManager.class, "mInstance"}, {AccountDBManager.class, "mInstance"},
            {PersonInfoDaoImp.class, "instance"}, {UserInfoDaoImp.class, "instance"},
            {ProfileAPI.class, "instance"}, {PushAPI.class, "instance"}, {UpdateAPI.class, "instance"},
            {CommonInfoModuleAPI.class, "instance"}, {CollectionAPI.class, "instance"}};

    /**
     * Filled from listener and API callbacks on other threads; the blocking queue lets expect()
     * wait for each event with a timeout.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private Application app;
    private XmppStandIn server;

    /**
     * Turns each callback into a string such as success:0 or failed:<message> so tests can match
     * exact outcomes; onConnected adds nothing.
     */
    private final LoginManager.LoginStatusListener recorder = new LoginManager.LoginStatusListener() {
        @Override
        public void onLoginSuccess(int type) {
            events.add("success:" + type);
        }

        @Override
        public void onLoginFailed(LoginManager.LoginError error, String msg) {
            events.add("failed:" + msg);
        }

        @Override
        public void onDisconnect(int request) {
            events.add("disconnect:" + request);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onLogout(String jid) {
            events.add("logout:" + jid);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new XmppStandIn(0);
        server.start();
        // Must follow server.start, since startModule reads the server's port into the module XML.
        startModule();
    }

    @After
    public void tearDown() throws Exception {
        // Shuts the connection before stopping the server, so the client ends its session without
        // any orderly close.
        killConnection();
        server.stop();
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        // The number after success: is the login type passed to the callback, 0 for this login.
        expect("success:0");

        assertEquals(JID, XmppManager.getInstance().getUserJid());
        // Login copies the profile id into the module's client config.
        assertEquals("10001", XmppModuleManager.getInstance().getClientConfig().getParam("profileId"));
        AccountInfo account = AccountInfoDaoImpl.getInstance(app).getCurrentAccount();
        assertEquals("10001", account.getProfileId());
        assertEquals(PHONE, account.getPhone());
        assertTrue(LoginManager.getInstance().isLogin());
        // Presence reaches the server after the success callback, so it is polled rather than
        // checked once.
        await("available presence", () -> server.isOnline(JID));
    }

    @Test
    public void loginWithVerificationCode() throws Exception {
        // CodeStore issues and returns the code the server will accept for that phone.
        String code = CodeStore.issue("13800000002");

        login("13800000002", code, XmppManager.LoginType.phone_vertify_code);
        expect("success:0");

        assertEquals("10002@y", XmppManager.getInstance().getUserJid());
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        login(PHONE, "wrong", XmppManager.LoginType.phone_password);
        // A refused login reports the server's error text and then disconnect:0.
        expect("failed:" + XmppStandIn.ERR_BAD_CREDENTIALS, "disconnect:0");

        CodeStore.issue(PHONE);
        // A wrong code is refused the same way even though a real code was issued for the phone.
        login(PHONE, "000000x", XmppManager.LoginType.phone_code);
        expect("failed:" + XmppStandIn.ERR_BAD_CREDENTIALS, "disconnect:0");

        assertFalse(LoginManager.getInstance().isLogin());
        // An empty string, not null, marks that no user is logged in.
        assertEquals("", XmppManager.getInstance().getUserJid());
        try {
            // With no current account getCurrentAccount throws UnloginException instead of
            // returning null.
            AccountInfoDaoImpl.getInstance(app).getCurrentAccount();
            fail("no account may be current");
        } catch (UnloginException expected) {
        }
    }

    @Test
    public void autoLoginWithCachedTokenAfterRestart() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");
        // One token request for the full login; the login after the restart must leave this at 1.
        assertEquals(1, server.getTokenRequestCount());
        // the token is stored under keys that do not hold the password
        assertFalse(app.getSharedPreferences("star_prefsname", Context.MODE_PRIVATE).getAll().keySet().toString().contains(PASSWORD));

        // The app process dies and starts again; it logs in with the stored account as the
        // welcome screen does, and the cached token goes straight to t-auth.
        killConnection();
        // Nulls the singletons again but keeps preferences and databases, so the stored account
        // and its cached token survive.
        startModule();
        AccountInfo account = AccountInfoDaoImpl.getInstance(app).getCurrentAccount();
        // Replays the stored account: its phone, its stored auth info, and the login type mapped
        // back from the stored value.
        login(account.getPhone(), account.getAuthInfo(), XmppManager.LoginType.getLoginType(account.getLoginType()));
        expect("success:0");
        assertEquals(JID, XmppManager.getInstance().getUserJid());
        // Still one: the restart logged in with the cached token without asking for a new one.
        assertEquals(1, server.getTokenRequestCount());
    }

    @Test
    public void fetchMemberProfile() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");
        UserInfo wanted = new UserInfo();
        // Only the profile id is set and no etag, so the server returns the full profile.
        wanted.setProfileId(10002L);

        UserInfoResponse response = ProfileAPI.getInstance()
                .getUserInfo(JID, ServiceDomain.getServiceGroup(), Collections.singletonList(wanted), app)
                .toBlocking().single();

        // The answer is also written to the local user table, which is read back next by profile
        // id.
        assertEquals(1, response.getNewUserInfos().size());
        UserInfo stored = UserInfoDaoImp.getInstance(app).getUserInfoByProfileId("10002");
        assertEquals("Wang Fang", stored.getName());
        assertEquals("10002@y", stored.getJid());
        assertEquals("13800000002", stored.getPhoneNum());

        // Asking again with the etag of the stored copy brings nothing new.
        wanted.setEtag(stored.getEtag());
        // With the stored copy's etag the server reports no change, so the list of new user infos
        // is empty.
        response = ProfileAPI.getInstance()
                .getUserInfo(JID, ServiceDomain.getServiceGroup(), Collections.singletonList(wanted), app)
                .toBlocking().single();
        assertTrue(response.getNewUserInfos().isEmpty());
    }

    @Test
    public void reportAndCancelPushToken() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");
        // The server stores a reported token as brand, a colon, then the token.
        String brand = PushAPI.getInstance().getPhoneBand();

        // true registers the token; the same call with false below removes it.
        PushAPI.getInstance().sendPushTokenToService(true, "push-token-1", brand).toBlocking().single();
        assertEquals(brand + ":push-token-1", server.getPushToken(JID));

        PushAPI.getInstance().sendPushTokenToService(false, "push-token-1", brand).toBlocking().single();
        // After the cancel the server holds no token for the jid.
        assertNull(server.getPushToken(JID));
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");
        await("available presence", () -> server.isOnline(JID));

        // Logout fires logout:<jid> and then disconnect:0, in either order for expect().
        LoginManager.getInstance().logout();
        expect("logout:" + JID, "disconnect:0");

        assertEquals("", XmppManager.getInstance().getUserJid());
        // The account remains the recent one while no account is current.
        assertEquals(PHONE, AccountInfoDaoImpl.getInstance(app).getRecentAccount().getPhone());
        try {
            AccountInfoDaoImpl.getInstance(app).getCurrentAccount();
            fail("no account may be current after logout");
        } catch (UnloginException expected) {
        }
        // The server sees the session end asynchronously, so this is polled.
        await("server session ended", () -> !server.isOnline(JID));

        // The cached token is gone: the next login is a full one.
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");
        // Two token requests in all, against one after the cached-token login in the restart test.
        assertEquals(2, server.getTokenRequestCount());
    }

    @Test
    public void terminalReportThroughCollection() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");

        // The callback gets ok as a boolean; an empty app version below is refused with the
        // message passed as result.
        CollectionAPI.getInstance().uploadTerminalInfo("1.0.0", "test", (ok, result) -> events.add("report:" + ok));
        expect("report:true");
        CollectionAPI.getInstance().uploadTerminalInfo("", "test", (ok, result) -> events.add("report:" + ok + ":" + result));
        expect("report:false:app version can't be null or empty!");
    }

    @Test
    public void profileCallbacksHearTheAnswerAndARefusal() throws Exception {
        // the API torn down and set up again in the same process, as the module's destroy and init do
        ProfileAPI.getInstance().destory();
        // Torn down and set up again on the same instance; the callbacks below must still receive
        // answers afterwards.
        ProfileAPI.getInstance().init();
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");

        ProfileAPI.getInstance().getAccountByPhone("13800000002",
                (ok, response) -> events.add("account:" + ok + ":" + ((AccountResponse) response).getUserName()));
        // For that phone the account's user name is its profile id, 10002.
        expect("account:true:10002");
        CodeStore.issue("13900000009");
        ProfileAPI.getInstance().setBindPhone("13900000009", "000000x", (ok, desp) -> events.add("bind:" + ok + ":" + desp), app);
        // A wrong code for a phone with an issued code is refused, and the refusal text reaches
        // the callback.
        expect("bind:false:wrong verification code");
    }

    @Test
    public void upgradeOfferedToAnOlderVersionOnly() throws Exception {
        login(PHONE, PASSWORD, XmppManager.LoginType.phone_password);
        expect("success:0");

        UpdateAPI.getInstance().getUpdateVersion("0.9.0", true, (ok, packet) -> events.add("upgrade:" + ok + ":"
                + ((GetUpdateInfoPacket) packet).getItem().getTargetVer() + ":" + ((GetUpdateInfoPacket) packet).getItem().getUrl()));
        // For 0.9.0 the answer offers target 1.0.0 together with its download URL.
        expect("upgrade:true:1.0.0:http://127.0.0.1:8080/files/app/app-1.0.0.apk");
        UpdateAPI.getInstance().getUpdateVersion("1.0.0", true,
                (ok, packet) -> events.add("upgrade:" + ok + ":" + ((GetUpdateInfoPacket) packet).getItem()));
        // For 1.0.0, equal to the offered target, the call still succeeds but carries no item.
        expect("upgrade:true:null");
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the module as a new process would: module singletons gone, the app's files kept. */
    private void startModule() throws Exception {
        // Reflection sets each static field to null so the next getInstance builds a fresh object
        // that reads the new config.
        for (Object[] singleton : SINGLETONS) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Opens the account database again, since its manager was among the singletons just
        // nulled.
        AccountDBManager.init();
        String xml = "<modules><module class=\"" + XmppModuleManager.class.getName() + "\" config=\""
                + XmppModuleConfig.class.getName() + "\"><moduleConfig><ip>127.0.0.1</ip><port>" + server.getPort()
                + "</port><domain>y</domain><resource>android</resource><appId>company-test</appId>"
                + "<appVersion>1.0.0</appVersion><channelId>test</channelId><loadBalanceServers></loadBalanceServers>"
                + "</moduleConfig></module></modules>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Runs the module's init with this XML; it must follow the reset so the new instances take
        // this port.
        ModuleManager.getInstance(app).initial(parser);
        // Registered after init, because the LoginManager instance was replaced by the reset.
        LoginManager.getInstance().addLoginStatusListeners(recorder);
    }

    /** The socket dies with the process: no presence, no stream end, no listener. */
    private void killConnection() throws Exception {
        Field field = XmppManager.class.getDeclaredField("connection");
        field.setAccessible(true);
        // connection is a private field of XmppManager, so it is read by reflection.
        UXMPPTCPConnection connection = (UXMPPTCPConnection) field.get(XmppManager.getInstance());
        if (connection != null) {
            // Skipped when the field is null, when there is no connection to close.
            connection.instantShutdown();
        }
    }

    private void login(String user, String secret, XmppManager.LoginType type) {
        LoginManager.getInstance().login(app, user, secret, type);
    }

    /** Waits for the events, in any order, skipping others; the main looper runs meanwhile. */
    private void expect(String... wanted) throws Exception {
        // A set, so duplicate wanted events count once and their order does not matter.
        Set<String> missing = new HashSet<String>(Arrays.asList(wanted));
        long end = System.currentTimeMillis() + 30000;
        // Up to 30 seconds; each round runs pending main-thread tasks, then waits up to 50 ms for
        // one event.
        while (!missing.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String next = events.poll(50, TimeUnit.MILLISECONDS);
            // remove ignores events not wanted and the null returned on a timeout.
            missing.remove(next);
        }
        if (!missing.isEmpty()) {
            fail("no event " + missing);
        }
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Checked before any wait, so a condition that already holds returns at once.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
