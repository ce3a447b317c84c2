/*
 * Connects CourseWareFragment's fields to views in its layout and routes finish-button clicks to
 * onClickFinish; unbind clears all of them and can run only once.
 */
package com.alverio.company.feature.course.detail.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.alverio.company.R;

public class CourseWareFragment_ViewBinding implements Unbinder {
  private CourseWareFragment target;

  private View finishView;

  @UiThread
  public CourseWareFragment_ViewBinding(final CourseWareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PreviewViewPager.class);
    target.mTvpage = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvpage'", TextView.class);
    target.mContainerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'mContainerPage'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClickFinish'");
    finishView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // burst of taps calls onClickFinish once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWareFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mTvpage = null;
    target.mContainerPage = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
