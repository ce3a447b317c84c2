/*
 * Connects the fragment's annotated fields to views in its layout, using ButterKnife's helpers,
 * and wires the three click targets to their handler methods. The constructor fills the fields and
 * listeners. unbind reverses every step, so the fragment keeps no references to views once the
 * view is torn down.
 */
package com.alverio.company.feature.course.detail.interact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;
import com.alverio.company.widget.DivergeView;

public class CourseInteractFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then fails on this null.
   */
  private CourseInteractFragment target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View btnSubmitView;

  private View ivFaceView;

  private View tvHeartView;

  @UiThread
  public CourseInteractFragment_ViewBinding(final CourseInteractFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmitMsg'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener drops a click that follows too closely on another handled click.
    // This limits repeated dialogs or likes from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSubmitMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'mIvFace' and method 'onToggleExpression'");
    target.mIvFace = Utils.castView(view, R.id.iv_face, "field 'mIvFace'", ImageView.class);
    ivFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToggleExpression();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heart, "field 'mTvHeart' and method 'onClickHeart'");
    target.mTvHeart = Utils.castView(view, R.id.tv_heart, "field 'mTvHeart'", TextView.class);
    tvHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHeart();
      }
    });
    target.mDivergeView = Utils.findRequiredViewAsType(source, R.id.divergeView, "field 'mDivergeView'", DivergeView.class);
    target.mContainerInput = Utils.findRequiredViewAsType(source, R.id.container_input, "field 'mContainerInput'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInteractFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.mEtInput = null;
    target.mBtnSubmit = null;
    target.mIvFace = null;
    target.mTvHeart = null;
    target.mDivergeView = null;
    target.mContainerInput = null;

    // The listeners are cleared because each one holds the fragment through its captured target.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivFaceView.setOnClickListener(null);
    ivFaceView = null;
    tvHeartView.setOnClickListener(null);
    tvHeartView = null;
  }
}
