/*
 * On each frame, finds the nearest header at or above the first attached row, binds a spare
 * ViewHolder to it, measures and lays it out by hand, and draws it over the top of the list. If
 * the next header row is within the pinned header's height, the drawing is shifted up by the
 * overlap. It does nothing unless the adapter is a PinnedHeaderAdapter.
 */
package com.alverio.company.widget.pinnedheader;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws, over the top of the list, the header of the section the first visible row belongs to;
 * the next header pushes it up as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A spare holder, kept as long as the header's view type stays the same.
     */
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = -1;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter<RecyclerView.ViewHolder> adapter = (PinnedHeaderAdapter<RecyclerView.ViewHolder>) parent.getAdapter();
        // The first attached child, taken as the top row.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int header = first;
        // Walks back to the nearest header; with headers at 0 and 5 and a first row of 7, it stops
        // at 5.
        while (header >= 0 && !adapter.isHeaderPosition(header)) {
            header--;
        }
        // If there is no header at or above the first row, nothing is pinned.
        if (header < 0) {
            return;
        }
        View headerView = getHeaderView(parent, adapter, header);
        int offset = 0;
        // Scans the remaining attached rows for the next header; the first one found ends the
        // loop.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && adapter.isHeaderPosition(pos)) {
                if (child.getTop() < headerView.getHeight()) {
                    // A header 40 px high with the next header's top at 25 gives an offset of −15,
                    // which pushes the pinned header up.
                    offset = child.getTop() - headerView.getHeight();
                }
                break;
            }
        }
        c.save();
        // The left padding matches the width given when the header was measured.
        c.translate(parent.getPaddingLeft(), offset);
        headerView.draw(c);
        c.restore();
    }

    private View getHeaderView(RecyclerView parent, PinnedHeaderAdapter<RecyclerView.ViewHolder> adapter, int position) {
        int type = adapter.getItemViewType(position);
        // A new holder is made only when the view type changes; otherwise the same holder is
        // rebound on every frame.
        if (headerHolder == null || headerHolder.getItemViewType() != type) {
            headerHolder = adapter.createViewHolder(parent, type);
            headerPosition = -1;
        }
        adapter.bindViewHolder(headerHolder, position);
        headerPosition = position;
        View view = headerHolder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // A fixed layout height is used exactly; otherwise the header takes its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin so it can be drawn outside any parent, placed through the canvas
        // translation.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
