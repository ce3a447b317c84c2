/*
 * Stand-in for umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure), which no registry
 * serves: it only remembers the app key and channel it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static boolean isInit() {
        return appKey != null;
    }

    public static String getChannel() {
        return channel;
    }
}
