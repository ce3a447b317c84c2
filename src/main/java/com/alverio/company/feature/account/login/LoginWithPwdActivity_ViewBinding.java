/*
 * Wires LoginWithPwdActivity to its layout. It finds the two EditTexts, the two clear icons and
 * the login button and stores them in the activity's fields, then gives each of ten clickable
 * views a DebouncingOnClickListener that calls onClicks. Every clickable view is also kept in a
 * field here, so unbind() can remove each listener and clear the activity's fields. After unbind()
 * the binding cannot be used again.
 */
package com.alverio.company.feature.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.alverio.company.R;

public class LoginWithPwdActivity_ViewBinding implements Unbinder {
    private LoginWithPwdActivity target;
    private View viewAccountClear;
    private View viewPasswordClear;
    private View viewLogin;
    private View viewAgree1;
    private View viewAgree2;
    private View viewForgetPassword;
    private View viewRegister;
    private View viewVerification;
    private View viewWeChat;
    private View viewLog;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set.
     */
    @UiThread
    public LoginWithPwdActivity_ViewBinding(LoginWithPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginWithPwdActivity_ViewBinding(final LoginWithPwdActivity target, View source) {
        this.target = target;
        // Each clickable view is kept in a field so that unbind() can remove its listener later.
        View view = null;
        target.mEtAccount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ed_login_account, "field 'mEtAccount'", EditText.class);
        target.mEtPwd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ed_login_pwd, "field 'mEtPwd'", EditText.class);
        // The clear icons and the login button are both fields and click targets, so one lookup
        // serves both.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.login_account_clear, "field 'mImgAccountDel' and method 'onClicks'");
        target.mImgAccountDel = butterknife.internal.Utils.castView(view, R.id.login_account_clear, "field 'mImgAccountDel'", ImageView.class);
        this.viewAccountClear = view;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks that come before the main
        // thread runs again, on top of onClicks' own fast-click check.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.login_password_clear, "field 'mImgPasswordDel' and method 'onClicks'");
        target.mImgPasswordDel = butterknife.internal.Utils.castView(view, R.id.login_password_clear, "field 'mImgPasswordDel'", ImageView.class);
        this.viewPasswordClear = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClicks'");
        target.mBtnLogin = butterknife.internal.Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        this.viewLogin = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        // These views have no field in the activity; only their click listener is bound.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_register_agree1, "method 'onClicks'");
        this.viewAgree1 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_register_agree2, "method 'onClicks'");
        this.viewAgree2 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_login_forget_password, "method 'onClicks'");
        this.viewForgetPassword = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClicks'");
        this.viewRegister = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_login_verification, "method 'onClicks'");
        this.viewVerification = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.img_we_chat_log, "method 'onClicks'");
        this.viewWeChat = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
        // view_log also calls onClicks, where no case matches its id, so a click on it passes the
        // fast-click check and does nothing more.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.view_log, "method 'onClicks'");
        this.viewLog = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicks(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginWithPwdActivity target = this.target;
        // A second call throws, because the first call clears target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above catches any later call.
        this.target = null;
        target.mEtAccount = null;
        target.mEtPwd = null;
        target.mImgAccountDel = null;
        target.mImgPasswordDel = null;
        target.mBtnLogin = null;
        // Each listener is removed before its view reference is dropped, so no view keeps a
        // listener that points back to the activity.
        this.viewAccountClear.setOnClickListener(null);
        this.viewAccountClear = null;
        this.viewPasswordClear.setOnClickListener(null);
        this.viewPasswordClear = null;
        this.viewLogin.setOnClickListener(null);
        this.viewLogin = null;
        this.viewAgree1.setOnClickListener(null);
        this.viewAgree1 = null;
        this.viewAgree2.setOnClickListener(null);
        this.viewAgree2 = null;
        this.viewForgetPassword.setOnClickListener(null);
        this.viewForgetPassword = null;
        this.viewRegister.setOnClickListener(null);
        this.viewRegister = null;
        this.viewVerification.setOnClickListener(null);
        this.viewVerification = null;
        this.viewWeChat.setOnClickListener(null);
        this.viewWeChat = null;
        this.viewLog.setOnClickListener(null);
        this.viewLog = null;
    }
}
