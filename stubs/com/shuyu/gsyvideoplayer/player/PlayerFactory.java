// Stand-in for com.shuyu.gsyvideoplayer.player.PlayerFactory (GSYVideoPlayer), not served by Maven Central: keeps
// the decoder class chosen for the next playback (this stand-in renders nothing, whatever the choice).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
