/*
 * Animates pictures that rise from one start point to a random point on the top edge, fading as
 * they go. startDiverges asks the provider for a bitmap and queues it with its start time and
 * random end and control points. onDraw places each queued picture on its curve for the elapsed
 * time, drops those past the duration and keeps requesting frames while any remain.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Floats pictures (e.g. hearts) up from a start point along random curves, fading them out.
 */
public class DivergeView extends View {

    private static final long DURATION_MS = 2000;

    private final List<Diverge> diverges = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF startPoint = new PointF();
    private BitmapProvider provider;

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartPoint(PointF startPoint) {
        this.startPoint = startPoint;
    }

    public void setDivergeViewProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    /**
     * Starts one picture: provider.getBitmap(index). Nothing happens without a provider.
     */
    public void startDiverges(Object index) {
        if (provider == null) {
            return;
        }
        Bitmap bitmap = provider.getBitmap(index);
        if (bitmap == null) {
            return;
        }
        Diverge d = new Diverge();
        d.bitmap = bitmap;
        d.start = System.currentTimeMillis();
        // Math.max keeps the bound at least 1, since Random.nextInt rejects 0; before layout, when
        // the width is 0, the end x is 0.
        d.end = new PointF(random.nextInt(Math.max(1, getWidth())), 0);
        // The control point sits halfway between the start point's y and the top, at a random x.
        d.control = new PointF(random.nextInt(Math.max(1, getWidth())), startPoint.y / 2);
        diverges.add(d);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        Iterator<Diverge> it = diverges.iterator();
        while (it.hasNext()) {
            Diverge d = it.next();
            // Progress runs from 0 to 1 over the duration; at 1000 ms t is 0.5, the point is 0.25
            // start + 0.5 control + 0.25 end, and alpha is (int) (255 * 0.5) = 127.
            float t = (now - d.start) / (float) DURATION_MS;
            if (t >= 1) {
                it.remove();
                continue;
            }
            // quadratic Bezier from the start point through the control point to the end point
            float u = 1 - t;
            float x = u * u * startPoint.x + 2 * u * t * d.control.x + t * t * d.end.x;
            float y = u * u * startPoint.y + 2 * u * t * d.control.y + t * t * d.end.y;
            paint.setAlpha((int) (255 * u));
            canvas.drawBitmap(d.bitmap, x - d.bitmap.getWidth() / 2f, y - d.bitmap.getHeight() / 2f, paint);
        }
        if (!diverges.isEmpty()) {
            // Frames are requested only while pictures remain, so animation stops once the last
            // one expires.
            postInvalidateOnAnimation();
        }
    }

    public interface BitmapProvider {
        Bitmap getBitmap(Object index);
    }

    private static class Diverge {
        Bitmap bitmap;
        long start;
        PointF control;
        PointF end;
    }
}
