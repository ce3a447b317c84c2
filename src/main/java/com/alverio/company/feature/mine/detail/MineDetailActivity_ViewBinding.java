/*
 * Connects MineDetailActivity's view fields and row clicks to its layout and undoes that on
 * unbind. The constructor looks up each view by id, failing with the field or method name if a
 * view is missing or has the wrong type. It gives each of the seven rows a debounced listener that
 * forwards to onClicks. The row views are kept so unbind can detach their listeners; unbind also
 * nulls the activity's fields and may run only once.
 */
package com.alverio.company.feature.mine.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alverio.company.R;

/**
 * Keeps the target until unbind, so a second unbind can be detected.
 */
public class MineDetailActivity_ViewBinding implements Unbinder {
  private MineDetailActivity target;

  /**
   * These row views are kept only so unbind can clear their listeners.
   */
  private View flHead;
  private View flName;
  private View flJob;
  private View flDepart;
  private View flNumber;
  private View flMail;
  private View flPhone;

  @UiThread
  public MineDetailActivity_ViewBinding(MineDetailActivity target) {
    // Uses the window's decor view as the root, so the content must already be inflated when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDetailActivity_ViewBinding(final MineDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'mTvJob'", TextView.class);
    target.mTvDepart = Utils.findRequiredViewAsType(source, R.id.tv_depart, "field 'mTvDepart'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // Each row gets its own debounced listener, but all of them call the same onClicks, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.fl_head, "method 'onClicks'");
    flHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'onClicks'");
    flName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_job, "method 'onClicks'");
    flJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_depart, "method 'onClicks'");
    flDepart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_number, "method 'onClicks'");
    flNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_mail, "method 'onClicks'");
    flMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_phone, "method 'onClicks'");
    flPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvJob = null;
    target.mTvDepart = null;
    target.mTvNumber = null;
    target.mTvMail = null;
    target.mTvPhone = null;

    // Clearing the listeners stops the rows from holding a reference back to the activity.
    flHead.setOnClickListener(null);
    flHead = null;
    flName.setOnClickListener(null);
    flName = null;
    flJob.setOnClickListener(null);
    flJob = null;
    flDepart.setOnClickListener(null);
    flDepart = null;
    flNumber.setOnClickListener(null);
    flNumber = null;
    flMail.setOnClickListener(null);
    flMail = null;
    flPhone.setOnClickListener(null);
    flPhone = null;
  }
}
