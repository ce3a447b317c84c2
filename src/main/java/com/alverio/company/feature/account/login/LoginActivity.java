/*
 * Implements the phone login screen. Requesting a code first confirms the number belongs to a
 * user, then sends the code and starts a 59-second resend countdown. Logging in verifies the code
 * and then logs in with it. The presenter's member list decides the next screen: the main screen
 * for exactly one member, the preview screen otherwise. The recentAccount field carries the
 * entered number between the click handler and the later presenter callbacks, so it must be set
 * before each request. A WeChat login path is also offered through the share SDK, whose activity
 * results are forwarded to it.
 */
package com.alverio.company.feature.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppConfig;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.login.member.MemberSelectView;
import com.alverio.company.feature.account.register.RegisterActivity;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.feature.home.pre.PreviewActivity;
import com.alverio.company.feature.setting.env.EnvActivity;
import com.alverio.company.feature.web.WebPageActivity;
import com.alverio.company.util.CommonUtils;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.Subscription;

@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements MemberSelectView {

    /**
     * Intent extra marking a launch from startForBind; onNewIntent only checks that it is present.
     */
    private static final String EXTRA_FLAG_BIND = "params_flag_bind";
    /**
     * Intent extra carrying a number to prefill in the account field.
     */
    private static final String EXTRA_RECENT_ACCOUNT = "params_recent_account";
    /**
     * Counts taps on the hidden env area; reset after reaching the threshold.
     */
    private int clickCount = 0;
    @BindView(R.id.ed_login_account)
    EditText mEtAccount;
    @BindView(R.id.ed_login_verification)
    EditText mEtVerification;
    @BindView(R.id.login_account_clear)
    ImageView mImgAccountDel;
    @BindView(R.id.login_verification_clear)
    ImageView mImgVerificationDel;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_get_code)
    TextView mTvVerification;
    /**
     * Number shared between the click handlers and the presenter callbacks; onUserIdFound sends
     * the code to whatever value was stored when the code was last requested.
     */
    private String recentAccount;
    private boolean bindFlow;
    /**
     * Code kept from the login click so onVerifySuccess can reuse it for the actual login.
     */
    private String verificationCode;

    /**
     * Kept so onDestroy can stop the countdown before it touches a destroyed view.
     */
    private Subscription countdownSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is set so these starters also work from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForBind(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FLAG_BIND, true);
        context.startActivity(intent);
    }

    public static void startWithAccount(Context context, String recentAccount) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RECENT_ACCOUNT, recentAccount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getIntent().hasExtra(EXTRA_RECENT_ACCOUNT)) {
            recentAccount = getIntent().getStringExtra(EXTRA_RECENT_ACCOUNT);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSwipeBackEnable(false);
        bindTextWatchers();
        // Prefills the account and puts the cursor after it; the null guard inside is already
        // covered by isEmpty.
        if (!TextUtils.isEmpty(recentAccount)) {
            mEtAccount.setText(recentAccount != null ? recentAccount : "");
            mEtAccount.setSelection(recentAccount.length());
        }

        // Outside the release configuration, the active environment name is shown on screen.
        if (!AppConfig.getInstance().getConfig().getValue().equals("release")) {
            ((TextView) findViewById(R.id.tv_env)).setText(AppConfig.getInstance().getConfig().getValue());
        }
    }

    private void bindTextWatchers() {
        // Both fields get a watcher built from the same views, so an edit in either field hands
        // the whole form to FormValidator.
        mEtAccount.addTextChangedListener(new FormValidator.FormTextWatcher(
                mEtAccount, null,
                mEtVerification,
                mImgAccountDel, null, mImgVerificationDel, null,
                mBtnLogin)
        );
        mEtVerification.addTextChangedListener(new FormValidator.FormTextWatcher(
                mEtAccount, null,
                mEtVerification,
                mImgAccountDel, null, mImgVerificationDel, null,
                mBtnLogin)
        );
    }

    @OnClick({R.id.btn_login, R.id.img_we_chat_log,
            R.id.login_account_clear, R.id.login_verification_clear, R.id.tv_get_code,
            R.id.tv_register_agree1, R.id.tv_register_agree2,
            R.id.tv_login_register, R.id.tv_login_pwd, R.id.view_log})
    public void onClicks(View view) {
        // Taps judged too fast by isFastClick are dropped entirely, including taps on the env
        // counter.
        if (CommonUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.login_account_clear:
                mEtAccount.setText(null);
                break;
            case R.id.view_log:
                // 连续点击 20 次进入环境切换页
                clickCount++;
                // The check triggers on the 20th counted tap: the counter reaches 20, which is
                // greater than 19. It then resets and opens EnvActivity.
                if (clickCount > 19) {
                    clickCount = 0;
                    EnvActivity.start(this);
                }
                break;
            case R.id.login_verification_clear:
                mEtVerification.setText(null);
                break;
            case R.id.btn_login:
                recentAccount = mEtAccount.getText().toString();
                verificationCode = mEtVerification.getText().toString();
                // The code is checked by the server first; only onVerifySuccess goes on to the
                // real login.
                if (FormValidator.validateLogin(appContext, recentAccount, verificationCode)) {
                    LoadingUtil.getInstance(appContext).showMessageCancelable("登录中...", false);
                    getPresenter().verifyCode(appContext, recentAccount, verificationCode);
                }
                break;
            case R.id.tv_get_code:
                recentAccount = mEtAccount.getText().toString();
                // Code sending is two steps: fetchUserId must find the number before onUserIdFound
                // asks for the code.
                if (FormValidator.validatePhone(appContext, recentAccount)) {
                    LoadingUtil.getInstance(appContext).show();
                    getPresenter().fetchUserId(appContext, recentAccount);
                }
                break;
            case R.id.img_we_chat_log:
                // Stops before showing loading if the SHARE_MEDIA.WEIXIN app is absent, so no
                // dialog is left hanging.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.getInstance(appContext).show("尚未安装微信,请先安装微信");
                    return;
                }
                LoadingUtil.getInstance(appContext).showMessageCancelable("请稍后...", false);
                getPresenter().requestWeChatAuth();
                break;
            case R.id.tv_login_register:
                RegisterActivity.start(appContext);
                break;
            case R.id.tv_login_pwd:
                recentAccount = mEtAccount.getText().toString();
                LoginWithPwdActivity.startWithAccount(appContext, recentAccount);
                // The password screen receives the number and this screen closes, so backing out
                // does not return here.
                finish();
                break;
            case R.id.tv_register_agree1:
            case R.id.tv_register_agree2:
                WebPageActivity.startWithUrl(appContext, "http://admin.host.example/static/common/download/agreement.html");
                break;
        }
    }

    @Override
    public void onUserIdFound(GetUserIdRes res) {
        // A null response or an empty profileId means the number is not registered, so loading is
        // dismissed and no code is sent.
        if (res == null || res.profileId.equals("")) {
            LoadingUtil.getInstance(appContext).dismiss();
            ToastUtil.getInstance(appContext).show(getString(R.string.register_have_no_num));
        } else {
            getPresenter().sendVerificationCode(appContext, recentAccount);
        }
    }

    @Override
    public void onRequestError(Throwable e) {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onCodeSent(GetVerificationRes res) {
        LoadingUtil.getInstance(appContext).dismiss();
        // Starts from 59 and counts down to 0. The get-code view stays disabled until the
        // countdown completes.
        startCountdown(59);
        ToastUtil.getInstance(appContext).show("验证码发送成功");
    }

    @Override
    public void onCodeFailed() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码发送失败");
    }

    @Override
    public void onVerifySuccess(ConfirmVerificationRes res) {
        // The same code that just passed verification becomes the login credential, with the
        // phone_vertify_code login type.
        getPresenter().loginWithPassword(appContext, recentAccount, verificationCode, XmppManager.LoginType.phone_vertify_code);
    }

    @Override
    public void onCodeWrong() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码输入错误");
    }

    @Override
    public void showMembers(List<MemberInfo> members) {
        LoadingUtil.getInstance(appContext).dismiss();
        // 判断是否只有一所学校
        if (members != null && members.size() == 1) {
            MemberInfo memberInfo = members.get(0);
            AccountSession.getInstance().setMemberInfo(memberInfo);
            AppPrefs.setSchoolId(memberInfo.getCurrentSchoolId());
            MainActivity.start(appContext, memberInfo.getCurrentSchoolId());
        } else if (members == null || members.size() == 0) {
            PreviewActivity.start(this, new ArrayList<MemberInfo>());
        } else if (members != null && members.size() > 1) {
            PreviewActivity.start(this, members);
        }
        finish();
    }

    @Override
    public void onLoadFailed() {
        // Posted to the UI thread because this failure may be reported from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingUtil.getInstance(appContext).dismiss();
                utils.show("登录失败");
            }
        });
    }

    private void startCountdown(final int seconds) {
        // Disabled first so the code cannot be requested again while the countdown runs.
        mTvVerification.setEnabled(false);
        countdownSubscription = Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return calculateRemaining((Long) o);
                    }

                    public Long calculateRemaining(Long sec) {
                        // Turns the tick into seconds left: with seconds 59, tick 0 gives 59 and
                        // tick 59 gives 0, so the label runs from 59s down to 0s.
                        return seconds - sec;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object sec) {
                        updateCountdown((Long) sec);
                    }

                    public void updateCountdown(Long sec) {
                        mTvVerification.setText(String.valueOf("倒计时" + sec + "s"));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error only the view is re-enabled; the label keeps its last countdown
                        // text.
                        mTvVerification.setEnabled(true);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion follows the last value, 0s; the view is re-enabled and its
                        // original label restored.
                        mTvVerification.setEnabled(true);
                        mTvVerification.setText(getString(R.string.forget_get_code));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog left by a pending request so it does not outlive the
        // screen.
        LoadingUtil.getInstance(appContext).dismiss();
        if (countdownSubscription != null)
            countdownSubscription.unsubscribe();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent with the bind flag only dismisses the loading dialog, ending the wait
        // shown when the WeChat login started.
        if (intent.hasExtra(EXTRA_FLAG_BIND)) {
            LoadingUtil.getInstance(appContext).dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result to finish its authorisation callback; without this
        // forward, the WeChat login would never complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
