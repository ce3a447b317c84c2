/*
 * Connects a RegisterActivity to its layout by id. Nine view fields are looked up in a source view
 * and cast to their declared types, and eight views get debounced click listeners that forward to
 * target.onClicks. Two of those clickable views, tv_go_login and tv_protocol, have no field in the
 * activity and are looked up only for their listener. Every view with a listener is kept in this
 * object so unbind can detach it.
 */
package com.alverio.company.feature.account.register;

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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone, and a second unbind throws.
   */
  private RegisterActivity target;

  /**
   * These eight fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view2131230810;

  private View view2131230979;

  private View view2131231139;

  private View view2131230978;

  private View view2131231387;

  private View view2131231175;

  private View view2131231388;

  private View view2131231430;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so the activity's content view must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The three inputs get no listener. A missing id or a wrong view type raises an exception
    // instead of leaving a null field.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.ed_register_account, "field 'mEtAccount'", EditText.class);
    target.mEtVerification = Utils.findRequiredViewAsType(source, R.id.ed_verification_code, "field 'mEtVerification'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'mEtPassword'", EditText.class);
    // Lookup and cast are separate steps here because the same view is also stored for its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onClicks'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    view2131230810 = view;
    // Debouncing drops rapid repeat taps, so a quick double tap on register reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_phone_clear, "field 'mImgAccountDel' and method 'onClicks'");
    target.mImgAccountDel = Utils.castView(view, R.id.forget_phone_clear, "field 'mImgAccountDel'", ImageView.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_clear, "field 'mImgPasswordDel' and method 'onClicks'");
    target.mImgPasswordDel = Utils.castView(view, R.id.password_clear, "field 'mImgPasswordDel'", ImageView.class);
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_code_clear, "field 'mImgVerificationDel' and method 'onClicks'");
    target.mImgVerificationDel = Utils.castView(view, R.id.forget_code_clear, "field 'mImgVerificationDel'", ImageView.class);
    view2131230978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvVerifyCode' and method 'onClicks'");
    target.mTvVerifyCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvVerifyCode'", TextView.class);
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // The agreement box is bound for clicks rather than checked-change events, so toggling it
    // reaches onClicks through this listener.
    view = Utils.findRequiredView(source, R.id.rb_agree, "field 'mRbAgree' and method 'onClicks'");
    target.mRbAgree = Utils.castView(view, R.id.rb_agree, "field 'mRbAgree'", CheckBox.class);
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // Bound only for clicks; the description string names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.tv_go_login, "method 'onClicks'");
    view2131231388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClicks'");
    view2131231430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the activity holds no views after unbinding.
    target.mEtAccount = null;
    target.mEtVerification = null;
    target.mEtPassword = null;
    target.mBtnRegister = null;
    target.mImgAccountDel = null;
    target.mImgPasswordDel = null;
    target.mImgVerificationDel = null;
    target.mTvVerifyCode = null;
    target.mRbAgree = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the activity.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231388.setOnClickListener(null);
    view2131231388 = null;
    view2131231430.setOnClickListener(null);
    view2131231430 = null;
  }
}
