/*
 * Connects the activity's views to their fields by id and routes both button clicks to onClicks,
 * then undoes all of it in unbind. The constructor looks each view up under the given source view,
 * and the one-argument form uses the window's decor view. The required lookups throw if a view is
 * missing or has the wrong type. After unbind clears the target, a second call throws.
 */
package com.alverio.company.feature.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ExamEnterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the bindings as cleared.
   */
  private ExamEnterActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View startExamView;
  private View watchResultView;

  @UiThread
  public ExamEnterActivity_ViewBinding(ExamEnterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamEnterActivity_ViewBinding(final ExamEnterActivity target, View source) {
    this.target = target;

    target.mTvExamTitle = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'mTvExamTitle'", TextView.class);
    target.mTvSingleNum = Utils.findRequiredViewAsType(source, R.id.tv_single_num, "field 'mTvSingleNum'", TextView.class);
    target.mTvMultipleNum = Utils.findRequiredViewAsType(source, R.id.tv_multiple_num, "field 'mTvMultipleNum'", TextView.class);
    target.mTvAnswerNum = Utils.findRequiredViewAsType(source, R.id.tv_answer_num, "field 'mTvAnswerNum'", TextView.class);
    target.mTvExamDuring = Utils.findRequiredViewAsType(source, R.id.tv_exam_during, "field 'mTvExamDuring'", TextView.class);
    target.mTvExamTip = Utils.findRequiredViewAsType(source, R.id.tv_exam_tips, "field 'mTvExamTip'", TextView.class);
    View view;
    // One lookup serves both the typed field and the listener, and the description text appears in
    // the lookup's error message.
    view = Utils.findRequiredView(source, R.id.btn_start_exam, "field 'mBtnStartExam' and method 'onClicks'");
    target.mBtnStartExam = Utils.castView(view, R.id.btn_start_exam, "field 'mBtnStartExam'", Button.class);
    startExamView = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset runs,
    // so a quick double tap calls onClicks once. onClicks then picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_watch_answer, "field 'mBtnWatchResult' and method 'onClicks'");
    target.mBtnWatchResult = Utils.castView(view, R.id.btn_watch_answer, "field 'mBtnWatchResult'", Button.class);
    watchResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The divider is a plain View, so no cast is needed.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamEnterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the guard above.
    this.target = null;

    target.mTvExamTitle = null;
    target.mTvSingleNum = null;
    target.mTvMultipleNum = null;
    target.mTvAnswerNum = null;
    target.mTvExamDuring = null;
    target.mTvExamTip = null;
    target.mBtnStartExam = null;
    target.mBtnWatchResult = null;
    target.mViewDivider = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    startExamView.setOnClickListener(null);
    startExamView = null;
    watchResultView.setOnClickListener(null);
    watchResultView = null;
  }
}
