/*
 * Logs in through the password screen, picks the second entry on PreviewActivity and checks that
 * the session's current school id becomes 1002. It then restarts the process, starts the app from
 * its launcher intent and checks that the same id is chosen with no log-in typed. The servers are
 * started once per class, each test begins in a restarted process, and the driver is replaced
 * after every restart.
 */
package com.alverio.company.feature.home.pre;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.login.LoginWithPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The organisation choice a member of several companies gets after logging in, kept for the next
 * start of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PreviewActivityTest {

    /**
     * Kept in a field because the test restarts the process itself and needs the application again
     * to build the launch intent.
     */
    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theOrganisationPickedOpensAgainAfterARestart() throws Exception {
        Activity login = driver.launch(new Intent(app, LoginWithPwdActivity.class));
        ((EditText) login.findViewById(R.id.ed_login_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.ed_login_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        PreviewActivity preview = driver.untilTop(PreviewActivity.class, 20000);
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        // Without an explicit measure and layout the list may have no bound rows; laying it out at
        // 1080 by 1920 makes position 1's view holder exist so it can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the second organisation in the list, which the assertion below expects to
        // be school id 1002.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        driver.untilTop(MainActivity.class, 20000);
        assertEquals("1002", AccountSession.getInstance().getCurrentSchoolId());

        // the app started again logs in with the stored account and opens the same organisation
        AppProcess.restart(app);
        // A new driver is made after the restart, as setup does, before anything is launched in
        // the new process.
        driver = new AppDriver();
        // The package's launch intent starts the app through its normal start-up path rather than
        // a chosen screen, so that path must restore the stored account and organisation on its
        // own.
        driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        driver.untilTop(MainActivity.class, 30000);
        assertEquals("1002", AccountSession.getInstance().getCurrentSchoolId());
    }
}
