/*
 * RecyclerView subclass that adds no behaviour; its three constructors only pass their arguments
 * to RecyclerView.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NestRecycleView extends RecyclerView {
    public NestRecycleView(Context context) {
        super(context);
    }

    public NestRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
