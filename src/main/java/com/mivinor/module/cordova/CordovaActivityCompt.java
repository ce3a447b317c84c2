package com.mivinor.module.cordova;

import android.os.Bundle;
import android.text.TextUtils;

import org.apache.cordova.CordovaActivity;

/**
 * A Cordova page screen for the app's support-library theme. It opens the address given in the
 * extra "url", or, with "half_url", that path resolved against the launch page of
 * res/xml/config.xml; with neither, the launch page itself.
 * The theme must name {@link CordovaViewInflater} as its viewInflaterClass (see the manifest).
 */
public class CordovaActivityCompt extends CordovaActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_HALF_URL = "half_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String halfUrl = getIntent().getStringExtra(EXTRA_HALF_URL);
        if (!TextUtils.isEmpty(halfUrl)) {
            return android.net.Uri.parse(launchUrl).buildUpon().encodedPath(halfUrl).build().toString();
        }
        return launchUrl;
    }
}
