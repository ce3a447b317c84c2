/*
 * Renders exam list rows with a circle-cropped cover, the title and a status text chosen from the
 * status code. Finished exams also show an accuracy line. Row taps go to the item click listener
 * as the row's layout position, and nothing happens when no listener is set.
 */
package com.alverio.company.feature.exam.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.ExamListRes;
import com.alverio.company.R;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<ExamListRes, ExamListAdapter.ExamListHolder> {

    /**
     * Public, so it can be assigned directly or through setItemClickListener; the value is read
     * when a tap happens.
     */
    public OnItemClickListener itemClickListener;            //项点击监听

    public ExamListAdapter(@Nullable List<ExamListRes> data) {
        super(R.layout.item_exam_list, data);
    }

    @Override
    protected void convert(ExamListHolder helper, ExamListRes item) {
        bindItem(helper, item);
    }

    protected void bindItem(final ExamListHolder holder, ExamListRes bean) {
        //封面
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.color.default_pic);

        Glide.with(mContext)
                .load(bean.getCoverImg())
                .apply(requestOptions)
                .into(holder.coverView);
        //标题
        holder.titleView.setText(bean.getTitle());
        //状态
        holder.stateView.setText("");
        holder.infoView.setText("");
        // getStatus() must be non-null. Codes "1", "2" and "3" each pick a status string, and any
        // other code leaves both texts blank.
        if (bean.getStatus().equals("1")) {
            //申请考试
            holder.stateView.setText(mContext.getString(R.string.exam_state_apply));
        } else if (bean.getStatus().equals("2")) {
            //考试中
            holder.stateView.setText(mContext.getString(R.string.exam_state_ing));
        } else if (bean.getStatus().equals("3")) {
            //考试完成
            holder.stateView.setText(mContext.getString(R.string.exam_state_committed));
            // Joins the label string, the raw accuracy value and the unit string, with no
            // formatting of the value in between.
            holder.infoView.setText(String.valueOf(mContext.getString(R.string.exam_answer_right_result) +
                    bean.getSelecteAccuracy() + mContext.getString(R.string.exam_unit)));
        }

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the holder's layout position at tap time, not the position from when
                    // the row was bound.
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    static class ExamListHolder extends BaseViewHolder {

        RoundedImageView coverView;
        TextView titleView;
        TextView infoView;
        TextView stateView;

        public ExamListHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_exam_logo);
            titleView = itemView.findViewById(R.id.tv_exam_title);
            infoView = itemView.findViewById(R.id.tv_exam_info);
            stateView = itemView.findViewById(R.id.tv_exam_state);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
