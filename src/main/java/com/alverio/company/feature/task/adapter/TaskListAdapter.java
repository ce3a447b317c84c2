/*
 * Draws each task as a row with a cover image, title, end time, introduction, a state badge and a
 * background colour chosen from status codes. The base adapter inflates item_task for each row and
 * calls convert, which passes the work to bindItem. The ViewHolder looks up the row's views once,
 * when it is created. Clicks report the layout position to the listener set with setListener.
 */
package com.alverio.company.feature.task.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.TaskListRes;
import com.alverio.company.R;

import java.util.List;

/**
 * Typed adapter, so the base creates this file's ViewHolder for each row.
 */
public class TaskListAdapter extends BaseQuickAdapter<TaskListRes, TaskListAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May be null; clicks are ignored until a listener is set.
     */
    private ItemClickListener listener;

    @Override protected void convert(ViewHolder helper, TaskListRes item) {
        bindItem(helper, item);
    }

    public TaskListAdapter(@Nullable List<TaskListRes> data) {
        super(R.layout.item_task, data);
    }

    protected void bindItem(final ViewHolder holder, final TaskListRes data) {
        // Center-crops the cover and shows the default colour while the image loads.
        RequestOptions options = RequestOptions.centerCropTransform().placeholder(R.color.default_pic);
        Glide.with(mContext).load(data.getCoverImg()).apply(options).into(holder.logo);
        holder.title.setText(data.getTitle());
        holder.time.setText(data.getEndTime());
        holder.info.setText(data.getIntroduction());

        // state "5" shows the not-qualified badge, "9" the qualified one
        if (data.getState() != null) {
            // The literal is on the right, so this call relies on the null check above; any other
            // state hides the badge. Rows are reused, so every branch sets visibility; without
            // that, a reused row could keep an old badge.
            if (data.getState().equals("5")) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setBackgroundResource(R.drawable.ic_task_un_qualified);
            } else if (data.getState().equals("9")) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setBackgroundResource(R.drawable.ic_task_qualified);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        } else {
            holder.state.setVisibility(View.GONE);
        }

        // combined state "2" greys the row out
        if (data.getCombState() != null) {
            // Every other case, null included, resets the background to white, so a reused grey
            // row does not stay grey.
            if (data.getCombState().equals("2")) {
                holder.root.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.bg_gray_time_out));
            } else {
                holder.root.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.white));
            }
        } else {
            holder.root.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.white));
        }

        // The listener field and the position are both read at click time, not at bind time, so a
        // listener set later still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        // The divider is hidden only for the row at position 0.
        holder.divider.setVisibility(holder.getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps references to the row's views, looked up by id; the casts expect the view types used
     * in item_task.
     */
    static class ViewHolder extends BaseViewHolder {

        RoundedImageView logo;
        TextView title;
        TextView info;
        TextView time;
        ImageView state;
        View divider;
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (RoundedImageView) itemView.findViewById(R.id.iv_task_logo);
            title = (TextView) itemView.findViewById(R.id.tv_task_title);
            info = (TextView) itemView.findViewById(R.id.tv_task_info);
            time = (TextView) itemView.findViewById(R.id.tv_task_time);
            state = (ImageView) itemView.findViewById(R.id.iv_task_state);
            divider = itemView.findViewById(R.id.view_divider);
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
