package com.mivinor.starter.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * Visibility helpers for views looked up lazily; a null view is ignored.
 */
public final class ViewUtils {

    /**
     * Hidden views keep their space in the layout.
     */
    public static void setHidden(View view, boolean hidden) {
        if (view != null) {
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The flag says whether the view is gone: true removes it from the layout, false shows it.
     */
    public static void setVisible(View view, boolean gone) {
        setGone(view, gone);
    }

    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Puts the drawable at the start of the text.
     */
    public static void setDrawable(TextView view, Drawable drawable) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private ViewUtils() {
    }
}
