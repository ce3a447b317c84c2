/*
 * Extends the library's normal video player with a live-start countdown, a moving text watermark,
 * an audio-only mode that keeps the thumbnail shown, and a confirmation prompt before playing on a
 * network that needs one. init binds the extra views from the custom layout and registers a
 * network listener that pauses playback and shows the prompt when the connection changes during
 * play. The playback callbacks (prepared, resume, pause, completion) start or stop the watermark
 * timer and the delayed audio indicator. Detaching stops network monitoring and cancels both
 * RxJava subscriptions. cloneParams carries watermark, seek-lock and audio state over to another
 * player instance.
 */
package com.alverio.company.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.alverio.company.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.Subscription;

public class NanKaiPlayer extends NormalGSYVideoPlayer {
    private ViewGroup logoContainer, liveContainer;
    private TextView liveTimeText;
    /**
     * Emits once a second during the live countdown; unsubscribed by hideCountDown, onPrepared and
     * detach.
     */
    private Subscription countDownSubscription;
    /**
     * Resumed on attach, then paused and set to null on detach, after which onAttachedToWindow
     * skips it.
     */
    private NetInfoModule netInfoModule;
    private ImageView shareButton;
    /**
     * Whether the watermark should run; read by refreshLogo and copied by cloneParams.
     */
    private boolean logoVisible;
    private String logoContent;

    public NanKaiPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public NanKaiPlayer(Context context) {
        super(context);
    }

    public NanKaiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        liveContainer = (ViewGroup) findViewById(R.id.container_live);
        logoContainer = (ViewGroup) findViewById(R.id.container_logo_show);
        // Starts hidden; refreshLogo shows it only when logoVisible is set.
        logoContainer.setVisibility(INVISIBLE);
        // logoText and audioFlagContainer are declared further down the class but are bound here
        // with the other views.
        logoText = (TextView) logoContainer.findViewById(R.id.tv_logo);
        audioFlagContainer = (ViewGroup) findViewById(R.id.container_audio_flag);
        liveTimeText = (TextView) liveContainer.findViewById(R.id.tv_live_time);

        netInfoModule = new NetInfoModule(getActivityContext().getApplicationContext(), new NetInfoModule.NetChangeListener() {
            @Override
            public void changed(String netState) {
                // Any connection state other than "NONE" during playback pauses the video and asks
                // through showWifiDialog, but only when isShowNetConfirm reports that a
                // confirmation is needed.
                if (!"NONE".equals(netState) && (mCurrentState == CURRENT_STATE_PLAYING)) {
                    if (isShowNetConfirm()) {
                        onVideoPause();
                        showWifiDialog();
                        return;
                    }
                } else if ("NONE".equals(netState) && mOriginUrl.contains("m3u8")) {
                    return;
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null after a detach, so only attachments before the first detach resume monitoring.
        if (netInfoModule != null) {
            netInfoModule.onHostResume();
        }
    }

    /**
     * 非wifi下开始播放提示
     */
    @Override
    public void clickStartIcon() {
        // The prompt appears only when starting from a non-playing state; a tap while playing goes
        // straight to the superclass.
        if (getCurrentState() != CURRENT_STATE_PLAYING
                && isShowNetConfirm()) {
            showWifiDialog();
            return;
        }
        super.clickStartIcon();
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" in the device time zone and converts it
     * to whole seconds from now. A start 90 seconds ahead gives 90; a past time, or one that fails
     * to parse, clamps to 0, so the countdown shows zeros once and then completes.
     */
    public void setCountDownTime(String time) {
        Date countDownTime = parseDate(time);
        long currentTime = System.currentTimeMillis() / 1000;
        int countDown = (int) (countDownTime.getTime() / 1000 - currentTime);
        if (countDown < 0) countDown = 0;

        // The countdown replaces the start button until hideCountDown swaps them back.
        liveContainer.setVisibility(VISIBLE);
        getStartButton().setVisibility(GONE);

        startCountDown(countDown);
    }

    public void hideCountDown() {
        liveContainer.setVisibility(GONE);
        getStartButton().setVisibility(VISIBLE);

        if (countDownSubscription != null) countDownSubscription.unsubscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases everything that keeps posting to this view: network listener, countdown
        // subscription and watermark timer.
        super.onDetachedFromWindow();
        if (netInfoModule != null) {
            netInfoModule.onHostPause();
            netInfoModule = null;
        }
        if (countDownSubscription != null) countDownSubscription.unsubscribe();
        cancelLogoTimer();
    }

    public View getShareButton() {
        return shareButton;
    }

    @Override
    protected void showWifiDialog() {
        // With no network available, no prompt is shown and playback starts at once.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming resumes a paused video that has already advanced; otherwise
                        // playback starts through startPlayLogic.
                        if(getCurrentState() == CURRENT_STATE_PAUSE
                                && mCurrentPosition > 0){
                            onVideoResume();
                        }else {
                            startPlayLogic();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog, so the video stays paused or
                        // unstarted.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Emits seconds, seconds-1, ..., 0 at one-second steps, starting at once: interval yields 0,
     * 1, 2..., take(seconds + 1) stops after the tick that maps to 0, and map turns tick t into
     * seconds - t. With seconds = 3 the text shows 3, 2, 1, 0, then onCompleted re-enables the
     * view, which stays disabled for the whole countdown.
     */
    public void startCountDown(final int seconds) {
        setEnabled(false);
        countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1() {
                    @Override
                    public Object call(Object time) {
                        return toRemaining((Long) time);
                    }

                    public Long toRemaining(Long time) {
                        return seconds - time;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setEnabled(true);
                    }

                    @Override
                    public void onNext(Object remaining) {
                        updateCountDown((Long) remaining);
                    }

                    private void updateCountDown(Long remaining) {
                        updateCountDownText(remaining);
                        // Each tick re-shows the countdown and hides the start button, so both
                        // stay that way for the whole countdown.
                        liveContainer.setVisibility(VISIBLE);
                        getStartButton().setVisibility(GONE);
                    }
                });

    }

    /**
     * Splits a second count into unpadded days plus two-digit hours, minutes and seconds. For
     * example 90061 gives day 1, remaining 3661, hour 01, remaining 61, minute 01, second 01.
     * Negative input is shown as all zeros.
     */
    private void updateCountDownText(long remaining) {
        if (remaining < 0) remaining = 0;
        int day = (int) (remaining / (24 * 3600));
        remaining = remaining - day * 24L * 3600;
        int hour = (int) (remaining / 3600);
        String h = hour < 10 ? "0" + hour : String.valueOf(hour);
        remaining = remaining - hour * 3600;
        int minute = (int) (remaining / 60);
        String m = minute < 10 ? "0" + minute : String.valueOf(minute);
        int second = (int) (remaining - minute * 60);
        String s = second < 10 ? "0" + second : String.valueOf(second);
        String tip = day + " 天 " + h + " 时 " + m + " 分 " + s + " 秒";
        if (liveTimeText != null) liveTimeText.setText(tip);
    }

    /**
     * Chooses the pattern by input length: 19 characters keep the seconds pattern, 16 use the
     * minutes pattern, and any other length keeps the seconds pattern. The input must be non-null.
     * On a ParseException the current time is returned, which setCountDownTime turns into a
     * countdown of 0.
     */
    private Date parseDate(String string) {
        String parse = "yyyy-MM-dd HH:mm:ss";
        if (parse.length() == string.length()) {
            parse = "yyyy-MM-dd HH:mm:ss";
        } else if ("yyyy-MM-dd HH:mm".length() == string.length()) {
            parse = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parse);
        try {
            return simpleDateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * A forced watch disables the seek bar; touchSurfaceMoveFullLogic and cloneParams both read
     * that enabled flag back as the lock state.
     */
    public void setForceWatch(boolean forceWatch) {
        if (getSeekBar() != null)
            getSeekBar().setEnabled(!forceWatch);
    }

    public SeekBar getSeekBar() {
        return mProgressBar;
    }

    private TextView logoText;
    private ViewGroup audioFlagContainer;
    private boolean audioFlag;
    private Subscription logoSubscription;
    /**
     * A single instance, so the removeCallbacks in showAudioFlag can cancel a pending post.
     */
    private final Runnable showAudioFlagRunnable = new Runnable() {
        @Override
        public void run() {
            audioFlagContainer.setVisibility(VISIBLE);
        }
    };

    /**
     * Only stores the values; they take effect on the next refreshLogo, which onPrepared and both
     * resume callbacks call.
     */
    public void setLogoState(boolean logoState, String logoContent) {
        this.logoVisible = logoState;
        this.logoContent = logoContent;
    }

    /**
     * Turning the flag off hides the indicator at once; turning it on waits for the next
     * showAudioFlag(true).
     */
    public void setAudioFlag(boolean flag) {
        this.audioFlag = flag;
        if (!flag) showAudioFlag(flag);
    }

    /**
     * Codes "1" to "4" select the four corners; any other string centres the text. randomDigit
     * only yields 1 to 4, so the timer always picks a corner.
     */
    private void setLogoGravity(String gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logoText.getLayoutParams();
        switch (gravity) {
            case "1":
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case "2":
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case "3":
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case "4":
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            default:
                layoutParams.gravity = Gravity.CENTER;
        }
        logoText.setLayoutParams(layoutParams);
    }

    // Every two seconds moves the logo text to a randomly chosen corner.
    private Subscription startLogoTimer(final String logoContent) {
        // The first tick fires immediately, so the watermark is placed as soon as the timer
        // starts; each tick also re-sets visibility and text.
        return Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .map(new Func1() {
                    @Override
                    public Object call(Object time) {
                        return toRemaining((Long) time);
                    }

                    public Integer toRemaining(Long time) {
                        return randomDigit();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object gravity) {
                        showLogo((Integer) gravity);
                    }

                    public void showLogo(Integer gravity) {
                        logoContainer.setVisibility(VISIBLE);
                        logoText.setText(logoContent);
                        setLogoGravity(String.valueOf(gravity));
                    }
                });
    }

    /**
     * With audioFlag on, true reveals the indicator 2.3 seconds later, and false cancels a pending
     * reveal and hides it. With audioFlag off, it hides the indicator regardless of the argument.
     */
    public void showAudioFlag(boolean show) {
        if (audioFlag) {
            if (audioFlagContainer != null) {
                if (show) {
                    audioFlagContainer.postDelayed(showAudioFlagRunnable, 2300l);
                } else {
                    audioFlagContainer.removeCallbacks(showAudioFlagRunnable);
                    audioFlagContainer.setVisibility(INVISIBLE);
                }
            }
        } else {
            audioFlagContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns 1, 2, 3 or 4 with equal chance, matching the corner codes setLogoGravity accepts.
     */
    public int randomDigit() {
        String list = "1234";
        int index = new Random().nextInt(list.length());
        String digit = String.valueOf(list.charAt(index));
        return Integer.parseInt(digit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_normal_company;
    }

    public String getUrl() {
        return mOriginUrl;
    }

    /**
     * Completion, auto-completion and pause all hide the watermark, stop its timer and cancel any
     * pending audio indicator.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        logoContainer.setVisibility(INVISIBLE);
        cancelLogoTimer();
        showAudioFlag(false);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        logoContainer.setVisibility(INVISIBLE);
        cancelLogoTimer();
        showAudioFlag(false);
    }

    /**
     * Both resume paths restart the watermark and schedule the audio indicator again.
     */
    @Override
    public void onVideoResume() {
        super.onVideoResume();
        refreshLogo();
        showAudioFlag(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        super.onVideoResume(seek);
        refreshLogo();
        showAudioFlag(true);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        refreshLogo();
        showAudioFlag(true);
        // Once media is ready the countdown ticks stop, but its views are left as they are;
        // hideCountDown restores the start button.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
    }

    /**
     * Cancelling before starting keeps at most one watermark timer running when prepare and resume
     * both call this.
     */
    public void refreshLogo() {
        if (logoContainer != null) {
            logoContainer.setVisibility(logoVisible ? VISIBLE : INVISIBLE);
            if (logoVisible) {
                cancelLogoTimer();
                logoSubscription = startLogoTimer(logoContent);
            }
        }
    }

    /**
     * The field is left set; unsubscribing a finished RxJava subscription again has no effect.
     */
    private void cancelLogoTimer() {
        if (logoSubscription != null) {
            logoSubscription.unsubscribe();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        logoContainer.setVisibility(INVISIBLE);
        cancelLogoTimer();
        showAudioFlag(false);
    }

    /**
     * Each of these UI-state overrides runs the superclass first and then, in audio mode, forces
     * the thumbnail layout back to visible.
     */
    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (audioFlag) {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the thumbnail toggles the controls and starts the timer that hides them again.
        if (v.getId() == R.id.thumb) {
            onClickUiToggle();
            startDismissControlViewTimer();
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        NanKaiPlayer src = (NanKaiPlayer) from;
        NanKaiPlayer target = (NanKaiPlayer) to;
        if (src.mThumbImageView != null) {
            target.mThumbImageView = src.mThumbImageView;
            ((ViewGroup) target.mThumbImageView.getParent()).removeAllViews();
            target.setThumbImageView(target.mThumbImageView);
        }
        target.logoContent = src.logoContent;
        target.logoVisible = src.logoVisible;
        if (src.logoContent != null) {
            target.logoContent = src.logoContent;
            target.refreshLogo();
        }
        target.setForceWatch(!src.getSeekBar().isEnabled());
        target.audioFlag = src.audioFlag;
        target.setAudioFlag(target.audioFlag);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Runs after the superclass has decided on the gesture; while seeking is locked, clearing
        // mChangePosition prevents a horizontal drag from changing the position.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        boolean seekBarEnable = getSeekBar().isEnabled();
        if (!seekBarEnable) {
            mChangePosition = seekBarEnable;
        }
    }
}
