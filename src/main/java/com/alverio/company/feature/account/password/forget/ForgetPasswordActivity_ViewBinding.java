/*
 * Connects ForgetPasswordActivity's view fields and click handler to its inflated layout, and
 * undoes that connection on unbind. The constructor looks up each required view by id and assigns
 * it to the activity's field with a type check. It routes clicks from the modify button, the three
 * clear icons and the get-code label to the activity's onClicks. The clickable views are kept in
 * this object so that unbind can detach their listeners after nulling the activity's fields.
 */
package com.alverio.company.feature.account.password.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private ForgetPasswordActivity target;

    /**
     * Each clickable view is kept only so that unbind can remove its click listener.
     */
    private View accountClearView;

    private View verificationClearView;

    private View btnModifyView;
    private View getCodeView;
    private View passwordClearView;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target)
    {
        // Uses the window's decor view as the lookup root, so the layout must already be inflated
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so the layout and the fields must stay in step.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.ed_register_account, "field 'mEtAccount'", EditText.class);
        target.mEtVerification = Utils.findRequiredViewAsType(source, R.id.ed_verification_code, "field 'mEtVerification'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'mEtPassword'", EditText.class);

        // Clickable views are found first as a plain View and then cast, so one lookup serves both
        // the field and the listener.
        View view = Utils.findRequiredView(source, R.id.btn_modify, "field 'mBtnModify' and method 'onClicks'");
        target.mBtnModify = Utils.castView(view, R.id.btn_modify, "field 'mBtnModify'", Button.class);
        btnModifyView = view;
        // A debouncing listener filters rapid repeat taps before forwarding to onClicks, which
        // dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View v)
            {
                target.onClicks(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.forget_phone_clear, "field 'mImgAccountDel' and method 'onClicks'");
        target.mImgAccountDel = Utils.castView(view, R.id.forget_phone_clear, "field 'mImgAccountDel'", ImageView.class);
        accountClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View v)
            {
                target.onClicks(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.password_clear, "field 'mImgPasswordDel' and method 'onClicks'");
        target.mImgPasswordDel = Utils.castView(view, R.id.password_clear, "field 'mImgPasswordDel'", ImageView.class);
        passwordClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View v)
            {
                target.onClicks(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.forget_code_clear, "field 'mImgVerificationDel' and method 'onClicks'");
        target.mImgVerificationDel = Utils.castView(view, R.id.forget_code_clear, "field 'mImgVerificationDel'", ImageView.class);
        verificationClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View v)
            {
                target.onClicks(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvVerifyCode' and method 'onClicks'");
        target.mTvVerifyCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvVerifyCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View v)
            {
                target.onClicks(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ForgetPasswordActivity target = this.target;
        // A second unbind fails fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mEtAccount = null;
        target.mEtVerification = null;
        target.mEtPassword = null;
        target.mBtnModify = null;
        target.mImgAccountDel = null;
        target.mImgPasswordDel = null;
        target.mImgVerificationDel = null;
        target.mTvVerifyCode = null;

        // Removing the listeners breaks the views' references back to the activity through the
        // anonymous listeners.
        btnModifyView.setOnClickListener(null);
        btnModifyView = null;
        accountClearView.setOnClickListener(null);
        accountClearView = null;
        passwordClearView.setOnClickListener(null);
        passwordClearView = null;
        verificationClearView.setOnClickListener(null);
        verificationClearView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
    }
}
