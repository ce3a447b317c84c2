/*
 * Stand-in for circleprogress's DonutProgress (com.github.lzyzsd.circleprogress), which no registry
 * serves: a ring filled clockwise to the progress (0..100) with the percentage in its middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the ring and the rounded percentage with fixed colours, a stroke 4 times the screen
 * density and text 12 times it; the attribute set goes only to View, whereas the library reads its
 * donut_ attributes for these.
 */
public class DonutProgress extends View {

    private final Paint unfinished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finished = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{unfinished, finished}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(4 * density);
        }
        unfinished.setColor(Color.parseColor("#E0E0E0"));
        finished.setColor(Color.parseColor("#1E88E5"));
        text.setColor(Color.parseColor("#333333"));
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The progress as text, e.g. "45" or "45.5"; text that is not a number leaves it unchanged.
     */
    public void setDonut_progress(String percent) {
        try {
            progress = Math.max(0f, Math.min(100f, Float.parseFloat(percent)));
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = finished.getStrokeWidth();
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, unfinished);
        canvas.drawArc(oval, -90, progress * 3.6f, false, finished);
        float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2;
        canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, y, text);
    }
}
