/*
 * Binds ApplySignActivity's title, time, WebView and apply button by id with ButterKnife's helpers
 * and routes button clicks to onClickApply. unbind nulls those fields and detaches the click
 * listener so the views can be released.
 */
package com.alverio.company.feature.course.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ApplySignActivity_ViewBinding implements Unbinder {
  private ApplySignActivity target;

  private View view2131230797;

  @UiThread public ApplySignActivity_ViewBinding(ApplySignActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ApplySignActivity_ViewBinding(final ApplySignActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The button is kept in view2131230797 so unbind can remove its listener;
    // DebouncingOnClickListener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClickApply'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickApply();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    ApplySignActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.webView = null;
    target.mBtnApply = null;

    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
