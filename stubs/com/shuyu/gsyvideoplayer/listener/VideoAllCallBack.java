// Stand-in for com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (GSYVideoPlayer), not served by Maven Central:
// the player's event callbacks; each gets the URL and (title, player).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);
    void onClickStartIcon(String url, Object... objects);
    void onClickStop(String url, Object... objects);
    void onClickStopFullscreen(String url, Object... objects);
    void onClickResume(String url, Object... objects);
    void onClickResumeFullscreen(String url, Object... objects);
    void onAutoComplete(String url, Object... objects);
    void onEnterFullscreen(String url, Object... objects);
    void onQuitFullscreen(String url, Object... objects);
    void onPlayError(String url, Object... objects);
}
