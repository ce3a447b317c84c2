/*
 * Wires the two-list fragment's content layout, its two recycler views and its content container
 * from an inflated view, and clears them again on unbind. The constructor does every lookup at
 * once, so all four ids must exist in the source view with matching types.
 */
package com.alverio.company.feature.course.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alverio.company.R;

public class CourseCatalogTwoListFragment_ViewBinding implements Unbinder {
  private CourseCatalogTwoListFragment target;

  @UiThread
  public CourseCatalogTwoListFragment_ViewBinding(CourseCatalogTwoListFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class, naming the field in the message.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvTwo = Utils.findRequiredViewAsType(source, R.id.recyclerViewTwo, "field 'mRvTwo'", RecyclerView.class);
    target.mRvThree = Utils.findRequiredViewAsType(source, R.id.recyclerViewThree, "field 'mRvThree'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCatalogTwoListFragment target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContent = null;
    target.mRvTwo = null;
    target.mRvThree = null;
    target.mContainer = null;
  }
}
