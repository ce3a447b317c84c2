/*
 * Asks its SwitcherProvider for a ContentSwitcher on the first getSwitcher call and keeps the
 * result. A null provider gives null, and a null result is requested again on the next call.
 */
package com.mivinor.starter.app.content;

import android.support.annotation.Nullable;

/**
 * Provide switcher when needed.
 */

public final class LazySwitcher {

    @Nullable
    private SwitcherProvider provider;
    @Nullable
    private ContentSwitcher switcher;

    public LazySwitcher(@Nullable SwitcherProvider provider) {
        this.provider = provider;
    }

    public ContentSwitcher getSwitcher() {
        if (provider != null && switcher == null) {
            switcher = provider.getSwitcher();
        }
        return switcher;
    }

}
