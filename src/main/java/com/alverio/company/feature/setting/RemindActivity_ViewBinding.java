/*
 * Assigns RemindActivity's two SwitchButton fields and routes clicks on both rows to onClicks.
 * unbind clears the fields and listeners once.
 */
package com.alverio.company.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;
import com.alverio.company.widget.SwitchButton;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  private View viewSoundSwitch;

  private View viewShakeSwitch;

  @UiThread
  public RemindActivity_ViewBinding(RemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindActivity_ViewBinding(final RemindActivity target, View source) {
    this.target = target;

    View view;
    // Fails fast if the view with this id is not a SwitchButton.
    target.mBtnSound = Utils.findRequiredViewAsType(source, R.id.iv_switch_sound, "field 'mBtnSound'", SwitchButton.class);
    target.mBtnShake = Utils.findRequiredViewAsType(source, R.id.iv_switch_shake, "field 'mBtnShake'", SwitchButton.class);
    // Both rows are bound to the same handler. The clicked view passed below is what onClicks
    // switches on.
    view = Utils.findRequiredView(source, R.id.ll_sound_switch, "method 'onClicks'");
    viewSoundSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shake_switch, "method 'onClicks'");
    viewShakeSwitch = view;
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
    RemindActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its switches.
    target.mBtnSound = null;
    target.mBtnShake = null;

    viewSoundSwitch.setOnClickListener(null);
    viewSoundSwitch = null;
    viewShakeSwitch.setOnClickListener(null);
    viewShakeSwitch = null;
  }
}
