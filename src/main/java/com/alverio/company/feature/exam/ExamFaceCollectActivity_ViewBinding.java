/*
 * Binds ExamFaceCollectActivity's surfaceView and mBtnSure to the views with ids surface and
 * btn_sure, and sends debounced clicks on the button to onClicks. The one-argument constructor
 * searches the activity's window decor view; unbind nulls both fields and removes the click
 * listener, and a second unbind throws IllegalStateException.
 */
package com.alverio.company.feature.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class ExamFaceCollectActivity_ViewBinding implements Unbinder {
  private ExamFaceCollectActivity target;

  /**
   * Kept so unbind can remove the click listener from the same button view.
   */
  private View view2131230817;

  @UiThread
  public ExamFaceCollectActivity_ViewBinding(ExamFaceCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamFaceCollectActivity_ViewBinding(final ExamFaceCollectActivity target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surfaceView'", SurfaceView.class);
    // The required-view lookups throw when the layout lacks the id; the description string names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClicks'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    view2131230817 = view;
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
    ExamFaceCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.mBtnSure = null;

    view2131230817.setOnClickListener(null);
    view2131230817 = null;
  }
}
