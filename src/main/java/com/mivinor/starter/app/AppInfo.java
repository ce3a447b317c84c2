/*
 * Gathers app and device facts once, in the constructor, into public fields. It stores the
 * language tag, version name and code from PackageManager, a channel string read through
 * ScreenUtils.getMetaData, the device name, a combined model string and the screen size from
 * ScreenUtils2.
 */
package com.mivinor.starter.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mivinor.starter.ui.ScreenUtils;
import com.mivinor.starter.ui.ScreenUtils2;

import java.util.Locale;

/**
 * Application Info
 */
@SuppressWarnings("unused")
public final class AppInfo {

    // ==============================
    // Language
    // ==============================

    /**
     * current language (for zh the country is appended, like: zh-CN, zh-TW)
     */
    public String language;

    private void initLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Example: locale zh_TW gives "zh-TW", en_US gives "en"; only Chinese carries the country.
        this.language = "zh".equals(language) ? language + "-" + locale.getCountry() : language;
    }

    private void initPlaceholder() {
    }

    // ==============================
    // Version
    // ==============================

    public int versionCode;

    public String versionName;

    private void initVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the package lookup fails, versionName becomes "" and versionCode 0 instead of
        // throwing.
        this.versionName = info != null ? info.versionName : "";
        this.versionCode = info != null ? info.versionCode : 0;
    }

    // ==============================
    // Channel
    // ==============================

    public String channel;

    private void initChannel(Context context) {
        this.channel = ScreenUtils.getMetaData(context, "UMENG_CHANNEL");
    }

    // ==============================
    // Device [model,sdk,release]
    // ==============================

    public String device;
    public String model;

    private void initDevice() {
        this.device = Build.DEVICE;
    }

    private void initModel() {
        // Joins model, SDK level and release; for example model "X1", SDK 30 and release "11" give
        // "X1,30,11".
        this.model = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    // ==============================
    // Screen Size
    // ==============================

    public int screenWidth, screenHeight;

    private void initScreen() {
        this.screenWidth = ScreenUtils2.getScreenWidth();
        this.screenHeight = ScreenUtils2.getScreenHeight();
    }

    /**
     * The context is needed only for the version and channel lookups.
     */
    public AppInfo(Context context) {
        initLanguage();
        initPlaceholder();
        initVersion(context);
        initChannel(context);
        initModel();
        initDevice();
        initScreen();
    }
}
