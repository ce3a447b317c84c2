/*
 * Shows one (type, count) pair per grid cell as a text label with an icon on its left. convert
 * casts each item to a Pair and hands it to bindCount, which gets the icon from iconForType and
 * the text from labelForType; a type with no icon leaves the cell blank.
 */
package com.alverio.company.feature.course.detail.catalog;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.SeminarContent;
import com.alverio.company.R;

import java.util.List;

public class CourseCountAdapter extends BaseQuickAdapter {
    /**
     * Sentinel returned by iconForType when a type is not recognised.
     */
    private static final int NO_TYPE = -1;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items must be Pair<String, String>; the raw cast is unchecked.
        bindCount(baseViewHolder, (Pair) o);
    }

    public CourseCountAdapter(@Nullable List data) {
        super(R.layout.item_course_count, data);
    }

    protected void bindCount(BaseViewHolder holder, Pair<String, String> pair) {
        String type = pair.first;
        String count = pair.second;
        int typeDrawable = iconForType(type);
        // Types without an icon clear the recycled view and return early.
        if (typeDrawable == NO_TYPE) {
            TextView tvEmpty = holder.getView(R.id.tv_type);
            tvEmpty.setText("");
            tvEmpty.setCompoundDrawables(null, null, null, null);
            return;
        }
        // The count string is inserted into the format unchanged.
        String typeInfo = labelForType(type, count);

        TextView tvType = holder.getView(R.id.tv_type);
        tvType.setText(typeInfo);

        Drawable drb = mContext.getResources().getDrawable(typeDrawable);
        // Bounds must be set by hand because setCompoundDrawables draws using the drawable's own
        // bounds; without them the icon would not appear.
        drb.setBounds(0, 0, drb.getMinimumWidth(), drb.getMinimumHeight());
        tvType.setCompoundDrawables(drb, null, null, null);
    }

    /**
     * Picks the format string by comparing the type key with each constant as text; the first
     * match wins, an unknown type yields "", and both source types share one label.
     */
    private String labelForType(String type, String count) {
        String typeInfo = "";
        if (String.valueOf(SeminarContent.TYPE_AUDIO).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_audio), count);
        } else if (String.valueOf(SeminarContent.TYPE_COURSEWARE).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_courseware), count);
        } else if (String.valueOf(SeminarContent.TYPE_COURSE).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_course), count);
        } else if (String.valueOf(5).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_exam), count);
        } else if (String.valueOf(SeminarContent.TYPE_LIVE).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_live), count);
        } else if (String.valueOf(SeminarContent.TYPE_RICH).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_rich), count);
        } else if (String.valueOf(SeminarContent.TYPE_VIDEO).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_video), count);
        } else if (String.valueOf(SeminarContent.TYPE_SOURCE_VIDEO).equals(type) || String.valueOf(SeminarContent.TYPE_SOURCE_AUDIO).equals(type)) {
            typeInfo = String.format(mContext.getString(R.string.course_type_count_source), count);
        }
        return typeInfo;
    }

    /**
     * Maps a type to its icon the same way: source audio shares the audio icon and source video
     * shares the live icon. It checks the same type values as labelForType, so any type with an
     * icon also gets a label.
     */
    private int iconForType(String type) {
        int typeDrawable = NO_TYPE;
        if (String.valueOf(SeminarContent.TYPE_AUDIO).equals(type) || String.valueOf(SeminarContent.TYPE_SOURCE_AUDIO).equals(type)) {
            typeDrawable = R.drawable.ic_type_audio;
        } else if (String.valueOf(SeminarContent.TYPE_COURSE).equals(type)) {
            typeDrawable = R.drawable.ic_course;
        } else if (String.valueOf(5).equals(type)) {
            typeDrawable = R.drawable.ic_type_exam;
        } else if (String.valueOf(SeminarContent.TYPE_LIVE).equals(type) || String.valueOf(SeminarContent.TYPE_SOURCE_VIDEO).equals(type)) {
            typeDrawable = R.drawable.ic_type_live;
        } else if (String.valueOf(SeminarContent.TYPE_RICH).equals(type)) {
            typeDrawable = R.drawable.ic_type_rich;
        } else if (String.valueOf(SeminarContent.TYPE_VIDEO).equals(type)) {
            typeDrawable = R.drawable.ic_type_video;
        } else if (String.valueOf(SeminarContent.TYPE_COURSEWARE).equals(type)) {
            typeDrawable = R.drawable.ic_type_courseware;
        }
        return typeDrawable;
    }
}
