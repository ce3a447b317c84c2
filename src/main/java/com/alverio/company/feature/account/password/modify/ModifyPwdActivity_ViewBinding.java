/*
 * Connects a ModifyPwdActivity to its layout. Each of the seven view fields is looked up by id in
 * a source view and cast to its declared type. The four clickable views (three clear icons and the
 * modify button) get debounced listeners that forward to target.onClicks. Those views are also
 * kept here, so unbind can detach their listeners and drop every reference.
 */
package com.alverio.company.feature.account.password.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then sees null and throws.
   */
  private ModifyPwdActivity target;

  /**
   * Held only so unbind can remove this view's listener.
   */
  private View view2131231036;

  private View view2131231034;

  private View view2131231035;

  private View view2131230805;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, rather
    // than leaving the field null.
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.ed_old_pwd, "field 'mEtOldPwd'", EditText.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mEtNewPwdConfirm = Utils.findRequiredViewAsType(source, R.id.ed_new_pwd_confirm, "field 'mEtNewPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_old_clear, "field 'mIvOldClear' and method 'onClicks'");
    target.mIvOldClear = Utils.castView(view, R.id.iv_old_clear, "field 'mIvOldClear'", ImageView.class);
    view2131231036 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on the modify
    // button reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_clear, "field 'mIvNewClear' and method 'onClicks'");
    target.mIvNewClear = Utils.castView(view, R.id.iv_new_clear, "field 'mIvNewClear'", ImageView.class);
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_confirm_clear, "field 'mIvNewConfirmClear' and method 'onClicks'");
    target.mIvNewConfirmClear = Utils.castView(view, R.id.iv_new_confirm_clear, "field 'mIvNewConfirmClear'", ImageView.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'mBtnModify' and method 'onClicks'");
    target.mBtnModify = Utils.castView(view, R.id.btn_modify, "field 'mBtnModify'", Button.class);
    view2131230805 = view;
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
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mEtNewPwdConfirm = null;
    target.mIvOldClear = null;
    target.mIvNewClear = null;
    target.mIvNewConfirmClear = null;
    target.mBtnModify = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the detached activity.
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
  }
}
