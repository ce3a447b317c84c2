/*
 * Switches the app's launcher entry between WelcomeActivity and WelcomeAliasActivity through
 * PackageManager. Each switch enables one component and disables the other with DONT_KILL_APP, so
 * the running process is not killed. The PackageManager is taken from the MainApplication
 * singleton, so that instance must exist before the helper is constructed.
 */
package com.alverio.company.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.mivinor.starter.app.StarterApp;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.welcome.WelcomeActivity;
import com.alverio.company.feature.welcome.WelcomeAliasActivity;

/**
 * LauncherActivity切换工具
 */
public class LauncherAliasHelper {

    private PackageManager packageManager = MainApplication.getInstance().getPackageManager();

    public LauncherAliasHelper() {
    }

    /**
     * 启用别名入口
     */
    public void enableAliasLauncher() {
        StarterApp application = MainApplication.getInstance();
        ComponentName loginAliasActivity = new ComponentName(application, WelcomeAliasActivity.class.getName());
        // The new entry is enabled before the old one is disabled, so the two components are never
        // disabled at the same time.
        enableComponent(loginAliasActivity);
        ComponentName loginActivity = new ComponentName(application, WelcomeActivity.class.getName());
        disableComponent(loginActivity);
    }

    /**
     * 启用默认入口
     */
    public void enableMainLauncher() {
        StarterApp application = MainApplication.getInstance();
        ComponentName loginActivity = new ComponentName(application, WelcomeActivity.class.getName());
        enableComponent(loginActivity);
        ComponentName loginAliasActivity = new ComponentName(application, WelcomeAliasActivity.class.getName());
        disableComponent(loginAliasActivity);
    }


    private void enableComponent(ComponentName componentName) {
        packageManager.getDefaultActivityIcon();
        // The component enabled state is stored by the system and stays in effect after the app
        // restarts, until it is changed again.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
