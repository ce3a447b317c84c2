package com.alverio.company.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.account.password.modify.ModifyPwdActivity;
import com.alverio.company.widget.SwitchButton;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings jobs against the REST and XMPP stand-ins: about with the manual update check, account
 * security, the remind switches kept, and logout (the push token reported at log-in is withdrawn and
 * the login screen comes back with the phone filled in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SettingJobsTest {

    /**
     * Used for the XMPP login, then compared with the account field the login screen shows after
     * logout.
     */
    private static final String PHONE = "13800000001";

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Restart runs before the driver is made and before sign-in, so each test begins from
        // freshly restarted app state.
        AppProcess.restart(app);
        driver = new AppDriver();
        AppProcess.signIn("10001");
    }

    @After
    public void endProcess() throws Exception {
        // Pairs with the restart in newProcess so the next test starts clean.
        AppProcess.kill();
    }

    @Test
    public void aboutShowsTheVersionAndTheManualCheckFindsItCurrent() {
        Activity about = driver.launch(new Intent(app, AboutActivity.class));
        assertTrue(driver.texts().contains("V1.0.0"));
        about.findViewById(R.id.tv_app_update).performClick();
        driver.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void accountSecurityOpensThePasswordChange() {
        Activity settings = driver.launch(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.tv_safe).performClick();
        // Waits until that activity is on top and returns it, so the next tap lands on the new
        // screen.
        Activity security = driver.untilTop(AccountSecurityActivity.class, 5000);
        security.findViewById(R.id.tv_modify_pwd).performClick();
        driver.untilTop(ModifyPwdActivity.class, 5000);
    }

    @Test
    public void theRemindSwitchesAreKept() {
        // Starting values are read first, so the test checks a flip whichever way the switches
        // began.
        boolean sound = AppPrefs.isSoundSwitch();
        boolean shake = AppPrefs.isShakeSwitch();
        Activity remind = driver.launch(new Intent(app, RemindActivity.class));
        // Runs pending main-thread work before each tap.
        driver.step();
        remind.findViewById(R.id.ll_sound_switch).performClick();
        driver.step();
        remind.findViewById(R.id.ll_shake_switch).performClick();
        assertEquals(!sound, AppPrefs.isSoundSwitch());
        assertEquals(!shake, AppPrefs.isShakeSwitch());

        // The first screen is finished before a new one opens, so the second instance must build
        // its switch states from the stored prefs.
        remind.finish();
        driver.step();
        Activity again = driver.launch(new Intent(app, RemindActivity.class));
        // Each switch view must show the flipped value, which proves the screen restores it from
        // AppPrefs.
        assertEquals(!sound, ((SwitchButton) again.findViewById(R.id.iv_switch_sound)).isChecked());
        assertEquals(!shake, ((SwitchButton) again.findViewById(R.id.iv_switch_shake)).isChecked());
    }

    @Test
    public void logoutWithdrawsThePushTokenAndReturnsToLogin() {
        LoginManager.getInstance().login(app, PHONE, "123456", XmppManager.LoginType.phone_password);
        driver.until(() -> LoginManager.getInstance().isLogin(), 15000);
        final String jid = XmppManager.getInstance().getUserJid().split("/")[0];
        driver.launch(new Intent(app, MainActivity.class).putExtra("params_school_id", "1001"));
        // The token must exist before logout, or the null check after logout would prove nothing.
        driver.until(() -> AppProcess.xmpp().getPushToken(jid) != null, 10000);

        Activity settings = driver.launch(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.tv_exit).performClick();
        // Idles the looper so the exit dialog is shown before its decor view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the dialog item by its shown text within the dialog window.
        View item = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        assertNotNull(item);
        item.performClick();

        LoginActivity login = driver.untilTop(LoginActivity.class, 20000);
        // The token is withdrawn only after the login screen is already on top, so it is polled
        // separately for up to 10000 ms.
        driver.until(() -> AppProcess.xmpp().getPushToken(jid) == null, 10000);
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.ed_login_account)).getText().toString());
        // Logout leaves the stored school id as an empty string.
        assertEquals("", AppPrefs.getSchoolId());
    }
}
