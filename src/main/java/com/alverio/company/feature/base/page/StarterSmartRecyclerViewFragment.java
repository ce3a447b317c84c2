/*
 * Runs the same paging flow as the swipe-based fragment on a SmartRefreshLayout, which supplies
 * both the pull-to-refresh header and the load-more footer. bindPageConfig stores the config, its
 * adapter and a page key whose listener forwards to the presenter's requestPage. onViewCreated
 * then wires the list and the layout's refresh and load-more listeners. Refresh resets the key and
 * restarts the presenter, and load-more advances the key. Results arrive in onDataReceived and
 * onLoadError, which finish the layout's spinners, set its no-more-data state from the page size,
 * fill or clear the adapter and pick the content, empty or error view.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.starter.app.StarterContentFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alverio.company.R;
import com.torvodex.common.httpmodule.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fragment backed by a SmartRefreshLayout for pull-to-refresh and load-more.
 */
public abstract class StarterSmartRecyclerViewFragment<D, P extends PagedPresenter> extends StarterContentFragment<P>
    implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

  /**
   * Looked up under the id swipeRefreshLayout, so the layout file must have a SmartRefreshLayout
   * under that id.
   */
  SmartRefreshLayout smartRefreshLayout;
  RecyclerView recyclerView;

  private RequestPageKey<D> pageKey;
  private PageConfig pageConfig;
  private BaseQuickAdapter<D, BaseViewHolder> adapter;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    smartRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
    recyclerView = ButterKnife.findById(view, R.id.recyclerView);
    setupRecyclerView();
    applyLoadMore();
    applySwipeRefresh();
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
    // Only a key that has never requested triggers this load, so resuming a list that already has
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

  /**
   * Pull-to-refresh: starts again from the first page.
   */
  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    if (pageKey != null) {
      // The key returns to its first page before the presenter restarts.
      pageKey.reset();
    }
    getPresenter().refresh();
  }

  /**
   * Load-more: requests the next page when more data is available.
   */
  @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // When any condition fails nothing is requested and the load-more state is finished.
    if (isNotNull(adapter) && isNotNull(pageKey) && !isEmpty(adapter) && pageKey.hasMoreData() && !isLoading()) {
      // Only the key moves here; the presenter is not called from this method.
      pageKey.next();
    } else {
      smartRefreshLayout.finishLoadMore();
    }
  }

  public boolean isLoading() {
    // Unlike the swipe variant, a running pull-to-refresh does not count; only the key's own
    // loading flag does.
    return isNotNull(smartRefreshLayout) && isNotNull(pageKey) && pageKey.isLoading();
  }

  private RequestPageKey createPageKey(PageConfig config) {
    if (config.isAppend()) {
      return new RxPager<D>(config.getStartPage(), config.getPageSize(), new OnPageListener() {
        @Override public void call(RequestPageKey data) {
          getPresenter().requestPage(data);
        }
      });
    } else {
      return new RxPagerDesc<D>(config.getStartPage(), config.getPageSize(), new OnPageListener() {
        @Override public void call(RequestPageKey data) {
          getPresenter().requestPage(data);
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

  public SmartRefreshLayout getSmartRefreshLayout() {
    return smartRefreshLayout;
  }

  public void setAdapter(BaseQuickAdapter adapter) {
    this.adapter = adapter;
  }

  private void applyLoadMore() {
    if (pageConfig != null) {
      if (pageConfig.isLoadMoreEnabled()) {
        // A classic footer in translate style is installed only when load-more is enabled; this
        // class never reads the config's loadMoreView.
        smartRefreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        int preLoadNumber = pageConfig.getPreLoadNumber();
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
          @Override
          public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
            return pageConfig.getSpanCount();
          }
        });
        adapter.setPreLoadNumber(preLoadNumber);
        smartRefreshLayout.setEnableLoadMore(true);
        // Load-more callbacks come from the layout's footer listener, not from the adapter.
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
      } else {
        smartRefreshLayout.setEnableLoadMore(false);
      }
    }
  }

  private void applySwipeRefresh() {
    if (pageConfig != null) {
      boolean refreshEnabled = pageConfig.isRefreshEnabled();
      // Refresh is switched on or off on the layout itself, and the listener is attached only when
      // it is enabled.
      smartRefreshLayout.setEnableRefresh(refreshEnabled);
      if (refreshEnabled) {
        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
      }
    }
  }

  private void setupRecyclerView() {
    // No adapter load-more listener is registered here, because load-more is driven by the layout.
    recyclerView.setAdapter(adapter);
    if (pageConfig != null) {
      RecyclerView.LayoutManager layoutManager = pageConfig.getLayoutManager();
      if (layoutManager != null) {
        recyclerView.setLayoutManager(layoutManager);
      } else {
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
    // When the first page fails while nothing is shown, the adapter is reset to a new empty list.
    if (pageKey.isFirstPage() && adapter.getData().size() == 0) {
      adapter.setNewData(new ArrayList<D>());
    }
    if (smartRefreshLayout != null) {
      // Both spinners are finished whichever load failed; existing items stay, and the error view
      // appears only when the adapter is empty.
      smartRefreshLayout.finishRefresh();
      smartRefreshLayout.finishLoadMore();
    }
    if (isEmpty(adapter)) {
      getSwitcher().showErrorView();
    }
  }

  public void onDataReceived(List<D> data) {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.finishRefresh();
      smartRefreshLayout.finishLoadMore();
     // More data is assumed only when a full page arrives: with pageSize 15, receiving 15 items
     // keeps load-more active, while receiving 7 items or null sets no more data.
     if (data!=null&&data.size()>=pageConfig.getPageSize()){
        smartRefreshLayout.setNoMoreData(false);
      }else {
        smartRefreshLayout.setNoMoreData(true);
     }
    }
    // A first page replaces the previous items.
    if (pageKey.isFirstPage()) {
      adapter.setNewData(new ArrayList<D>());
    }
    // A null page adds nothing, but it is still passed to received below.
    if (isNotNull(data)) {
      if (getPageConfig().isAppend()) {
        adapter.addData(data);
      } else {
        // Descending mode puts the page at the top: [5, 6] plus [3, 4] gives [3, 4, 5, 6].
        adapter.addData(0, data);
      }
    }
    pageKey.received(data);
    if (isEmpty(adapter)) {
      getSwitcher().showEmptyView();
    } else {
      getSwitcher().showContentView();
    }
  }

  @Override
  public void onEmptyViewClick(View v) {
    // The layout is passed as the RefreshLayout argument; onRefresh does not read that argument.
    onRefresh((RefreshLayout) smartRefreshLayout);
  }

  @Override
  public void onErrorViewClick(View v) {
    onRefresh((RefreshLayout) smartRefreshLayout);
  }

  @Override public View getContentView() {
    return smartRefreshLayout;
  }

  private boolean isNotNull(Object obj) {
    return !isNull(obj);
  }

  private boolean isNull(Object obj) {
    return obj == null;
  }

  /**
   * A null adapter counts as not empty.
   */
  private boolean isEmpty(RecyclerView.Adapter adapter) {
    return isNotNull(adapter) && adapter.getItemCount() <= 0;
  }
}
