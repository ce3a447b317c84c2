/*
 * Empty-state view whose inflateLayout override inflates layout_ui_empty, using itself only for
 * layout parameters, and adds the result as a child.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.mivinor.starter.app.content.DefaultEmptyView;
import com.alverio.company.R;

public class CompanyEmptyView extends DefaultEmptyView {
    public CompanyEmptyView(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_ui_empty, this, false));
    }
}
