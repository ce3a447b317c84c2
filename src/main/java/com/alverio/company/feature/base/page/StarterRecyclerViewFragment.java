/*
 * Drives a paged list built on a SwipeRefreshLayout and the adapter's own load-more.
 * bindPageConfig stores the config, its adapter and a new page key, and onViewCreated then wires
 * the RecyclerView, load-more and refresh from that config and adds any initial items, so the
 * config must be bound first. The page key is created with a listener that forwards to the
 * presenter's request(). Pull-to-refresh and the empty and error views reset the key and restart
 * the presenter, while load-more advances the key. The presenter answers through onDataReceived
 * and onLoadError, which fill or clear the adapter, end the spinners and switch between content,
 * empty and error views.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mivinor.starter.app.StarterContentFragment;
import com.alverio.company.R;
import com.torvodex.common.httpmodule.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fragment backed by a SwipeRefreshLayout and the adapter's own load-more.
 */
public abstract class StarterRecyclerViewFragment<D, P extends PagePresenter> extends StarterContentFragment<P>
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  SwipeRefreshLayout swipeRefreshLayout;
  RecyclerView recyclerView;

  /**
   * Created in bindPageConfig; the presenter reads it through getPageKey() as the first key of
   * each new subscription.
   */
  RequestPageKey<D> pageKey;
  private PageConfig pageConfig;
  private BaseQuickAdapter<D, BaseViewHolder> adapter;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    swipeRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
    recyclerView = ButterKnife.findById(view, R.id.recyclerView);
    setupRecyclerView();
    applyLoadMore();
    applySwipeRefresh();
    // Initial items are added only after the adapter is attached and wired; a null or empty list
    // adds nothing.
    if (isNotNull(pageConfig)) {
      List data = pageConfig.getData();
      if (isNotNull(data) && !data.isEmpty()) {
        adapter.addData(data);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // getPageConfig() is used without a null check, so a config must be bound before the fragment
    // resumes.
    if (!getPageConfig().isLoadOnResume()) {
      return;
    }
    // Loads only while the key has never requested, so returning to a fragment that already holds
    // data does not reload it.
    if (isNotNull(pageKey) && !pageKey.requested()) {
      getSwitcher().showLoadView();
      getPresenter().refresh();
    }
  }

  protected void bindPageConfig(PageConfig<D> pageConfig) {
    if (pageConfig == null) return;
    this.pageConfig = pageConfig;
    this.pageKey = createPageKey(pageConfig);
    this.adapter = pageConfig.getAdapter();
  }

  public PageConfig getPageConfig() {
    return pageConfig;
  }

  @Override
  public void onRefresh() {
    if (pageKey != null) {
      // The key must be back at its first page before the restart, because the restarted pipeline
      // begins with getPageKey().
      pageKey.reset();
    }
    getPresenter().refresh();
  }

  @Override public void onLoadMoreRequested() {
    // Every condition must hold: an adapter and key exist, the list already has items, the key
    // reports more data, and neither a swipe refresh nor a key load is running.
    if (isNotNull(adapter) && isNotNull(pageKey) && !isEmpty(adapter) && pageKey.hasMoreData() && !isLoading()) {
      adapter.setEnableLoadMore(true);
      // Only the key is advanced here; this method makes no call to the presenter.
      pageKey.next();
    } else {
      adapter.loadMoreComplete();
      adapter.setEnableLoadMore(false);
    }
  }

  public boolean isLoading() {
    // False whenever the layout or key is missing; otherwise true while the swipe spinner shows or
    // the key reports a load.
    return isNotNull(swipeRefreshLayout) && isNotNull(pageKey) && (swipeRefreshLayout.isRefreshing() || pageKey.isLoading());
  }

  private RequestPageKey createPageKey(PageConfig config) {
    // Both pager kinds get the configured start page and page size and the same listener that
    // forwards to the presenter.
    if (config.isAppend()) {
      return new RxPager<D>(config.getStartPage(), config.getPageSize(), new OnPageListener() {
        @Override public void call(RequestPageKey data) {
          getPresenter().request(data);
        }
      });
    } else {
      return new RxPagerDesc<D>(config.getStartPage(), config.getPageSize(), new OnPageListener() {
        @Override public void call(RequestPageKey data) {
          getPresenter().request(data);
        }
      });
    }
  }

  public RequestPageKey getPageKey() {
    return pageKey;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }

  public void setAdapter(BaseQuickAdapter adapter) {
    this.adapter = adapter;
  }

  private void applyLoadMore() {
    if (pageConfig != null) {
      if (pageConfig.isLoadMoreEnabled()) {
        LoadMoreView loadMoreView = pageConfig.getLoadMoreView();
        if (loadMoreView != null) {
          adapter.setLoadMoreView(loadMoreView);
        }
        int preLoadNumber = pageConfig.getPreLoadNumber();
        // Every position receives pageConfig.getSpanCount() as its span size.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
          @Override
          public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
            return pageConfig.getSpanCount();
          }
        });
        adapter.setPreLoadNumber(preLoadNumber);
        adapter.setEnableLoadMore(true);
      } else {
        adapter.setEnableLoadMore(false);
      }
    }
  }

  private void applySwipeRefresh() {
    if (pageConfig != null) {
      int[] colors = pageConfig.getColorSchemeColors();
      if (colors != null) {
        swipeRefreshLayout.setColorSchemeColors(colors);
      }
      boolean refreshEnabled = pageConfig.isRefreshEnabled();
      swipeRefreshLayout.setEnabled(refreshEnabled);
      if (refreshEnabled) {
        swipeRefreshLayout.setOnRefreshListener(this);
      }
    }
  }

  private void setupRecyclerView() {
    // The held adapter, possibly null, is attached before the config check, so without a bound
    // config none of the settings below are applied.
    recyclerView.setAdapter(adapter);
    if (pageConfig != null) {
      if (pageConfig.isLoadMoreEnabled()) {
        // Registered only when load-more is enabled, and tied to this RecyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
      }
      RecyclerView.LayoutManager layoutManager = pageConfig.getLayoutManager();
      if (layoutManager != null) {
        recyclerView.setLayoutManager(layoutManager);
      } else {
        // Without a configured manager, a vertical LinearLayoutManager is used.
        recyclerView.setLayoutManager(createLayoutManager());
      }
      RecyclerView.ItemDecoration decoration = pageConfig.getItemDecoration();
      if (decoration != null) {
        recyclerView.addItemDecoration(decoration);
      }
      RecyclerView.ItemAnimator itemAnimator = pageConfig.getItemAnimator();
      if (itemAnimator != null) {
        recyclerView.setItemAnimator(itemAnimator);
      }
      recyclerView.setFocusableInTouchMode(false);
    }
  }

  private RecyclerView.LayoutManager createLayoutManager() {
    return new LinearLayoutManager(getContext());
  }

  public void onLoadError(Throwable throwable) {
    ErrorHandler.handleThrowable(throwable);
    // When the first page fails while the list is empty, the adapter is reset to a new empty list.
    if (pageKey.isFirstPage() && adapter.getData().size() == 0) {
      adapter.setNewData(new ArrayList<D>());
    }
    // Existing items stay on screen after a failed later page; the error view is shown only when
    // the adapter is empty.
    if (!isEmpty(adapter)) {
      adapter.loadMoreComplete();
    }
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }
    if (isEmpty(adapter)) {
      getSwitcher().showErrorView();
    }
  }

  public void onDataReceived(List<D> data) {
    // A first page replaces whatever the adapter held, so a refresh does not stack onto old items.
    if (pageKey.isFirstPage()) {
      adapter.setNewData(new ArrayList<D>());
    }
    if (getPageConfig().isAppend()) {
      adapter.addData(data);
    } else {
      // Descending mode inserts each page at position 0: existing [5, 6] plus a received [3, 4]
      // becomes [3, 4, 5, 6].
      adapter.addData(0, data);
    }
    pageKey.received(data);
    if (!isEmpty(adapter)) {
      adapter.loadMoreComplete();
    }
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }
    // An adapter that is still empty after a page arrives shows the empty view instead of the
    // content.
    if (isEmpty(adapter)) {
      getSwitcher().showEmptyView();
    } else {
      getSwitcher().showContentView();
    }
  }

  @Override
  public void onEmptyViewClick(View v) {
    // The empty and error views both retry the way pull-to-refresh does, from the first page.
    onRefresh();
  }

  @Override
  public void onErrorViewClick(View v) {
    onRefresh();
  }

  @Override public View getContentView() {
    return swipeRefreshLayout;
  }

  protected boolean isNotNull(Object obj) {
    return !isNull(obj);
  }

  private boolean isNull(Object obj) {
    return obj == null;
  }

  protected boolean isEmpty(RecyclerView.Adapter adapter) {
    // A null adapter counts as not empty, so callers' !isEmpty checks pass when no adapter is
    // bound.
    return isNotNull(adapter) && adapter.getItemCount() <= 0;
  }
}
