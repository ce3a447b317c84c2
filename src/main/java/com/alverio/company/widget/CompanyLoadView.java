/*
 * Frame that, when constructed, inflates layout_ui_content_load, using itself only for layout
 * parameters, and adds it as a child.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alverio.company.R;

public class CompanyLoadView extends FrameLayout {
    public CompanyLoadView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_ui_content_load, this, false));
    }
}
