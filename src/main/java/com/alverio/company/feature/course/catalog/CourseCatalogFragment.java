/*
 * One tab page of the course catalog: it loads the levels for one catalog id through
 * CourseCatalogFragmentPresenter and lists them with CourseCatalogFragAdapter, switching among the
 * load, empty, error and content views. newInstance stores the id in the arguments and onCreate
 * reads it. onViewCreated builds the list, and onResume starts a load only while the adapter is
 * empty, so coming back to a filled tab does not reload. showCourseLevels and showError take the
 * results, and the empty and error views retry the same load.
 */
package com.alverio.company.feature.course.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseContentFragment;
import com.alverio.company.widget.CourseCatalogEmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import icepick.State;

@ContentViews(emptyView = CourseCatalogEmptyView.class)
@RequiresPresenter(CourseCatalogFragmentPresenter.class)
public class CourseCatalogFragment extends BaseContentFragment<CourseCatalogFragmentPresenter> {

    private static final String CATALOG_ID_KEY = "params_catalog_id";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainer;

    /**
     * onViewCreated builds the adapter on whatever this holds at that moment; if that is a
     * non-empty list, onResume finds data and skips the load.
     */
    @State
    ArrayList<CourseLevel> courseLevels;

    private String catalogId;
    private CourseCatalogFragAdapter adapter;

    public static CourseCatalogFragment newInstance(String catalogId) {
        Bundle args = new Bundle();
        args.putString(CATALOG_ID_KEY, catalogId);
        CourseCatalogFragment fragment = new CourseCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, which sets the arguments read here.
        catalogId = getArguments().getString(CATALOG_ID_KEY);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int visibility = mRecyclerView.getVisibility();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_course_catlog_2;
    }

    @Override
    public void onViewCreated(View content, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);

        // With clipping off, rows scroll through the 10 dp side and bottom padding instead of
        // being cut at its edge.
        mRecyclerView.setClipToPadding(false);
        int padding_10 = ScreenUtils.dpToPx(10);
        mRecyclerView.setPadding(padding_10, 0, padding_10, padding_10);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        int spaceSize = ScreenUtils.dpToPx(20);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(content.getContext())
                .drawable(R.drawable.shape_margin_line)
                .size(spaceSize)
                .build();
        mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);

        adapter = new CourseCatalogFragAdapter(courseLevels);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null before the view exists; a non-empty list means data is already shown, so
        // no request goes out.
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() <= 0)) {
            getSwitcher().showLoadView();
            getPresenter().loadCourseLevels(catalogId);
        }
    }

    public void showCourseLevels(List<CourseLevel> data) {
        // Stored even when empty and cast to ArrayList, so the presenter must deliver an ArrayList
        // or null.
        this.courseLevels = (ArrayList<CourseLevel>) data;
        if (data == null || data.size() == 0){
            // The adapter is left as it was, so it keeps any list it already held.
            getSwitcher().showEmptyView();
        } else {
            getSwitcher().showContentView();
            adapter.setNewData(data);
        }
    }

    public void showError(Throwable throwable) {
        getSwitcher().showErrorView();
    }

    @Override
    public View getContentView() {
        return mRecyclerView;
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
}
