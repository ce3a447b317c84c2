// Stand-in for com.shuyu.gsyvideoplayer.listener.LockClickListener (GSYVideoPlayer), not served by Maven Central.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
