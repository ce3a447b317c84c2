/*
 * Wires SearchCourseFragment to its layout. It assigns the three annotated view fields from the
 * source view and routes taps on the cancel view to clickCancel through a debouncing listener.
 * unbind() reverses this by clearing the fields and the listener, and it may run only once per
 * binding.
 */
package com.alverio.company.feature.course.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class SearchCourseFragment_ViewBinding implements Unbinder {
  private SearchCourseFragment target;

  private View cancelView;

  @UiThread
  public SearchCourseFragment_ViewBinding(final SearchCourseFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so layout changes surface as an error at bind time.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mContainerVIew = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainerVIew'", ViewGroup.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.supportUiContentView, "field 'mContentView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so clickCancel is not
    // run several times for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mContainerVIew = null;
    target.mContentView = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the unbound fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
