/*
 * Two linked lists for one catalog id: mRvTwo shows the loaded levels and mRvThree the child
 * levels of whichever level is picked, both through FilterListAdapter. showCourseLevels fills the
 * level list and, when there are at least two levels, prefills the child list with the children of
 * the level at index 1. Picking level 0 reports it straight to the OnLevelSelectedListener.
 * Picking another level only refills the child list, and picking a child marks its parent in the
 * level list and reports the child. Loads go through CourseCatalogTwoListPresenter, from onResume
 * while the level list is empty and from the empty and error views.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.app.content.ContentViews;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentFragment;
import com.alverio.company.feature.knowledge.adapter.FilterListAdapter;
import com.alverio.company.widget.CourseCatalogEmptyView;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@ContentViews(emptyView = CourseCatalogEmptyView.class)
@RequiresPresenter(CourseCatalogTwoListPresenter.class)
public class CourseCatalogTwoListFragment extends BaseContentFragment<CourseCatalogTwoListPresenter> {

    private static final String CATALOG_ID_KEY = "params_catalog_id";

    @BindView(R.id.recyclerViewTwo)
    RecyclerView mRvTwo;
    @BindView(R.id.recyclerViewThree)
    RecyclerView mRvThree;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainer;


    private String catalogId;
    private FilterListAdapter levelOneAdapter;
    private FilterListAdapter levelTwoAdapter;
    /**
     * May be null; every report checks it first, so selections are dropped until setListener is
     * called.
     */
    private OnLevelSelectedListener listener;
    /**
     * Starts as an empty list so the level adapter gets non-null data in onViewCreated;
     * showCourseLevels replaces it with the loaded list, which can be null.
     */
    private List<CourseLevel> levels = new ArrayList<>();

    public static CourseCatalogTwoListFragment newInstance(String catalogId) {
        Bundle args = new Bundle();
        args.putString(CATALOG_ID_KEY, catalogId);
        CourseCatalogTwoListFragment fragment = new CourseCatalogTwoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogId = getArguments().getString(CATALOG_ID_KEY);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int visibility = mRvTwo.getVisibility();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_catlog_two_list;
    }

    @Override
    public void onViewCreated(View content, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        levelOneAdapter = new FilterListAdapter(levels);
        mRvTwo.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvTwo.setAdapter(levelOneAdapter);
        levelOneAdapter.setOnLevelSelectListener(new FilterListAdapter.OnLevelSelectListener() {
            @Override
            public void onLevelSelected(int position, String data) {
                    // Level 0 is reported as is and leaves the child list untouched; the check
                    // size - 1 >= position guards against an empty or shorter list.
                    if (position == 0) {
                            if (null != listener && levelOneAdapter.getData() != null && levelOneAdapter.getData().size() - 1 >= position) {
                                    CourseLevel courseLevel = levelOneAdapter.getData().get(position);
                                    listener.onLevelSelected(courseLevel);
                            }
                    } else {
                            // Any other level only swaps the child list; nothing reaches the
                            // listener until a child is picked.
                            CourseLevel courseLevel = levelOneAdapter.getData().get(position);
                            levelTwoAdapter.setNewData(courseLevel.getCourseTypes());
                    }
            }
    });

        // Starts with no data until a level is picked or showCourseLevels prefills it.
        levelTwoAdapter = new FilterListAdapter(null);
        mRvThree.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvThree.setAdapter(levelTwoAdapter);
        levelTwoAdapter.setOnLevelSelectListener(new FilterListAdapter.OnLevelSelectListener() {
            @Override
            public void onLevelSelected(int position, String data) {
                    if (levelTwoAdapter.getData() != null && levelTwoAdapter.getData().size() - 1 >= position) {
                            CourseLevel courseLevel = levelTwoAdapter.getData().get(position);
                            // Selects the level whose courseTypeId equals the child's level-two id
                            // and clears every other one; TextUtils.equals also counts two nulls
                            // as equal.
                            for (CourseLevel courseLevel1 : levels) {
                                    boolean aBoolean = TextUtils.equals(courseLevel1.getCourseTypeId(), courseLevel.getCourseTypeIdTwo());
                                    courseLevel1.setSelected(aBoolean);
                            }
                            // Redraws the level list so the moved selection shows.
                            levelOneAdapter.notifyDataSetChanged();
                            if (null != listener) {
                                    listener.onLevelSelected(courseLevel);
                            }
                    }
            }
    });

    }

    public void setListener(OnLevelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (levelOneAdapter != null && (levelOneAdapter.getData() == null || levelOneAdapter.getData().size() <= 0)) {
            getSwitcher().showLoadView();
            getPresenter().loadCourseLevels(catalogId);
        }
    }

    public void showCourseLevels(List<CourseLevel> data) {
        levels = data;
        // Shows the content view even for a null or empty list, since this page has no empty-list
        // branch.
        getSwitcher().showContentView();
        levelOneAdapter.setNewData(data);

        // Needs at least two levels: with three loaded, the child list starts with the children of
        // the second one.
        if (null != data && data.size() > 1) {
            List<CourseLevel> levels = data.get(1).getCourseTypes();
            levelTwoAdapter.setNewData(levels);
        }

    }

    /**
     * Returns the list last passed to showCourseLevels, or the initial empty list; it is the list
     * whose selected flags child picks update.
     */
    public List<CourseLevel> getLevels() {
        return levels;
    }

    public void showError(Throwable throwable) {
        getSwitcher().showErrorView();
    }

    @Override
    public View getContentView() {
        return mLlContent;
    }

    @Override
    public ViewGroup prepareContainer(ViewGroup content) {
        return mContainer;
    }

    @Override
    public void onEmptyViewClick(View v) {
        getSwitcher().showLoadView();
        getPresenter().loadCourseLevels(catalogId);
    }

    @Override
    public void onErrorViewClick(View v) {
        getSwitcher().showLoadView();
        getPresenter().loadCourseLevels(catalogId);
    }

    public interface OnLevelSelectedListener {
        void onLevelSelected(CourseLevel courseLevel);
    }
}
