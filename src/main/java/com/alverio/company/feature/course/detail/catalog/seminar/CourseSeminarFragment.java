/*
 * Lists the seminars for a fixed set of seminar ids as a paged, refreshable list; tapping a row
 * opens the course detail screen for that seminar with the course content type. The ids travel in
 * the fragment arguments, so the fragment has to be created with newInstance. They reach the
 * presenter in onViewCreated, and its page requests send them.
 */
package com.alverio.company.feature.course.detail.catalog.seminar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonSeminar;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseRecyclerFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.CourseDetailActivity;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CourseSeminarPresenter.class)public class CourseSeminarFragment extends BaseRecyclerFragment<LessonSeminar, CourseSeminarPresenter> {
    private static final String ARG_SEMINAR_IDS = "PARAMS_SEMINAR_IDS";
    private String[] seminarIds;

    public static CourseSeminarFragment newInstance(String[] seminarIds) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(ARG_SEMINAR_IDS, seminarIds);
        CourseSeminarFragment fragment = new CourseSeminarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Only newInstance sets these arguments; without them getArguments() is null and this line
        // throws.
        seminarIds = getArguments().getStringArray(ARG_SEMINAR_IDS);
        CourseSeminarAdapter adapter = new CourseSeminarAdapter(null);
        PageConfig pageConfig = new PageConfig.Builder().setAdapter(adapter).build();
        bindPageConfig(pageConfig);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 LessonSeminar seminar = (LessonSeminar) adapter.getItem(position);
                // The detail screen receives the tapped seminar's id together with the course
                // content type.
                CourseDetailActivity.start(view.getContext(),seminar.getSeminarId(), String.valueOf(Lesson.TYPE_CONTENT_COURSE));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Runs each time the view is created, so a recreated view hands the same stored ids to the
        // presenter again.
        getPresenter().setSeminarIds(seminarIds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_refresh_recyclerview;
    }
}
