package com.alverio.company.feature.welcome;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.app.AccountSession;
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

/**
 * The splash screen as the launcher opens it, against the REST and XMPP stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Restarted before each test, so a stored account from one test cannot reach the other.
        AppProcess.restart(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void aStoredAccountLogsInAgainAndOpensItsOnlyCompany() {
        Application app = RuntimeEnvironment.getApplication();
        // The account must be stored before launch, since the splash decides its route at start.
        AppProcess.storeAccount(app);
        AppDriver driver = new AppDriver();
        // Uses the package's launch intent, the one a launcher sends.
        driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // Allows 20000 ms for the splash, the automatic log-in and the company lookup.
        driver.untilTop(MainActivity.class, 20000);
        assertEquals("1001", AccountSession.getInstance().getCurrentSchoolId());
    }

    @Test
    public void withoutAStoredAccountTheLoginScreenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver();
        driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // With nothing stored, the splash lands on login within the same 20000 ms.
        driver.untilTop(LoginActivity.class, 20000);
    }
}
