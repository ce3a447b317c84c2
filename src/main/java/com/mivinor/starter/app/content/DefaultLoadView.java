/*
 * Load-state view for ContentSwitcher: a FrameLayout whose only child, support_ui_content_load, is
 * inflated in its single Context constructor, the one ContentSwitcher calls by reflection.
 */
package com.mivinor.starter.app.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mivinor.starter.R;

public class DefaultLoadView extends FrameLayout {

    public DefaultLoadView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.support_ui_content_load, this, false));
    }

}
