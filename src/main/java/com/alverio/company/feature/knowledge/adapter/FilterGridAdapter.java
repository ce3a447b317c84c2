/*
 * Binds filter options as grid cells: each cell shows the option name, mirrors its selected flag
 * onto the text view, and colours the text white when selected or dark gray otherwise.
 */
package com.alverio.company.feature.knowledge.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alverio.company.R;

import java.util.List;

public class FilterGridAdapter extends BaseQuickAdapter<FilterOption, FilterGridAdapter.GridViewHolder> {

    public FilterGridAdapter(@Nullable List<FilterOption> data) {
        super(R.layout.item_filter_grid_view, data);
    }

    @Override
    protected void convert(FilterGridAdapter.GridViewHolder helper, FilterOption item) {
        bindOption(helper, item);
    }

    protected void bindOption(GridViewHolder holder, final FilterOption item) {

        TextView titleView = holder.titleView;
        titleView.setText(item.getName());
        titleView.setSelected(item.isSelected());
        // Both branches set a colour because cells are recycled; setting only the selected colour
        // would leave white text on a cell rebound to an unselected option.
        if (item.isSelected()) {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.text_gray_333));
        }
    }

    static class GridViewHolder extends BaseViewHolder {
        TextView titleView;

        public GridViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_filter_title);
        }
    }
}
