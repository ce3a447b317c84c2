/*
 * Checks the protocol page and its CloudRoom plugin after a restart and a REST sign-in as 10001.
 * The test taps help on the about screen and then launches the recorded WebPageActivity intent
 * itself. It checks the address the WebView loaded. It reaches the Cordova plugin manager through
 * the private appView field, and calls getJid with a callback context that collects results in a
 * list instead of sending them to the page.
 */
package com.alverio.company.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.setting.AboutActivity;
import com.mivinor.module.cordova.plugin.CloudRoomJS;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The web page: the protocol page opens in WebPageActivity (a Cordova page) at its address, and the
 * CloudRoom plugin that config.xml registers answers the page's getJid call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WebPageJobsTest {

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
        AppProcess.signIn("10001");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theProtocolPageOpensAtItsAddressAndCloudRoomAnswers() throws Exception {
        Activity about = driver.launch(new Intent(app, AboutActivity.class));
        about.findViewById(R.id.tv_app_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap only records the intent; it is launched through the driver below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = driver.launch(intent);
        WebView web = page.findViewById(100);
        // The shadow records the address passed to the last load call.
        assertEquals("http://admin.example/static/common/download/protocol.html", shadowOf(web).getLastLoadedUrl());

        // appView is private in CordovaActivity, so reflection is the way to its plugin manager.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView cordova = (CordovaWebView) appView.get(page);
        // The plugin is looked up by the service name under which config.xml registers it.
        CordovaPlugin plugin = cordova.getPluginManager().getPlugin("CloudRoomJS");
        assertTrue(plugin instanceof CloudRoomJS);
        assertTrue(plugin.shouldAllowBridgeAccess("http://admin.example/static/index.html"));
        final List<PluginResult> results = new ArrayList<>();
        // The overridden sendPluginResult keeps each answer in the list; execute returns true when
        // it handles the action.
        assertTrue(plugin.execute("getJid", new JSONArray(), new CallbackContext("CloudRoomJS1", cordova) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        }));
        assertEquals(1, results.size());
        // getStatus returns an int, so it is compared with the ordinal of OK.
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        // The message is JSON text, so the empty-string answer reads as two quote characters; this
        // test runs no XMPP login.
        assertEquals("\"\"", results.get(0).getMessage());
    }
}
