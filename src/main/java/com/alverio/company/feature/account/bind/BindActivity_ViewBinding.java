/*
 * Connects BindActivity's annotated fields and click handlers to views in its layout, and undoes
 * this in unbind. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it. Four views also get debouncing click listeners that call onClickBind,
 * onClickGetCode, onClickProtocolAgree and onClickProtocol. unbind may run only once; it nulls the
 * fields and listeners, which is why BindActivity's countdown checks mTvVerifyCode for null.
 */
package com.alverio.company.feature.account.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class BindActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind clears it and uses null to detect a second call.
     */
    private BindActivity target;

    private View bindClickView;
    private View getCodeClickView;
    private View protocolAgreeView;
    private View protocolView;

    @UiThread
    public BindActivity_ViewBinding(BindActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindActivity_ViewBinding(final BindActivity target, View source) {
        this.target = target;
        // The description string names the field in the error raised when the id is missing or the
        // view has a different type.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.ed_register_account, "field 'mEtAccount'", EditText.class);
        target.mEtVerification = Utils.findRequiredViewAsType(source, R.id.ed_verification_code, "field 'mEtVerification'", EditText.class);
        // The button is both a field and a click target, so it is looked up once and then cast.
        View btnBindView = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onClickBind'");
        target.mBtnBind = Utils.castView(btnBindView, R.id.btn_bind, "field 'mBtnBind'", Button.class);
        bindClickView = btnBindView;
        // DebouncingOnClickListener ignores clicks that arrive before its reset runs on the main
        // thread, so rapid repeated taps reach onClickBind once.
        bindClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBind();
            }
        });
        target.mImgAccountDel = Utils.findRequiredViewAsType(source, R.id.forget_phone_clear, "field 'mImgAccountDel'", ImageView.class);
        target.mImgVerificationDel = Utils.findRequiredViewAsType(source, R.id.forget_code_clear, "field 'mImgVerificationDel'", ImageView.class);
        View tvGetCodeView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvVerifyCode' and method 'onClickGetCode'");
        target.mTvVerifyCode = Utils.castView(tvGetCodeView, R.id.tv_get_code, "field 'mTvVerifyCode'", TextView.class);
        getCodeClickView = tvGetCodeView;
        getCodeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetCode();
            }
        });
        View rbAgreeView = Utils.findRequiredView(source, R.id.rb_agree, "field 'mRbAgree' and method 'onClickProtocolAgree'");
        target.mRbAgree = Utils.castView(rbAgreeView, R.id.rb_agree, "field 'mRbAgree'", CheckBox.class);
        protocolAgreeView = rbAgreeView;
        protocolAgreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickProtocolAgree();
            }
        });
        // Click target only, so no field is assigned.
        View tvProtocolView = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClickProtocol'");
        protocolView = tvProtocolView;
        protocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickProtocol();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindActivity target = this.target;
        // A second unbind fails fast instead of clearing views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears view references so the activity holds none after unbinding.
        target.mEtAccount = null;
        target.mEtVerification = null;
        target.mBtnBind = null;
        target.mImgAccountDel = null;
        target.mImgVerificationDel = null;
        target.mTvVerifyCode = null;
        target.mRbAgree = null;
        // Each listener is removed before its view reference is dropped, so the view no longer
        // calls into the target.
        bindClickView.setOnClickListener(null);
        bindClickView = null;
        getCodeClickView.setOnClickListener(null);
        getCodeClickView = null;
        protocolAgreeView.setOnClickListener(null);
        protocolAgreeView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
