// Stand-in for com.shuyu.gsyvideoplayer.utils.NetInfoModule (GSYVideoPlayer), not served by Maven Central: while
// the host is resumed, reports each change of the connection ("NONE", "WIFI", "MOBILE") to the listener.
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetInfoModule {

    public interface NetChangeListener {
        void changed(String netState);
    }

    private final Context context;
    private final NetChangeListener listener;
    private boolean registered;
    private String lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String state = NetworkUtils.getNetState(context);
            if (!state.equals(lastState)) {
                lastState = state;
                if (listener != null) {
                    listener.changed(state);
                }
            }
        }
    };

    public NetInfoModule(Context context, NetChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onHostResume() {
        if (!registered) {
            lastState = NetworkUtils.getNetState(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void onHostPause() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
