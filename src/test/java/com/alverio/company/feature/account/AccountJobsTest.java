/*
 * Drives the account screens end to end through AppDriver: AppProcess starts the backend servers
 * once for the class, restarts the app process before each test and kills it after. Each test
 * types into EditText fields, taps through tap(), and waits for a toast text or a top activity
 * with a timeout. SMS codes are read from the REST server's last message to a phone, and stored
 * passwords are checked through AccountStore. Phone ONE is expected to go straight to MainActivity
 * with school id 1001, while TWO leads to PreviewActivity listing two entries. The WeChat test
 * registers a com.tencent.mm package and delivers SendAuth responses to WXEntryActivity, using the
 * request state that the presenter kept.
 */
package com.alverio.company.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.bind.BindActivity;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.account.login.LoginPresenter;
import com.alverio.company.feature.account.login.LoginWithPwdActivity;
import com.alverio.company.feature.account.password.forget.ForgetPasswordActivity;
import com.alverio.company.feature.account.password.modify.ModifyPwdActivity;
import com.alverio.company.feature.account.register.RegisterActivity;
import com.alverio.company.feature.home.pre.PreviewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AccountStore;

/**
 * The account jobs through their screens, against the REST and XMPP stand-ins: log-in by SMS code,
 * by password and by WeChat (with the bind screen), register, forget and modify the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AccountJobsTest {

    /** Seed accounts: one company, two companies. */
    private static final String ONE = "13800000001";
    /**
     * The forget-password test sets this account's stored password to 654321.
     */
    private static final String TWO = "13800000002";

    /**
     * Both fields are replaced in newProcess before every test, so no activity or driver state
     * carries over between tests.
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
        // The process is restarted on the Application Robolectric made for this test, and a new
        // AppDriver is then built for it.
        AppProcess.restart(app);
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        // Pairs with the restart in newProcess, ending the process each test used.
        AppProcess.kill();
    }

    @Test
    public void loginBySmsCode() {
        Activity login = driver.launch(new Intent(app, LoginActivity.class));
        type(login, R.id.ed_login_account, TWO);
        tap(login, R.id.tv_get_code);
        untilToast("验证码发送成功");
        String code = smsCode(TWO);

        // Picks a code that can never be the real one: 000000 unless the real code is 000000, in
        // which case 111111; for a real code 482913 it types 000000.
        type(login, R.id.ed_login_verification, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.btn_login);
        untilToast("验证码输入错误");

        type(login, R.id.ed_login_verification, code);
        tap(login, R.id.btn_login);
        // two companies: the organisation choice
        PreviewActivity preview = driver.untilTop(PreviewActivity.class, 20000);
        // The two adapter items match the two companies TWO belongs to.
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void loginByPassword() {
        Activity login = driver.launch(new Intent(app, LoginWithPwdActivity.class));
        // 13899999999 is not among the seeded accounts, so the first attempt expects the
        // register_have_no_num message.
        type(login, R.id.ed_login_account, "13899999999");
        type(login, R.id.ed_login_pwd, "123456");
        tap(login, R.id.btn_login);
        untilToast(app.getString(R.string.register_have_no_num));

        type(login, R.id.ed_login_account, ONE);
        // A known phone with a wrong password must give the login failure toast rather than a
        // session.
        type(login, R.id.ed_login_pwd, "654321");
        tap(login, R.id.btn_login);
        untilToast("登录失败");

        type(login, R.id.ed_login_pwd, "123456");
        tap(login, R.id.btn_login);
        // one company: straight to the main screen on it
        driver.untilTop(MainActivity.class, 20000);
        // 1001 is the id of ONE's only company, which the session has selected.
        assertEquals("1001", AccountSession.getInstance().getCurrentSchoolId());
    }

    @Test
    public void registerANewPhoneButNotAnExistingOne() {
        Activity register = driver.launch(new Intent(app, RegisterActivity.class));
        // An existing phone is refused as early as the code request, with the register_have_num
        // message.
        type(register, R.id.ed_register_account, ONE);
        tap(register, R.id.tv_get_code);
        untilToast(app.getString(R.string.register_have_num));

        String phone = "13900000007";
        type(register, R.id.ed_register_account, phone);
        tap(register, R.id.tv_get_code);
        untilToast("验证码发送成功");
        type(register, R.id.ed_verification_code, smsCode(phone));
        type(register, R.id.ed_password, "abc123");
        tap(register, R.id.rb_agree);
        tap(register, R.id.btn_register);
        untilToast("注册成功");
        // Waits until register is no longer the top activity before checking that the backend
        // stored the new phone.
        driver.until(() -> driver.top() != register, 5000);
        assertNotNull(AccountStore.byPhone(phone));
    }

    @Test
    public void forgetPasswordResetsItByCode() {
        Activity forget = driver.launch(new Intent(app, ForgetPasswordActivity.class));
        type(forget, R.id.ed_register_account, TWO);
        tap(forget, R.id.tv_get_code);
        untilToast("验证码发送成功");
        type(forget, R.id.ed_verification_code, smsCode(TWO));
        type(forget, R.id.ed_password, "654321");
        tap(forget, R.id.btn_modify);
        untilToast("修改成功");
        // Checks the password the backend holds, not anything shown on screen.
        assertEquals("654321", AccountStore.byPhone(TWO).password);
    }

    @Test
    public void modifyPasswordChecksTheOldOneThenLogsOut() {
        Activity byPassword = driver.launch(new Intent(app, LoginWithPwdActivity.class));
        type(byPassword, R.id.ed_login_account, ONE);
        type(byPassword, R.id.ed_login_pwd, "123456");
        tap(byPassword, R.id.btn_login);
        driver.untilTop(MainActivity.class, 20000);

        Activity modify = driver.launch(new Intent(app, ModifyPwdActivity.class));
        type(modify, R.id.ed_old_pwd, "999999");
        type(modify, R.id.ed_new_pwd, "abcdef");
        type(modify, R.id.ed_new_pwd_confirm, "abcdef");
        tap(modify, R.id.btn_modify);
        // A wrong old password must be rejected with this toast, and the screen stays open for a
        // second try.
        untilToast("修改失败,请核对您的原密码");

        type(modify, R.id.ed_old_pwd, "123456");
        tap(modify, R.id.btn_modify);
        // A successful change ends the session and opens LoginActivity with the phone already
        // filled in.
        LoginActivity login = driver.untilTop(LoginActivity.class, 20000);
        assertEquals(ONE, ((EditText) login.findViewById(R.id.ed_login_account)).getText().toString());
        assertEquals("abcdef", AccountStore.byPhone(ONE).password);
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsIn() throws Exception {
        // Installs a package record named com.tencent.mm, with a signature, on the shadow package
        // manager so the app sees that package as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("308201")};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Activity login = driver.launch(new Intent(app, LoginActivity.class));
        // an answer to no request of this app is not used
        answerFromWeChat("first-user", "0");
        // After a second's settling the login screen must still be on top, showing that the answer
        // with state 0 started nothing.
        driver.settle(1000);
        assertEquals(login, driver.top());
        // With the state from the app's own request the same code is accepted, and the bind screen
        // follows.
        answerFromWeChat("first-user", askWeChat(login));
        bindPhone(driver.untilTop(BindActivity.class, 20000), ONE);
        driver.untilTop(MainActivity.class, 20000);

        // another WeChat user cannot take the same phone
        login = driver.launch(new Intent(app, LoginActivity.class));
        // A different WeChat code with a fresh request state, bound to ONE again, must be refused
        // with the already-bound toast.
        answerFromWeChat("second-user", askWeChat(login));
        bindPhone(driver.untilTop(BindActivity.class, 20000), ONE);
        untilToast("手机号已经被其它微信用户绑定");
    }

    // ------------------------------------------------------------------ helpers

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the time a user takes before the next one (the screens drop taps closer than 0.5 s). */
    private void tap(Activity activity, int id) {
        // The clock is moved 600 ms, past the 0.5 s window, then the driver settles for 550 ms so
        // the work the tap started can run before the next step.
        activity.findViewById(id).performClick();
        driver.advance(600);
        driver.settle(550);
    }

    private void untilToast(final String text) {
        // Polls for up to 20 s until the latest toast has exactly this text; an earlier toast with
        // the same text no longer matches once a newer one has shown.
        driver.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** The code of the last SMS the backend sent to the phone. */
    private String smsCode(String phone) {
        // Takes the first run of six digits in the message, so for a message ending in code 123456
        // this returns 123456.
        Matcher matcher = Pattern.compile("\\d{6}").matcher(AppProcess.rest().lastSms(phone));
        matcher.find();
        return matcher.group();
    }

    /**
     * Taps the WeChat button and returns the state of the request the app made. The WeChat SDK
     * finds no real WeChat here and sends nothing, so the state is read where the app keeps it.
     */
    private String askWeChat(Activity login) throws Exception {
        tap(login, R.id.img_we_chat_log);
        // weChatState is a private field, so reflection reads it from the presenter of the
        // LoginActivity.
        Field state = LoginPresenter.class.getDeclaredField("weChatState");
        state.setAccessible(true);
        return (String) state.get(((LoginActivity) login).getPresenter());
    }

    /** WeChat hands its answer to the app's WXEntryActivity the way the WeChat app does. */
    private void answerFromWeChat(String code, String state) {
        // errCode 0 marks the response as a success carrying the given code and state.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key and the target package and class name route the bundle to this app's
        // WXEntryActivity.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }

    private void bindPhone(Activity bind, String phone) {
        // Requests a code for the phone, types the code read from the backend, agrees and binds;
        // the caller checks what happens next.
        type(bind, R.id.ed_register_account, phone);
        tap(bind, R.id.tv_get_code);
        untilToast("验证码发送成功");
        type(bind, R.id.ed_verification_code, smsCode(phone));
        tap(bind, R.id.rb_agree);
        tap(bind, R.id.btn_bind);
    }
}
