/*
 * Wires MineFragment's three header views and five clickable views to its fields and click
 * methods, and unbind clears them all again. Each click goes through a debouncing listener that
 * calls the matching fragment method.
 */
package com.alverio.company.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alverio.company.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The clickable views are kept so unbind can take their listeners off again.
   */
  private View contentHeader;

  private View mineCourse;

  private View studyTrack;

  private View task;

  private View test;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type; the
    // quoted text names the field in that error.
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_header, "method 'clickGoDetail'");
    contentHeader = view;
    // DebouncingOnClickListener lets only one click through until the next frame, so a quick
    // double tap calls clickGoDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_course, "method 'clickGoMineCourse'");
    mineCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoMineCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_study_track, "method 'clickGoStudyTrack'");
    studyTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoStudyTrack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_task, "method 'clickGoTask'");
    task = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_test, "method 'clickGoTest'");
    test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoTest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvPhone = null;

    // Taking listeners off drops the anonymous classes' references to the fragment, so a view that
    // outlives the fragment does not keep it alive.
    contentHeader.setOnClickListener(null);
    contentHeader = null;
    mineCourse.setOnClickListener(null);
    mineCourse = null;
    studyTrack.setOnClickListener(null);
    studyTrack = null;
    task.setOnClickListener(null);
    task = null;
    test.setOnClickListener(null);
    test = null;
  }
}
