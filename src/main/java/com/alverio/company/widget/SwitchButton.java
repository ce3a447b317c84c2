/*
 * Draws the switch itself from the checked state: a capsule-shaped track and a white circle at its
 * left or right end. CompoundButton supplies the checked state and flips it on click.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (green when on, gray when off) with a white knob; a tap
 * toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets taps reach CompoundButton's click handling, which toggles the checked state.
        setClickable(true);
        // Removes the stock background and button drawable, so only the shapes drawn in onDraw
        // show.
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 × 30 dp, limited by the parent's spec; at density 2 that is 100 ×
        // 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes the track ends fully round; the knob's radius
        // is 2 px smaller.
        float r = h / 2;
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // For 100 × 60 px, r is 30, so the knob centre sits at x 70 when checked and at 30 when
        // not.
        float cx = isChecked() ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
