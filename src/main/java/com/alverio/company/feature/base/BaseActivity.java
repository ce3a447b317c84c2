/*
 * Base activity that locks the screen to portrait, makes the status bar translucent and keeps a
 * shared toast helper. It also restores, saves and releases a login-session helper and reports
 * each page's start and end to the Umeng agent. Subclasses that override a lifecycle method must
 * call super so these steps still run.
 */
package com.alverio.company.feature.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mivinor.starter.app.StarterActivity;
import com.alverio.company.app.LoginSessionHelper;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import nucleus.presenter.Presenter;

public class BaseActivity<P extends Presenter> extends StarterActivity<P> {

    private LoginSessionHelper helper;
    /**
     * Null until onCreate has run onCodeFailed.
     */
    public ToastUtil utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Subclasses can override applyTheme to keep the status bar unchanged.
        applyTheme();//沉浸状态栏
        // Only fills utils with the ToastUtil instance for appContext.
        onCodeFailed();
        helper = new LoginSessionHelper();
        // savedInstanceState is null on a fresh start and holds what saveState wrote when the
        // activity is recreated.
        helper.restoreSession(this, savedInstanceState);
    }

    private void onCodeFailed() {
        utils = ToastUtil.getInstance(appContext);
    }

    protected void applyTheme() {
        StatusBarUtil.setTranslucentStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onPageStart and onPageEnd use getPageName, so overriding it changes both reports
        // together and keeps them paired.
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
     * Returns the class name of this activity, so onPageStart and onPageEnd always report the
     * same page.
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
    protected void onDestroy() {
        super.onDestroy();
        helper.release();
    }
}
