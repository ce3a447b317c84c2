/*
 * Binds ExamListActivity's mRefresh and mRvExam to the views with ids refresh and rv_exam_list,
 * searching the window decor view when only the activity is given. unbind nulls both fields and
 * throws IllegalStateException if called a second time; no listeners are attached here.
 */
package com.alverio.company.feature.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alverio.company.R;

public class ExamListActivity_ViewBinding implements Unbinder {
  private ExamListActivity target;

  @UiThread
  public ExamListActivity_ViewBinding(ExamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
    this.target = target;

    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRvExam = Utils.findRequiredViewAsType(source, R.id.rv_exam_list, "field 'mRvExam'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mRvExam = null;
  }
}
