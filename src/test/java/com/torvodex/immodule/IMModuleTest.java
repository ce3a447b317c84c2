package com.torvodex.immodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Xml;

import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.db.AccountDBManager;
import com.torvodex.common.xmppmodule.db.CommonDBManager;
import com.torvodex.common.xmppmodule.db.impl.AccountDetailDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoModuleAPI;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;
import com.torvodex.common.xmppmodule.protocol.update.UpdateAPI;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.DataRepository;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.chat.ChatProtocolManager;
import com.torvodex.immodule.protocol.chat.ChatSender;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.chat.GroupChatManager;
import com.torvodex.immodule.protocol.chat.HeadlineMsgManager;
import com.torvodex.immodule.protocol.conference.ConferenceModule;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.protocol.org.OrgApi;
import com.torvodex.immodule.protocol.presence.PresenceModule;
import com.torvodex.immodule.protocol.security.SecurityModule;
import com.torvodex.immodule.util.BroadcastSender;
import com.torvodex.immodule.util.ImUtil;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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

import standin.xmpp.ImStandIn;
import standin.xmpp.XmppStandIn;

/**
 * The IM module started from the module XML with the xmpp module, as the app lists them, against
 * the XMPP stand-in (corp feeds of stubs/standin/seed.json "im": school 1001 has 40 messages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMModuleTest {

    private static final String CORP = "1001@corpmsg.y";

    /** Process-wide singletons of the xmpp and im modules: cleared to start them as a new process would. */
    private static final Object[][] SINGLETONS = {
            {ModuleManager.class, "instance"}, {XmppModuleManager.class, "instance"},
            {XmppManager.class, "instance"}, {LoginManager.class, "instance"},
            {AccountInfoDaoImpl.class, "instance"}, {AccountDetailDaoImpl.class, "instance"},
            {CommonDBManager.class, "mInstance"}, {AccountDBManager.class, "mInstance"},
            {PersonInfoDaoImp.class, "instance"}, {UserInfoDaoImp.class, "instance"},
            {ProfileAPI.class, "instance"}, {PushAPI.class, "instance"}, {UpdateAPI.class, "instance"},
            {CommonInfoModuleAPI.class, "instance"},
            {IMModuleManager.class, "instance"}, {IMDBManager.class, "mInstance"},
            {ChatSessionModule.class, "instance"}, {ChatProtocolManager.class, "instance"},
            {OrgApi.class, "instance"}, {SecurityModule.class, "instance"}, {ConferenceModule.class, "instance"},
            {PresenceModule.class, "instance"}, {ChatSender.class, "instance"},
            {HeadlineMsgManager.class, "instance"}, {GroupChatManager.class, "instance"}};

    private final BlockingQueue<String> logins = new LinkedBlockingQueue<String>();
    private Application app;
    private XmppStandIn server;

    private final LoginManager.LoginStatusListener recorder = new LoginManager.SimpleLoginStatusListener() {
        @Override
        public void onLoginSuccess(int type) {
            logins.add("success:" + type);
        }

        @Override
        public void onLogout(String jid) {
            logins.add("logout");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new XmppStandIn(0);
        server.start();
        for (Object[] singleton : SINGLETONS) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AccountDBManager.init();
        ChatMsgUtil.reset();
        String xml = "<modules><module class=\"" + XmppModuleManager.class.getName() + "\" config=\""
                + XmppModuleConfig.class.getName() + "\"><moduleConfig><ip>127.0.0.1</ip><port>" + server.getPort()
                + "</port><domain>y</domain><resource>android</resource><appId>company-test</appId>"
                + "<appVersion>1.0.0</appVersion><channelId>test</channelId></moduleConfig></module>"
                + "<module class=\"" + IMModuleManager.class.getName() + "\" /></modules>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        ModuleManager.getInstance(app).initial(parser);
        LoginManager.getInstance().addLoginStatusListeners(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // The socket dies with the process: no reconnecting to a stopped stand-in afterwards.
        Field field = XmppManager.class.getDeclaredField("connection");
        field.setAccessible(true);
        UXMPPTCPConnection connection = (UXMPPTCPConnection) field.get(XmppManager.getInstance());
        if (connection != null) {
            connection.instantShutdown();
        }
        server.stop();
    }

    @Test
    public void sessionSyncAfterLoginStoresTheConversationList() throws Exception {
        login("13800000002");
        negotiate();

        final String jid = "10002@y";
        await("both corp conversations", () -> conversations().size() == 2);
        ChatEntity corp = conversation(jid + "/" + CORP);
        assertEquals("corpmsg", corp.getConversationType());
        assertEquals(CORP, corp.getJid());
        assertEquals(5, corp.getMsgType());
        assertEquals(40, corp.getUnReadCount());
        assertEquals(1, conversation(jid + "/1002@corpmsg.y").getUnReadCount());
        String anchor = UserConfig.getDataString(app, "chat_lastanchor" + jid, "star_prefsname");
        assertTrue("anchor stored: " + anchor, anchor != null && !anchor.isEmpty());
    }

    @Test
    public void historyLoadsPageByPageInOrderAndBackfillsAGap() throws Exception {
        login("13800000001");
        negotiate();
        String conversationId = "10001@y/" + CORP;
        await("corp conversation", () -> conversations().size() == 1);
        ChatEntity corp = conversation(conversationId);
        ChatMsgManager store = ChatMsgManager.getInstance(app);
        DataRepository repository = DataRepository.getInstance(app);

        // As the message screen does: start at the last page, then go back page by page.
        assertEquals(3, store.getPageCount(conversationId));
        assertEquals(sequences(26, 40), sequencesOf(repository.loadChatHistory(3, corp).toBlocking().single().getChatMsgs()));
        assertEquals(sequences(11, 25), sequencesOf(repository.loadChatHistory(2, corp).toBlocking().single().getChatMsgs()));
        assertEquals(sequences(1, 10), sequencesOf(repository.loadChatHistory(1, corp).toBlocking().single().getChatMsgs()));

        store.deleteMsg(store.getMsgBySequenceAndConversation("33", conversationId));
        assertEquals(sequences(26, 40), sequencesOf(repository.loadChatHistory(3, corp).toBlocking().single().getChatMsgs()));
    }

    @Test
    public void headlinePushedByTheServerIsStoredCountedAndBroadcast() throws Exception {
        login("13800000001");
        negotiate();
        final String conversationId = "10001@y/" + CORP;
        await("corp conversation", () -> conversations().size() == 1);
        final List<ChatMsg> added = new ArrayList<ChatMsg>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                added.addAll((List<ChatMsg>) intent.getSerializableExtra(BroadcastSender.ADD_KEY));
            }
        }, new IntentFilter(BroadcastSender.CHAT_MSG_CHANGE_ACTION));

        assertTrue(ImStandIn.of(server).pushCorpHeadline("10001@y", "1001", 5,
                "<richText><title>Exam tomorrow</title><abstract>Room 3</abstract><url>http://127.0.0.1/e</url></richText>"));

        await("broadcast of the headline", () -> !added.isEmpty());
        ChatMsg msg = added.get(0);
        assertEquals(conversationId, msg.getConversationId());
        assertEquals(41, msg.getSequence());
        assertEquals("Exam tomorrow", ((RichTextMsg) ImUtil.parseMsgObject(msg)).getTitle());
        assertEquals(msg, ChatMsgManager.getInstance(app).getMsgBySequenceAndConversation("41", conversationId));
        assertEquals(41, conversation(conversationId).getUnReadCount());
    }

    @Test
    public void openingTheConversationIsPublishedAndClearsTheServerUnread() throws Exception {
        login("13800000001");
        negotiate();
        final String conversationId = "10001@y/" + CORP;
        await("corp conversation", () -> conversations().size() == 1);

        ChatSessionModule.getInstance().publishStateForJid(conversationId, true);
        await("server knows the conversation is open", () -> ImStandIn.of(server).isActive("10001@y", CORP));
        negotiate();
        await("unread cleared by the next sync", () -> conversation(conversationId).getUnReadCount() == 0);

        ChatSessionModule.getInstance().publishStateForJid(conversationId, false);
        await("server knows the conversation is closed", () -> !ImStandIn.of(server).isActive("10001@y", CORP));
    }

    @Test
    public void logoutAndLoginSwitchTheAccountDatabase() throws Exception {
        login("13800000001");
        negotiate();
        await("corp conversation", () -> conversations().size() == 1);
        long count = ChatMsgManager.getInstance(app).getMsgCount(app);
        assertTrue(count > 0);

        LoginManager.getInstance().logout();
        expect("logout");
        login("13800000002");
        assertEquals(0, ChatMsgManager.getInstance(app).getMsgCount(app));

        LoginManager.getInstance().logout();
        expect("logout");
        login("13800000001");
        assertEquals(count, ChatMsgManager.getInstance(app).getMsgCount(app));
    }

    // ------------------------------------------------------------------ helpers

    private void login(String phone) throws Exception {
        LoginManager.getInstance().login(app, phone, "123456", XmppManager.LoginType.phone_password);
        expect("success:1");
    }

    /** What the app's AccountSession.sendNegotiate sends after login and on pull to refresh. */
    private void negotiate() {
        String jid = XmppManager.getInstance().getUserJid();
        String anchor = UserConfig.getDataString(app, "chat_lastanchor" + jid, "star_prefsname");
        ChatProtocolManager.getInstance().sendSessionAck("negotiate", "0004", anchor);
    }

    private List<ChatEntity> conversations() throws Exception {
        List<ChatEntity> list = ChatMsgManager.getInstance(app).getConversationEntities(app);
        return list == null ? new ArrayList<ChatEntity>() : list;
    }

    private ChatEntity conversation(String conversationId) throws Exception {
        for (ChatEntity e : conversations()) {
            if (conversationId.equals(e.getConversationId())) {
                return e;
            }
        }
        throw new AssertionError("no conversation " + conversationId);
    }

    private static List<Long> sequences(long from, long to) {
        List<Long> list = new ArrayList<Long>();
        for (long s = from; s <= to; s++) {
            list.add(s);
        }
        return list;
    }

    private static List<Long> sequencesOf(List<ChatMsg> msgs) {
        List<Long> list = new ArrayList<Long>();
        for (ChatMsg m : msgs) {
            list.add(m.getSequence());
        }
        return list;
    }

    private void expect(String wanted) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (wanted.equals(logins.poll(50, TimeUnit.MILLISECONDS))) {
                return;
            }
        }
        fail("no event " + wanted);
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
