// Stand-in for com.chad.library.adapter.base.loadmore.LoadMoreView (BaseRecyclerViewAdapterHelper 2.9.x), not
// served by Maven Central: the layout of the row an adapter shows at the end of its list while load-more is on.
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.LayoutRes;

public abstract class LoadMoreView {

    @LayoutRes
    public abstract int getLayoutId();
}
