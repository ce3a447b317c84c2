/*
 * Contract ContentSwitcher uses for the empty-state view. Setters return the view for chaining,
 * int overloads take resource ids, and each visibility flag shows or hides one part.
 */
package com.mivinor.starter.app.content;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * Used for {@link ContentSwitcher}.
 */

public interface EmptyView {

    EmptyView setImage(@DrawableRes int res);

    EmptyView setTitle(String text);

    EmptyView setTitle(@StringRes int res);

    EmptyView setSubtitle(String text);

    EmptyView setSubtitle(@StringRes int res);

    EmptyView setImageVisible(boolean visible);

    EmptyView setTitleVisible(boolean visible);

    EmptyView setSubtitleVisible(boolean visible);

    /**
     * ContentSwitcher calls this each time it switches to the view.
     */
    void setOnEmptyViewClickListener(OnEmptyViewClickListener listener);

    interface OnEmptyViewClickListener {
        void onEmptyViewClick(View view);
    }

}
