/*
 * Connects TaskListActivity's refresh layout and recycler view fields to their views by id, and
 * clears them on unbind. The one-argument constructor searches from the window's decor view, and
 * unbind works once only; a second call throws.
 */
package com.alverio.company.feature.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alverio.company.R;

public class TaskListActivity_ViewBinding implements Unbinder {
  private TaskListActivity activity;

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity activity, View source) {
    this.activity = activity;
    activity.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    activity.mRvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'mRvTask'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind finds null and throws
    // above.
    this.activity = null;

    target.mRefresh = null;
    target.mRvTask = null;
  }
}
