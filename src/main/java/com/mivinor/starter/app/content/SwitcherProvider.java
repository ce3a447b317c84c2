package com.mivinor.starter.app.content;

/**
 * Provides {@link ContentSwitcher}.
 */
public interface SwitcherProvider {

    /**
     * Return linked content switcher.
     */
    ContentSwitcher getSwitcher();

}
