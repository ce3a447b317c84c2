/*
 * Integration tests that start the XMPP and IM modules from a module XML, as a new process would,
 * against a local XMPP server created for each test. They drive login, session sync, history
 * paging, pushed and sent messages, groups, org and notice queries, presence, and the message
 * parsers. setUp clears the listed static singletons by reflection before parsing the XML, so
 * every test begins with empty module state, and tearDown shuts the sockets before stopping the
 * server. Asynchronous results arrive through queues: listener events go into logins and are read
 * by expect, while await polls a condition; both idle the Robolectric main looper so posted work
 * runs. Tests that read conversations call login and then negotiate, because the sync is what
 * stores them.
 */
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

import com.torvodex.common.basecommon.ClientConfig;
import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnectionConfiguration;
import com.torvodex.common.xmppmodule.db.AccountDBManager;
import com.torvodex.common.xmppmodule.db.CommonDBManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountDetailDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.CollectionAPI;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoModuleAPI;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;
import com.torvodex.common.xmppmodule.protocol.update.UpdateAPI;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.MoosMemberInfo;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.DataRepository;
import com.torvodex.immodule.db.store.MembershipDao;
import com.torvodex.immodule.db.store.OrgMemberStore;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.bean.msgBean.InteractMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.chat.ChatProtocolManager;
import com.torvodex.immodule.protocol.chat.ChatSender;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.chat.GroupChatManager;
import com.torvodex.immodule.protocol.chat.HeadlineMsgManager;
import com.torvodex.immodule.protocol.chat.packet.SessionPacket;
import com.torvodex.immodule.protocol.chat.parser.SyncPacketConverter;
import com.torvodex.immodule.protocol.chat.provider.SyncProvider;
import com.torvodex.immodule.protocol.chat.response.SyncResponse;
import com.torvodex.immodule.protocol.conference.ConferenceModule;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;
import com.torvodex.immodule.protocol.msg.packet.MsgBodyElement;
import com.torvodex.immodule.protocol.msg.packet.Notice;
import com.torvodex.immodule.protocol.msg.packet.RelNoticeIQ;
import com.torvodex.immodule.protocol.msg.provider.NoticeIQProvider;
import com.torvodex.immodule.protocol.org.OrgApi;
import com.torvodex.immodule.protocol.org.OrgSyncManager;
import com.torvodex.immodule.protocol.org.response.OrgApplyDetailResponse;
import com.torvodex.immodule.protocol.presence.PresenceModule;
import com.torvodex.immodule.protocol.security.SecurityModule;
import com.torvodex.immodule.util.BroadcastSender;
import com.torvodex.immodule.util.ImUtil;
import com.torvodex.immodule.util.MessageParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import standin.AccountStore;
import standin.xmpp.ImStandIn;
import standin.xmpp.OrgStandIn;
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
            {CommonInfoModuleAPI.class, "instance"}, {CollectionAPI.class, "instance"},
            {IMModuleManager.class, "instance"}, {IMDBManager.class, "mInstance"},
            {ChatSessionModule.class, "instance"}, {ChatProtocolManager.class, "instance"},
            {OrgApi.class, "instance"}, {SecurityModule.class, "instance"}, {ConferenceModule.class, "instance"},
            {PresenceModule.class, "instance"}, {ChatSender.class, "instance"},
            {HeadlineMsgManager.class, "instance"}, {GroupChatManager.class, "instance"}};

    /**
     * Event strings from recorder and from send callbacks such as "sent:true"; expect takes them
     * in arrival order and drops each one that is not the event it waits for.
     */
    private final BlockingQueue<String> logins = new LinkedBlockingQueue<String>();
    private Application app;
    /**
     * Built with 0 and asked for its real port through getPort, which feeds both the module XML
     * and the second client.
     */
    private XmppStandIn server;
    /**
     * Second client opened by otherAccount; it stays null in the tests that never call it, hence
     * the null check in tearDown.
     */
    private UXMPPTCPConnection other;

    /**
     * Turns login callbacks into strings: a phone login is awaited as "success:1", and logout()
     * waits for "logout" and then "disconnect".
     */
    private final LoginManager.LoginStatusListener recorder = new LoginManager.SimpleLoginStatusListener() {
        @Override
        public void onLoginSuccess(int type) {
            logins.add("success:" + type);
        }

        @Override
        public void onLogout(String jid) {
            logins.add("logout");
        }

        @Override
        public void onDisconnect(int request) {
            logins.add("disconnect");
        }
    };

    /**
     * Order matters: the server starts first so its port can go into the XML, and the singletons
     * are cleared before init and initial so both build fresh instances instead of reusing the
     * previous test's.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new XmppStandIn(0);
        server.start();
        // Each row names a class and one of its static fields, so set(null, null) resets it; a
        // field that no longer exists throws NoSuchFieldException and fails setUp.
        for (Object[] singleton : SINGLETONS) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AccountDBManager.init();
        ChatMsgUtil.reset();
        // The xmpp module comes first with its config; the IM module follows without one. Domain y
        // and resource android reappear in the JIDs the tests expect, such as "10001@y/android".
        String xml = "<modules><module class=\"" + XmppModuleManager.class.getName() + "\" config=\""
                + XmppModuleConfig.class.getName() + "\"><moduleConfig><ip>127.0.0.1</ip><port>" + server.getPort()
                + "</port><domain>y</domain><resource>android</resource><appId>company-test</appId>"
                + "<appVersion>1.0.0</appVersion><channelId>test</channelId></moduleConfig></module>"
                + "<module class=\"" + IMModuleManager.class.getName() + "\" /></modules>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        ModuleManager.getInstance(app).initial(parser);
        // Registered after initial because LoginManager's instance was cleared above, which also
        // dropped the listener of the previous test.
        LoginManager.getInstance().addLoginStatusListeners(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // The socket dies with the process: no reconnecting to a stopped stand-in afterwards.
        Field field = XmppManager.class.getDeclaredField("connection");
        field.setAccessible(true);
        // The connection field is private, so it is read by reflection; the null check covers a
        // manager that holds no connection.
        UXMPPTCPConnection connection = (UXMPPTCPConnection) field.get(XmppManager.getInstance());
        if (connection != null) {
            connection.instantShutdown();
        }
        if (other != null) {
            other.instantShutdown();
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
        // Same preference key and file that negotiate reads, so a missing anchor here means the
        // following sync would start over.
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

        // Deleting sequence 33 leaves 14 stored on the last page; the next assertion still
        // requires all 15 from 26 to 40, so loading that page has to refill the gap.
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
        // Registered before the push so the change broadcast cannot be missed; delivery happens on
        // the main looper, which await idles.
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
        // The title comes from the richText payload pushed above, read back through the message's
        // parsed object.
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

        logout();
        login("13800000002");
        assertEquals(0, ChatMsgManager.getInstance(app).getMsgCount(app));

        logout();
        login("13800000001");
        assertEquals(count, ChatMsgManager.getInstance(app).getMsgCount(app));
    }

    @Test
    public void chatReachesTheOtherAccountAndItsAnswerIsStored() throws Exception {
        login("13800000001");
        BlockingQueue<Stanza> received = otherAccount("13800000002", MessageTypeFilter.CHAT);
        Message hello = new Message();
        MsgBodyElement.setBody(hello, "<sections><s type='0'>Hi Wang</s></sections>", false, 1, 1, "");

        ChatSender chat = ChatSender.getInstance(null, null);
        chat.sendChatMessageAsync(XmppManager.getInstance().getUserFullJid(), "10002@y", hello, (ok, e) -> logins.add("sent:" + ok));
        expect("sent:true");
        // poll returns null after 30 seconds, and the getFrom call on null then fails the test.
        Message in = (Message) received.poll(30, TimeUnit.SECONDS);
        assertEquals("10001@y/android", in.getFrom());
        assertEquals(hello.getBody(), in.getBody());

        // The answer goes to the bare JID with a fixed stanza id so the stored copy can be found
        // by packet id; its conversation id is own bare JID, "/", peer bare JID.
        Message answer = new Message("10001@y", Message.Type.chat);
        answer.setStanzaId("answer-1");
        MsgBodyElement.setBody(answer, "<sections><s type='0'>Hi Li</s></sections>", false, 1, 1, "");
        other.sendStanza(answer);
        await("answer stored", () -> ChatMsgManager.getInstance(app).getMsgByPacketId("answer-1") != null);
        ChatMsg stored = ChatMsgManager.getInstance(app).getMsgByPacketId("answer-1");
        assertEquals("10001@y/10002@y", stored.getConversationId());
        assertEquals(answer.getBody(), stored.getContent());

        // An empty recipient must be reported through the callback as false rather than thrown.
        chat.sendChatMessageAsync(XmppManager.getInstance().getUserFullJid(), "", hello, (ok, e) -> logins.add("sent:" + ok));
        expect("sent:false");
    }

    @Test
    public void headlineSentReachesTheOtherAccount() throws Exception {
        login("13800000001");
        BlockingQueue<Stanza> received = otherAccount("13800000002", MessageTypeFilter.HEADLINE);
        Message headline = new Message();
        MsgBodyElement.setBody(headline, "<sections><s type='0'>Drill at 10</s></sections>", false, 1, 1, "");

        HeadlineMsgManager headlines = HeadlineMsgManager.getInstance(null, null);
        headlines.sendHeadline(XmppManager.getInstance().getUserFullJid(), "10002@y", headline, (ok, e) -> logins.add("headline:" + ok));
        Message in = (Message) received.poll(30, TimeUnit.SECONDS);
        assertEquals("10001@y/android", in.getFrom());
        assertEquals(headline.getBody(), in.getBody());
        // Checked after the poll: the callback event may already be queued, and it waits in logins
        // until expect reads it.
        expect("headline:true");

        headlines.sendHeadline(XmppManager.getInstance().getUserFullJid(), "", headline, (ok, e) -> logins.add("headline:" + ok));
        expect("headline:false");
    }

    @Test
    public void noticeCenterCountsAndListsTheReadersOfOwnNotices() throws Exception {
        login("13800000001");

        Notice counts = askNoticeCenter(Notice.NoticeType.relcount, "501");
        assertEquals(1, counts.getReadNum());
        assertEquals(1, counts.getUnreadNum());
        Notice lists = askNoticeCenter(Notice.NoticeType.query, "501");
        assertEquals("[10001]", lists.getReaders().toString());
        assertEquals("[10002]", lists.getUnreaders().toString());
        assertEquals("Fire drill", lists.getSubject());
        try {
            askNoticeCenter(Notice.NoticeType.relcount, "999");
            fail("an unknown notice must be refused");
        } catch (RuntimeException e) {
            // sendIQ returns an observable, and the blocking single wraps the server's error into
            // a RuntimeException whose cause is the XMPP error.
            assertEquals(XMPPException.XMPPErrorException.class, e.getCause().getClass());
        }
    }

    @Test
    public void groupMessageReachesTheOtherMemberAndItsEchoIsStored() throws Exception {
        login("13800000001");
        BlockingQueue<Stanza> received = otherAccount("13800000002", MessageTypeFilter.GROUPCHAT);
        GroupChatManager groups = GroupChatManager.getInstance(null, null, null);
        List<String> created = new ArrayList<String>();
        groups.createGroupWithSubject("1001", XmppManager.getInstance().getConnection(), persons("10002@y"), "Safety team", false,
                (ok, name, jid, reason) -> created.add(ok + ":" + name + ":" + jid));
        await("group created", () -> !created.isEmpty());
        assertEquals("true:Safety team:room1@conference.y", created.get(0));

        Message hello = new Message();
        MsgBodyElement.setBody(hello, "<sections><s type='0'>Hi team</s></sections>", false, 1, 1, "");
        groups.sendMessage("room1@conference.y", hello, (ok, data) -> { });
        Message in = (Message) received.poll(30, TimeUnit.SECONDS);
        assertEquals("room1@conference.y", in.getFrom());
        assertEquals("10001@y/android", MsgBodyElement.getOperator(in));
        // The echo is looked up by the id that hello carries, and is stored under own bare JID,
        // "/", room JID.
        await("echo stored", () -> ChatMsgManager.getInstance(app).getMsgByPacketId(hello.getStanzaId()) != null);
        assertEquals("10001@y/room1@conference.y", ChatMsgManager.getInstance(app).getMsgByPacketId(hello.getStanzaId()).getConversationId());

        List<String> left = new ArrayList<String>();        // hand the group over to 10002 and leave it: one answer each
        groups.joinGroup("room1@conference.y", "10002@y", true, (ok, data) -> left.add("handed over:" + ok));
        await("left", () -> !left.isEmpty());
        // After the handover this account has already left, so a second leave must be refused.
        groups.joinGroup("room1@conference.y", null, false, (ok, data) -> left.add("left again:" + ok));
        await("refused", () -> left.size() == 2);
        assertEquals("[handed over:true, left again:false]", left.toString());

        // An unknown member makes creation fail, and the reason string arrives in the callback's
        // last argument.
        groups.createGroup("1001", XmppManager.getInstance().getConnection(), persons("99999@y"),
                (ok, name, jid, reason) -> created.add(ok + ":" + reason));
        await("refusal", () -> created.size() == 2);
        assertEquals("false:no such member to create the group with", created.get(1));
    }

    @Test
    public void orgSyncStoresTheCompanyAndSearchFindsColleagues() throws Exception {
        login("13800000001");
        OrgSyncManager.getInstance().syncOrgMembers(app, "10001@y");
        ClientConfig config = ModuleManager.getInstance(app).getConfig();
        await("org list", () -> config.getParam("orgInfoList") != null && !((List<?>) config.getParam("orgInfoList")).isEmpty());
        assertEquals("Alpha Training Co.", ((List<OrgInfo>) config.getParam("orgInfoList")).get(0).getName());
        assertEquals(10001, OrgMemberStore.getInstance(app).findByProfileId("10001").get(0).getProfileId());

        Object[] found = answer(l -> OrgApi.getInstance().searchPersons("wang", 0, 20, l));
        assertEquals("10002@y", ((List<PersonInfo>) found[1]).get(0).getJid());
        assertEquals(true, answer(l -> OrgApi.getInstance().checkMembership("10001", "10002", l))[1]);
        // A page size of 0 is refused, and the server's error code comes back in the data slot of
        // the answer.
        assertEquals(OrgStandIn.ERR_BAD_PAGE, answer(l -> OrgApi.getInstance().searchPersons("wang", 0, 0, l))[1]);

        for (int i = 1; i <= 3; i++) {                        // class members found by name, two a page
            MoosMemberInfo member = new MoosMemberInfo();
            member.setSchoolId("1001");
            member.setClassId("c1");
            member.setClassMemberId("cm" + i);
            member.setName("Zhao " + i);
            MembershipDao.getInstance(app).saveOrUpdateMember(member);
        }
        // Three members with page size 2: page 0 holds Zhao 1 and Zhao 2, so page 1 holds only
        // Zhao 3.
        List<MoosMemberInfo> second = DataRepository.getInstance(app).searchMoosMembersPaged("Zhao", 1, 2);
        assertEquals(1, second.size());
        assertEquals("Zhao 3", second.get(0).getName());
    }

    @Test
    public void presenceProbeAndSecretaryProfileAreAnswered() throws Exception {
        login("13800000001");
        assertEquals(true, answer(l -> PresenceModule.getInstance().queryPresences(l, Arrays.asList("10002@y")))[0]);
        assertEquals(false, answer(l -> PresenceModule.getInstance().queryPresences(l, Arrays.asList("99999@y")))[0]);
        assertEquals("Company Secretary", ((PersonInfo) answer(l -> SecurityModule.getInstance().fetchProfile(l, app))[1]).getName());
        assertEquals("Company Secretary", PersonInfoDaoImp.getInstance(app).getPersonInfoByJid(SecurityModule.SEC_JID).getName());

        // A newly registered account logs in with the same password, and for it the same profile
        // fetch reports failure.
        AccountStore.register("13800000077", "New Hire", "123456");
        logout();
        login("13800000077");
        assertEquals(false, answer(l -> SecurityModule.getInstance().fetchProfile(l, app))[0]);
    }

    @Test
    public void orgDetailOfAMemberIsAnswered() throws Exception {
        login("13800000001");
        // queryOrgDetail declares a checked exception, which a Consumer cannot throw, so it is
        // wrapped in an AssertionError.
        Object[] detail = answer(l -> {
            try {
                OrgApi.getInstance().queryOrgDetail("1001", "10002", "10002", l, app);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(true, detail[0]);
        OrgApplyDetailResponse response = (OrgApplyDetailResponse) detail[1];
        assertEquals(2, response.getApplyMembers().size());
        assertEquals("Wang Fang", response.getApplyMembers().get(0).getRemarkName());
    }

    @Test
    public void parsersReadEveryItemAndEndAtTheEndOfTheDocument() throws Exception {
        ExecutorService parsing = Executors.newSingleThreadExecutor();
        assertEquals("Exam", parsing.submit(() -> MessageParser.parseRichText("<article><title>Exam</title></article>"))
                .get(10, TimeUnit.SECONDS).getTitle());
        assertEquals("Hi", parsing.submit(() -> MessageParser.parseTextPicAt("<msg><s type='0'>Hi</s></msg>"))
                .get(10, TimeUnit.SECONDS).getSections().get(0).getContent());
        InteractMsg.Iq.Schnotice.Item schnotice = parsing.submit(() -> MessageParser.parseIq("<iq><schnotice>"
                + "<item action-text='Join' answer-text='Yes'/></schnotice></iq>")).get(10, TimeUnit.SECONDS).getIq().getSchnotice().getItem();
        assertEquals("Join", schnotice.getAction_tex());
        assertEquals("Yes", schnotice.getAnswer_text());

        // Every sync item begins with an h row naming the comma-separated columns, and each r row
        // gives one value per column in that order.
        String header = "<item><h>sid,jid,maxsequence,status,flag</h>";
        XmlPullParser sync = Xml.newPullParser();
        sync.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        sync.setInput(new StringReader("<x xmlns='session.star' action='negotiate' dataid='1' synType='fullScale'>" + header
                + "<r>1,a@corpmsg.y,3,1,0</r></item>" + header + "<r>2,b@corpmsg.y,5,2,0</r></item><lastAnchor>9</lastAnchor></x>"));
        // Moves from the start of the document to the root start tag, where parsing begins.
        sync.next();
        SessionPacket packet = new SyncProvider().parsePacket(sync, 0);
        assertEquals(2, packet.getItems().size());
        SyncResponse.SyncResult synced = ((SyncResponse) new SyncPacketConverter().convert(packet)).getResult();
        assertEquals("b@corpmsg.y", synced.getFullItems().get(1).getConversationId());

        // The second notice has no subject element and must yield "" rather than null.
        List<ReliableNotice> sent = MessageConverter.parseReliableNotices("<notice id='1'><subject>A</subject><user>10001</user>"
                + "</notice><notice id='2'><user>10002</user></notice>", Notice.NoticeType.result);
        assertEquals("[10002]", sent.get(1).getUsers().toString());
        assertEquals("", sent.get(1).getSubject());

        XmlPullParser query = Xml.newPullParser();
        query.setInput(new StringReader("<relnotice xmlns='relnotice.star' type='query' orgid='1001'><notice id='1'><rnum>"
                + "<user>10001</user></rnum><urnum><user>10002</user></urnum></notice><notice id='2'><rnum><user>10002</user>"
                + "</rnum></notice></relnotice>"));
        query.next();
        // The second notice has only an rnum list, so its unreaders must be empty and not carried
        // over from the first notice.
        Notice second = new NoticeIQProvider().parseNotices(query, 0).getNotices().get(1);
        assertEquals("[10002]", second.getReaders().toString());
        assertEquals("[]", second.getUnreaders().toString());
    }

    @Test
    public void typeFifteenMessagesOfTwoConversationsWithOneSequenceAreBothStored() throws Exception {
        login("13800000001");
        ChatMsgManager store = ChatMsgManager.getInstance(app);
        List<ChatMsg> inserted = new ArrayList<ChatMsg>();
        for (String conversationId : new String[]{"10001@y/a@corpmsg.y", "10001@y/b@corpmsg.y", null}) {
            ChatMsg msg = new ChatMsg();
            msg.setType(15);
            msg.setSequence(7);
            msg.setPacketId("p-" + conversationId);
            msg.setConversationId(conversationId);
            msg.setContent("to " + conversationId);
            store.upsertByPacketId(msg, inserted, null);
        }
        assertEquals(3, inserted.size());
        assertEquals("to 10001@y/a@corpmsg.y", store.getMsgBySequenceAndConversation("7", "10001@y/a@corpmsg.y").getContent());
        assertEquals("to 10001@y/b@corpmsg.y", store.getMsgBySequenceAndConversation("7", "10001@y/b@corpmsg.y").getContent());
    }

    // ------------------------------------------------------------------ helpers

    private static List<PersonInfo> persons(String jid) {
        // Member list holding one person with only the JID set, as the group calls take it.
        PersonInfo person = new PersonInfo();
        person.setJid(jid);
        return Arrays.asList(person);
    }

    /** Makes a module call and waits for its listener: {success, data}. */
    private static Object[] answer(Consumer<AbstractModule.OnInteractListener> call) throws Exception {
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();
        call.accept((ok, data) -> answers.add(new Object[]{ok, data}));
        Object[] answer = answers.poll(30, TimeUnit.SECONDS);
        assertTrue("no answer", answer != null);
        return answer;
    }

    /** The other account: a second client of the module's own connection class, collecting its messages. */
    private BlockingQueue<Stanza> otherAccount(String phone, StanzaFilter filter) throws Exception {
        // Plain connection without TLS and without initial presence; it uses the same password as
        // login, and because the listener is added after login, only stanzas sent later are
        // collected.
        other = new UXMPPTCPConnection(UXMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setServiceName("y")
                .setHost("127.0.0.1").setPort(server.getPort()).setSendPresence(false).build());
        other.connect();
        other.login(phone, "123456", "android", "1");
        final BlockingQueue<Stanza> received = new LinkedBlockingQueue<Stanza>();
        other.addAsyncStanzaListener(received::add, filter);
        return received;
    }

    private Notice askNoticeCenter(Notice.NoticeType type, String noticeId) {
        // A get IQ to the notice center for org 1001 that carries one notice with only its id set;
        // the first notice of the reply is returned.
        RelNoticeIQ ask = new RelNoticeIQ(null, ServiceDomain.getServiceNoticeCenter(), IQ.Type.get, "1001", type);
        Notice notice = new Notice();
        notice.setId(noticeId);
        ask.getNotices().add(notice);
        // Blocks until the reply or an error arrives.
        RelNoticeIQ answer = ChatSessionModule.getInstance().<RelNoticeIQ>sendIQ(ask).toBlocking().single();
        return answer.getNotices().get(0);
    }

    private void login(String phone) throws Exception {
        // All accounts share one password; earlier events in logins are dropped while waiting for
        // the success.
        LoginManager.getInstance().login(app, phone, "123456", XmppManager.LoginType.phone_password);
        expect("success:1");
    }

    /** Logs out and waits until the module has dropped the connection, as a user's next login would. */
    private void logout() throws Exception {
        LoginManager.getInstance().logout();
        expect("logout");
        expect("disconnect");
    }

    /** What the app's AccountSession.sendNegotiate sends after login and on pull to refresh. */
    private void negotiate() {
        // Sends the anchor stored by the previous sync; it does not wait, so callers follow it
        // with await.
        String jid = XmppManager.getInstance().getUserJid();
        String anchor = UserConfig.getDataString(app, "chat_lastanchor" + jid, "star_prefsname");
        ChatProtocolManager.getInstance().sendSessionAck("negotiate", "0004", anchor);
    }

    private List<ChatEntity> conversations() throws Exception {
        List<ChatEntity> list = ChatMsgManager.getInstance(app).getConversationEntities(app);
        // Null is mapped to an empty list so await conditions can call size.
        return list == null ? new ArrayList<ChatEntity>() : list;
    }

    private ChatEntity conversation(String conversationId) throws Exception {
        for (ChatEntity e : conversations()) {
            if (conversationId.equals(e.getConversationId())) {
                return e;
            }
        }
        // Throws instead of returning null, so a lookup inside an await fails at once rather than
        // running until the timeout.
        throw new AssertionError("no conversation " + conversationId);
    }

    /**
     * Both ends are included: (26, 40) gives 15 values.
     */
    private static List<Long> sequences(long from, long to) {
        List<Long> list = new ArrayList<Long>();
        for (long s = from; s <= to; s++) {
            list.add(s);
        }
        return list;
    }

    private static List<Long> sequencesOf(List<ChatMsg> msgs) {
        List<Long> list = new ArrayList<Long>();
        // Keeps the list order, so the assertions check order as well as content.
        for (ChatMsg m : msgs) {
            list.add(m.getSequence());
        }
        return list;
    }

    /**
     * Waits up to 30 seconds, idling the main looper before each 50 ms poll. Events that do not
     * match are dropped, so if "disconnect" arrived before "logout", waiting for "logout" would
     * consume it and the following expect("disconnect") would fail.
     */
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

    /**
     * Lets conditions throw checked exceptions, which the database lookups need.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Checked before the first idle, so a condition that already holds returns at once;
        // exceptions from the condition propagate out immediately.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
