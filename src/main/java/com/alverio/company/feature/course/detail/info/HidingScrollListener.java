/*
 * Turns RecyclerView scroll deltas into onHide and onShow calls by summing dy in the current
 * direction and toggling once the sum passes 50 px.
 */
package com.alverio.company.feature.course.detail.info;

import android.support.v7.widget.RecyclerView;

/**
 * Simple OnScrollListener for notifying onHide/onShow events.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 50;

    private int scrolledDistance = 0;
    private boolean visible = true;

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The check runs before dy is added: while visible, dy 30 and then 30 gives 60, and onHide
        // fires on the next scroll event.
        if (scrolledDistance > THRESHOLD && visible) {
            onHide();
            visible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -THRESHOLD && !visible) {
            onShow();
            visible = true;
            scrolledDistance = 0;
        }

        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrolledDistance += dy;
        }
    }


    public abstract void onHide();


    public abstract void onShow();
}
