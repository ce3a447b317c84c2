// Stand-in for com.shuyu.gsyvideoplayer.utils.NetworkUtils (GSYVideoPlayer), not served by Maven Central: asks
// Android's ConnectivityManager.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "NONE", "WIFI" or "MOBILE". */
    public static String getNetState(Context context) {
        if (!isAvailable(context)) {
            return "NONE";
        }
        return isWifiConnected(context) ? "WIFI" : "MOBILE";
    }
}
