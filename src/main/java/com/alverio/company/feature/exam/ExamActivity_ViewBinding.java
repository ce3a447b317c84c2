/*
 * Wires ExamActivity to its views. It assigns each annotated field and routes the continue, submit
 * and final-submit buttons to one shared onClicks(View) handler through debouncing listeners.
 * unbind() clears every field and listener, and it may run only once per binding.
 */
package com.alverio.company.feature.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;
import com.alverio.company.widget.CountDownTimerView;
import com.alverio.company.widget.RecyclerViewPager;
import com.alverio.company.widget.slidinguppanel.SlidingUpPanelLayout;

public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  private View continueView;

  private View submitView;

  private View submitFinalView;

  @UiThread
  public ExamActivity_ViewBinding(ExamActivity target) {
    // Without an explicit root, the activity's decor view is searched, so every id must exist in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    View view;
    target.mRvp = Utils.findRequiredViewAsType(source, R.id.rvp, "field 'mRvp'", RecyclerViewPager.class);
    target.mTimers = Utils.findRequiredViewAsType(source, R.id.count_down_time, "field 'mTimers'", CountDownTimerView.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mDragView'", LinearLayout.class);
    target.mRvSubmit = Utils.findRequiredViewAsType(source, R.id.rv_exam_submit, "field 'mRvSubmit'", RecyclerView.class);
    // This view is both stored as a field and given a click handler, so it is looked up once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_continue_exam, "field 'mBtnContinue' and method 'onClicks'");
    target.mBtnContinue = Utils.castView(view, R.id.btn_continue_exam, "field 'mBtnContinue'", Button.class);
    continueView = view;
    // All three buttons call the same onClicks, so the activity has to tell them apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClicks'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    // The final submit button gets only a click handler and no field, so just the listener
    // reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_submit_final, "method 'onClicks'");
    submitFinalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind finds target null and throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvp = null;
    target.mTimers = null;
    target.mTvPage = null;
    target.mLayout = null;
    target.mDragView = null;
    target.mRvSubmit = null;
    target.mBtnContinue = null;
    target.mBtnSubmit = null;
    target.mTvResult = null;
    target.mFlContent = null;

    // Each listener is detached before its view reference is dropped, so the buttons stop calling
    // into the unbound activity.
    continueView.setOnClickListener(null);
    continueView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    submitFinalView.setOnClickListener(null);
    submitFinalView = null;
  }
}
