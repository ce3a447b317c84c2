/*
 * Shows the top-level course levels for the id given to start as a selectable list, and hosts one
 * CourseCatalogFragment per level, up to 20, as tabs of a FragNavController in
 * supportUiContentContainer. onCreate reads the id, onFirstResume passes it to the
 * CourseLevelLoader presenter and reloads, and onDataLoaded fills the adapter and only then builds
 * the controller. The controller's getRootFragment makes each tab's fragment from the adapter item
 * at the same index. A row click moves the selected flag to that row and switches the controller
 * to the matching tab, and the toolbar's search action opens knowledge search.
 */
package com.alverio.company.feature.course.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.ui.ScreenUtils;
import com.ncapdevi.fragnav.FragNavController;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.search.SearchActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import icepick.State;

/**
 * 课程分类界面
 */
@RequiresPresenter(CourseLevelLoader.class)
public class CourseCatalogActivity extends BaseContentBarActivity<List<CourseLevel>, CourseLevelLoader> implements FragNavController.RootFragmentListener {

    /**
     * Extra key shared by start, which writes the id, and onCreate, which reads it back.
     */
    private static final String SCHOOL_ID_KEY = "params_school_id";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @State
    String schoolId;

    /**
     * The level list shown in the rows; onDataLoaded replaces it and the click handler moves its
     * selected flags. The presenter's result is cast to ArrayList before it is stored here, so it
     * must be one.
     */
    @State
    ArrayList<CourseLevel> courseLevels;

    private CourseCatalogAdapter adapter;

    /**
     * Stays null until onDataLoaded gets a non-empty list, which is why saving state and row
     * clicks check it first.
     */
    private FragNavController fragNavController;
    private FragNavController.Builder fragNavBuilder;

    public static void start(Context context, String schoolId) {
        final Intent intent = new Intent(context, CourseCatalogActivity.class);
        intent.putExtra(SCHOOL_ID_KEY, schoolId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder takes the saved bundle now so that the controller built later in
        // onDataLoaded can restore its tabs; the tab count is not known until the levels load.
        fragNavBuilder = FragNavController.newBuilder(savedInstanceState, getSupportFragmentManager(), R.id.supportUiContentContainer);

        inflateContent(R.layout.activity_course_catalog);

        schoolId = getIntent().getStringExtra(SCHOOL_ID_KEY);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(getResources().getString(com.alverio.company.R.string.course_category));
        getToolbar().setActionImage(R.drawable.ic_search);

        // The list and adapter are set up only after the toolbar is configured. `onDataLoaded`
        // uses `adapter`, so it must not run before `onPostCreate`.
        isToolbarReady();
    }

    @Override
    public void onActionButtonClick(View v) {
        super.onActionButtonClick(v);
        SearchActivity.startKnowledgeSearch(v.getContext());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (fragNavController != null) {
            fragNavController.onSaveInstanceState(outState);
        }
    }

    private void isToolbarReady() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        int spaceSize = ScreenUtils.dpToPx(0.5F);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_line)
                .size(spaceSize)
                .build();
        mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);

        // courseLevels is still null on a fresh start; onDataLoaded later hands the loaded list to
        // setNewData.
        adapter = new CourseCatalogAdapter(courseLevels);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Leaves only the clicked row selected: clicking index 2 of four rows gives the
                // flags false, false, true, false.
                if (null != courseLevels) {
                    for (int j = 0; j < courseLevels.size(); j++) {
                        CourseLevel courseLevel = courseLevels.get(j);
                        if (j == i) {
                            courseLevel.setSelected(true);
                        } else {
                            courseLevel.setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Only the first 20 rows have tabs, matching the cap in onDataLoaded; a click on a
                // later row only moves the highlight.
                if (fragNavController != null && i < 20) {
                    fragNavController.switchTab(i);
                }
            }
        });
    }


    /**
     * Also serves as the retry for the empty and error views, and sends the id again before each
     * reload.
     */
    @Override
    public void onFirstResume() {
        getPresenter().setCourseTypeId(schoolId);
        getPresenter().reload();
    }

    @Override
    public void onDataLoaded(List<CourseLevel> data) {
        if (data != null && data.size() > 0) {
            data.get(0).setSelected(true);
        }
        this.courseLevels = (ArrayList<CourseLevel>) data;
        adapter.setNewData(courseLevels);
        if (data != null && data.size() > 0) {
            // Caps the tabs at 20: 3 levels give 3 tabs, 25 levels give 20.
            int tabCount = data.size() <= 20 ? data.size() : 20;
            // The controller adds tab 0 at once, into a container inside the content: the content
            // must be back in place of the load view first.
            getContentDelegate().showContentView();
            // Registers getRootFragment as the source of tab fragments for indexes 0 to tabCount -
            // 1.
            fragNavBuilder.rootFragmentListener(this, tabCount);
            fragNavController = fragNavBuilder.build();
        }
    }

    @Override
    public void onEmptyViewClick(View v) {
        onFirstResume();
    }

    @Override
    public void onErrorViewClick(View v) {
        onFirstResume();
    }

    /**
     * FragNavController.RootFragmentListener 接口
     *
     * @param index 要显示的那一页
     * @return 页对应的Fragment
     */
    @Override
    public Fragment getRootFragment(int index) {

        // Tab index equals row index, so tab i is built from the courseTypeId of the level in row
        // i.
        if (adapter != null) {
            CourseLevel courseLevel = (CourseLevel) adapter.getItem(index);
            return CourseCatalogFragment.newInstance(courseLevel.getCourseTypeId());
        }
        return null;
    }
}
