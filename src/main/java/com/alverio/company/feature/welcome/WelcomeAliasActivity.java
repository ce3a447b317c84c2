/*
 * Runs the same welcome flow as WelcomeActivity under a second activity class, setting the theme,
 * window background and light-mode status bar again around the inherited calls.
 */
package com.alverio.company.feature.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alverio.company.R;
import com.alverio.company.util.statusbar.StatusBarUtil;

/**
 * Welcome页面的别名
 */
public class WelcomeAliasActivity extends WelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtil.clearStatusBarLightMode(this);
    }


}
