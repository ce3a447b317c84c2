/*
 * Toolbar activity that locks the screen to portrait and keeps a login-session helper through
 * create, save and destroy. When its toolbar is built, it makes the status bar translucent and
 * colors the title gray. It reports page start and end to Umeng under its class name, so each
 * subclass appears as its own page.
 */
package com.alverio.company.feature.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.mivinor.starter.app.StarterToolbarActivity;
import com.alverio.company.R;
import com.alverio.company.app.LoginSessionHelper;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import nucleus.presenter.Presenter;

/**
 * A custom implementation of toolbar activity with a gray toolbar title.
 *
 */
public class BaseToolbarActivity<P extends Presenter> extends StarterToolbarActivity<P> {

    private LoginSessionHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        helper = new LoginSessionHelper();
        // The bundle is null on first creation and non-null when the activity is recreated.
        helper.restoreSession(this, savedInstanceState);
    }

    @Override
    public void initToolbar() {
        // super.initToolbar must run first so that getToolbar returns the built toolbar before the
        // title is looked up.
        super.initToolbar();
        StatusBarUtil.setTranslucentStatusBar(this);
        int colo = getResources().getColor(R.color.text_gray_333);
        // The toolbar must contain a TextView with id android.R.id.title; otherwise the cast fails
        // or the next line throws a NullPointerException.
        TextView centerTextView = (TextView) getToolbar().findViewById(android.R.id.title);
        centerTextView.setTextColor(colo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same getPageName value, so start and end stay matched.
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
     * Returns the class name of this activity.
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
        // Releases the helper after super.onDestroy.
        helper.release();
    }
}
