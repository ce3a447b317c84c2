/*
 * Sign-up screen for a phone account with a verification code, a password and an agreement box.
 * Requesting a code first runs the presenter's user-id lookup and sends a code only when no
 * profile id comes back; the code button then counts down from 59 to 0. Registering checks the
 * password length and the form, verifies the code, and calls register only after verification
 * succeeds. The account and password captured at click time are shared by these chained callbacks.
 * One loading indicator stays up across each chain until its final callback dismisses it.
 */
package com.alverio.company.feature.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alverio.company.R;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.base.model.RegisterRes;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.web.WebPageActivity;
import com.alverio.company.util.CommonUtils;
import com.alverio.company.util.FormValidator;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.functions.Func1;

@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseToolbarActivity<RegisterPresenter> implements RegisterView {

    @BindView(R.id.ed_register_account)
    EditText mEtAccount;
    @BindView(R.id.ed_verification_code)
    EditText mEtVerification;
    @BindView(R.id.ed_password)
    EditText mEtPassword;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.forget_phone_clear)
    ImageView mImgAccountDel;
    @BindView(R.id.password_clear)
    ImageView mImgPasswordDel;

    @BindView(R.id.forget_code_clear)
    ImageView mImgVerificationDel;
    @BindView(R.id.tv_get_code)
    TextView mTvVerifyCode;
    @BindView(R.id.rb_agree)
    CheckBox mRbAgree;

    /**
     * Captured when a button is clicked. The later callbacks send these values, so edits made
     * while a request runs do not change what is sent.
     */
    private String account;
    private String password;
    private String verificationCode;

    /**
     * Kept so onDestroy can stop the countdown; null until a code has been sent.
     */
    private Subscription countDownSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_register);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The back button is configured, yet the toolbar itself is hidden on this screen.
        getToolbar().setBackButtonVisible(true);
        setToolbarVisible(false);
        addTextWatchers();
        // A phone extra prefills the account field and puts the cursor at its end. An extra that
        // CommonUtils.isEmpty treats as empty clears the field, and no extra leaves the field as
        // inflated.
        if (getIntent().hasExtra("phone")) {
            String phone = getIntent().getStringExtra("phone");
            if (CommonUtils.isEmpty(phone)) {
                mEtAccount.setText("");
            } else {
                mEtAccount.setText(phone);
                mEtAccount.setSelection(phone.length());
            }
        }
    }


    /**
     * Each input gets its own FormTextWatcher instance, and each is built over the same three
     * inputs, three clear icons, agreement box and register button.
     */
    private void addTextWatchers() {
        mEtAccount.addTextChangedListener(new FormValidator.FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, mRbAgree, mBtnRegister));
        mEtPassword.addTextChangedListener(new FormValidator.FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, mRbAgree, mBtnRegister));
        mEtVerification.addTextChangedListener(new FormValidator.FormTextWatcher(mEtAccount, mEtPassword, mEtVerification, mImgAccountDel, mImgPasswordDel, mImgVerificationDel, mRbAgree, mBtnRegister));

    }

    @OnClick({R.id.btn_register, R.id.forget_phone_clear, R.id.forget_code_clear, R.id.tv_get_code, R.id.tv_go_login, R.id.rb_agree, R.id.password_clear, R.id.tv_protocol})
    public void onClicks(View view) {

        switch (view.getId()) {
            case R.id.forget_phone_clear:
                mEtAccount.setText(null);
                break;
            case R.id.password_clear:
                mEtPassword.setText(null);
                break;
            case R.id.forget_code_clear:
                mEtVerification.setText(null);
                break;
            case R.id.rb_agree:
                // Ticking the box changes no text, so no text watcher fires and this case sets the
                // button itself. It is enabled only when the box is checked and all three inputs
                // are non-empty; for example, checked with an empty code leaves it disabled.
                if (mRbAgree.isChecked() && mEtAccount.getText().toString().length() > 0 && mEtPassword.getText().toString().length() > 0 && mEtVerification.getText().toString().length() > 0) {
                    mBtnRegister.setEnabled(true);
                } else {
                    mBtnRegister.setEnabled(false);
                }
                break;
            case R.id.tv_get_code:
                account = mEtAccount.getText().toString();
                // Loading is shown only after the phone passes validatePhone. It stays up through
                // the lookup and the code request until a callback dismisses it.
                if (FormValidator.validatePhone(appContext, account)) {
                    LoadingUtil.getInstance(appContext).show();
                    getPresenter().fetchUserId(appContext, account);
                }
                break;
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.btn_register:
                account = mEtAccount.getText().toString();
                verificationCode = mEtVerification.getText().toString();
                password = mEtPassword.getText().toString();
                // Checked before the form validator: a five-character password such as "12345"
                // shows a toast and returns, without showing loading or calling the presenter.
                if (password.length() < 6) {
                    ToastUtil.getInstance(appContext).show("请输入至少6位密码");
                    return;
                }
                if (FormValidator.validateRegister(appContext, account, verificationCode, password)) {
                    LoadingUtil.getInstance(appContext).show();
                    getPresenter().verifyCode(appContext, account, verificationCode);
                }
                break;
            case R.id.tv_protocol:
                WebPageActivity.startWithUrl(appContext, "http://admin.example/static/common/download/protocol.html");
                break;
            default:
                break;
        }

    }

    @Override
    public void onUserIdFound(GetUserIdRes res) {
        // Only a null response or an empty profileId continues to sendVerificationCode, with
        // loading still shown. Any other profileId stops here with the register_have_num message.
        if (res == null || res.profileId.equals("")) {
            getPresenter().sendVerificationCode(appContext, account);
        } else {
            LoadingUtil.getInstance(appContext).dismiss();
            ToastUtil.getInstance(appContext).show(getString(R.string.register_have_num));
        }
    }

    @Override
    public void onRequestError(Throwable e) {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    @Override
    public void onCodeSent(GetVerificationRes response) {
        LoadingUtil.getInstance(appContext).dismiss();
        // Passing 59 yields sixty ticks, showing 59 down to 0 before the button comes back.
        startCountDown(59);
        ToastUtil.getInstance(appContext).show("验证码发送成功");
    }

    @Override
    public void onCodeFailed() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码发送失败");
    }

    @Override
    public void onVerifySuccess(ConfirmVerificationRes response) {
        // Loading stays up; register sends the account and password captured by the register
        // click.
        getPresenter().register(appContext, account, password);
    }

    @Override
    public void onCodeWrong() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("验证码输入错误");
    }

    @Override
    public void onRegisterSuccess(RegisterRes res) {
        LoadingUtil.getInstance(appContext).dismiss();
        // Success needs a non-null response whose statusCode equals exactly this string. Anything
        // else only shows the failure toast and keeps the screen open.
        if (res != null && res.statusCode.equals("10000200")) {
            ToastUtil.getInstance(appContext).show("注册成功");
            finish();
        } else {
            ToastUtil.getInstance(appContext).show("注册失败");
        }

    }

    @Override
    public void onRegisterError() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("请求失败");
    }


    /**
     * interval(0, 1s) emits 0, 1, 2 and so on, starting at once, and take(seconds + 1) keeps 0 to
     * 59 for 59 seconds. The label therefore runs 59, 58 down to 0, about one second apart.
     * Observing on the Android main thread lets these callbacks update mTvVerifyCode, and
     * completion restores the button's text and enables it.
     */
    private void startCountDown(final int seconds) {
        // Disabled so another code cannot be requested while the countdown runs.
        mTvVerifyCode.setEnabled(false);
        countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1<Object, Long>() {
                    @Override
                    public Long call(Object o) {
                        // interval emits Long values, so the cast holds; tick 3 with seconds 59
                        // shows 56.
                        return seconds - (Long) o;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        mTvVerifyCode.setEnabled(true);
                        mTvVerifyCode.setText(getString(R.string.forget_get_code));

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error re-enables the button but leaves the last countdown text in
                        // place.
                        mTvVerifyCode.setEnabled(true);

                    }

                    @Override
                    public void onNext(Long time) {
                        mTvVerifyCode.setText(String.valueOf("倒计时" + time + "s"));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any code was sent. Unsubscribing stops
        // ticks from reaching the views of a destroyed activity.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
