/*
 * Routes clicks from the five settings rows to SettingActivity.onClicks and keeps each row so
 * unbind can detach it. No fields are assigned on the activity; only click listeners are wired.
 */
package com.alverio.company.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewRemind;

  private View viewSafe;

  private View viewCache;

  private View viewAbout;

  private View viewExit;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is used as the search root, so every row in the inflated layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, naming onClicks in the message.
    view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onClicks'");
    viewRemind = view;
    // Debounced, so a quick double tap does not open the same screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // Like every row here, this one calls the same onClicks handler, which branches on the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.tv_safe, "method 'onClicks'");
    viewSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cache, "method 'onClicks'");
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClicks'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClicks'");
    viewExit = view;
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
    SettingActivity target = this.target;
    // The target is checked and then cleared first, so a repeated unbind fails before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its anonymous class's reference to the activity.
    viewRemind.setOnClickListener(null);
    viewRemind = null;
    viewSafe.setOnClickListener(null);
    viewSafe = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
