/*
 * Renders filter groups as rows, each a title above a nested four-column grid bound to a fresh
 * FilterGridAdapter over the group's options. A tap on an option goes to the single registered
 * listener with that group's option list and the tapped index; selection flags are left for the
 * listener to change.
 */
package com.alverio.company.feature.knowledge.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alverio.company.R;
import com.alverio.company.widget.GridSpacingItemDecoration;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<FilterGroup, FilterAdapter.FilterViewHolder> {

    private OnFilterSelectListener listener;

    public FilterAdapter(@Nullable List<FilterGroup> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(FilterViewHolder helper, FilterGroup item) {
        bindFilterGroup(helper, item);
    }

    protected void bindFilterGroup(FilterViewHolder helper, final FilterGroup item) {
        helper.titleView.setText(item.getTitle());
        // Set on every bind so a recycled row always ends up with four columns.
        helper.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A recycled row keeps its nested decorations, so spacing is added only once; adding it on
        // each bind would stack it.
        if (helper.recyclerView.getItemDecorationCount() == 0) {
            helper.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 50, false));
        }
        FilterGridAdapter adapter = new FilterGridAdapter(item.getOptions());
        helper.recyclerView.setAdapter(adapter);
        // The callback captures this bind's group and reads the listener at click time, so a
        // listener set later still gets clicks.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onFilterSelected(item.getOptions(), position);
                }
            }
        });
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(List<FilterOption> list, int position);
    }

    static class FilterViewHolder extends BaseViewHolder {
        TextView titleView;
        RecyclerView recyclerView;

        public FilterViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_filter_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_filter);
        }
    }
}
