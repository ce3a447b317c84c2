/*
 * Holds the settings for a paged RecyclerView screen: initial data, adapter, layout pieces,
 * refresh colours, load-more behaviour and paging numbers. The fields are private and have no
 * setters, so only the nested Builder can fill them; build copies each builder field into a fresh
 * config. The list fragments read a config once, when their view is set up and when they create
 * their page key.
 */
package com.mivinor.starter.app.content.page;

import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public class PageConfig<D> {
    private List<D> data;
    private BaseQuickAdapter<D, BaseViewHolder> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.ItemAnimator itemAnimator;
    /**
     * Passed to the refresh layout's setColorSchemeColors only when non-null; null leaves the
     * layout's colours untouched.
     */
    @ColorInt
    private int[] colorSchemeColors;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    /**
     * The fragments' span size lookup returns this value for every position, so in a grid each
     * item asks for this many spans; the builder default is 0.
     */
    private int spanCount;
    private LoadMoreView loadMoreView;
    /**
     * Handed to the adapter's setPreLoadNumber, and only when load more is enabled.
     */
    private int preLoadNumber;
    /**
     * Given to the page key. The smart fragment also compares each received list's size against
     * it.
     */
    private int pageSize;
    /**
     * First page number, given to the page key when it is created.
     */
    private int startPage;
    /**
     * True makes the fragments create an RxPager and append each page at the end. False picks
     * RxPagerDesc and inserts each page at index 0.
     */
    private boolean appendMode = true;
    private boolean loadMoreOnScroll;
    /**
     * When false, the fragments send no request from onResume.
     */
    private boolean requestOnResume = true;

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

    public boolean isAppendMode() {
        return appendMode;
    }

    public boolean isLoadMoreOnScroll() {
        return loadMoreOnScroll;
    }

    public BaseQuickAdapter<D, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public boolean isRequestOnResume() {
        return requestOnResume;
    }

    /**
     * Builder defaults are: refresh and load more on, preload 2, page size 15, start page 1.
     * Because build assigns every field, these values override the config's own initialisers.
     * Nothing is validated, so a page size of 0 passes through. The fragments call adapter methods
     * during view setup, so an adapter must be set.
     */
    public static class Builder<D> {
        private List<D> data;
        private BaseQuickAdapter<D, BaseViewHolder> adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private RecyclerView.ItemAnimator itemAnimator;
        @ColorInt
        private int[] colorSchemeColors;
        private boolean refreshEnabled = true;
        private boolean loadMoreEnabled = true;
        private int spanCount;
        private LoadMoreView loadMoreView;
        private int preLoadNumber = 2;
        private int pageSize = 15;
        private int startPage = 1;
        private boolean appendMode = true;
        private boolean loadMoreOnScroll = true;
        private boolean requestOnResume = true;

        /**
         * Object fields such as the data list, adapter and colour array are shared by reference,
         * not copied. Mutating them after build therefore changes what the config holds.
         */
        public PageConfig<D> build() {
            PageConfig<D> config = new PageConfig<>();
            config.adapter = adapter;
            config.layoutManager = layoutManager;
            config.itemDecoration = itemDecoration;
            config.itemAnimator = itemAnimator;
            config.colorSchemeColors = colorSchemeColors;
            config.refreshEnabled = refreshEnabled;
            config.loadMoreEnabled = loadMoreEnabled;
            config.spanCount = spanCount;
            config.loadMoreView = loadMoreView;
            config.preLoadNumber = preLoadNumber;
            config.pageSize = pageSize;
            config.startPage = startPage;
            config.loadMoreOnScroll = loadMoreOnScroll;
            config.data = data;
            config.requestOnResume = requestOnResume;
            config.appendMode = appendMode;
            return config;
        }

        /**
         * The fragment adds this list to the adapter once its view is created; a null or empty
         * list adds nothing.
         */
        public Builder setData(List<D> data) {
            this.data = data;
            return this;
        }

        /**
         * Takes a raw adapter and assigns it unchecked, so its item type must match D.
         */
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
         * The varargs array is stored as given.
         */
        public Builder setColorSchemeColors(@ColorInt int... colorSchemeColors) {
            this.colorSchemeColors = colorSchemeColors;
            return this;
        }

        public Builder setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        /**
         * In the SwipeRefreshLayout fragment this also decides whether the fragment registers as
         * the adapter's load-more listener.
         */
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

        /**
         * Example in the smart fragment: with a page size of 15, a received page of 9 items calls
         * s(true) on the layout, and a page of 15 items calls s(false).
         */
        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setStartPage(int startPage) {
            this.startPage = startPage;
            return this;
        }

        public Builder setRequestOnResume(boolean requestOnResume) {
            this.requestOnResume = requestOnResume;
            return this;
        }

        /**
         * Also decides whether onDataLoaded adds items at the end or at index 0.
         */
        public Builder setAppendMode(boolean appendMode) {
            this.appendMode = appendMode;
            return this;
        }

        public Builder setLoadMoreOnScroll(boolean loadMoreOnScroll) {
            this.loadMoreOnScroll = loadMoreOnScroll;
            return this;
        }
    }
}
