package com.alverio.company;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.login.LoginWithPwdActivity;
import com.peng.one.push.cache.OnePushCache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen after a log-in: its tabs show the company's home page, the company messages and
 * the profile of the member logged in, all from the stand-ins; the device's push token reaches the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainActivityTest {

    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppProcess.restart(RuntimeEnvironment.getApplication());
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theTabsShowHomeMessagesAndProfile() {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = driver.launch(new Intent(app, LoginWithPwdActivity.class));
        ((EditText) login.findViewById(R.id.ed_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        final MainActivity main = driver.untilTop(MainActivity.class, 20000);
        final String token = OnePushCache.getToken(app);
        driver.until(() -> token != null && String.valueOf(AppProcess.xmpp().getPushToken("10001@y")).contains(token), 20000);

        // home page of company 1001: its navigation row
        driver.until(() -> driver.texts().contains("Courses"), 20000);

        // the company's message feed, at its newest message
        main.findViewById(R.id.main_tab_message).performClick();
        driver.until(() -> driver.texts().contains("Starts at 19:00."), 20000);

        main.findViewById(R.id.main_tab_mine).performClick();
        driver.until(() -> driver.texts().contains("Li Ming") && driver.texts().contains("13800000001"), 20000);
    }
}
