/*
 * Drives the forgot-password screen as two chained request sequences run through the presenter,
 * with each result coming back through a view callback. Tapping the get-code label validates the
 * phone and looks up the account's profile id. Only when an id is found does it ask for a
 * verification code, then it starts a 59-second cooldown on the label. Tapping the modify button
 * checks the password length and the form, confirms the code, and on success sends a password
 * change built from the stored profile id and password. One loading indicator is shown at the
 * start of each sequence and dismissed only by a failure or final-success callback, so it stays
 * visible across chained steps.
 */
package com.alverio.company.feature.account.password.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alverio.company.R;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.base.model.ModifyPasswordReq;
import com.alverio.company.feature.account.base.model.ModifyPasswordRes;
import com.alverio.company.feature.account.password.modify.ModifyPwdView;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RequiresPresenter(ForgetPasswordPresenter.class)
public class ForgetPasswordActivity extends BaseToolbarActivity<ForgetPasswordPresenter>
        implements ModifyPwdView
{

    @BindView(R.id.forget_phone_clear)
    ImageView mImgAccountDel;

    @BindView(R.id.forget_code_clear)
    ImageView mImgVerificationDel;

    @BindView(R.id.password_clear)
    ImageView mImgPasswordDel;

    @BindView(R.id.ed_verification_code)
    EditText mEtVerification;

    @BindView(R.id.ed_register_account)
    EditText mEtAccount;

    @BindView(R.id.ed_password)
    EditText mEtPassword;

    @BindView(R.id.btn_modify)
    Button mBtnModify;

    @BindView(R.id.tv_get_code)
    TextView mTvVerifyCode;

    /**
     * The password is captured on the modify click and read back in onVerifySuccess, so edits made
     * while the code is being checked do not change what is sent.
     */
    private String password;
    private String phone;
    /**
     * Set only in onUserIdFound, so the modify sequence depends on a successful get-code lookup
     * earlier in this activity instance; otherwise this is still null when onVerifySuccess builds
     * the request.
     */
    private String profileId;
    /**
     * Held so that onDestroy can cancel a running cooldown timer.
     */
    private Subscription countDownSubscription;
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_forget_password);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        getToolbar().setBackButtonVisible(true);
        setToolbarVisible(false);
        bindTextWatchers();
    }

    private void bindTextWatchers()
    {
        // Each of the three inputs gets a watcher built with the same full set of fields, clear
        // icons and the modify button, so a change in any one field is handled against the whole
        // form.
        mEtAccount.addTextChangedListener(new FormValidator
                .FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, null, mBtnModify));
        mEtPassword.addTextChangedListener(new FormValidator
                .FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, null, mBtnModify));
        mEtVerification.addTextChangedListener(new FormValidator
                .FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, null, mBtnModify));
    }


    @OnClick({R.id.tv_get_code, R.id.btn_modify, R.id.forget_phone_clear, R.id.forget_code_clear, R.id.password_clear})
    public void onClicks(View view)
    {
        switch (view.getId())
        {
            case R.id.forget_phone_clear:
                // Each clear icon empties its matching field, and the watchers attached to that
                // field then see the change.
                mEtAccount.setText(null);
                break;
            case R.id.forget_code_clear:
                mEtVerification.setText(null);
                break;
            case R.id.password_clear:
                mEtPassword.setText(null);
                break;
            case R.id.btn_modify:
                phone = mEtAccount.getText().toString();
                verificationCode = mEtVerification.getText().toString();
                password = mEtPassword.getText().toString();
                // The length check runs before validateRegister, so a password under 6 characters
                // gets this specific message and stops here; "abc12" (5) is rejected, while
                // "abc123" (6) goes on to form validation.
                if (password.length() < 6)
                {
                    ToastUtil.getInstance(appContext).show("请输入至少6位密码");
                    return;
                }
                if (FormValidator.validateRegister(appContext, phone, verificationCode, password))
                {
                    // The indicator stays up through verifyCode and, on success, through the
                    // password change; only a failure callback or onModifyPasswordSuccess
                    // dismisses it.
                    LoadingUtil.getInstance(appContext).show();
                    getPresenter().verifyCode(appContext, phone, verificationCode);
                }
                break;
            case R.id.tv_get_code:
                phone = mEtAccount.getText().toString();
                if (FormValidator.validatePhone(appContext, phone))
                {
                    LoadingUtil.getInstance(appContext).show();
                    // Only the phone is validated here; storing profileId and requesting the code
                    // follow in onUserIdFound.
                    getPresenter().fetchUserId(appContext, phone);
                }
                break;
        }
    }


    @Override
    public void onUserIdFound(GetUserIdRes res)
    {
        // A null response and an empty profile id both mean the phone has no account, so the
        // sequence stops and the indicator is dropped.
        if (res == null || res.profileId.equals(""))
        {
            LoadingUtil.getInstance(appContext).dismiss();
            ToastUtil.getInstance(appContext).show("该手机号还未注册");
        }
        else
        {
            profileId = res.profileId;
            phone = mEtAccount.getText().toString();
            // The indicator is left showing because the code request continues the same sequence.
            getPresenter().sendVerificationCode(appContext, phone);
        }
    }

    @Override
    public void onRequestError(Throwable error)
    {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onCodeSent(GetVerificationRes res)
    {
        LoadingUtil.getInstance(appContext).dismiss();
        // With 59, the label shows 59 down to 0 seconds, 60 ticks in all, before it is enabled
        // again.
        startCountdown(59);
        ToastUtil.getInstance(appContext).show("验证码发送成功");
    }

    @Override
    public void onCodeFailed()
    {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onVerifySuccess(ConfirmVerificationRes res)
    {
        // Pairs the profile id from the get-code lookup with the password captured on the modify
        // click.
        ModifyPasswordReq req = new ModifyPasswordReq(profileId, password);
        getPresenter().requestModifyPassword(appContext, req);
    }

    @Override
    public void onCodeWrong()
    {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码输入错误");
    }

    @Override
    public void onModifyPasswordSuccess(ModifyPasswordRes res)
    {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("修改成功");
        // Closes the screen once the password has been changed.
        finish();
    }

    @Override
    public void onModifyPasswordFailed()
    {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("修改失败");
    }

    private void startCountdown(int seconds)
    {
        // Stays disabled for the whole countdown, so another code cannot be requested until
        // onCompleted or onError enables it again.
        mTvVerifyCode.setEnabled(false);
        // ticks once a second and emits the remaining seconds, from seconds down to 0
        countDownSubscription = Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1<Long, Long>()
                {
                    @Override
                    public Long call(Long elapsed)
                    {
                        // With seconds = 59, elapsed 0 maps to 59 and the last elapsed value, 59,
                        // maps to 0.
                        return seconds - elapsed;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>()
                {
                    @Override
                    public void onNext(Long remaining)
                    {
                        mTvVerifyCode.setText(String.valueOf("倒计时" + remaining + "s"));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On error only the enabled state is restored; the label keeps its last
                        // countdown text.
                        mTvVerifyCode.setEnabled(true);
                    }

                    @Override
                    public void onCompleted()
                    {
                        mTvVerifyCode.setEnabled(true);
                        // Completion follows the 0s tick and restores the original label text.
                        mTvVerifyCode.setText(getString(R.string.forget_get_code));
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch this activity's views; the field is
        // null when no code was ever sent.
        if (countDownSubscription != null) countDownSubscription.unsubscribe();
    }

    /**
     * Launches this screen with no extras, so all of its state comes from user input.
     */
    public static void start(Context context)
    {
        Intent i = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(i);
    }

}
