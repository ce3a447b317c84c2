/*
 * Shows one numbered cell per question of a submitted exam. A cell is green when the content
 * equals the answer, red when it differs, and shows the unanswered icon when the content is null
 * or empty. A tap reports the cell's layout position to the item click listener, if one is set.
 */
package com.alverio.company.feature.exam.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.alverio.company.R;

import java.util.List;

public class ExamResultAdapter extends BaseQuickAdapter<ExamAnswerRes.InfoDetailsBean, ExamResultAdapter.ResultItemHolder> {

    private OnResultItemClickListener itemClickListener;
    /**
     * Supplied to the constructor and used for color lookups in bindItem.
     */
    private Context context;

    public ExamResultAdapter(Context context,@Nullable List<ExamAnswerRes.InfoDetailsBean> data) {
        super(R.layout.item_exam_submit, data);
        this.context = context;
    }

    @Override
    protected void convert(ResultItemHolder helper, ExamAnswerRes.InfoDetailsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final ResultItemHolder holder, final ExamAnswerRes.InfoDetailsBean bean) {
        // Null and empty content both count as unanswered and get the black-text icon.
        if (bean.getContent() != null && !bean.getContent().equals("")) {
            //答案正确
            if (bean.getContent().equals(bean.getAnswer())) {
                holder.numberView.setBackgroundResource(R.drawable.bg_exam_check_green);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.numberView.setBackgroundResource(R.drawable.bg_exam_check_red);
                holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            holder.numberView.setBackgroundResource(R.drawable.ic_exam_un_answer);
            holder.numberView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The number comes from the bean's zero-based pos, so pos 0 shows "1" wherever the cell
        // sits in this list.
        holder.numberView.setText(String.valueOf(bean.getPos() + 1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    static class ResultItemHolder extends BaseViewHolder {

        TextView numberView;

        public ResultItemHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_item_submit);
        }
    }

    public void setItemClickListener(OnResultItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnResultItemClickListener {
        void onItemClick(int position);
    }
}
