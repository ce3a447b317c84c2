/*
 * Shows an answer sheet of numbered cells, one per question, numbered by adapter position plus
 * one. A cell is blue when the question is marked as written and gray otherwise. A tap reports the
 * cell's layout position to the click listener, if one is set.
 */
package com.alverio.company.feature.exam.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ExamBean;
import com.alverio.company.R;

import java.util.List;

public class ExamSubmitAdapter extends BaseQuickAdapter<ExamBean, ExamSubmitAdapter.SubmitItemHolder> {

    private OnSubmitItemClickListener itemClickListener;

    public ExamSubmitAdapter(@Nullable List<ExamBean> data) {
        super(R.layout.item_exam_submit, data);
    }

    @Override
    protected void convert(SubmitItemHolder helper, ExamBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final SubmitItemHolder holder, ExamBean bean) {
        // The first row shows "1"; the number follows row order, not any field of the bean.
        holder.numberView.setText(String.valueOf(""+(holder.getAdapterPosition()+1)));    //序号
        // isWrite decides the color alone, so changes to it appear only after the row is rebound.
        if (bean.isWrite()){
            //已经作答
            holder.numberView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.numberView.setBackgroundResource(R.drawable.bg_exam_check_blue);
        }else {
            holder.numberView.setTextColor(mContext.getResources().getColor(R.color.text_gray_333));
            holder.numberView.setBackgroundResource(R.drawable.bg_exam_un_check);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    // Reads the listener at tap time, so one set after binding still gets taps.
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    static class SubmitItemHolder extends BaseViewHolder {

        TextView numberView;

        public SubmitItemHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_item_submit);
        }
    }

    public void setItemClickListener(OnSubmitItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnSubmitItemClickListener{
        void onItemClick(int position);
    }
}
