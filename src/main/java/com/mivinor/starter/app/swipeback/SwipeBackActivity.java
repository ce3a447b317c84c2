/*
 * Watches raw touches before they reach any view and closes the screen when a drag starts near the
 * left edge and travels far enough to the right; every other touch passes through unchanged. The
 * tracking flag and the down position are shared between the down and up events of one gesture.
 */
package com.mivinor.starter.app.swipeback;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import nucleus.presenter.Presenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * Activity closed by a swipe that starts at the left edge and ends past a third of the window width.
 */
public class SwipeBackActivity<P extends Presenter> extends NucleusAppCompatActivity<P> {

    /**
     * Width of the edge band in dp; it is turned into pixels with the display density at each down
     * event.
     */
    private static final int EDGE_DP = 20;

    private boolean swipeBackEnabled = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, every event goes straight to the normal dispatch.
        if (swipeBackEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Example: at density 3 the band is 60 px, so a touch at x=50 starts tracking
                    // and one at x=70 does not.
                    tracking = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getWindow().getDecorView().getWidth();
                        // All three tests must hold: on a 1080 px wide window the drag must exceed
                        // 360 px, be more horizontal than vertical, and pass the touch slop.
                        if (dx > width / 3f && dx > dy && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                            finish();
                            // Returning true keeps this up event from reaching the views.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture drops tracking, so its stale down position is never
                    // used.
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
