/*
 * Drives a live lesson's interaction page in Robolectric against a ChatStandIn server, while a
 * second OkHttp WebSocket joins the same room as another user. The class setup starts AppProcess
 * and the chat server once. Before each test, the app's port property is pointed at the chat
 * server, and the app is restarted and signed in as user 10001. After each test, the process is
 * killed and the property goes back to the REST server's port. The one test checks the history, a
 * sent message reaching the other socket, the self and other row layouts, and the like counter in
 * the app, on the server and in the broadcast.
 */
package com.alverio.company.feature.course.detail.interact;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import standin.ws.ChatStandIn;

/**
 * The live room of a live lesson against the chat stand-in (in front of the REST stand-in): the
 * history is shown, a message sent reaches another client of the room, likes are counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LiveChatTest {

    /**
     * Shared by every test in the class; built in servers() on port 0 (a free port) with the REST
     * server's port.
     */
    private static ChatStandIn chat;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        // Started first because the chat server's constructor needs AppProcess.rest()'s port.
        AppProcess.start();
        chat = new ChatStandIn(0, AppProcess.rest().getPort());
        chat.start();
    }

    @AfterClass
    public static void stopChat() {
        chat.stop();
    }

    @Before
    public void signedIn() throws Exception {
        // the app's base URL is the chat stand-in's front
        System.setProperty("standin.rest.port", String.valueOf(chat.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // The restart comes after the property change, so the fresh process is set up with the
        // chat server's port.
        AppProcess.restart(app);
        AppProcess.storeAccount(app);
        AppProcess.signIn("10001");
        // as after the XMPP log-in
        XmppManager.getInstance().setProfileId("10001");
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
        // Puts the REST server's port back, so the next test or class does not keep using the chat
        // server.
        System.setProperty("standin.rest.port", String.valueOf(AppProcess.rest().getPort()));
    }

    @Test
    public void theHistoryShowsAMessageReachesTheOtherClientAndLikesAreCounted() throws Exception {
        // A copy-on-write list, because onMessage runs on OkHttp's socket thread while the test
        // thread reads the list inside driver.until.
        final List<String> received = new CopyOnWriteArrayList<>();
        // A second client in room k-live-1 as user 10002, so that what user 10001 sends can be
        // seen from outside the app.
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://127.0.0.1:" + chat.getPort() + "/CorpChat/socketServer.do?subjectId=k-live-1&schoolId=1001&userId=10002")
                .build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        });

        final CourseDetailActivity live = (CourseDetailActivity) driver.launch(
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                        .putExtra(CourseDetailActivity.EXTRA_LESSON_ID, "k-live-1")
                        .putExtra(CourseDetailActivity.EXTRA_LESSON_TYPE, "0"));
        // Waits for the tab label before switching the ViewPager to its second page, where the
        // history rows are then awaited.
        driver.until(() -> driver.texts().contains("互动"), 10000);
        ((ViewPager) live.findViewById(R.id.viewPage)).setCurrentItem(1);
        driver.until(() -> driver.texts().contains("Yes, at ten.") && driver.texts().contains("Is the drill on Friday?"), 15000);

        live.findViewById(R.id.iv_face).performClick();
        // Lets the click's dialog show before ShadowDialog is asked for it.
        driver.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("See you there");
        dialog.findViewById(R.id.btn_submit).performClick();
        driver.until(() -> driver.texts().contains("See you there"), 10000);
        // The message must also arrive at the other client, proving it went through the chat
        // server and not only into the local list.
        driver.until(() -> received.toString().contains("See you there"), 10000);
        // the user's own message, newest at the top, has the "self" layout; the others do not
        InteractAdapter adapter = adapterIn(live.getWindow().getDecorView());
        assertEquals(InteractAdapter.TYPE_SELF, adapter.getItemViewType(0));
        assertEquals(InteractAdapter.TYPE_OTHER, adapter.getItemViewType(2));

        live.findViewById(R.id.tv_heart).performClick();
        // One tap is expected to bring the counter to 4; the same figure is then checked on the
        // server and in the "amount" field the other client receives.
        driver.until(() -> "4".equals(((TextView) live.findViewById(R.id.tv_heart)).getText().toString()), 10000);
        assertEquals(4, chat.getLikes("k-live-1"));
        driver.until(() -> received.toString().contains("\"amount\":\"4\""), 10000);
        // 1000 is the WebSocket normal-closure code.
        other.close(1000, null);
    }

    /**
     * Finds the first RecyclerView under the view whose adapter is an InteractAdapter; returns
     * null if there is none, so a caller's assertion then fails with a NullPointerException.
     */
    private static InteractAdapter adapterIn(View view) {
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) AppDriver.find(view,
                v -> v instanceof android.support.v7.widget.RecyclerView
                        && ((android.support.v7.widget.RecyclerView) v).getAdapter() instanceof InteractAdapter);
        return rows == null ? null : (InteractAdapter) rows.getAdapter();
    }
}
