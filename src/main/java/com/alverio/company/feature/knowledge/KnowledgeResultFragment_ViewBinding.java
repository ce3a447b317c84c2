/*
 * Connects a KnowledgeResultFragment to the views in its inflated layout. The constructor looks up
 * thirteen required views by id and stores each in a field of the fragment. It then finds the
 * sort, category and filter header views and gives each a debounced click listener. Each listener
 * passes the tapped view to the fragment's onClicks, so that method must tell the three apart by
 * id. The three header views are kept so unbind can detach their listeners after nulling every
 * bound field, and unbind can run only once per binding.
 */
package com.alverio.company.feature.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alverio.company.R;
import com.alverio.company.widget.DropDownMenuView;

public class KnowledgeResultFragment_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; once it is null, the binding counts as cleared.
   */
  private KnowledgeResultFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewSort;

  private View viewCategory;

  private View viewFilter;

  @UiThread
  public KnowledgeResultFragment_ViewBinding(final KnowledgeResultFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mContainerVIew = Utils.findRequiredViewAsType(source, R.id.supportUiContentContainer, "field 'mContainerVIew'", ViewGroup.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.supportUiContentView, "field 'mContentView'", ViewGroup.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenuView.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort_title, "field 'mTvSort'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category_title, "field 'mTvCategory'", TextView.class);
    target.mTvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'mTvFilter'", TextView.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'mIvSort'", ImageView.class);
    target.mIvCategory = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'mIvCategory'", ImageView.class);
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'mIvFilter'", ImageView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mRvList'", RecyclerView.class);
    target.mRvSortFilter = Utils.findRequiredViewAsType(source, R.id.lv_sort_filter, "field 'mRvSortFilter'", RecyclerView.class);
    target.mFlCategory = Utils.findRequiredViewAsType(source, R.id.fl_category, "field 'mFlCategory'", FrameLayout.class);
    // A plain View lookup is enough here, since only setOnClickListener is called on it.
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onClicks'");
    viewSort = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a double tap does not run onClicks twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'onClicks'");
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onClicks'");
    viewFilter = view;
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
    KnowledgeResultFragment target = this.target;
    // A second unbind fails at once instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later call.
    this.target = null;

    target.mContainerVIew = null;
    target.mContentView = null;
    target.mRefreshLayout = null;
    target.dropDownMenu = null;
    target.mTvSort = null;
    target.mTvCategory = null;
    target.mTvFilter = null;
    target.mIvSort = null;
    target.mIvCategory = null;
    target.mIvFilter = null;
    target.mRvList = null;
    target.mRvSortFilter = null;
    target.mFlCategory = null;

    // Detaching the anonymous listeners, which capture target, stops these views from keeping the
    // fragment reachable.
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}
