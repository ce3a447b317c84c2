/*
 * Content activity with the company load and empty views. Like BaseActivity, it locks the screen
 * to portrait, keeps a login-session helper and reports page start and end to Umeng. It does not
 * change the status bar and has no toast helper. The helper is created in onCreate, saved in
 * onSaveInstanceState and released in onDestroy.
 */
package com.alverio.company.feature.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mivinor.starter.app.StarterContentActivity;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.app.LoginSessionHelper;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;
import com.umeng.analytics.MobclickAgent;

import nucleus.presenter.Presenter;

/**
 * A custom implementation of content activity with specified load and empty views.
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseContentActivity<P extends Presenter> extends StarterContentActivity<P> {

    /**
     * Exists only between onCreate and onDestroy.
     */
    private LoginSessionHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper = new LoginSessionHelper();
        // The bundle is null on first creation.
        helper.restoreSession(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime class name, so every subclass reports as its own page.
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
        // Writes the session into the same bundle that restoreSession reads on recreation.
        helper.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.release();
    }
}
