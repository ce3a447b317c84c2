/*
 * Binds each Lesson to the item_category_detail row. For every row it converts the lesson to a
 * Knowledge object to pick a content-type badge, then sets the title and summary text. Finally it
 * loads the cover image with Glide, using a center-crop request that bypasses the memory cache.
 */
package com.alverio.company.feature.course.search;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.Lesson;
import com.alverio.company.R;

import java.util.List;

/**
 * 课程Adapter
 */

public class CourseAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, Lesson item) {
        // Rendering is delegated to convertLesson, so a subclass can override that method to
        // change how a row is bound.
        convertLesson(helper, item);
    }

    public CourseAdapter(@Nullable List<Lesson> data) {
        // Every row inflates the same layout, and the list may start as null and be filled later.
        super(R.layout.item_category_detail, data);
    }

    protected void convertLesson(BaseViewHolder holder, Lesson item) {
        // Center-crop fills the cover area, skipping the memory cache forces each bind to load
        // again, and the default color shows until the image arrives.
        RequestOptions options = RequestOptions.centerCropTransform().skipMemoryCache(true).placeholder(R.color.default_pic);
        Knowledge knowledge = item.toKnowledge();
        // Starts with the video badge, so a type that matches none of the checks below still shows
        // the video flag.
        int resId = R.drawable.ic_type_video_flag;
        ImageView ivTypeFlag = (ImageView) holder.getView(R.id.iv_content_type);
        // The checks run in order and the first match wins; video and live share one badge, and
        // the course check is reached only when no media type matched.
        if (knowledge.isVideo() || knowledge.isLive()) {
            resId = R.drawable.ic_type_video_flag;
        } else if (knowledge.isAudio()) {
            resId = R.drawable.ic_type_audio_flag;
        } else if (knowledge.isImage()) {
            resId = R.drawable.ic_type_rich_flag;
        } else if (knowledge.isCourse()) {
            resId = R.drawable.ic_type_seminar_flag;
        }
        ivTypeFlag.setImageResource(resId);

        holder.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_summary, item.getSummaryDesc());

        ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
        // Glide is tied to the row view's context, so the request follows that context's
        // lifecycle.
        Glide.with(holder.itemView.getContext())
                .load(item.getCoverImageUrl())
                .apply(options)
                .into(iv_cover);
    }
}
