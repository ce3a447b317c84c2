/*
 * Adapter for the activity's study-track list, which mixes date headers, task cards and course
 * cards in one RecyclerView. getItemViewType derives the view type from each row's contentType: -1
 * stays a header and any code in the LIVE to COURSE range collapses to TYPE_COURSE.
 * onCreateViewHolder and onBindViewHolder branch on that type. Clicks on every row, and long
 * presses on course rows, go to the listeners the activity registers, carrying the raw contentType
 * and content id.
 */
package com.alverio.company.feature.mine.track;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.module.company.model.StudyTrackRes;
import com.alverio.company.R;
import com.alverio.company.widget.pinnedheader.PinnedHeaderAdapter;

import java.util.List;

public class StudyTrackAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate row layouts, load covers with Glide and read colors.
     */
    private Context context;
    /**
     * Holds the caller's list reference, so the caller's later changes show up after a notify. It
     * is null until setItems; getItemCount then returns 0, so no other method indexes it.
     */
    private List<StudyTrackRes> items;
    /**
     * Matches the -1 contentType that StudyTrackActivity puts on its synthetic day rows.
     */
    public static final int TYPE_TIME = -1;
    /**
     * View type shared by every content type in the LIVE to COURSE range.
     */
    public static final int TYPE_COURSE = 100;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public StudyTrackAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<StudyTrackRes> items) {
        this.items = items;
    }

    @Override
    public boolean isHeaderPosition(int position) {
        // Header positions are the TYPE_TIME rows, which is how the pinned-header machinery finds
        // the day rows.
        return getItemViewType(position) == TYPE_TIME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type that is neither the header nor the task type gets the course layout. Only
        // TYPE_COURSE is filled in onBindViewHolder, so an unlisted type gets only a click
        // listener.
        if (viewType == TYPE_TIME) {
            return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_track_time, parent, false));
        } else if (viewType == KnowledgeType.TASK.getCodeId()) {
            return new TaskViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
        } else {
            return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are read by adapter position, and the type is re-derived for each branch test.
        StudyTrackRes item = items.get(position);
        if (getItemViewType(position) == TYPE_TIME) {
            ((TimeViewHolder) holder).title.setText(item.getCreateDayTime());
            //第一个item横线的处理
            if (position == 0) ((TimeViewHolder) holder).divider.setVisibility(View.GONE);
            // 第一个条目 以及时间位置排除
            else
                ((TimeViewHolder) holder).divider.setVisibility(holder.getLayoutPosition() == -1 ? View.GONE : View.VISIBLE);
        } else if (getItemViewType(position) == KnowledgeType.TASK.getCodeId()) {
            RequestOptions options = RequestOptions.centerCropTransform()
                    .placeholder(R.color.default_pic);
            Glide.with(context)
                    .load(item.getCoverImageUrl())
                    .apply(options)
                    .into(((TaskViewHolder) holder).logo);
            ((TaskViewHolder) holder).title.setText(item.getTitle());
            ((TaskViewHolder) holder).info.setText(item.getIntroduction());
            ((TaskViewHolder) holder).time.setText(item.getEndTime());
            // State "5" shows the un-qualified badge, "9" the qualified one, and anything else or
            // null hides it. Every branch sets visibility because holders are recycled between
            // rows.
            if (item.getState() != null) {
                if (item.getState().equals("5")) {
                    ((TaskViewHolder) holder).state.setVisibility(View.VISIBLE);
                    ((TaskViewHolder) holder).state.setBackgroundResource(R.drawable.ic_task_un_qualified);
                } else if (item.getState().equals("9")) {
                    ((TaskViewHolder) holder).state.setVisibility(View.VISIBLE);
                    ((TaskViewHolder) holder).state.setBackgroundResource(R.drawable.ic_task_qualified);
                } else {
                    ((TaskViewHolder) holder).state.setVisibility(View.GONE);
                }
            } else {
                ((TaskViewHolder) holder).state.setVisibility(View.GONE);
            }
            //过期任务变灰
            if (item.getCombState() != null) {
                // Every branch sets the background so a recycled holder never keeps the gray of an
                // earlier row.
                if (item.getCombState().equals("2")) {
                    ((TaskViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_time_out));
                } else {
                    ((TaskViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else {
                ((TaskViewHolder) holder).root.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

        } else if (getItemViewType(position) == TYPE_COURSE) {
            RequestOptions options = RequestOptions.centerCropTransform()
                    .placeholder(R.color.default_pic);
            Glide.with(context)
                    .load(item.getCoverImageUrl())
                    .apply(options)
                    .into(((CourseViewHolder) holder).logo);
            ((CourseViewHolder) holder).title.setText(item.getTitle());
            ((CourseViewHolder) holder).learnTime.setText(String.valueOf("上次学习 " + item.getLearingTime()));
            // The rate string is treated as a fraction and scaled to a whole percent by
            // truncation; "0.456" shows 45. A null, empty or unparseable rate leaves 0.
            int temp = 0;
            try {
                if (item.getLearingRate() != null && !TextUtils.isEmpty(item.getLearingRate())) {
                    temp = (int) (Float.parseFloat(item.getLearingRate()) * 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((CourseViewHolder) holder).progress.setDonut_progress(String.valueOf(temp));
            ((CourseViewHolder) holder).liveType.setVisibility(item.getContentType() == KnowledgeType.LIVE.getCodeId() ? View.VISIBLE : View.GONE);
            // For live items, videoStatus "1", "2" and "4" pick the live, preview and playback
            // labels. Any other non-null value also shows playback, and a null status hides the
            // label that the line above made visible.
            if (item.getContentType() == KnowledgeType.LIVE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_video_flag);
                if (item.getVideoStatus() != null) {
                    if (item.getVideoStatus().equals("1")) {
                        ((CourseViewHolder) holder).liveType.setBackgroundResource(R.drawable.ic_live_state_ing);
                        ((CourseViewHolder) holder).liveType.setText("直播中");
                    } else if (item.getVideoStatus().equals("2")) {
                        ((CourseViewHolder) holder).liveType.setBackgroundResource(R.drawable.ic_live_state_preview);
                        ((CourseViewHolder) holder).liveType.setText("预告");
                    } else if (item.getVideoStatus().equals("4")) {
                        ((CourseViewHolder) holder).liveType.setBackgroundResource(R.drawable.ic_live_state_playback);
                        ((CourseViewHolder) holder).liveType.setText("回放");
                    } else {
                        ((CourseViewHolder) holder).liveType.setBackgroundResource(R.drawable.ic_live_state_playback);
                        ((CourseViewHolder) holder).liveType.setText("回放");
                    }

                } else {
                    ((CourseViewHolder) holder).liveType.setVisibility(View.GONE);
                }
            } else if (item.getContentType() == KnowledgeType.VIDEO.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_video_flag);
            } else if (item.getContentType() == KnowledgeType.IMAGETEXT.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_rich_flag);
            } else if (item.getContentType() == KnowledgeType.VOICE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_audio_flag);
            } else if (item.getContentType() == KnowledgeType.COURSEWARE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_rich_flag);
            } else if (item.getContentType() == KnowledgeType.VOICERESOURCE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_audio_flag);
            } else if (item.getContentType() == KnowledgeType.VIDEORESOURCE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_video_flag);
            } else if (item.getContentType() == KnowledgeType.COURSE.getCodeId()) {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_seminar_flag);
            } else {
                ((CourseViewHolder) holder).typeIcon.setBackgroundResource(R.drawable.ic_type_seminar_flag);
            }

            // Set only in the course branch, so task and header holders never get a long-press
            // handler.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        // Uses the position at press time, not the bound position, because rows
                        // may have shifted since binding.
                        longClickListener.onItemLongClick(holder.getLayoutPosition(), item.getContentId());
                    }
                    // Consumed, so the press does not also count as a tap that opens the course.
                    return true;
                }
            });
        }


        // Every row, headers included, forwards its raw contentType and id; the activity decides
        // which types lead anywhere.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getLayoutPosition(), item.getContentType(), item.getContentId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A code in the LIVE to COURSE range, ends included, becomes TYPE_COURSE; any code outside
        // it is returned unchanged.
        int type = items.get(position).getContentType();
        if (type >= KnowledgeType.LIVE.getCodeId() && type <= KnowledgeType.COURSE.getCodeId()) {
            type = TYPE_COURSE;
        }
        return type;
    }

    /**
     * Day header row: a title with the date text and a divider hidden on the first row.
     */
    static class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View divider;

        public TimeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_track_title);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Views of a task card, including the root layout whose background turns gray for state "2".
     */
    static class TaskViewHolder extends BaseViewHolder {
        RoundedImageView logo;
        TextView title, info, time;
        ImageView state;
        View divider;
        LinearLayout root;

        public TaskViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_task_logo);
            title = itemView.findViewById(R.id.tv_task_title);
            info = itemView.findViewById(R.id.tv_task_info);
            time = itemView.findViewById(R.id.tv_task_time);
            state = itemView.findViewById(R.id.iv_task_state);
            divider = itemView.findViewById(R.id.view_divider);
            root = itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Views of a course card: cover, title, last-study text, progress ring, live-status label and
     * content-type icon.
     */
    static class CourseViewHolder extends BaseViewHolder {
        RoundedImageView logo;
        TextView title, learnTime, liveType;
        DonutProgress progress;
        ImageView typeIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_course_logo);
            title = itemView.findViewById(R.id.tv_course_title);
            learnTime = itemView.findViewById(R.id.tv_course_learn_time);
            progress = itemView.findViewById(R.id.donut_progress);
            liveType = itemView.findViewById(R.id.tv_live_type);
            typeIcon = itemView.findViewById(R.id.iv_course_type);
        }
    }

    /**
     * type is the row's original contentType, not the collapsed view type, so the receiver can
     * tell live from course.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type, String contentId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemLongClickListener {
        /**
         * Raised only from course rows, with the press-time position and the row's content id.
         */
        void onItemLongClick(int position, String contentId);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
