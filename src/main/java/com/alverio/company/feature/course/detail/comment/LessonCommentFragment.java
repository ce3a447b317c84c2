/*
 * Shows a paged, load-more-only list of lesson comments under a header with a title and a close
 * button, optionally inside a sliding-up panel. onCreate reads the subject id and comment-count
 * text from the arguments, builds the adapter with its header, and binds a PageConfig.
 * onViewCreated then hooks the list into the panel and passes the subject id to
 * LessonCommentPresenter, which fetches each page. The panel must be supplied through
 * setSlidingPanel before the view is created for the scroll hand-off, while the close button reads
 * the field only when tapped.
 */
package com.alverio.company.feature.course.detail.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivinor.module.company.model.LessonComment;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseSmartRecyclerFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.info.LessonCommentAdapter;
import com.alverio.company.widget.slidinguppanel.SlidingUpPanelLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LessonCommentPresenter.class)
public class LessonCommentFragment extends BaseSmartRecyclerFragment<LessonComment,LessonCommentPresenter> {

    /**
     * Optional; when null, the panel wiring in onViewCreated and the close button both do nothing.
     */
    private SlidingUpPanelLayout slidingPanel;

    private TextView titleView;

    private String subjectId;

    private String totalComment;

    private static final String ARG_SUBJECT_ID = "params_subject_id";

    private static final String ARG_TOTAL_COMMENT = "total_comment";

    public static LessonCommentFragment newInstance(String subjectId,String totalComment) {
        Bundle args = new Bundle();
        args.putString(ARG_SUBJECT_ID, subjectId);
        args.putString(ARG_TOTAL_COMMENT, totalComment);
        LessonCommentFragment fragment = new LessonCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments must be read before createHeaderView runs below, because the header title
        // is built from totalComment at that moment and is not updated later.
        subjectId = getArguments().getString(ARG_SUBJECT_ID);
        totalComment = getArguments().getString(ARG_TOTAL_COMMENT);

        LessonCommentAdapter  adapter = new LessonCommentAdapter(null);
        adapter.setHeaderView(createHeaderView());
        // The transparent divider only adds space, 12dp converted to pixels, between items.
        int padding = ScreenUtils.dpToPx(12.0F);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext()) .colorResId(android.R.color.transparent) .size(padding) .build();
        // Refresh is off and load-more is on, so the list only grows page by page.
        PageConfig pageConfig = new PageConfig.Builder()
                .setAdapter(adapter)
                .setRefreshEnabled(false)
                .setLoadMoreEnabled(true)
                .setItemDecoration(decoration)
                .build();
        bindPageConfig(pageConfig);
    }

    public void setSlidingPanel(SlidingUpPanelLayout layout) {
        this.slidingPanel = layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (slidingPanel != null) {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Only set when both the panel and the RecyclerView exist at this point.
                slidingPanel.setScrollableView(recyclerView);
            }
        }

        // fetchPage in the presenter reads this id for every request it builds.
        getPresenter().setSubjectId(subjectId);
    }


    private View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_lesson_comment_head,null);
        titleView = view.findViewById(R.id.tv_title);
        // Title is a fixed label followed by totalComment as given; with the empty string
        // LessonCommentActivity passes, only the label shows.
        titleView.setText("全部评论" + totalComment);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidingPanel != null) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_smart_refresh_recyclerview;
    }
}
