/*
 * Runs the same paged-list flow as the SwipeRefreshLayout fragment, but on a SmartRefreshLayout.
 * Refresh and load-more arrive through this fragment's methods a and b, registered on the layout,
 * rather than through the adapter. setPageConfig must come before onViewCreated; it creates the
 * page key whose listener calls the SmartPagePresenter's loadPage. Results return through
 * onDataLoaded or onLoadError, which call the layout's g and h, pass s a flag derived from the
 * page size, and switch between the content, empty and error views.
 */
package com.mivinor.starter.app.content.page;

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
import com.mivinor.starter.R;
import com.mivinor.starter.app.StarterContentFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

public abstract class StarterSmartRecyclerViewFragment<D, P extends SmartPagePresenter> extends StarterContentFragment<P> implements
        com.scwang.smartrefresh.layout.b.b, d {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private RequestPageKey<D> pageKey;
    private BaseQuickAdapter<D, BaseViewHolder> adapter;
    private PageConfig<D> pageConfig;

    /**
     * setupRecyclerView attaches the adapter first. Load more and refresh are then wired to the
     * layout, and config data is added last.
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
     * A missing config skips the request instead of failing. Only a key not yet requested triggers
     * a refresh, and no load view is shown beforehand.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNull(pageConfig) || !getPageConfig().isRequestOnResume()) {
            return;
        }
        if (isNotNull(pageKey) && !pageKey.requested()) {
            getPresenter().refresh();
        }
    }

    /**
     * A null config is ignored. Each non-null call replaces the key with a new one.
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

    // refresh callback of the refresh layout
    @Override
    public void a(@NonNull j refreshLayout) {
        // The key is reset before the presenter refreshes; empty and error clicks take this same
        // path.
        pageKey.reset();
        getPresenter().refresh();
    }

    // load-more callback of the refresh layout
    @Override
    public void b(@NonNull j refreshLayout) {
        // Advances the key only when the adapter has items, the key reports more data and no page
        // is loading. Otherwise it calls h on the layout and sends no request.
        if (isNotNull(adapter) && isNotNull(pageKey) && !isAdapterEmpty(adapter) && pageKey.hasMoreData() && !isLoadingPage()) {
            pageKey.next();
        } else {
            this.refreshLayout.h();
        }
    }

    public boolean isLoadingPage() {
        // Only the key's loading flag counts here, not the refresh state.
        return isNotNull(refreshLayout) && isNotNull(pageKey) && pageKey.isLoading();
    }

    /**
     * Append mode selects RxPager and otherwise RxPagerDesc. Each gets the start page, the page
     * size and a listener forwarding to loadPage.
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

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    private void setupLoadMore() {
        if (isNull(pageConfig)) {
            return;
        }
        // With load more on, a ClassicsFooter is set and the span lookup returns the configured
        // span count for every position. The layout then receives b(true) and this fragment as its
        // b listener. With load more off, only b(false) is passed.
        if (pageConfig.isLoadMoreEnabled()) {
            refreshLayout.a((f) new ClassicsFooter(getContext()));
            int preLoadNumber = pageConfig.getPreLoadNumber();
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return pageConfig.getSpanCount();
                }
            });
            adapter.setPreLoadNumber(preLoadNumber);
            refreshLayout.b(true);
            refreshLayout.a((com.scwang.smartrefresh.layout.b.b) this);
        } else {
            refreshLayout.b(false);
        }
    }

    private void setupRefresh() {
        if (isNull(pageConfig)) {
            return;
        }
        // c receives the refresh flag, and the fragment registers as the d listener only when
        // refresh is enabled.
        boolean refreshEnabled = pageConfig.isRefreshEnabled();
        refreshLayout.c(refreshEnabled);
        if (refreshEnabled) {
            refreshLayout.a((d) this);
        }
    }

    private void setupRecyclerView() {
        // The adapter is set even without a config. No load-more listener goes on the adapter,
        // since load more runs through the layout's b callback.
        recyclerView.setAdapter(adapter);
        if (isNull(pageConfig)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = pageConfig.getLayoutManager();
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Falls back to a LinearLayoutManager, which defaults to a vertical list.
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
     * If a first page fails while the adapter is empty, the adapter gets a new empty list. g and h
     * are then called on the layout. The error view appears only for an empty adapter, so a failed
     * later page keeps earlier rows visible.
     */
    public void onLoadError(Throwable throwable) {
        if (pageKey.isFirstPage() && adapter.getData().size() == 0) {
            adapter.setNewData(new ArrayList<D>());
        }
        if (refreshLayout != null) {
            refreshLayout.g();
            refreshLayout.h();
        }
        if (isAdapterEmpty(adapter)) {
            getSwitcher().showErrorView();
        }
    }

    public void onDataLoaded(List<D> t) {
        // The layout calls run before the adapter is touched. A null page, or one shorter than the
        // page size, passes true to s. pageConfig is read here without a null check.
        if (refreshLayout != null) {
            refreshLayout.g();
            refreshLayout.h();
            if (t == null || t.size() < pageConfig.getPageSize()) {
                refreshLayout.s(true);
            } else {
                refreshLayout.s(false);
            }
        }
        // A first page replaces the old items. Otherwise, in descending mode, [a, b] plus [c, d]
        // becomes [c, d, a, b].
        if (pageKey.isFirstPage()) {
            adapter.setNewData(new ArrayList<D>());
        }
        // A null page adds nothing, but it is still passed to received.
        if (isNotNull(t)) {
            if (getPageConfig().isAppendMode()) {
                adapter.addData(t);
            } else {
                adapter.addData(0, t);
            }
        }
        pageKey.received(t);
        // Chooses between the empty and content views according to the adapter's state after this
        // update.
        if (isAdapterEmpty(adapter)) {
            getSwitcher().showEmptyView();
        } else {
            getSwitcher().showContentView();
        }
    }

    /**
     * Clicking the empty or error view runs the same path as a pull refresh.
     */
    @Override
    public void onEmptyViewClick(View view) {
        a(refreshLayout);
    }

    @Override
    public void onErrorViewClick(View view) {
        a(refreshLayout);
    }

    /**
     * A null adapter counts as not empty.
     */
    private boolean isAdapterEmpty(RecyclerView.Adapter adapter) {
        return isNotNull(adapter) && adapter.getItemCount() <= 0;
    }

    private boolean isNotNull(Object obj) {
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
