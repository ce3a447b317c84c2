/*
 * Renders one question's options as a tag letter, a detail text and an optional image. Two modes
 * are set by setAnswerMode before the adapter is attached. In answer mode the tag color follows
 * the content flag that ExamAdapter writes onto each option, and no row click listener is
 * attached. Otherwise the tag color follows the option's select flag, and taps are passed to the
 * click listener as the option's position. Tapping any option image opens the viewer with every
 * option image in this list.
 */
package com.alverio.company.feature.exam.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.ExamBean;
import com.alverio.company.R;
import com.alverio.company.feature.mine.photo.PhotoViewPageActivity;

import java.util.ArrayList;
import java.util.List;

public class ExamOptionAdapter extends BaseQuickAdapter<ExamBean.OptionsBean, ExamOptionAdapter.OptionHolder> {

    private OnOptionClickListener clickListener;                //项点击监听
    /**
     * Must be set before the first bind; rows already bound do not change when it is changed
     * later.
     */
    private boolean answerMode;                                 //是否显示答案


    public ExamOptionAdapter(@Nullable List<ExamBean.OptionsBean> data) {
        super(R.layout.item_exam_option, data);
    }

    @Override
    protected void convert(OptionHolder helper, ExamBean.OptionsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final OptionHolder holder, final ExamBean.OptionsBean bean) {
        //内容
        holder.detailView.setText(bean.getDetails());
        // An option without an image URL hides the view, but Glide is still given the URL so the
        // recycled view's old request is replaced.
        holder.imageView.setVisibility(bean.getImgUrl() != null&&!TextUtils.isEmpty(bean.getImgUrl()) ? View.VISIBLE : View.GONE);

        //选项图片
        RequestOptions requestOptions = RequestOptions.centerCropTransform()
                .placeholder(R.color.default_pic);

        Glide.with(mContext)
                .load(bean.getImgUrl())
                .apply(requestOptions)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects each non-empty image URL in option order so the viewer pages through
                // all of them, not only the tapped one. Example: options A and C have images and B
                // has none, so the viewer gets two images whichever of them was tapped.
                List<String> paths = new ArrayList<>();
                for (ExamBean.OptionsBean optionsBean : mData) {
                    String imgUrl = optionsBean.getImgUrl();
                    if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                        paths.add(imgUrl);
                    }
                }
                String[] images = new String[paths.size()];
                paths.toArray(images);
                PhotoViewPageActivity.start(mContext, images);
            }
        });

        if (answerMode) {
            //显示答案解析
            if (bean.isContent()) {
                holder.tagView.setText(bean.getName());
                holder.tagView.setBackgroundResource(R.drawable.bg_exam_check_green);
                holder.tagView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tagView.setText(bean.getName());
                holder.tagView.setBackgroundResource(R.drawable.bg_exam_un_check);
                holder.tagView.setTextColor(mContext.getResources().getColor(R.color.text_gray_333));
            }
        } else {
            holder.tagView.setText(bean.getName());
            // The blue tag marks options whose select flag is set on the bean.
            if (bean.isSelect()) {
                holder.tagView.setBackgroundResource(R.drawable.bg_exam_check_blue);
                holder.tagView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_exam_un_check);
                holder.tagView.setTextColor(mContext.getResources().getColor(R.color.text_gray_333));
            }
            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the option's layout position inside this nested list;
                        // ExamAdapter pairs it with the question's position.
                        clickListener.onOptionClick(holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setClickListener(OnOptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAnswerMode(boolean answerMode) {
        this.answerMode = answerMode;
    }

    static class OptionHolder extends BaseViewHolder {

        TextView tagView;
        TextView detailView;
        ImageView imageView;

        public OptionHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_option_tag);
            detailView = itemView.findViewById(R.id.tv_option);
            imageView = itemView.findViewById(R.id.iv_option);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
