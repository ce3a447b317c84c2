/*
 * Wires LoginActivity to its layout. It looks up six views for the activity's fields and attaches
 * a debouncing click listener to ten views, each forwarding to onClicks. The lookup root is either
 * the window's decor view or a given view. Each clicked view is also held in its own field so that
 * unbind can detach its listener later. unbind clears the activity's view fields and those
 * listeners, and a second call throws instead of running twice.
 */
package com.alverio.company.feature.account.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to detect a repeat call.
   */
  private LoginActivity target;

  /**
   * Each of these fields holds one clickable view, in the order the listeners are attached below,
   * only so unbind can remove its listener.
   */
  private View view2131231093;
  private View view2131231096;
  private View view2131230803;
  private View view2131231387;
  private View view2131231431;
  private View view2131231432;
  private View view2131231404;
  private View view2131231403;
  private View view2131231008;
  private View view2131231498;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the root, so every id must be somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, using the quoted description, if the id is missing or the view has
    // the wrong type, instead of leaving a null field.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.ed_login_account, "field 'mEtAccount'", EditText.class);
    target.mEtVerification = Utils.findRequiredViewAsType(source, R.id.ed_login_verification, "field 'mEtVerification'", EditText.class);
    // This view serves both as a field and as a click source, so the same lookup result is cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_account_clear, "field 'mImgAccountDel' and method 'onClicks'");
    target.mImgAccountDel = Utils.castView(view, R.id.login_account_clear, "field 'mImgAccountDel'", ImageView.class);
    view2131231093 = view;
    // DebouncingOnClickListener drops a click that arrives right after another; onClicks then
    // applies its own isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_verification_clear, "field 'mImgVerificationDel' and method 'onClicks'");
    target.mImgVerificationDel = Utils.castView(view, R.id.login_verification_clear, "field 'mImgVerificationDel'", ImageView.class);
    view2131231096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClicks'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvVerification' and method 'onClicks'");
    target.mTvVerification = Utils.castView(view, R.id.tv_get_code, "field 'mTvVerification'", TextView.class);
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These remaining views have no field in the activity; they are looked up only to attach the
    // click handler and are held here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_register_agree1, "method 'onClicks'");
    view2131231431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agree2, "method 'onClicks'");
    view2131231432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClicks'");
    view2131231404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "method 'onClicks'");
    view2131231403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_we_chat_log, "method 'onClicks'");
    view2131231008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_log, "method 'onClicks'");
    view2131231498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Fails fast on a second unbind rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer hold views from the old layout.
    target.mEtAccount = null;
    target.mEtVerification = null;
    target.mImgAccountDel = null;
    target.mImgVerificationDel = null;
    target.mBtnLogin = null;
    target.mTvVerification = null;

    // Each listener is removed before its field is cleared; the listeners hold the activity, so
    // leaving them attached would keep it alive through its views.
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231096.setOnClickListener(null);
    view2131231096 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;
    view2131231431.setOnClickListener(null);
    view2131231431 = null;
    view2131231432.setOnClickListener(null);
    view2131231432 = null;
    view2131231404.setOnClickListener(null);
    view2131231404 = null;
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131231498.setOnClickListener(null);
    view2131231498 = null;
  }
}
