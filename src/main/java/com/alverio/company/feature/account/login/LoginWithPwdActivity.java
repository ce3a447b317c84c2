/*
 * Password login screen. It validates the typed account and password, asks the presenter for the
 * account's user id, and starts a phone_password login only after an id comes back. The presenter
 * reports through MemberSelectView: showMembers opens the main screen for a single membership or a
 * preview list otherwise, and finishes this screen in either case. Other views start WeChat
 * authorization, clear a field, or open the forgot-password, register, code-login and agreement
 * screens. recentAccount and password keep the typed values between the click and the
 * onUserIdFound callback.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.login.member.MemberSelectView;
import com.alverio.company.feature.account.password.forget.ForgetPasswordActivity;
import com.alverio.company.feature.account.register.RegisterActivity;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.feature.home.pre.PreviewActivity;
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

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LoginPresenterImpl.class)
public class LoginWithPwdActivity extends BaseActivity<LoginPresenterImpl> implements MemberSelectView {

    /**
     * Intent extra carrying an account to prefill in the account field.
     */
    private static final String RECENT_ACCOUNT_KEY = "params_recent_account";

    private String recentAccount;

    private String password;

    @BindView(R.id.ed_login_account)
    EditText mEtAccount;
    @BindView(R.id.ed_login_pwd)
    EditText mEtPwd;
    @BindView(R.id.login_account_clear)
    ImageView mImgAccountDel;
    @BindView(R.id.login_password_clear)
    ImageView mImgPasswordDel;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
     * context used throughout this screen.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginWithPwdActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startWithAccount(Context context, String account) {
        Intent starter = new Intent(context, LoginWithPwdActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(RECENT_ACCOUNT_KEY, account);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_pwd);
        if(getIntent().hasExtra(RECENT_ACCOUNT_KEY)) {
            recentAccount = getIntent().getStringExtra(RECENT_ACCOUNT_KEY);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSwipeBackEnable(false);
        bindAccountWatchers();
        // A prefilled account puts the cursor after its last character.
        if(!TextUtils.isEmpty(recentAccount)) {
            mEtAccount.setText(recentAccount != null ? recentAccount : "");
            mEtAccount.setSelection(recentAccount.length());
        }
    }

    /**
     * Each field gets its own watcher over the same fields, clear icons and login button, so an
     * edit in either field reaches it.
     */
    private void bindAccountWatchers() {
        mEtAccount.addTextChangedListener(
                new FormValidator.FormTextWatcher(mEtAccount, mEtPwd, null, mImgAccountDel, mImgPasswordDel, null, null, mBtnLogin));
        mEtPwd.addTextChangedListener(
                new FormValidator.FormTextWatcher(mEtAccount, mEtPwd, null, mImgAccountDel, mImgPasswordDel, null, null, mBtnLogin));
    }

    @OnClick({R.id.btn_login, R.id.img_we_chat_log, R.id.login_account_clear, R.id.login_password_clear, R.id.tv_login_forget_password,
            R.id.tv_login_register, R.id.tv_login_verification, R.id.view_log, R.id.tv_register_agree1, R.id.tv_register_agree2})
    public void onClicks(View view) {
        // For every button, taps that CommonUtils.isFastClick treats as too soon after the
        // previous one are dropped.
        if(CommonUtils.isFastClick()) {
            return;
        }
        switch(view.getId()) {
            case R.id.btn_login:
                // Stored in fields because onUserIdFound needs both values once the id arrives.
                recentAccount = mEtAccount.getText().toString();
                password = mEtPwd.getText().toString();
                if(FormValidator.validateLogin(appContext, recentAccount, password)) {
                    LoadingUtil.getInstance(appContext).showMessageCancelable("登录中...", false);
                    // Only the id lookup runs here; the password login itself starts in
                    // onUserIdFound.
                    getPresenter().fetchUserId(appContext, recentAccount);
                }
                break;
            case R.id.img_we_chat_log:
                // The loading message shown before requestWeChatAuth is closed by the presenter's
                // WeChatAuthEvent handler if authorization fails, or later by showMembers or
                // onLoadFailed.
                if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    LoadingUtil.getInstance(appContext).showMessageCancelable("请稍后...", false);
                    getPresenter().requestWeChatAuth();
                } else {
                    ToastUtil.getInstance(appContext).show("尚未安装微信,请先安装微信");
                }

                break;
            case R.id.login_account_clear:
                mEtAccount.setText(null);
                break;
            case R.id.login_password_clear:
                mEtPwd.setText(null);
                break;
            case R.id.tv_login_forget_password:
                ForgetPasswordActivity.start(appContext);
                break;
            case R.id.tv_login_register:
                RegisterActivity.start(appContext);
                break;
            // Hands the typed account to the code-login screen and closes this one.
            case R.id.tv_login_verification:
                recentAccount = mEtAccount.getText().toString();
                LoginActivity.startWithAccount(appContext, recentAccount);
                finish();
                break;
            case R.id.tv_register_agree1:
            case R.id.tv_register_agree2:
                WebPageActivity.startWithUrl(appContext, "http://admin.portal.example/static/common/download/protocol.html");
                break;
        }
    }


    @Override
    public void onUserIdFound(GetUserIdRes res) {
        // A null response or an empty profileId closes the loading message and shows a toast, and
        // no login is attempted.
        if(res == null || res.profileId.equals("")) {
            LoadingUtil.getInstance(appContext).dismiss();
            ToastUtil.getInstance(appContext).show(getString(R.string.register_have_no_num));
        } else {
            getPresenter().loginWithPassword(appContext, recentAccount, password, XmppManager.LoginType.phone_password);
        }
    }

    @Override
    public void onCodeSent(GetVerificationRes res) {

    }

    @Override
    public void onVerifySuccess(ConfirmVerificationRes res) {

    }

    @Override
    public void onCodeWrong() {

    }

    /**
     * Example: one MemberInfo is stored in AccountSession, its current school id is saved and
     * passed to MainActivity; three go to PreviewActivity; a null or empty list opens
     * PreviewActivity with a new empty list. finish() runs in every branch.
     */
    @Override
    public void showMembers(List<MemberInfo> infos) {
        LoadingUtil.getInstance(appContext).dismiss();
        if(infos != null && infos.size() == 1) {
            utils.show("登录成功");
            MemberInfo info = infos.get(0);
            AccountSession.getInstance().setMemberInfo(info);
            AppPrefs.setSchoolId(info.getCurrentSchoolId());
            MainActivity.start(appContext, info.getCurrentSchoolId());
        } else if(infos != null && infos.size() != 0) {
            if(infos != null && infos.size() > 1) {
                PreviewActivity.start(this, infos);
            }
        } else {
            PreviewActivity.start(this, new ArrayList<MemberInfo>());
        }
        finish();
    }

    @Override
    public void onCodeFailed() {

    }

    @Override
    public void onRequestError(Throwable err) {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onLoadFailed() {
        // runOnUiThread lets this run safely from listener callbacks on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingUtil.getInstance(appContext).dismiss();
                utils.show("登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so UMShareAPI can complete any flow that returns through this activity's
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
