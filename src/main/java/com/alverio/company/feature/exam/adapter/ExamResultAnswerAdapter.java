/*
 * Shows one numbered cell per question with a score line. A cell is green when the content is
 * non-empty and shows the unanswered icon otherwise, with no check against the answer. Numbering
 * uses the bean's pos once an answers list has been set, and the row position otherwise. Taps are
 * reported through a listener of ExamResultAdapter's type as the layout position.
 */
package com.alverio.company.feature.exam.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.alverio.company.R;

import java.util.List;

public class ExamResultAnswerAdapter extends BaseQuickAdapter<ExamAnswerRes.InfoDetailsBean, ExamResultAnswerAdapter.AnswerItemHolder> {

    private ExamResultAdapter.OnResultItemClickListener itemClickListener;
    /**
     * Only checked for null: after setAnswers is given a non-null list, cells are numbered by pos
     * instead of by row.
     */
    private List<ExamAnswerRes.InfoDetailsBean> answers;
    private Context context;

    /**
     * Only affects cells bound after the call; cells on screen keep their number until they are
     * rebound.
     */
    public void setAnswers(List<ExamAnswerRes.InfoDetailsBean> answers) {
        this.answers = answers;
    }

    public ExamResultAnswerAdapter(Context context,@Nullable List<ExamAnswerRes.InfoDetailsBean> data) {
        super(R.layout.item_exam_answer, data);
        this.context = context;
    }

    @Override
    protected void convert(AnswerItemHolder helper, ExamAnswerRes.InfoDetailsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final AnswerItemHolder holder, final ExamAnswerRes.InfoDetailsBean bean) {
        if (bean.getContent() != null && !bean.getContent().equals("")) {
            holder.numberView.setBackgroundResource(R.drawable.bg_exam_check_green);
            holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.numberView.setBackgroundResource(R.drawable.ic_exam_un_answer);
            holder.numberView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The fallback number is the adapter position plus one, so the third row shows "3".
        int count = holder.getAdapterPosition();
        count += 1;

        //tag
        if (bean.getScore() != null && !TextUtils.isEmpty(bean.getScore())) {
            holder.scoreView.setText(String.valueOf(context.getString(R.string.exam_score) + bean.getScore()));
        } else {
            holder.scoreView.setText(String.valueOf(context.getString(R.string.exam_score) + "未打分"));
        }

        //number
        if (answers!=null){
            // pos is zero-based, so pos 4 shows "5".
            holder.numberView.setText(String.valueOf(bean.getPos() + 1));
        }else {
            holder.numberView.setText(String.valueOf(count));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the layout position at tap time, which may differ from the number shown
                    // when pos is used.
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    static class AnswerItemHolder extends BaseViewHolder {

        TextView numberView;
        TextView scoreView;

        public AnswerItemHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_answer_number);
            scoreView = itemView.findViewById(R.id.tv_answer_score);
        }
    }

    public void setItemClickListener(ExamResultAdapter.OnResultItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnAnswerItemClickListener {
        void onItemClick(int position);
    }
}
