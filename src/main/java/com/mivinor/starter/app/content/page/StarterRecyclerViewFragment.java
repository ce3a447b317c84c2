/*
 * Base fragment for a paged list on a SwipeRefreshLayout and RecyclerView, driven by a
 * PagePresenter. A subclass must call setPageConfig before onViewCreated. That call stores the
 * config, takes its adapter and creates a page key whose listener sends each page request to the
 * presenter's loadPage. Pull-to-refresh resets the key and calls the presenter's refresh, and the
 * adapter's load-more callback advances the key. The presenter answers through onDataLoaded or
 * onLoadError, which update the adapter, stop the spinner and switch between the content, empty
 * and error views.
 */
package com.mivinor.starter.app.content.page;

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
import com.mivinor.starter.R;
import com.mivinor.starter.app.StarterContentFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class StarterRecyclerViewFragment<D, P extends PagePresenter> extends StarterContentFragment<P> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    RequestPageKey<D> pageKey;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private BaseQuickAdapter<D, BaseViewHolder> adapter;
    private PageConfig<D> pageConfig;

    /**
     * The order matters: setupRecyclerView attaches the adapter and the load-more listener to the
     * recycler view before setupLoadMore configures the adapter. Initial data from the config is
     * added last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
        recyclerView = ButterKnife.findById(view, R.id.recyclerView);
        setupRecyclerView();
        setupLoadMore();
        setupRefresh();
        if (isNotNull(pageConfig)) {
            List<D> data = pageConfig.getData();
            if (isNotNull(data) && !data.isEmpty()) {
                adapter.addData(data);
            }
        }
    }

    /**
     * A request is sent only for a key not yet requested, so returning to the fragment after data
     * arrived does not reload. The load view is shown before the refresh. getPageConfig is read
     * without a null check, so setPageConfig must already have been called.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getPageConfig().isRequestOnResume()) {
            return;
        }
        if (isNotNull(pageKey) && !pageKey.requested()) {
            getSwitcher().showLoadView();
            getPresenter().refresh();
        }
    }

    /**
     * A null config is ignored, and the previous config, key and adapter stay. Each non-null call
     * replaces the key with a new one.
     */
    @SuppressWarnings("unchecked")
    protected void setPageConfig(PageConfig<D> pageConfig) {
        if (pageConfig == null) {
            return;
        }
        this.pageConfig = pageConfig;
        pageKey = createPageKey(pageConfig);
        adapter = pageConfig.getAdapter();
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    /**
     * The key is reset before the presenter refreshes, so the request starts from a reset key.
     */
    @Override
    public void onRefresh() {
        pageKey.reset();
        getPresenter().refresh();
    }

    /**
     * Advances the key only when the adapter already has items, the key reports more data, and
     * neither the spinner nor a page load is running. Otherwise the current load-more is completed
     * and further ones are disabled. For example, once hasMoreData is false, scrolling to the end
     * turns load more off.
     */
    @Override
    public void onLoadMoreRequested() {
        if (isNotNull(adapter) && isNotNull(pageKey) && !isAdapterEmpty(adapter) && pageKey.hasMoreData() && !isRefreshingOrLoading()) {
            adapter.setEnableLoadMore(true);
            pageKey.next();
        } else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(false);
        }
    }

    /**
     * Returns false whenever the refresh layout or the key is missing.
     */
    public boolean isRefreshingOrLoading() {
        return isNotNull(refreshLayout) && isNotNull(pageKey) && (refreshLayout.isRefreshing() || pageKey.isLoading());
    }

    /**
     * Both pagers get the start page, the page size and a listener that forwards the key to the
     * presenter's loadPage.
     */
    private RequestPageKey createPageKey(PageConfig pageConfig) {
        if (pageConfig.isAppendMode()) {
            return new RxPager<>(pageConfig.getStartPage(), pageConfig.getPageSize(), new OnPageListener() {
                @Override
                public void call(RequestPageKey requestPageKey) {
                    getPresenter().loadPage(requestPageKey);
                }
            });
        }
        return new RxPagerDesc<>(pageConfig.getStartPage(), pageConfig.getPageSize(), new OnPageListener() {
            @Override
            public void call(RequestPageKey requestPageKey) {
                getPresenter().loadPage(requestPageKey);
            }
        });
    }

    public RequestPageKey getPageKey() {
        return pageKey;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    private void setupLoadMore() {
        if (isNull(pageConfig)) {
            return;
        }
        if (pageConfig.isLoadMoreEnabled()) {
            LoadMoreView loadMoreView = pageConfig.getLoadMoreView();
            // A null load-more view leaves the adapter's own in place.
            if (loadMoreView != null) {
                adapter.setLoadMoreView(loadMoreView);
            }
            int preLoadNumber = pageConfig.getPreLoadNumber();
            // The lookup returns the configured span count for every position.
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

    private void setupRefresh() {
        if (isNull(pageConfig)) {
            return;
        }
        // Null colours leave the layout unchanged. setEnabled(false) turns the pull gesture off,
        // and the listener is registered only when refresh is enabled.
        int[] colorSchemeColors = pageConfig.getColorSchemeColors();
        if (colorSchemeColors != null) {
            refreshLayout.setColorSchemeColors(colorSchemeColors);
        }
        boolean refreshEnabled = pageConfig.isRefreshEnabled();
        refreshLayout.setEnabled(refreshEnabled);
        if (refreshEnabled) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    private void setupRecyclerView() {
        // The adapter is set even without a config, in which case it may be null.
        recyclerView.setAdapter(adapter);
        if (isNull(pageConfig)) {
            return;
        }
        if (pageConfig.isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        RecyclerView.LayoutManager layoutManager = pageConfig.getLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // With no configured layout manager, a LinearLayoutManager is used, which defaults to
            // a vertical list.
            recyclerView.setLayoutManager(createLayoutManager());
        }
        RecyclerView.ItemDecoration itemDecoration = pageConfig.getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        RecyclerView.ItemAnimator itemAnimator = pageConfig.getItemAnimator();
        if (itemAnimator != null) {
            recyclerView.setItemAnimator(itemAnimator);
        }
        recyclerView.setFocusableInTouchMode(false);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * If a first page fails while the adapter is empty, the adapter gets a new empty list. Load
     * more is completed only when items remain, and the error view appears only for an empty
     * adapter, so a failed later page keeps the loaded rows visible.
     */
    public void onLoadError(Throwable throwable) {
        if (pageKey.isFirstPage() && adapter.getData().size() == 0) {
            adapter.setNewData(new ArrayList<D>());
        }
        if (!isAdapterEmpty(adapter)) {
            adapter.loadMoreComplete();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (isAdapterEmpty(adapter)) {
            getSwitcher().showErrorView();
        }
    }

    /**
     * A first page clears the old items. Otherwise, in append mode, [a, b] plus page [c, d]
     * becomes [a, b, c, d], and in descending mode it becomes [c, d, a, b].
     */
    public void onDataLoaded(List<D> t) {
        if (pageKey.isFirstPage()) {
            adapter.setNewData(new ArrayList<D>());
        }
        if (getPageConfig().isAppendMode()) {
            adapter.addData(t);
        } else {
            adapter.addData(0, t);
        }
        // The key is told about the page only after the items are in the adapter.
        pageKey.received(t);
        if (!isAdapterEmpty(adapter)) {
            adapter.loadMoreComplete();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (isAdapterEmpty(adapter)) {
            getSwitcher().showEmptyView();
        } else {
            getSwitcher().showContentView();
        }
    }

    /**
     * Clicking the empty or error view acts the same as pull-to-refresh.
     */
    @Override
    public void onEmptyViewClick(View view) {
        onRefresh();
    }

    @Override
    public void onErrorViewClick(View view) {
        onRefresh();
    }

    /**
     * A null adapter counts as not empty.
     */
    protected boolean isAdapterEmpty(RecyclerView.Adapter adapter) {
        return isNotNull(adapter) && adapter.getItemCount() <= 0;
    }

    protected boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    private boolean isNull(Object obj) {
        return obj == null;
    }

    @Override
    public View getContentView() {
        return refreshLayout;
    }
}
