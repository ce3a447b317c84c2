package com.alverio.widget.expression;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Shows an expression token as its picture, sitting on the text's baseline.
 */
public class ExpressionSpan extends ImageSpan {

    public ExpressionSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
