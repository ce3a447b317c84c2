/*
 * Opens a Cordova-based web screen for a given address and makes its status bar translucent once
 * creation has finished. The two static starters differ only in which extra key carries the
 * address.
 */
package com.alverio.company.feature.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivinor.module.cordova.CordovaActivityCompt;
import com.alverio.company.util.statusbar.StatusBarUtil;

public class WebPageActivity extends CordovaActivityCompt {

    private static final String urlKey = "url";
    private static final String halfUrlKey = "half_url";

    /**
     * Puts the address under "url"; startWithHalfUrl uses "half_url" instead, so each launch
     * carries exactly one of the two extras.
     */
    public static void startWithUrl(Context context, String url) {
        Intent starter = new Intent(context, WebPageActivity.class);
        starter.putExtra(urlKey, url);
        context.startActivity(starter);
    }

    public static void startWithHalfUrl(Context context, String url) {
        Intent starter = new Intent(context, WebPageActivity.class);
        starter.putExtra(halfUrlKey, url);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has fully finished, so the status bar setup applies to the window
        // the superclass has already built; subclasses can override applyImmersiveMode to change
        // it.
        applyImmersiveMode();
    }

    protected void applyImmersiveMode() {
        StatusBarUtil.setTranslucentStatusBar(this);
    }

}
