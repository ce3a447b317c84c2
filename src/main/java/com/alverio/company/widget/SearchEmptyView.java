/*
 * Empty-state view that inflates layout_ui_search_empty against itself, so the layout's root
 * params are kept, and adds it as a child.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.mivinor.starter.app.content.DefaultEmptyView;
import com.alverio.company.R;

public class SearchEmptyView extends DefaultEmptyView {
    public SearchEmptyView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_ui_search_empty, this, false));
    }
}
