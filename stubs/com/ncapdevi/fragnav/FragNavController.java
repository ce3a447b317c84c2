/*
 * Stand-in for FragNav's FragNavController (com.ncapdevi.fragnav), which no registry serves: tabs of
 * root fragments in one container. A tab's root fragment is asked of the listener the first time
 * the tab is shown and kept (hidden) while another tab is shown; the current tab survives a saved
 * state.
 */
package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Each tab holds only its root fragment here. FragNav also lets each tab push and pop further
 * fragments on its own stack.
 */
public class FragNavController {

    private static final String KEY_CURRENT_TAB = "fragnav_current_tab";
    private static final String TAG_PREFIX = "fragnav_tab_";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootFragmentListener listener;
    private final int rootCount;
    private int currentTab = -1;

    private FragNavController(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.containerId = builder.containerId;
        this.listener = builder.listener;
        this.rootCount = builder.rootCount;
        int initial = builder.savedInstanceState != null
                ? builder.savedInstanceState.getInt(KEY_CURRENT_TAB, 0) : 0;
        if (rootCount > 0) {
            switchTab(Math.min(initial, rootCount - 1));
        }
    }

    public static Builder newBuilder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager,
                                     @IdRes int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public void switchTab(int index) {
        // An index at or past the tab count is silently ignored here, whereas FragNav throws
        // IndexOutOfBoundsException.
        if (index < 0 || index >= rootCount || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = fragmentManager.findFragmentByTag(TAG_PREFIX + index);
        if (next == null) {
            next = listener.getRootFragment(index);
            transaction.add(containerId, next, TAG_PREFIX + index);
        } else {
            transaction.show(next);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentTab = index;
    }

    @Nullable
    public Fragment getCurrentFrag() {
        return currentTab < 0 ? null : fragmentManager.findFragmentByTag(TAG_PREFIX + currentTab);
    }

    public int getCurrentStackIndex() {
        return currentTab;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the tab index is saved here. FragNav also saves each tab's fragment stack so it can
        // restore it.
        outState.putInt(KEY_CURRENT_TAB, Math.max(currentTab, 0));
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private RootFragmentListener listener;
        private int rootCount;

        private Builder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            this.listener = listener;
            this.rootCount = numberOfTabs;
            return this;
        }

        public FragNavController build() {
            return new FragNavController(this);
        }
    }
}
