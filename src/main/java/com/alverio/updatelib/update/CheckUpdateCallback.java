package com.alverio.updatelib.update;

/**
 * Steps of {@link UpdateAppManager#checkNewApp(CheckUpdateCallback)}: onBefore, then onAfter,
 * then onNewApp or onNoNewApp.
 */
public abstract class CheckUpdateCallback {

    public void onBefore() {
    }

    public void onAfter() {
    }

    public abstract void onNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public void onNoNewApp(String error) {
    }
}
