/*
 * Empty-state view that inflates layout_ui_sign_record_empty against itself, so the layout's root
 * params are kept, and adds it as a child.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.mivinor.starter.app.content.DefaultEmptyView;
import com.alverio.company.R;

public class SignRecordEmptyView extends DefaultEmptyView {
    public SignRecordEmptyView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_ui_sign_record_empty, this, false));
    }
}
