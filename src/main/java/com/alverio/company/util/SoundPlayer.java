/*
 * Vibrates through the Vibrator service and plays the raw notice sound with a new MediaPlayer for
 * each call. playNotice plays only when the ringer mode is normal. In silent or vibrate mode, or
 * when preparing fails, the player is released and the listener is never called. After a played
 * sound completes, the player is stopped and handed to the listener.
 */
package com.alverio.company.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.alverio.company.R;

import java.io.IOException;

/**
 * 播放提示音
 */
public class SoundPlayer {
    /**
     * Shared by every call. Each playNotice call sets it from the current ringer mode.
     */
    private static boolean soundEnabled = true;

    /**
     * 震动（调用系统方法）
     *
     * @param activity
     * @param milliseconds 震动longs毫秒
     */
    public static void vibrate(Context activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 按照指定的模式去震动
     *
     * @param context
     * @param pattern  {500，100，300，100}  停止-开启-停止-开启
     * @param isRepeat 是否反复震动
     */
    public static void vibratePattern(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of 1 means that after the first pass the pattern restarts from its second
        // element, the first "on" entry. -1 plays the pattern once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }

    /**
     * 播放提示音
     */
    public static void playNotice(Context context, final OnPlayCompleteListener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundEnabled = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
            }
        });
        AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.notice);
        try {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed once setDataSource returns, because the player keeps
            // its own reference.
            fd.close();
            // Left volume 0 and right volume 1, so the sound plays only on the right channel.
            mediaPlayer.setVolume(0, 1);
            mediaPlayer.prepare();
        } catch (IOException e) {
            try {
                fd.close();
            } catch (IOException ignored) {
            }
            // After a failure the player is released and the method returns without calling the
            // listener.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        if (soundEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            // In silent or vibrate mode the player is released and the listener is not called.
            mediaPlayer.release();
            return;
        }
        // Set after start. On completion the player is stopped and passed to the listener, which
        // must be non-null here. This method does not release a player that has played, so release
        // is left to the listener.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                listener.onFinished(mediaPlayer);
            }
        });
    }

    /**
     * The vibration runs whatever the ringer mode; the sound then follows playNotice's ringer
     * check.
     */
    public static void vibrateAndPlayNotice(Context activity, long milliseconds, final OnPlayCompleteListener listener) {
        vibrate(activity, milliseconds);
        playNotice(activity, listener);
    }

    public interface OnPlayCompleteListener {
        void onFinished(MediaPlayer ms);
    }

}
