/*
 * Wires AboutActivity's three view fields and its two click handlers to views found under a root
 * view. unbind reverses this, and it may run only once.
 */
package com.alverio.company.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewAppUpdate;

  private View viewAppHelp;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the inflated layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required-view lookup throws if the id is missing or the view has the wrong
    // type, so layout changes fail here instead of later.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvVersion'", TextView.class);
    target.mTvUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'mTvUpdateTip'", TextView.class);
    target.mViewUpdateTip = Utils.findRequiredView(source, R.id.view_update_tip, "field 'mViewUpdateTip'");
    view = Utils.findRequiredView(source, R.id.tv_app_update, "method 'onUpdateClick'");
    // The clicked views are kept so unbind can remove their listeners.
    viewAppUpdate = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap does not start two
    // update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_help, "method 'onHelpClick'");
    viewAppHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mTvUpdateTip = null;
    target.mViewUpdateTip = null;

    viewAppUpdate.setOnClickListener(null);
    viewAppUpdate = null;
    viewAppHelp.setOnClickListener(null);
    viewAppHelp = null;
  }
}
