/*
 * Single-pane activity that locks the screen to portrait and makes the status bar translucent in
 * onCreate. It keeps a login-session helper that is restored at creation, saved with instance
 * state and released on destroy. It also reports page start and end to Umeng under its class name.
 */
package com.alverio.company.feature.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mivinor.starter.app.SinglePaneActivity;
import com.alverio.company.app.LoginSessionHelper;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import nucleus.presenter.Presenter;

public abstract class BaseSinglePaneActivity<P extends Presenter> extends SinglePaneActivity<P> {
    private LoginSessionHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Called directly rather than through an overridable hook, so subclasses cannot skip the
        // translucent status bar.
        StatusBarUtil.setTranslucentStatusBar(this);
        helper = new LoginSessionHelper();
        // savedInstanceState is null on a fresh launch.
        helper.restoreSession(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same getPageName feeds start and end, so the two reports pair up.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(appContext);
    }

    /**
     * Uses the class name of this activity.
     */
    protected String getPageName() {
        return getClass().getName();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.release();
    }
}
