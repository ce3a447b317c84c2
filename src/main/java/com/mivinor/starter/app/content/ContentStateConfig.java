/*
 * Fluent contract for turning a content area's loading, empty and error states on or off and
 * setting their texts and empty image. Every setter returns the config so calls can chain, except
 * the error-click listener setter, which returns nothing.
 */
package com.mivinor.starter.app.content;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

public interface ContentStateConfig {
    ContentStateConfig setLoadingEnabled(boolean enabled);

    ContentStateConfig setEmptyEnabled(boolean enabled);

    ContentStateConfig setEmptyText(String emptyText);

    ContentStateConfig setErrorEnabled(boolean enabled);

    ContentStateConfig setErrorText(String errorText);

    ContentStateConfig setEmptyTextRes(@StringRes int res);

    ContentStateConfig setErrorTextRes(@StringRes int res);

    ContentStateConfig setEmptyImageRes(@DrawableRes int res);

    void setOnErrorViewClickListener(OnErrorViewClickListener listener);

    interface OnErrorViewClickListener {
        void onErrorViewClick(View view);
    }
}
