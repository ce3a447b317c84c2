/*
 * Connects the fragment's floating action button. The constructor finds it in the source view,
 * assigns it to mActionButton and routes its clicks to onClickActionButton; unbind reverses both.
 */
package com.alverio.company.feature.course.detail.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class CourseInfoFragment_ViewBinding implements Unbinder {
  private CourseInfoFragment target;

  private View viewFloatingActionButton;

  @UiThread
  public CourseInfoFragment_ViewBinding(final CourseInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'mActionButton' and method 'onClickActionButton'");
    target.mActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'mActionButton'", FloatingActionButton.class);
    viewFloatingActionButton = view;
    // The debouncing listener collapses rapid repeat taps into a single call to
    // onClickActionButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickActionButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionButton = null;

    viewFloatingActionButton.setOnClickListener(null);
    viewFloatingActionButton = null;
  }
}
