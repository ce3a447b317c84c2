/*
 * Phone-binding screen. The user enters a number, requests a verification code, then confirms it
 * to bind the number to the profile id from the launch intent. Taps go to BindMobilePresenter, and
 * results come back through the view callbacks in a chain: fetchUserId, then onUserIdFound sends
 * the code, and onCodeSent starts a 59-second countdown. On bind, verifyCode leads to
 * onVerifySuccess, which calls bindMobile. The member list given to showMemberList decides between
 * the main and preview screens. The number read when the code was requested is kept in account and
 * reused by each later step.
 */
package com.alverio.company.feature.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.home.pre.PreviewActivity;
import com.alverio.company.feature.web.WebPageActivity;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.functions.Func1;

@RequiresPresenter(BindMobilePresenter.class)
public class BindActivity extends BaseToolbarActivity<BindMobilePresenter> implements BindMobileView {

    /**
     * Intent extra key written by start and read in onCreate.
     */
    private static final String PROFILE_ID_KEY = "profile_id";

    @BindView(R.id.ed_register_account)
    EditText mEtAccount;

    @BindView(R.id.ed_verification_code)
    EditText mEtVerification;

    @BindView(R.id.btn_bind)
    Button mBtnBind;

    @BindView(R.id.forget_phone_clear)
    ImageView mImgAccountDel;

    @BindView(R.id.forget_code_clear)
    ImageView mImgVerificationDel;

    @BindView(R.id.tv_get_code)
    TextView mTvVerifyCode;

    @BindView(R.id.rb_agree)
    CheckBox mRbAgree;

    /**
     * Read once in onCreate; null if the activity was launched without the extra.
     */
    private String profileId;
    private String verificationCode;
    /**
     * Set only in onClickGetCode, so verify and bind use the number as it was when the code was
     * requested, not the field's current text.
     */
    private String account;
    /**
     * Kept so onDestroy can stop a running countdown.
     */
    private Subscription countdownSubscription;

    public static void start(Context context, String profileId) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra(PROFILE_ID_KEY, profileId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_bind_wx);
        profileId = getIntent().getStringExtra(PROFILE_ID_KEY);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getToolbar().setBackButtonVisible(true);
        setToolbarVisible(false);
    }

    /**
     * The lookup succeeded, so the code is sent to the same number right away. The button is
     * re-enabled here and disabled again when the countdown starts.
     */
    @Override
    public void onUserIdFound(GetUserIdRes data) {
        mTvVerifyCode.setEnabled(true);
        getPresenter().sendVerificationCode(appContext, account);
    }

    /**
     * Shared failure path for requests: clears the loading dialog and lets the user ask for a code
     * again.
     */
    @Override
    public void onRequestError(Throwable maybeConnectionError) {
        LoadingUtil.getInstance(appContext).dismiss();
        mTvVerifyCode.setEnabled(true);
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onCodeSent(GetVerificationRes verifyCodeSendResult) {
        LoadingUtil.getInstance(appContext).dismiss();
        // Together with take(seconds + 1), this gives 60 ticks that show 59 down to 0.
        int seconds = 59;
        startCountdown(seconds);
        ToastUtil.getInstance(appContext).show("验证码发送成功");
    }

    @Override
    public void onCodeFailed() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码发送失败");
    }

    @Override
    public void onVerifySuccess(ConfirmVerificationRes data) {
        // Code accepted: binds the stored number to the intent's profile id. The loading dialog
        // from onClickBind is not dismissed here.
        getPresenter().bindMobile(profileId, account);
    }

    @Override
    public void onCodeWrong() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码输入错误");
    }

    /**
     * One member: store it in AccountSession, save its school id and open MainActivity for that
     * school. Null or empty: open PreviewActivity with an empty list. More than one: open
     * PreviewActivity with the whole list. The screen finishes in every case.
     */
    @Override
    public void showMemberList(List<MemberInfo> list) {
        LoadingUtil.getInstance(appContext).dismiss();
        if (list != null && list.size() == 1) {
            MemberInfo info = list.get(0);
            AccountSession.getInstance().setMemberInfo(info);
            AppPrefs.setSchoolId(info.getCurrentSchoolId());
            MainActivity.start(appContext, info.getCurrentSchoolId());
        } else {
            if (list == null || list.size() == 0)
                PreviewActivity.start(this, new ArrayList<MemberInfo>());
            else if (list != null && list.size() > 1) {
                PreviewActivity.start(this, list);
            }
        }
        finish();
    }

    @Override
    public void showError() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(this).show("登录失败");
    }

    @Override
    public void hideLoading() {
        LoadingUtil.getInstance(appContext).dismiss();
    }

    /**
     * Disables the code button and updates its label once per second on the main thread. For
     * seconds = 59, interval emits 0, 1, …, 59 and take stops after 60 values; the map turns these
     * into 59, 58, …, 0. Completion restores the label and re-enables the button.
     */
    private void startCountdown(final int seconds) {
        mTvVerifyCode.setEnabled(false);
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(seconds + 1).map(
                new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return toRemaining(aLong);
                    }

                    public Long toRemaining(Long aLong) {
                        return seconds - aLong;
                    }
                }
        ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
                showCountdown(aLong);
            }

            public void showCountdown(Long aLong) {
                // Views are null after unbinding, so each callback here checks the label before
                // touching it.
                if (mTvVerifyCode != null)
                    mTvVerifyCode.setText(String.valueOf("倒计时" + aLong + "s"));
            }

            @Override
            public void onError(Throwable e) {
                if (mTvVerifyCode != null)
                    mTvVerifyCode.setEnabled(true);
            }

            @Override
            public void onCompleted() {
                if (mTvVerifyCode != null) {
                    mTvVerifyCode.setEnabled(true);
                    mTvVerifyCode.setText(getString(R.string.forget_get_code));
                }
            }
        });
    }

    @OnClick(R.id.tv_protocol)
    public void onClickProtocol() {
        // Opens the user protocol page in the in-app web screen.
        WebPageActivity.startWithUrl(appContext, "http://admin.app.example/static/common/download/userprotocol.html");
    }

    /**
     * Shows loading, then sends the typed code together with the number stored when the code was
     * requested.
     */
    @OnClick(R.id.btn_bind)
    public void onClickBind() {
        LoadingUtil.getInstance(appContext).show();
        verificationCode = mEtVerification.getText().toString();
        getPresenter().verifyCode(appContext, account, verificationCode);
    }

    @OnClick(R.id.tv_get_code)
    public void onClickGetCode() {
        // Stores the number for later steps; nothing is sent unless FormValidator accepts it.
        account = mEtAccount.getText().toString();
        boolean valid = FormValidator.validatePhone(appContext, account);
        if (valid) {
            LoadingUtil.getInstance(appContext).show();
            // Stays disabled until a callback re-enables it, so a second tap does not start
            // another lookup while this one runs.
            mTvVerifyCode.setEnabled(false);
            getPresenter().fetchUserId(appContext, account);
        }
    }

    @OnClick(R.id.rb_agree)
    public void onClickProtocolAgree() {
        // Enables bind only when the box is checked and both fields have text. The check runs only
        // when the checkbox is tapped, so editing a field later does not recompute it.
        if (mRbAgree.isChecked() && mEtAccount.getText().toString().length() > 0 && mEtVerification.getText().toString().length() > 0 && mEtAccount.getText().toString().length() > 0) {
            mBtnBind.setEnabled(true);
        } else {
            mBtnBind.setEnabled(false);
        }
    }



    @Override
    public void onBackPressed() {
        // After the default back handling, LoginActivity.startForBind is launched.
        super.onBackPressed();
        LoginActivity.startForBind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer run once the screen is destroyed.
        if (countdownSubscription != null)
            countdownSubscription.unsubscribe();
    }
}
