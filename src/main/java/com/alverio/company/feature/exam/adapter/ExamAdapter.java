/*
 * Binds each exam question to one row: a title prefixed by question type, an optional stem image
 * that opens the photo viewer, and either a nested option list or a free-text field. When
 * showAnswer is set, the row becomes a read-only review with a verdict, the answer key, the user's
 * answer and the analysis. In that mode bindItem first writes answer and content flags onto each
 * option bean, and the nested ExamOptionAdapter then reads those flags to color its tags. User
 * input leaves through two listeners: option taps as (question position, option position) and text
 * edits as (question position, text).
 */
package com.alverio.company.feature.exam.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ExamBean;
import com.alverio.company.R;
import com.alverio.company.feature.mine.photo.PhotoViewPageActivity;

import java.util.List;

public class ExamAdapter extends BaseQuickAdapter<ExamBean, ExamAdapter.ExamItemHolder> {

    /**
     * Replaced by a new ExamOptionAdapter on every bind, so it refers to the most recently bound
     * row's options, not to any fixed question.
     */
    private ExamOptionAdapter optionAdapter;                //选项适配器
    private OnOptionSelectListener optionSelectListener;    //选项选择监听
    private OnAnswerChangeListener answerChangeListener;    //简答题输入变化监听
    /**
     * Read at bind time and passed on to each nested option adapter; true disables the text field
     * and shows the verdict block.
     */
    private boolean showAnswer;                             //显示答案解析

    public ExamAdapter(@Nullable List<ExamBean> data) {
        super(R.layout.item_exam, data);
    }

    @Override
    protected void convert(ExamItemHolder helper, ExamBean item) {
        bindItem(helper, item);
    }

    /**
     * Sets every view state from the bean on each bind, because holders are recycled and any view
     * left unset would keep the previous question's state.
     */
    protected void bindItem(final ExamItemHolder holder, ExamBean bean) {
        // The watcher of this holder's previous bind is removed first, so the setText calls below
        // don't report the new row's text as an answer.
        if (holder.answerWatcher != null) {
            holder.contentEdit.removeTextChangedListener(holder.answerWatcher);
        }
           //标题
        if (bean.getType().equals("3")){
            holder.optionList.setVisibility(View.GONE);
            holder.contentEdit.setVisibility(View.VISIBLE);
            holder.titleView.setText(String.valueOf("【简答题】"+bean.getTitle()));
        }else {
            holder.optionList.setVisibility(View.VISIBLE);
            holder.contentEdit.setVisibility(View.GONE);
            if (bean.getType().equals("1")){
                holder.titleView.setText(String.valueOf("【多选题】"+bean.getTitle()));
            }else {
                holder.titleView.setText(String.valueOf("【单选题】"+bean.getTitle()));
            }
        }
        ImageView imageView = holder.getView(R.id.iv_exam_title);
        final String stemImage = bean.getStemImage();
        // A stem image string of only spaces counts as missing, so the ImageView is hidden rather
        // than left showing a recycled row's picture.
        if (stemImage != null && !TextUtils.isEmpty(stemImage.trim())) {
            imageView.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = RequestOptions.centerCropTransform()
                    .placeholder(R.color.default_pic);

            Glide.with(mContext)
                    .load(stemImage)
                    .apply(requestOptions)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-element array holding only this stem image.
                    PhotoViewPageActivity.start(mContext, new String[]{stemImage});
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (showAnswer) {
            //显示答案解析
            holder.answerLayout.setVisibility(View.VISIBLE);
            // Disabled and unfocusable so the saved answer can be read but not edited; the hint is
            // what shows when the content is empty.
            holder.contentEdit.setEnabled(false);
            holder.contentEdit.setFocusable(false);
            holder.contentEdit.setText(bean.getContent());
            holder.contentEdit.setHint(mContext.getString(R.string.exam_un_answer));

            //计算答案
            String content = bean.getContent() != null ? bean.getContent() : "";
            String answer = bean.getAnswer();
            // The verdict and key are only updated when the key is non-null. An unanswered
            // question counts as empty content.
            if (content != null && answer != null) {
                // Short-answer questions and questions without options hide the chosen-answer
                // strip. Otherwise each option is flagged by a substring match of its name against
                // the key and against the user's content. Example: answer "AC", content "A" gives
                // option A answer=true content=true, option C answer=true content=false, and
                // option B both false.
                if (bean.getType().equals("3") || bean.getOptions() == null) {
                    holder.selectAnswerLayout.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < bean.getOptions().size(); i++) {
                        ExamBean.OptionsBean optionsBean = bean.getOptions().get(i);
                        //正确答案
                        if (answer.contains(optionsBean.getName())) {
                            optionsBean.setAnswer(true);
                        } else {
                            optionsBean.setAnswer(false);
                        }
                        //选择答案
                        if (content.contains(optionsBean.getName())) {
                            optionsBean.setContent(true);
                        } else {
                            optionsBean.setContent(false);
                        }
                    }
                    holder.selectAnswerLayout.setVisibility(View.VISIBLE);
                }

                // The verdict needs the whole content string to equal the key; in the example
                // above "A" against "AC" shows the wrong verdict and makes the error tip and the
                // user's answer visible.
                if (content.equals(answer)) {
                    //答案正确
                    holder.answerTag.setText(mContext.getString(R.string.exam_answer_info_right));
                    holder.answerTag.setTextColor(mContext.getResources().getColor(R.color.green));
                    holder.answerErrorTip.setVisibility(View.INVISIBLE);
                    holder.answerError.setVisibility(View.INVISIBLE);
                } else {
                    //答案错误
                    holder.answerTag.setText(mContext.getString(R.string.exam_answer_info_false));
                    holder.answerTag.setTextColor(mContext.getResources().getColor(R.color.red));
                    holder.answerErrorTip.setVisibility(View.VISIBLE);
                    holder.answerError.setVisibility(View.VISIBLE);
                }
                holder.answerText.setText(answer);
            }
            //作答内容
            String errorMsg = bean.getContent() != null && !TextUtils.isEmpty(bean.getContent()) ? bean.getContent() : mContext.getString(R.string.without);
            holder.answerError.setText(errorMsg);

            //答案解析
            String scanMsg = bean.getAnalyze() != null && !TextUtils.isEmpty(bean.getAnalyze()) ? bean.getAnalyze() : mContext.getString(R.string.exam_omit);
            holder.answerScan.setText(scanMsg);

        } else {
            //答案和解析隐藏
            holder.answerLayout.setVisibility(View.GONE);
            // Restores the saved text for this question; the watcher is added only at the end of
            // the bind, so this call does not reach onAnswerChanged.
            holder.contentEdit.setText(bean.getContent());
        }

        //选项列表
        holder.optionList.setLayoutManager(new LinearLayoutManager(mContext));
        holder.optionList.setFocusable(false);
        holder.optionList.setHasFixedSize(true);
        holder.optionList.setNestedScrollingEnabled(false);
        optionAdapter = new ExamOptionAdapter(bean.getOptions());
        // Set before setAdapter so the nested list's first bind already uses the right mode.
        optionAdapter.setAnswerMode(showAnswer);            //是否显示答案
        holder.optionList.setAdapter(optionAdapter);
        optionAdapter.setClickListener(new ExamOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                if (optionSelectListener != null) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps; the first argument is the question row and the second
                    // is the option inside it.
                    optionSelectListener.onOptionSelected(holder.getLayoutPosition(), position);
                }
            }
        });

        //输入内容监听
        holder.answerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (answerChangeListener != null) {
                    // The position is read when the edit happens, so the text goes to the question
                    // the holder shows at that moment.
                    answerChangeListener.onAnswerChanged(holder.getAdapterPosition(), s.toString());
                }
            }
        };
        holder.contentEdit.addTextChangedListener(holder.answerWatcher);
    }

    public void setOptionSelectListener(OnOptionSelectListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }

    public void setAnswerChangeListener(OnAnswerChangeListener answerChangeListener) {
        this.answerChangeListener = answerChangeListener;
    }

    /**
     * Looks up the row's views once when the holder is created; answerWatcher holds the text
     * listener attached by the last bind, or null before the first bind.
     */
    static class ExamItemHolder extends BaseViewHolder {

        RecyclerView optionList;
        TextView titleView;
        EditText contentEdit;
        LinearLayout answerLayout;
        TextView answerTag;
        TextView answerText;
        LinearLayout selectAnswerLayout;
        TextView answerErrorTip;
        TextView answerError;
        TextView answerScan;
        TextWatcher answerWatcher;

        public ExamItemHolder(View itemView) {
            super(itemView);
            optionList = itemView.findViewById(R.id.rv_option);
            titleView = itemView.findViewById(R.id.tv_exam_title);
            contentEdit = itemView.findViewById(R.id.et_question);
            answerLayout = itemView.findViewById(R.id.ll_answer);
            answerTag = itemView.findViewById(R.id.tv_answer_tag);
            answerText = itemView.findViewById(R.id.tv_answer);
            selectAnswerLayout = itemView.findViewById(R.id.ll_select_answer);
            answerErrorTip = itemView.findViewById(R.id.tv_answer_error_tip);
            answerError = itemView.findViewById(R.id.tv_answer_error);
            answerScan = itemView.findViewById(R.id.tv_answer_scan);
        }

    }


    public interface OnOptionSelectListener {
        void onOptionSelected(int position, int option);
    }

    public interface OnAnswerChangeListener {
        void onAnswerChanged(int position, String answer);
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their mode
     * until they are rebound.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }
}
