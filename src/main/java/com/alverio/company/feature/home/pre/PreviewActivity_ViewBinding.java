/*
 * Connects PreviewActivity's two view fields to the views with ids recyclerView and tv_empty. By
 * default it looks them up under the activity's decor view, or under a given root view, and it
 * clears them again on unbind. Both lookups are required, so a layout missing either id fails at
 * bind time with a message naming the field.
 */
package com.alverio.company.feature.home.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity target = this.target;
    // Bindings can be released only once: the first call sets target to null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvEmpty = null;
  }
}
