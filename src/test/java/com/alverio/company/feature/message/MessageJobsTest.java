/*
 * Exercises the messages feed of school 1001 for member 10001, who is signed in to the app and
 * logged in over XMPP before each test. openMessageTab waits until the log-in has stored a
 * conversation, starts MainActivity and switches to the messages tab. find then takes the
 * MsgFragment from the activity's fragments, so the tests can read its message list and
 * RecyclerView directly. Messages are pushed with
 * ImStandIn.of(AppProcess.xmpp()).pushCorpHeadline, and the tests wait for the results: new rows,
 * the tab badge, a notification and the badge count kept in AppPrefs.
 */
package com.alverio.company.feature.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.message.system.SystemMessageActivity;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.util.ImUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.xmpp.ImStandIn;

/**
 * The message jobs against the XMPP stand-in (school 1001's corp feed has 40 messages): the feed in
 * the messages tab, opened at its newest row, paging back through history, the tab badge for a
 * message that arrives while the tab is not shown (one that arrives while it is shows at once), the
 * system-messages screen, and the notification and app badge for a message that arrives while the
 * app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MessageJobsTest {

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void loggedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
        // The app sign-in comes before the XMPP log-in, and the wait on isLogin, limited to 15000
        // ms, keeps each test from starting before that session is up.
        AppProcess.signIn("10001");
        LoginManager.getInstance().login(app, "13800000001", "123456", XmppManager.LoginType.phone_password);
        driver.until(() -> LoginManager.getInstance().isLogin(), 15000);
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theFeedPagesBackAndAMessageForTheHiddenTabRaisesItsBadge() {
        FragmentActivity main = openMessageTab();
        final MsgFragment feed = find(main);
        // the newest page: sequences 26 to 40
        driver.until(() -> !feed.getMessages().isEmpty() && last(feed).getSequence() == 40, 20000);
        // Rows 26 to 40 make a first page of 15 messages.
        assertEquals(26, feed.getMessages().get(0).getSequence());

        // pulling down loads the page before it: sequences 11 to 25
        feed.onRefresh();
        driver.until(() -> feed.getMessages().get(0).getSequence() == 11, 10000);
        // The sequences are joined only to form the assertion's message, so a wrong size shows
        // which sequences were loaded.
        StringBuilder seqs = new StringBuilder();
        for (ChatMsg m : feed.getMessages()) {
            seqs.append(m.getSequence()).append(',');
        }
        // 30 is the 15 rows of sequences 11 to 25 placed before the 15 already shown.
        assertEquals(seqs.toString(), 30, feed.getMessages().size());

        // Switching to the home tab hides the feed before the push, which is the case in which the
        // badge is expected to rise.
        main.findViewById(R.id.main_tab_home).performClick();
        driver.step();
        // The push returns a boolean that is asserted, so a rejected push fails here rather than
        // as a badge timeout.
        assertTrue(ImStandIn.of(AppProcess.xmpp()).pushCorpHeadline("10001@y", "1001", 1,
                "<sections><s type='0'>Room change: hall B</s></sections>"));
        final TextView badge = main.findViewById(R.id.main_tab_badge);
        // The badge must be visible and read exactly "1" for the single pushed message.
        driver.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 10000);
        // The hidden feed still takes the message: its last row, parsed by ImUtil.parseMsgObject
        // into a TextPicAtMsg, has the pushed text as its first section.
        driver.until(() -> "Room change: hall B".equals(((TextPicAtMsg) ImUtil.parseMsgObject(last(feed)))
                .getSections().get(0).getContent()), 5000);
    }

    @Test
    public void theTabOpensAtTheNewestAndShowsAMessageThatArrivesWhileItIsOpen() {
        FragmentActivity main = openMessageTab();
        final MsgFragment feed = find(main);
        // The last visible position is compared with the message count to tell whether the list
        // sits on its newest row.
        final LinearLayoutManager rows = (LinearLayoutManager) feed.getRecyclerView().getLayoutManager();
        driver.until(() -> !feed.getMessages().isEmpty()
                && rows.findLastVisibleItemPosition() == feed.getMessages().size() - 1, 20000);

        // shown is the count before the push; with 15 rows shown, the wait below needs 16 rows and
        // index 15, the new last row, visible.
        final int shown = feed.getMessages().size();
        assertTrue(ImStandIn.of(AppProcess.xmpp()).pushCorpHeadline("10001@y", "1001", 1,
                "<sections><s type='0'>Lunch at noon</s></sections>"));
        driver.until(() -> feed.getMessages().size() == shown + 1 && rows.findLastVisibleItemPosition() == shown, 10000);
        // With the tab in view the new message raises no badge.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_badge).getVisibility());
    }

    @Test
    public void aMessageInTheBackgroundIsNotifiedAndTheSystemScreenShowsTheFeed() {
        // no screen of this process is started
        MainApplication.isForeground = false;
        // The badge count is read before the push, so the check below adds one to it and needs no
        // fixed starting value.
        int badge = AppPrefs.getBadgerNum();
        // The push is repeated inside until until it returns true.
        driver.until(() -> ImStandIn.of(AppProcess.xmpp()).pushCorpHeadline("10001@y", "1001", 5,
                "<richText><title>Exam tomorrow</title><abstract>Room 3</abstract><url>http://127.0.0.1/e</url></richText>"), 10000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear, and its content title must be the rich text's
        // title.
        driver.until(() -> shadowOf(notifications).getAllNotifications().size() == 1, 10000);
        assertEquals("Exam tomorrow", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        assertEquals(badge + 1, AppPrefs.getBadgerNum());

        // launch returns the started screen, so its title label can be checked at once.
        FragmentActivity system = (FragmentActivity) driver.launch(new Intent(app, SystemMessageActivity.class));
        assertTrue(driver.texts().contains("系统消息"));
        final MsgFragment feed = find(system);
        driver.until(() -> !feed.getMessages().isEmpty(), 20000);
        // The conversation id is split on '/' and only its second part is compared with the corp
        // conversation of school 1001.
        assertEquals("1001@corpmsg.y", feed.getMessages().get(0).getConversationId().split("/")[1]);
    }

    /** Opens the main screen on the messages tab once the log-in's sync of the feed is over. */
    private FragmentActivity openMessageTab() {
        // Waiting for a stored conversation means the feed opens on data from the log-in sync; the
        // 500 ms settle gives queued work time before the screen starts.
        driver.until(() -> synced(), 20000);
        driver.settle(500);
        FragmentActivity main = (FragmentActivity) driver.launch(
                new Intent(app, MainActivity.class).putExtra("params_school_id", "1001"));
        main.findViewById(R.id.main_tab_message).performClick();
        return main;
    }

    /**
     * Returns the first MsgFragment among the activity's fragments, or fails the test if there is
     * none.
     */
    private static MsgFragment find(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                return (MsgFragment) f;
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** The corp conversation that the log-in's session sync stores. */
    private boolean synced() {
        // Any exception from the store, and a null or empty list, count as not yet synced, so
        // until keeps polling.
        try {
            java.util.List<?> conversations = ChatMsgManager.getInstance(app).getConversationEntities(app);
            return conversations != null && !conversations.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On an empty feed this throws, so callers check for emptiness first.
     */
    private static ChatMsg last(MsgFragment feed) {
        return feed.getMessages().get(feed.getMessages().size() - 1);
    }
}
