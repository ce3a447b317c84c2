/*
 * Activity with a toolbar and loaded content, using the company load and empty views. It calls the
 * push agent's onAppStart each time it is created, locks the screen to portrait and keeps a
 * login-session helper. When the toolbar is built, it makes the status bar translucent and colors
 * the title gray. The helper is restored in onCreate, saved with instance state and released in
 * onDestroy. Page starts and ends go to Umeng under the name from ensureContentView.
 */
package com.alverio.company.feature.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.mivinor.starter.app.LoadPresenter;
import com.mivinor.starter.app.StarterContentBarActivity;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.app.LoginSessionHelper;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 有toolbar有数据的Container
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = CompanyEmptyView.class)
public abstract class BaseContentBarActivity<D, P extends LoadPresenter> extends StarterContentBarActivity<D, P> {

    private LoginSessionHelper helper;

    @Override
    public void onCreate(Bundle original) {
        super.onCreate(original);
        // Runs on every creation of any subclass, including recreation after a rotation or after
        // the process was killed.
        PushAgent.getInstance(this).onAppStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper = new LoginSessionHelper();
        helper.restoreSession(this, original);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Runs after super.initToolbar, so the toolbar exists before the status bar and the title
        // are changed.
        StatusBarUtil.setTranslucentStatusBar(this);
        int colo = getResources().getColor(R.color.text_gray_333);
        // The toolbar must hold a TextView with id android.R.id.title; any other view type fails
        // the cast, and a missing one makes the next line throw a NullPointerException.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ensureContentView only returns the class name and is used here as the analytics page
        // name for both start and end.
        MobclickAgent.onPageStart(ensureContentView());
        MobclickAgent.onResume(appContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ensureContentView());
        MobclickAgent.onPause(appContext);
    }

    /**
     * Returns the class name of this activity.
     */
    protected String ensureContentView() {
        return getClass().getName();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreSession in onCreate.
        helper.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.release();
    }
}
