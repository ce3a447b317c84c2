/*
 * Fragment base that inflates getLayoutId(), binds ButterKnife to the created view, and saves and
 * restores Icepick state. It also owns a keyboard helper and a list of Rx subscriptions. Views are
 * bound in onViewCreated and unbound in onDestroyView. The keyboard helper and every added
 * subscription are released in onDestroy, before the superclass runs.
 */
package com.mivinor.starter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivinor.starter.ui.KeyboardHelper;

import nucleus.presenter.Presenter;
import nucleus.view.NucleusSupportFragment;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public abstract class StarterFragment<P extends Presenter> extends NucleusSupportFragment<P> {

    private KeyboardHelper lifecycleHelper;
    private final SubscriptionList subscriptions = new SubscriptionList();
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // State is restored both here and in onActivityCreated, so fields are already set in
        // onCreate and are set again from the same bundle once the activity exists.
        icepick.Icepick.restoreInstanceState(this, savedInstanceState);

        lifecycleHelper = KeyboardHelper.create(getActivity());
    }

    /**
     * Add subscription to internal container.
     */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Remove subscription from internal container.
     */
    public void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        icepick.Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        icepick.Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself. Attaching here would make inflate return the container instead of the layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pass third value to false
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check turns a second call, or a call with no earlier onViewCreated, into a
        // no-op.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
            lifecycleHelper = null;
        }

        // Unsubscribes everything added through addSubscription.
        subscriptions.unsubscribe();

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding touches the keyboard; showing the fragment again does nothing here.
        if (hidden) {
            pauseLifecycle();
        }
    }

    /**
     * Call this to hide keyboard.
     */
    public void pauseLifecycle() {
        if (lifecycleHelper != null) {
            lifecycleHelper.hideKeyboard();
        }
    }

    /**
     * Call this to force hiding the keyboard.
     */
    public void resumeLifecycle() {
        if (lifecycleHelper != null) {
            lifecycleHelper.forceHideKeyboard();
        }
    }

    /**
     * False once onDestroy has released the helper.
     */
    public boolean isLifecycleActive() {
        return lifecycleHelper != null && lifecycleHelper.isKeyboardVisible();
    }

}
