/*
 * Connects TaskInfoActivity's @BindView fields and its onClicks handler to the views of a layout.
 * The constructor looks up each view by id and assigns the five display fields. It gives the
 * course, exam and sign views listeners that forward to onClicks, and keeps those three views so
 * unbind can detach them. unbind clears the fields and the listeners, and it may be called only
 * once.
 */
package com.alverio.company.feature.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alverio.company.R;
import com.alverio.company.widget.ExpandableTextView;

public class TaskInfoActivity_ViewBinding implements Unbinder {
  private TaskInfoActivity target;

  private View courseView;
  private View examView;
  private View signView;

  @UiThread
  public TaskInfoActivity_ViewBinding(TaskInfoActivity target) {
    // Given only the activity, the window's decor view is the root under which every id is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskInfoActivity_ViewBinding(final TaskInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or has another type, so the layout must contain all five.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_task_logo, "field 'mIvLogo'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_task_time, "field 'mTvTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_address, "field 'mTvAddress'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mTvIntroduce'", ExpandableTextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_course, "method 'onClicks'");
    courseView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap calls onClicks once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exam, "method 'onClicks'");
    examView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign, "method 'onClicks'");
    signView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskInfoActivity target = this.target;
    // A second unbind finds target null and throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mTvIntroduce = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    courseView.setOnClickListener(null);
    courseView = null;
    examView.setOnClickListener(null);
    examView = null;
    signView.setOnClickListener(null);
    signView = null;
  }
}
