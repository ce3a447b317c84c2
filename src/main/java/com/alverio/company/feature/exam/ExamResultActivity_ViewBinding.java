/*
 * Connects ExamResultActivity's views to its fields by id and sends clicks on the retry and
 * watch-answer buttons to onClicks. Views are looked up under the window's decor view or under a
 * given root, and a required id that is not found makes the lookup fail. unbind nulls the fields,
 * detaches both click listeners, and works only once; a second call throws IllegalStateException.
 */
package com.alverio.company.feature.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ExamResultActivity_ViewBinding implements Unbinder {
  private ExamResultActivity target;

  /**
   * Kept, along with watchAnswerView, only so unbind can remove the click listeners it set.
   */
  private View retryExamView;

  private View watchAnswerView;

  @UiThread
  public ExamResultActivity_ViewBinding(ExamResultActivity target) {
    // Uses the window's decor view as the root, so the whole content tree is searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamResultActivity_ViewBinding(final ExamResultActivity target, View source) {
    this.target = target;

    View view;
    target.mRvChoice = Utils.findRequiredViewAsType(source, R.id.rv_choice, "field 'mRvChoice'", RecyclerView.class);
    target.mRvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'mRvAnswer'", RecyclerView.class);
    target.mTvCostTime = Utils.findRequiredViewAsType(source, R.id.tv_cost_time, "field 'mTvCostTime'", TextView.class);
    target.mTvSingleTime = Utils.findRequiredViewAsType(source, R.id.tv_cost_single_time, "field 'mTvSingleTime'", TextView.class);
    target.mTvChoiceResult = Utils.findRequiredViewAsType(source, R.id.tv_choice_result, "field 'mTvChoiceResult'", TextView.class);
    target.mTvChoiceScore = Utils.findRequiredViewAsType(source, R.id.tv_choice_score, "field 'mTvChoiceScore'", TextView.class);
    target.mTvAnswerScore = Utils.findRequiredViewAsType(source, R.id.tv_answer_score, "field 'mTvAnswerScore'", TextView.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    // The retry button is both stored in a field and wired to onClicks, while the watch-answer
    // button below is wired for clicks only and has no field.
    view = Utils.findRequiredView(source, R.id.btn_retry_exam, "field 'mBtnReExam' and method 'onClicks'");
    target.mBtnReExam = Utils.castView(view, R.id.btn_retry_exam, "field 'mBtnReExam'", Button.class);
    retryExamView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_watch_answer, "method 'onClicks'");
    watchAnswerView = view;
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
    ExamResultActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChoice = null;
    target.mRvAnswer = null;
    target.mTvCostTime = null;
    target.mTvSingleTime = null;
    target.mTvChoiceResult = null;
    target.mTvChoiceScore = null;
    target.mTvAnswerScore = null;
    target.mTvTotalScore = null;
    target.mBtnReExam = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    retryExamView.setOnClickListener(null);
    retryExamView = null;
    watchAnswerView.setOnClickListener(null);
    watchAnswerView = null;
  }
}
