/*
 * Empty-state view whose inflateLayout override inflates layout_ui_course_catalog_empty, using
 * itself only for layout parameters, and adds that view as a child.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.mivinor.starter.app.content.DefaultEmptyView;
import com.alverio.company.R;

public class CourseCatalogEmptyView extends DefaultEmptyView {
    public CourseCatalogEmptyView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_ui_course_catalog_empty, this, false));
    }
}
