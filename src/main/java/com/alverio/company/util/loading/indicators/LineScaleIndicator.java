/*
 * Draws five rounded vertical bars whose heights pulse between full and 40 percent. The animators
 * from onCreateAnimators write each bar's factor into scaleYFloats and request a redraw, and draw
 * reads those factors.
 */
package com.alverio.company.util.loading.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class LineScaleIndicator extends Indicator {

    public static final float SCALE = 1.0f;

    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w;
        float h;

        // The width is split into 11 units, and bar i spans units 2i+1 to 2i+2; for a 110-pixel
        // view that gives bars at 10–20, 30–40, 50–60, 70–80 and 90–100.
        w = getWidth() / 11;
        h = getHeight() / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            float x = (w * (2 * i + 2)) - (w / 2);
            float y = h;
            canvas.translate(x, y);
            // The bar is scaled after translating to its center, so a smaller factor shrinks it
            // toward the view's middle line.
            canvas.scale(SCALE, scaleYFloats[i]);
            RectF rectF = new RectF(-w / 2, -getHeight() / 2.5f, w / 2, getHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }


    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300, 400, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Each bar dips to 0.4 and back over one second and repeats forever. The start delays
            // rise from left to right, so the dip travels across the bars.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);

            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }

}
