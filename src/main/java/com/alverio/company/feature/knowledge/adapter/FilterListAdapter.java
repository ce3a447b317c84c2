/*
 * Lists course levels as selectable labels, each label's selected state taken from its
 * CourseLevel. A tap rewrites the flags across the whole data list, redraws when a row gets
 * selected, then reports the tapped layout position and that level's type name to the registered
 * listener.
 */
package com.alverio.company.feature.knowledge.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.CourseLevel;
import com.alverio.company.R;

import java.util.List;

public class FilterListAdapter extends BaseQuickAdapter<CourseLevel, FilterListAdapter.LevelViewHolder> {

    private OnLevelSelectListener listener;
    private boolean singleChoice = false;

    public FilterListAdapter(@Nullable List<CourseLevel> data) {
        super(R.layout.item_course_level, data);
    }

    @Override
    protected void convert(LevelViewHolder helper, CourseLevel item) {
        bindLevel(helper, item);
    }

    protected void bindLevel(final LevelViewHolder holder, final CourseLevel item) {
        holder.label.setText(item.getTypeName());
        holder.label.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared first, so in either mode at most one row stays selected;
                // singleChoice only decides whether row 0 can be selected. For example, with four
                // rows and singleChoice false, tapping row 2 leaves only row 2 selected, while
                // tapping row 0 leaves none selected.
                List<CourseLevel> data = getData();
                if (data != null) {
                    for (CourseLevel i : data) {
                        i.setSelected(false);
                    }
                    // The position is read at click time rather than captured at bind, since the
                    // row may have moved since it was bound.
                    int position = holder.getLayoutPosition();
                    if (singleChoice) {
                        data.get(position).setSelected(true);
                        notifyDataSetChanged();
                    } else if (position != 0) {
                        data.get(position).setSelected(true);
                        notifyDataSetChanged();
                    }
                }
                if (listener != null) {
                    listener.onLevelSelected(holder.getLayoutPosition(), item.getTypeName());
                }
            }
        });
    }

    public void setSingleChoice(boolean value) {
        this.singleChoice = value;
    }

    public void setOnLevelSelectListener(OnLevelSelectListener listener) {
        this.listener = listener;
    }

    static class LevelViewHolder extends BaseViewHolder {

        TextView label;

        public LevelViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_course_level);
        }
    }

    public interface OnLevelSelectListener {
        void onLevelSelected(int position,String value);
    }
}
