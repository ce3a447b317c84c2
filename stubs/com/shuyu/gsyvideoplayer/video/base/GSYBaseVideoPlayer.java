// Stand-in for com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (GSYVideoPlayer), not served by Maven
// Central. A video renderer is a device this machine lacks: this player decodes nothing. It keeps what the app
// reads (URL, title, state, position, duration), runs the state changes of play/pause/resume/complete with a
// clock for the position, inflates the layout the subclass names and binds its standard views (looked up by
// name: start, back, fullscreen, progress, thumb), opens a full-screen copy of itself, and calls the
// VideoAllCallBack with (url, title, player) as the app expects.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Nothing is decoded or drawn here: state, position and completion come from a main-looper Handler
 * and SystemClock, while GSYVideoPlayer hands the URL to a real media player and reads these
 * values from it.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl = "";
    protected String mUrl = "";
    protected String mTitle = "";
    protected long mCurrentPosition;
    protected long mSeekOnStart;
    protected long mDuration;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mChangePosition;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mIsTouchWiget = true;

    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected SeekBar mProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;

    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long playingSince;
    private GSYBaseVideoPlayer fullPlayer;
    private GSYBaseVideoPlayer smallPlayer;
    private final GSYVideoManager manager = new GSYVideoManager(this);

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected int viewId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    protected void init(Context context) {
        mContext = getActivityContext() != null ? getActivityContext() : context;
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(viewId("start"));
        mBackButton = findViewById(viewId("back"));
        mFullscreenButton = findViewById(viewId("fullscreen"));
        mProgressBar = (SeekBar) findViewById(viewId("progress"));
        mThumbImageViewLayout = (ViewGroup) findViewById(viewId("thumb"));
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getContext();
    }

    // ---- set-up (GSYVideoOptionBuilder.build) ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url == null ? "" : url;
        mUrl = mOriginUrl;
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setSeekOnStart(long seekOnStart) { mSeekOnStart = seekOnStart; }
    public long getSeekOnStart() { return mSeekOnStart; }
    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }
    public void setLockClickListener(LockClickListener listener) { mLockClickListener = listener; }
    public void setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; }
    public void setNeedShowWifiTip(boolean need) { mNeedShowWifiTip = need; }
    /** Length of the media once known (this stand-in learns it only from here). */
    public void setDuration(long duration) { mDuration = duration; }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // ---- state ----

    public int getCurrentState() { return mCurrentState; }
    public String getTitle() { return mTitle; }
    public long getDuration() { return mDuration; }
    public View getStartButton() { return mStartButton; }
    public View getBackButton() { return mBackButton; }
    public View getFullscreenButton() { return mFullscreenButton; }
    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }
    public GSYVideoManager getGSYVideoManager() { return manager; }

    /** The full-screen copy while it is shown, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    /**
     * The position is computed from uptime elapsed since playingSince and capped at mDuration, not
     * read from a decoder; for example, resuming at 4000 ms and playing for 1500 ms gives 5500.
     */
    public int getCurrentPositionWhenPlaying() {
        long position = mCurrentPosition;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            position += SystemClock.uptimeMillis() - playingSince;
        }
        if (mDuration > 0 && position > mDuration) {
            position = mDuration;
        }
        return (int) position;
    }

    protected void setStateAndUi(int state) {
        if (mCurrentState == CURRENT_STATE_PLAYING && state != CURRENT_STATE_PLAYING) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
        }
        mCurrentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            playingSince = SystemClock.uptimeMillis();
        }
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: break;
        }
    }

    private Object[] callbackArgs() {
        return new Object[]{mTitle, this};
    }

    // ---- play logic ----

    /** Not on Wi-Fi (and the tip is wanted): the user is asked before playing. */
    protected boolean isShowNetConfirm() {
        return mNeedShowWifiTip && !mOriginUrl.startsWith("file")
                && !com.shuyu.gsyvideoplayer.utils.NetworkUtils.isWifiConnected(getContext());
    }

    protected void showWifiDialog() {
        startPlayLogic();
    }

    public void clickStartIcon() {
        if (mOriginUrl.isEmpty()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mOriginUrl, callbackArgs());
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, callbackArgs());
                else mVideoAllCallBack.onClickStop(mOriginUrl, callbackArgs());
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, callbackArgs());
                else mVideoAllCallBack.onClickResume(mOriginUrl, callbackArgs());
            }
            onVideoResume();
        }
    }

    /** Starts preparing the URL; it is "prepared" on the next main-loop turn. */
    public void startPlayLogic() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Preparation always finishes on the next main-loop turn, whatever the URL, so a bad or
        // unreachable URL still reaches PLAYING and this class never calls onError itself;
        // GSYVideoPlayer reports preparation only after the media has loaded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
        mCurrentPosition = mSeekOnStart > 0 ? mSeekOnStart : 0;
        mSeekOnStart = 0;
        setStateAndUi(CURRENT_STATE_PLAYING);
        scheduleCompletion();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, callbackArgs());
    }

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onAutoCompletion();
            }
        }
    };

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        // Without a setDuration call, mDuration stays 0 and playback never auto-completes, whereas
        // GSYVideoPlayer learns the length from the media.
        if (mDuration > 0) {
            handler.postDelayed(completion, Math.max(0, mDuration - mCurrentPosition));
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            handler.removeCallbacks(completion);
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored and the clock runs on from the stored position either way, unlike
     * GSYVideoPlayer, which seeks the media player only when the flag is true.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
            scheduleCompletion();
        }
    }

    /** Moves the play position (ms). */
    public void seekTo(long position) {
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        mCurrentPosition = position;
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void onAutoCompletion() {
        handler.removeCallbacks(completion);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, callbackArgs());
    }

    public void onCompletion() {
        handler.removeCallbacks(completion);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** The media failed to play. */
    public void onError(int what, int extra) {
        handler.removeCallbacks(completion);
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, callbackArgs());
    }

    public void release() {
        handler.removeCallbacks(completion);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- UI ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        }
    }

    protected void onClickUiToggle() {
        if (mStartButton != null) {
            setViewShowState(mStartButton, mStartButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * The body is empty here, so the controls are never hidden after a delay, unlike
     * GSYVideoPlayer, which hides them when its dismiss timer runs out.
     */
    protected void startDismissControlViewTimer() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    /** A horizontal drag on the surface in full screen seeks. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > absDeltaY) {
            mChangePosition = true;
        }
    }

    // ---- full screen ----

    /** Copies what the full-screen copy needs from one player to the other. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mDuration = from.mDuration;
        to.mCurrentPosition = from.getCurrentPositionWhenPlaying();
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.setStateAndUi(from.mCurrentState);
    }

    private ViewGroup contentView(Context context) {
        Context activity = context;
        while (activity instanceof ContextWrapper && !(activity instanceof Activity)) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        Activity host = activity instanceof Activity ? (Activity) activity : (Activity) getActivityContext();
        return (ViewGroup) host.findViewById(android.R.id.content);
    }

    /** Shows a full-screen copy of this player over the activity's content; returns it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null) {
            return fullPlayer;
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(getActivityContext(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cloneParams(this, full);
        full.smallPlayer = this;
        fullPlayer = full;
        contentView(getActivityContext()).addView(full, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        return full;
    }

    /** Closes the full-screen copy (if any), handing its state back; true if one was shown. */
    public boolean clearFullscreen() {
        if (fullPlayer == null) {
            return false;
        }
        GSYBaseVideoPlayer full = fullPlayer;
        fullPlayer = null;
        full.cloneParams(full, this);
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, full);
        return true;
    }

    public GSYBaseVideoPlayer getSmallPlayer() {
        return smallPlayer;
    }
}
