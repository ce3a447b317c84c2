/*
 * Holds the settings a paged list fragment reads when a config is bound: the adapter, an optional
 * RecyclerView layout manager, decoration and animator, refresh colours and footer view, paging
 * numbers and switches. Values are set on the nested Builder and copied field by field into a new
 * PageConfig by build(). The config itself has only getters, so a built config changes only by
 * building another. The Builder's defaults differ from the bare fields: refresh and load-more on,
 * preload 2, page size 15, start page 1, and auto-load, load-on-resume and append on. build()
 * assigns the list, array and view references directly, so the config shares those objects with
 * the builder.
 */
package com.alverio.company.feature.base.page;

import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

/**
 * Settings for a paged list fragment, created through {@link Builder}.
 */
public class PageConfig<D> {

  /**
   * The fragments take this adapter as their own in bindPageConfig and attach it to their
   * RecyclerView.
   */
  private BaseQuickAdapter<D, BaseViewHolder> adapter;
  private RecyclerView.LayoutManager layoutManager;
  private RecyclerView.ItemDecoration itemDecoration;
  private RecyclerView.ItemAnimator itemAnimator;
  /**
   * Applied to the swipe layout's colour scheme only when non-null; left null, the layout keeps
   * its own colours.
   */
  private int[] colorSchemeColors;
  private LoadMoreView loadMoreView;
  private int startPage;
  private int pageSize;
  /**
   * The number handed to the adapter's setPreLoadNumber when load-more is enabled; the Builder
   * default is 2.
   */
  private int preLoadNumber;
  private boolean refreshEnabled;
  private boolean loadMoreEnabled;
  /**
   * The fragments' SpanSizeLookup returns this value as the span size for every position; the
   * Builder leaves it at 0 unless setSpanCount is called.
   */
  private int spanCount;
  /**
   * true makes the fragments append pages at the end and use RxPager; false inserts each page at
   * position 0 and uses RxPagerDesc. This initialiser and the one for loadOnResume are overwritten
   * by build().
   */
  private boolean append = true;
  private boolean autoLoad;
  /**
   * Initial items, added to the adapter in onViewCreated only when the list is non-null and
   * non-empty.
   */
  private List<D> data;
  /**
   * When true, onResume starts the first load if the page key has not requested yet; when false,
   * onResume does nothing.
   */
  private boolean loadOnResume = true;

  public List<D> getData() {
    return data;
  }

  public RecyclerView.LayoutManager getLayoutManager() {
    return layoutManager;
  }

  public RecyclerView.ItemDecoration getItemDecoration() {
    return itemDecoration;
  }

  public RecyclerView.ItemAnimator getItemAnimator() {
    return itemAnimator;
  }

  public int[] getColorSchemeColors() {
    return colorSchemeColors;
  }

  public boolean isRefreshEnabled() {
    return refreshEnabled;
  }

  public LoadMoreView getLoadMoreView() {
    return loadMoreView;
  }

  public boolean isLoadMoreEnabled() {
    return loadMoreEnabled;
  }

  public int getSpanCount() {
    return spanCount;
  }

  public int getPreLoadNumber() {
    return preLoadNumber;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getStartPage() {
    return startPage;
  }

  public boolean isAppend() {
    return append;
  }

  public boolean isAutoLoad() {
    return autoLoad;
  }

  public BaseQuickAdapter<D, BaseViewHolder> getAdapter() {
    return adapter;
  }

  public boolean isLoadOnResume() {
    return loadOnResume;
  }

  /**
   * A default here applies whenever its setter is not called, and each setter returns the builder
   * so calls can be chained.
   */
  public static class Builder<D> {

    private BaseQuickAdapter<D, BaseViewHolder> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.ItemAnimator itemAnimator;
    private int[] colorSchemeColors;
    private LoadMoreView loadMoreView;
    private int spanCount;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    private int preLoadNumber = 2;
    private int pageSize = 15;
    private int startPage = 1;
    private List<D> data;
    private boolean append = true;
    private boolean autoLoad = true;
    private boolean loadOnResume = true;

    /**
     * Copies each builder field onto a new config; calling build() twice gives two configs that
     * share the same adapter, list and colour array.
     */
    public PageConfig build() {
      PageConfig pageConfig = new PageConfig();
      pageConfig.adapter = this.adapter;
      pageConfig.layoutManager = this.layoutManager;
      pageConfig.itemDecoration = this.itemDecoration;
      pageConfig.itemAnimator = this.itemAnimator;
      pageConfig.colorSchemeColors = this.colorSchemeColors;
      pageConfig.refreshEnabled = this.refreshEnabled;
      pageConfig.loadMoreEnabled = this.loadMoreEnabled;
      pageConfig.spanCount = this.spanCount;
      pageConfig.loadMoreView = this.loadMoreView;
      pageConfig.preLoadNumber = this.preLoadNumber;
      pageConfig.pageSize = this.pageSize;
      pageConfig.startPage = this.startPage;
      pageConfig.autoLoad = this.autoLoad;
      pageConfig.data = this.data;
      pageConfig.loadOnResume = this.loadOnResume;
      pageConfig.append = this.append;
      return pageConfig;
    }

    public Builder setData(List<D> data) {
      this.data = data;
      return this;
    }

    public Builder setAdapter(BaseQuickAdapter adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
      this.layoutManager = layoutManager;
      return this;
    }

    public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
      this.itemDecoration = itemDecoration;
      return this;
    }

    public Builder setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
      this.itemAnimator = itemAnimator;
      return this;
    }

    /**
     * Varargs, so callers may pass single colour ints or one array; the array is stored as given.
     */
    public Builder setColorSchemeColors(@ColorInt int... colors) {
      this.colorSchemeColors = colors;
      return this;
    }

    public Builder setRefreshEnabled(boolean refreshEnabled) {
      this.refreshEnabled = refreshEnabled;
      return this;
    }

    public Builder setLoadMoreEnabled(boolean loadMoreEnabled) {
      this.loadMoreEnabled = loadMoreEnabled;
      return this;
    }

    public Builder setSpanCount(int spanCount) {
      this.spanCount = spanCount;
      return this;
    }

    public Builder setLoadMoreView(LoadMoreView loadMoreView) {
      this.loadMoreView = loadMoreView;
      return this;
    }

    public Builder setPreLoadNumber(int preLoadNumber) {
      this.preLoadNumber = preLoadNumber;
      return this;
    }

    public Builder setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public Builder setStartPage(int startPage) {
      this.startPage = startPage;
      return this;
    }

    public Builder setLoadOnResume(boolean loadOnResume) {
      this.loadOnResume = loadOnResume;
      return this;
    }

    public Builder setAppend(boolean append) {
      this.append = append;
      return this;
    }

    public Builder setAutoLoad(boolean autoLoad) {
      this.autoLoad = autoLoad;
      return this;
    }
  }
}
