/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from the inflated view for Butter
 * Knife. The constructor looks both views up by id and fails if either is missing or has another
 * type. unbind clears them once and throws if it is called again.
 */
package com.alverio.company.feature.home.decorate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class DecorateFragment_ViewBinding implements Unbinder {
  private DecorateFragment target;

  @UiThread
  public DecorateFragment_ViewBinding(DecorateFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecorateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind hits the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
