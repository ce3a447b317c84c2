/*
 * Application subclass that, in onCreate, stores itself, the application context and a main-looper
 * Handler in static fields, so code without a Context can reach them. onTerminate clears them.
 * AppInfo is built lazily on the first getAppInfo call, and the resource helpers all go through
 * the stored context, so they only work after onCreate.
 */
package com.mivinor.starter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Application keeping the global context, main handler and app info.
 */
public class StarterApp extends Application {

    /**
     * volatile so values set in onCreate are visible to other threads.
     */
    private volatile static Context appContext;
    private volatile static StarterApp instance;
    private volatile static Handler mainHandler;
    private volatile static AppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        appContext = null;
        instance = null;
        mainHandler = null;
        appInfo = null;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static AppInfo getAppInfo() {
        // Built from the application context on first call and cached until onTerminate clears it.
        return appInfo == null ? (appInfo = new AppInfo(getAppContext())) : appInfo;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    public static float getDimension(@DimenRes int id) {
        return getAppResources().getDimension(id);
    }

    public static int getAppColor(@ColorRes int id) {
        return ContextCompat.getColor(getAppContext(), id);
    }

    public static Drawable getAppDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getAppContext(), id);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static StarterApp getInstance() {
        return instance;
    }

    private void initialize() {
        instance = this;
        appContext = getApplicationContext();
        // Posting to this handler runs work on the UI thread.
        mainHandler = new Handler(appContext.getMainLooper());
    }

    /**
     * Guarded by the class lock through the synchronized add and remove; it is created on the
     * first add, and a remove before any add does nothing.
     */
    private static List<Activity> activities;

    public synchronized static void addActivity(Activity activity) {
        if (activities == null) activities = new ArrayList<>();
        activities.add(activity);
    }

    public synchronized static void removeActivity(Activity activity) {
        if (activities == null) return;
        activities.remove(activity);
    }

    public static void onAppReady() {
    }
}
