// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter (SmartRefreshLayout 1.1.x), not served by
// Maven Central: the view a refresh layout shows under its content while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshFooter {

    @NonNull
    View getView();

    /** Called when loading starts (true) and when it ends (false). */
    void onLoading(boolean loading);

    /** Called when the layout learns whether more data exists; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
