/*
 * Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves.
 * Page and session events are kept in memory (nothing is sent anywhere): the pages open now and
 * the number of resumed sessions.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> openPages = new ArrayList<>();
    private static int resumed;

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
    }

    public static synchronized List<String> getOpenPages() {
        return new ArrayList<>(openPages);
    }
}
