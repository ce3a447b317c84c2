/*
 * Base item provider that binds one Knowledge to a row: title, Glide-loaded cover, visit count
 * with icon, a content-type flag, and a live-state badge for live items and courses. convert casts
 * the item and calls bindItem. Subclasses override bindItem, calling super first and then adding
 * or replacing fields. bindVisitCount is shared so subclasses can rewrite the visit line, and
 * parseDate with formatTime turn a live start string into the time that is shown.
 */
package com.alverio.company.feature.home.category;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.starter.ui.ViewUtils;
import com.alverio.company.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class KnowledgeItemProvider<T extends Knowledge, V extends BaseViewHolder> extends BaseItemProvider {

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item, int position) {
        // Unchecked casts: the adapter must hand this provider only Knowledge items and matching
        // holders.
        T knowledge = (T) item;
        bindItem((V) baseViewHolder, knowledge, position);
    }

    public void bindItem(V baseViewHolder, T knowledge, int position) {
        TextView mTitle = baseViewHolder.getView(R.id.tv_name);
        mTitle.setText(knowledge.getTitle());

        ImageView imageView = baseViewHolder.getView(R.id.iv_cover);
        RequestOptions options = RequestOptions.centerCropTransform().skipMemoryCache(true).placeholder(R.color.default_pic);

        TextView tvLiveState = baseViewHolder.getView(R.id.iv_live_state);
        // The cover is center-cropped, skips Glide's memory cache and shows the default color
        // placeholder until it loads.
        Glide.with(baseViewHolder.itemView.getContext()).load(knowledge.getCoverImageUrl()).apply(options).into(imageView);
        TextView tvInfo = bindVisitCount(baseViewHolder, knowledge.getVisitTimes());
        // Holders are recycled, so on every bind the badge is hidden and the flag is reset to
        // video; otherwise a row could keep a badge from an earlier item.
        ViewUtils.setGone(tvLiveState, true);
        ImageView ivType = baseViewHolder.getView(R.id.iv_content_type);
        int resource = R.drawable.ic_type_video_flag;
        if (!knowledge.isVideo()) {
            // Live items keep the video flag and show a badge chosen in the order living,
            // playback, preview; if none of these applies, the badge is hidden again. Preview
            // drops the visit icon and shows a fixed prefix with the formatted start time instead.
            if (knowledge.isLive()) {
                LessonLive lessonLive = new LessonLive();
                lessonLive.parse(knowledge);
                boolean isLiving = lessonLive.isLiving();
                tvLiveState.setVisibility(View.VISIBLE);
                if (isLiving) {
                    tvLiveState.setBackgroundResource(R.drawable.ic_live_state_ing);
                    tvLiveState.setText(R.string.live_state_ing);
                } else if (lessonLive.isPlayback()) {
                    tvLiveState.setBackgroundResource(R.drawable.ic_live_state_playback);
                    tvLiveState.setText(R.string.live_state_playback);
                } else if (lessonLive.isPreview()) {
                    tvInfo.setCompoundDrawables(null, null, null, null);
                    tvInfo.setText("直播时间：" + formatTime(parseDate(knowledge.getLiveStartTime())));
                    tvLiveState.setBackgroundResource(R.drawable.ic_live_state_preview);
                    tvLiveState.setText(R.string.live_state_preview);
                } else {
                    ViewUtils.setGone(tvLiveState, true);
                }
            } else if (knowledge.isAudio()) {
                resource = R.drawable.ic_type_audio_flag;
            } else if (knowledge.isImage()) {
                resource = R.drawable.ic_type_rich_flag;
            } else if (knowledge.isCourse()) {
                resource = R.drawable.ic_type_seminar_flag;

                // Courses show the living badge only when the seminar reports a live session; the
                // text and background are set either way and simply stay hidden otherwise.
                LessonSeminar lessonSeminar = (LessonSeminar) new LessonSeminar().parse(knowledge);
                boolean isLiving = lessonSeminar.hasLiving();
                tvLiveState.setVisibility(isLiving ? View.VISIBLE : View.GONE);
                tvLiveState.setBackgroundResource(R.drawable.ic_live_state_ing);
                tvLiveState.setText(R.string.live_state_ing);

            }
        }
        ivType.setImageResource(resource);
    }

    @NonNull
    protected TextView bindVisitCount(V baseViewHolder, String visitTimes) {
        TextView tvInfo = baseViewHolder.getView(R.id.tv_number);
        Drawable drawable = tvInfo.getContext().getResources().getDrawable(R.drawable.ic_learn_count);
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvInfo.setCompoundDrawables(drawable, null, null, null);
        tvInfo.setCompoundDrawablePadding(18);
        tvInfo.setText(visitTimes);
        return tvInfo;
    }


    /**
     * Picks the pattern by string length: 19 characters parse with seconds and 16 characters parse
     * without them, while any other length tries the pattern with seconds. A string that fails to
     * parse yields the current time.
     */
    private Date parseDate(String time) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        if (format.length() == time.length()) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if ("yyyy-MM-dd HH:mm".length() == time.length()) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        try {
            return df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Drops the year when the time falls in the current calendar year or a later one. A start in
     * an earlier year prints as yyyy-MM-dd HH:mm; any other start prints as M-dd HH:mm, so month 3
     * shows as 3 without padding.
     */
    public String formatTime(Date inTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar oldTime = Calendar.getInstance();
        oldTime.setTime(inTime);
        int oldYear = oldTime.get(Calendar.YEAR);
        Date newDate = new Date();
        Calendar nowTime = Calendar.getInstance();
        nowTime.clear();
        nowTime.setTime(newDate);
        int differenceYear = nowTime.get(Calendar.YEAR) - oldYear;
        if (differenceYear > 0) {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
            return sdf.format(inTime);
        } else {
            sdf.applyPattern("M-dd HH:mm");
            return sdf.format(inTime);
        }
    }
}
