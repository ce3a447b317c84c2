/*
 * Base for loading animations drawn as a Drawable. Subclasses draw a frame with the shared paint,
 * build their animators in onCreateAnimators and register per-animator update listeners with
 * addUpdateListener. start creates the animators once, attaches those listeners and runs them;
 * stop detaches all listeners and ends the animators. Alpha and colour filter go to the shared
 * paint, and the bounds set by the host are kept for getWidth and getHeight.
 */
package com.alverio.company.util.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loading animation drawn as a Drawable: subclasses draw one frame with the paint and give the
 * animators that move it; start() runs them, each update redraws.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * Listeners are kept here, not only on the animators, because stop removes every update
     * listener; start re-attaches them from this map.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> animators;
    private final Paint paint = new Paint();
    private Rect drawBounds = new Rect();

    public Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();


    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    @Override
    public void start() {
        // Animators are built on the first start and reused by later starts.
        if (animators == null) {
            animators = onCreateAnimators();
        }
        // Returning here keeps a listener from being attached twice while any animator is still
        // running.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    public int getWidth() {
        return drawBounds.width();
    }

    public int getHeight() {
        return drawBounds.height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A copy is stored, so later changes to the caller's Rect do not move the drawing area.
        drawBounds = new Rect(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because setAlpha can lower the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
