package com.alverio.company.feature.setting.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.AppConfig;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Permission;

/**
 * The environment switch: twenty taps on the logo of the code log-in screen open it; the choice is
 * kept, the app exits, and the next start talks to the chosen environment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EnvActivityTest {

    private Application app;
    private AppDriver driver;

    /** Lets the app ask the process to exit (EnvActivity does) without ending the test JVM. */
    private static final SecurityManager NO_EXIT = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    };

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
        System.setSecurityManager(NO_EXIT);
    }

    @After
    public void endProcess() throws Exception {
        System.setSecurityManager(null);
        AppProcess.kill();
    }

    @Test
    public void twentyTapsOnTheLogoSwitchTheEnvironment() throws Exception {
        Activity login = driver.launch(new Intent(app, LoginActivity.class));
        for (int i = 1; i <= 20; i++) {
            assertEquals(LoginActivity.class, driver.top().getClass());
            login.findViewById(R.id.view_log).performClick();
            driver.advance(600);
            driver.settle(520);
        }
        Activity env = driver.untilTop(EnvActivity.class, 5000);
        env.findViewById(R.id.rb_test).performClick();
        driver.settle(200);
        assertNull(driver.top());
        assertEquals(AppConfig.CONFIG.TEST, AppConfig.getInstance().getConfig());

        // the next start runs on it, as the log-in screen shows
        AppProcess.restart(app);
        login = driver.launch(new Intent(app, LoginActivity.class));
        assertEquals("test", ((TextView) login.findViewById(R.id.tv_env)).getText().toString());
    }
}
