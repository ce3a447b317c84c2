package com.alverio.company.widget.pinnedheader;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter whose header rows {@link PinnedHeaderItemDecoration} keeps pinned at the top.
 */
public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract boolean isHeaderPosition(int position);
}
