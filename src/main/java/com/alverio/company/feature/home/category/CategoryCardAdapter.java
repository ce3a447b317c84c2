/*
 * Pages a list of Knowledge items as cards in a ViewPager and opens the course detail screen when
 * a card is tapped. Each card shows a cover, title, visit count and content-type flag, plus a
 * live-state badge for live items. instantiateItem inflates and binds one card per position and
 * returns the view itself as the page key; isViewFromObject matches that key by identity and
 * destroyItem removes it. ShadowTransformer reads getCount, getCardView and getCurrentScale from
 * this adapter while the pager scrolls.
 */
package com.alverio.company.feature.home.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.starter.ui.ViewUtils;
import com.alverio.company.R;
import com.alverio.company.feature.course.detail.CourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryCardAdapter extends PagerAdapter {

    /**
     * Not null after construction: a null list passed in becomes an empty one, and getCount then
     * returns 0.
     */
    private List<Knowledge> knowledges;
    /**
     * Read by ShadowTransformer as the multiplier for card elevation.
     */
    private float currentScale;
    private Context context;
    public static final int MAX_VISIBLE_CARDS = 8;


    public CategoryCardAdapter(Context context, List<Knowledge> knowledges) {
        this.context = context;
        this.knowledges = knowledges == null ? new ArrayList<Knowledge>() : knowledges;
        for (Knowledge knowledge : this.knowledges) {
        }

    }


    @Override
    public int getCount() {
        return knowledges == null ? 0 : knowledges.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public float getCurrentScale() {
        return currentScale;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final View view = inflater.inflate(R.layout.item_category_card, container, false);

        // The pager expects the page view to be attached to the container here; destroyItem
        // detaches it again.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by position when the tap happens, so it reflects the list
                // contents at that moment rather than at binding time.
                Knowledge knowledge = knowledges.get(position);
                CourseDetailActivity.start(view.getContext(), knowledge.getKnowledgeId(), knowledge.getContentType());
            }
        });

        bindCard(knowledges.get(position), view);
        return view;
    }

    private void bindCard(Knowledge entity, View view) {
        TextView mTitle = view.findViewById(R.id.tv_name);
        mTitle.setText(entity.getTitle());
        ImageView imageView = view.findViewById(R.id.iv_cover);
        // The cover is center-cropped, bypasses Glide's memory cache and shows the default color
        // until it has loaded.
        RequestOptions options = RequestOptions.centerCropTransform().skipMemoryCache(true).placeholder(R.color.default_pic);

        TextView tvLiveState = view.findViewById(R.id.iv_live_state);
        Glide.with(view.getContext()).load(entity.getCoverImageUrl()).apply(options).into(imageView);

        TextView tvInfo = view.findViewById(R.id.tv_number);
        Drawable drawable = tvInfo.getContext().getResources().getDrawable(R.drawable.ic_learn_count);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvInfo.setCompoundDrawables(drawable, null, null, null);
        tvInfo.setCompoundDrawablePadding(18);
        tvInfo.setText(entity.getVisitTimes());
        // The badge starts hidden and the flag starts as video; only the branches below change
        // them.
        ViewUtils.setGone(tvLiveState, true);
        ImageView ivType = view.findViewById(R.id.iv_content_type);
        int resource = R.drawable.ic_type_video_flag;
        // Video items keep the video flag. Live items also keep it, and instead get a badge for
        // the living, playback or preview state, checked in that order. Preview replaces the visit
        // count and its icon with a fixed prefix plus the raw start time string.
        if (!entity.isVideo()) {
            if (entity.isLive()) {
                LessonLive lessonLive = new LessonLive();
                lessonLive.parse(entity);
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
                    tvInfo.setText("直播时间：" + entity.getLiveStartTime());
                    tvLiveState.setBackgroundResource(R.drawable.ic_live_state_preview);
                    tvLiveState.setText(R.string.live_state_preview);
                }
            } else if (entity.isAudio()) {
                resource = R.drawable.ic_type_audio_flag;
            } else if (entity.isImage()) {
                resource = R.drawable.ic_type_rich_flag;
            } else if (entity.isCourse()) {
                resource = R.drawable.ic_type_seminar_flag;
            }
        }
        ivType.setImageResource(resource);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private OnCardSelectedListener listener;

    public void setListener(OnCardSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * ShadowTransformer asks for the card at a page position and skips scaling and elevation for
     * that card when null comes back.
     */
    public CardView getCardView(int position) {
        return null;
    }


    /**
     * Callback that receives the selected page position; an instance is stored through
     * setListener.
     */
    public interface OnCardSelectedListener {
        void onCardSelected(int position);
    }
}
