// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer), not served by Maven Central: the
// playback of one player (position), and the back key closing a full-screen player.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private final GSYBaseVideoPlayer player;

    public GSYVideoManager(GSYBaseVideoPlayer player) {
        this.player = player;
    }

    public long getCurrentPosition() {
        return player.getCurrentPositionWhenPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /** Closes a full-screen player shown in the activity; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View content = ((Activity) context).findViewById(android.R.id.content);
        return content instanceof ViewGroup && closeFull((ViewGroup) content);
    }

    private static boolean closeFull(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).getSmallPlayer() != null) {
                return ((GSYBaseVideoPlayer) child).getSmallPlayer().clearFullscreen();
            }
            if (child instanceof ViewGroup && closeFull((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}
