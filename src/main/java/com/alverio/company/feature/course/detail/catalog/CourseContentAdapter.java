/*
 * Renders each catalog row from a SeminarContent: a zero-padded position, the title, a type icon,
 * a secondary line and a finished/unfinished badge. convert hands every item to bindItem, which
 * picks one content-type branch and calls formatDuration or formatFileSize to build the secondary
 * text. Rows are recycled, so bindItem hides the secondary line and sets the icon on every bind,
 * and nothing carries over from the previous item.
 */
package com.alverio.company.feature.course.detail.catalog;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.module.company.model.SeminarContent;
import com.alverio.company.R;

import java.util.List;

public class CourseContentAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The cast assumes the list holds only SeminarContent; any other element throws
        // ClassCastException here.
        bindItem(baseViewHolder, (SeminarContent) o);
    }

    public CourseContentAdapter(@Nullable List data) {
        super(R.layout.item_course_content, data);
    }

    protected void bindItem(BaseViewHolder holder, SeminarContent content) {
        int position = holder.getLayoutPosition();
        TextView tvTitle = holder.getView(R.id.tv_title);
        // A position under 10 gets a leading zero (3 becomes "03", 12 stays "12"). The position
        // comes from the RecyclerView layout, so a header row above the list shifts the numbering.
        holder.setText(R.id.tv_position, String.valueOf(position < 10 ? "0" + position : position));
        tvTitle.setText(content.getTitle());
        ImageView ivIcon = holder.getView(R.id.iv_type);
        // Stays 0 when no type branch matches, and setImageResource(0) then leaves the icon empty.
        int iconResId = 0;

        TextView tvDescription = holder.getView(R.id.tv_time);
        // Hidden first so a recycled view never shows the previous item's text; each branch that
        // fills the line makes it visible again.
        tvDescription.setVisibility(View.GONE);
        // Only the first matching branch applies, so live content is handled before the audio,
        // video and other checks.
        if (content.isLive()) {
            iconResId = R.drawable.ic_type_live;
            tvDescription.setVisibility(View.VISIBLE);
            if (content.isPlayback()) {
                String playbackDuration = formatDuration(content.getPlaybackDuration() == null ? 0 : content.getPlaybackDuration());
                tvDescription.setText(playbackDuration);
                tvTitle.setText("[回放]" + content.getTitle());
            } else if (content.isPreview()) {
                tvTitle.setText("[预告]" + content.getTitle());
                tvDescription.setText(content.getLiveStartTime());
            } else if (content.isLiving()) {
                tvTitle.setText("[直播中]" + content.getTitle());
                tvDescription.setText(content.getLiveStartTime());
            } else {
                tvDescription.setText(content.getLiveStartTime());
            }

        } else if (content.isAudio() || content.isSourceAudio()) {
            iconResId = R.drawable.ic_type_audio;
            tvDescription.setVisibility(View.VISIBLE);
            String s = formatDuration(content.getDuration() == null ? 0 : content.getDuration());
            // A null duration shows nothing, and a zero duration also ends up empty because
            // formatDuration returns "" for non-positive values.
            tvDescription.setText(content.getDuration() == null ? "" : s);
        } else if (content.isCourseWare()) {
            iconResId = R.drawable.ic_type_courseware;
            tvDescription.setVisibility(View.VISIBLE);
            // The size is narrowed to int before formatting; a null size leaves only the file type
            // followed by two spaces.
            tvDescription.setText(content.getFileType() + "  " + (content.getFileSize() == null ? "" : formatFileSize(content.getFileSize().intValue())));
        } else if (content.isExam()) {
            iconResId = R.drawable.ic_type_exam;
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(content.getSelecteAccuracy());
        } else if (content.isVideo() || content.isSourceVideo()) {
            iconResId = R.drawable.ic_type_video;
            tvDescription.setVisibility(View.VISIBLE);
            String s = formatDuration(content.getDuration() == null ? 0 : content.getDuration());
            tvDescription.setText(content.getDuration() == null ? "" : s);
        } else if (content.isRich()) {
            iconResId = R.drawable.ic_type_rich;
        }

        TextView tvLearnState = holder.getView(R.id.tv_state);

        // isOver is a nullable Boolean: null hides the badge, true shows the completed label in
        // blue and false the uncompleted label in the answer color.
        if (content.isOver() == null) {
            tvLearnState.setVisibility(View.GONE);
        } else {
            tvLearnState.setVisibility(View.VISIBLE);
            String coureState = (content.isOver() ? "已完成" : "未完成");
            int coureStateColor = content.isOver() ? mContext.getResources().getColor(R.color.blue) : mContext.getResources().getColor(R.color.answer);
            tvLearnState.setTextColor(coureStateColor);
            tvLearnState.setText(coureState);
        }

        ivIcon.setImageResource(iconResId);
    }

    /**
     * Turns seconds into text with Chinese unit labels, dropping leading zero units and padding
     * hours, minutes and seconds to two digits; days are not padded. For 3725: days 0, hours 1,
     * remainder 125, mins 2, secs 5, giving "01 时 02 分 05 秒". Zero or negative input returns "".
     */
    private String formatDuration(long da) {
        if (da <= 0) {
            return "";
        }
        int days = (int) (da / 86400);
        long remainder = da - days * 86400L;
        int hours = (int) (remainder / 3600);
        String hoursStr;
        if (hours < 10) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = String.valueOf(hours);
        }
        remainder = remainder - hours * 3600;
        int mins = (int) (remainder / 60);
        String minsStr;
        if (mins < 10) {
            minsStr = "0" + mins;
        } else {
            minsStr = String.valueOf(mins);
        }

        remainder = remainder - mins * 60;
        int secs = (int) remainder;
        String secsStr;
        if (secs < 10) {
            secsStr = "0" + secs;
        } else {
            secsStr = String.valueOf(secs);
        }
        String result = days + " 天 " + hoursStr + " 时 " + minsStr + " 分 " + secsStr + " 秒";
        if (days > 0) {
            result = days + " 天 " + hoursStr + " 时 " + minsStr + " 分 " + secsStr + " 秒";
        } else if (hours > 0) {
            result = hoursStr + " 时 " + minsStr + " 分 " + secsStr + " 秒";
        } else if (mins > 0) {
            result = minsStr + " 分 " + secsStr + " 秒";
        } else {
            result = secsStr + " 秒";
        }
        return result;
    }

    /**
     * Formats a byte count with up to two decimals. The ranges overlap but the first match wins:
     * below 1 MiB gives K, below 1 GiB gives M, below 1 TiB gives G, and zero, negative or larger
     * values give "". For 1536: 1536 / 1024 = 1.5, times 100 rounds to 150, divided by 100.0 gives
     * "1.5K".
     */
    private String formatFileSize(long fileS) {
        if (fileS == 0) {
            return "";
        }
        String fileSizeString = "";
        if (fileS > 0 && fileS < 1024 * 1024) {
            fileSizeString = Math.round(fileS / 1024.0F * 100.0F) / 100.0 + "K";
        } else if (fileS > 1024 && fileS < 1024 * 1024 * 1024) {
            fileSizeString = Math.round(fileS / (1024.0F * 1024) * 100.0F) / 100.0 + "M";
        } else if (fileS > 1024 * 1024 && fileS < 1024L * 1024 * 1024 * 1024) {
            fileSizeString = Math.round(fileS / (1024.0F * 1024 * 1024) * 100.0F) / 100.0 + "G";
        } else {
            fileSizeString = "";
        }
        return fileSizeString;
    }
}
