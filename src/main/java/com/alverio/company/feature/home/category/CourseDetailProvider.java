/*
 * Binds the detail-layout rows used when the adapter key is dt. It applies the base card fields,
 * then an HTML-styled title when the title is marked, then a summary. Last comes an extended
 * visit-count line that carries either the lesson count or the media duration.
 */
package com.alverio.company.feature.home.category;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.Knowledge;
import com.alverio.company.R;

import java.util.HashMap;

/**
 * 介绍类
 */

public class CourseDetailProvider extends KnowledgeItemProvider {
    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item, int position) {
        Knowledge knowledge = (Knowledge) item;
        bindItem(baseViewHolder, knowledge, position);
    }

    @Override
    public int viewType() {
        return CategoryAdapter.VIEW_TYPE_DT;
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, Knowledge knowledge, int position) {
        super.bindItem(baseViewHolder, knowledge, position);
        // Only titles that contain this color attribute are parsed as HTML; all other titles keep
        // the plain text set by the base binding.
        if (!TextUtils.isEmpty(knowledge.getTitle()) && knowledge.getTitle().contains("color=#28B1FE")) {
            TextView mTitle = baseViewHolder.getView(R.id.tv_name);
            mTitle.setText(Html.fromHtml(knowledge.getTitle()));
        }

        TextView mTitle = baseViewHolder.getView(R.id.tv_summary);
        mTitle.setText(knowledge.getSummaryDesc());


        HashMap map = knowledge.getContentCount();
        if (map != null && map.get("totalCount") != null) {//课程的课时数
            // The line is the visit times, a separator, then totalCount cast to String, followed
            // by a unit suffix.
            bindVisitCount(baseViewHolder, knowledge.getVisitTimes() + "   |   " + (String) map.get("totalCount") + "节");
        }
        // For audio or video that has a duration, this line replaces the lesson-count line above
        // when both apply.
        if (knowledge.isAudio() || knowledge.isVideo()) {
            Long duration = knowledge.getDuration();
            if (duration != null) {
                try {
                    bindVisitCount(baseViewHolder, knowledge.getVisitTimes() + "   |   " + formatDuration(duration));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Treats the duration as seconds and pads each part to two digits, folding days into hours.
     * For example, 3725 gives 01 : 02 : 05, 125 gives 02 : 05 with no hour part, and 90000 gives
     * 25 : 00 : 00.
     */
    private String formatDuration(long duration) {
        int day = (int) (duration / (60 * 60 * 24));
        duration -= day * (60L * 60 * 24);
        int hour = (int) (duration / (60 * 60));
        duration -= hour * (60L * 60);
        hour += day * 24;
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minStr;
        int min = (int) (duration / 60);
        minStr = min < 10 ? "0" + min : String.valueOf(min);
        int second = (int) (duration - (min * 60L));
        String secondStr = second < 10 ? "0" + second : String.valueOf(second);
        if (hour > 0) {
            return hourStr + " : " + minStr + " : " + secondStr;
        } else {
            return minStr + " : " + secondStr;
        }
    }

    @Override
    public int layout() {
        return R.layout.item_category_detail;
    }
}
