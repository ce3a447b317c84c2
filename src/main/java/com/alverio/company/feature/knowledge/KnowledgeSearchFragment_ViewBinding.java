/*
 * Connects a KnowledgeSearchFragment to its layout. The constructor stores the input field, both
 * content containers and the progress view in the fragment's fields. It also wires the cancel view
 * to clickCancel through a debounced listener. unbind nulls those fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.alverio.company.feature.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class KnowledgeSearchFragment_ViewBinding implements Unbinder {
  private KnowledgeSearchFragment target;

  private View viewCancel;

  @UiThread
  public KnowledgeSearchFragment_ViewBinding(final KnowledgeSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong class; the quoted
    // text names the field in that error.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mContainerVIew = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainerVIew'", ViewGroup.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.supportUiContentView, "field 'mContentView'", ViewGroup.class);
    // Fetched as a plain View because the field is typed View, so any view class under this id is
    // accepted.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_wheel, "field 'mProgressView'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeSearchFragment target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mContainerVIew = null;
    target.mContentView = null;
    target.mProgressView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
