// Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter (SmartRefreshLayout 1.1.x), not served by
// Maven Central: a one-line text footer ("loading…", "no more data").
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {

    private static final String REFRESH_FOOTER_LOADING = "正在加载...";
    private static final String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    /**
     * The style is stored but never read here, whereas SmartRefreshLayout uses a footer's spinner
     * style to decide how the footer moves during a pull.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoading(boolean loading) {
        if (!noMoreData) {
            setText(REFRESH_FOOTER_LOADING);
            setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            setText(REFRESH_FOOTER_NOTHING);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        return true;
    }
}
