/*
 * Reserves space pixels under each item except the adapter's last, and onDraw paints that strip in
 * the paint colour beneath the items. Both methods use the same position test, so the painted
 * strip matches the reserved gap.
 */
package com.alverio.company.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given colour below every item of a vertical list but the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int space;

    /**
     * Private, so instances come only from create, which does not use its context.
     */
    private SpaceItemDecoration(int color, int space) {
        this.paint.setColor(color);
        this.space = space;
    }

    public static RecyclerView.ItemDecoration create(Context context, int color, int space) {
        return new SpaceItemDecoration(color, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions run from 0 to itemCount−1; with 5 items, positions 0 to 3 get the gap and 4
        // does not. A negative, unbound position gets none.
        if (position >= 0 && position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < state.getItemCount() - 1) {
                // The strip is as wide as the child and starts at its bottom edge.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }
}
