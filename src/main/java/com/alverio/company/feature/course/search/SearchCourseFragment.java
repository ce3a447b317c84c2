/*
 * Search screen for courses. Text typed into the input is debounced and, when it is non-empty,
 * becomes the presenter's keyword before the paged list is refreshed. When the input is cleared,
 * the list is emptied instead. Tapping a result opens the course detail for its seminar id, and
 * the cancel button finishes the host activity. Paging, refresh and the divider come from a
 * PageConfig built in onCreate, and the content switcher uses the two container views bound here.
 */
package com.alverio.company.feature.course.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.ui.ScreenUtils;
import com.mivinor.starter.ui.TextChangeObservable;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.base.BaseRecyclerFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.widget.SearchEmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

/**
 * The empty state uses SearchEmptyView, and the nucleus framework attaches a CourseSearchPresenter
 * to this fragment.
 */
@ContentViews(emptyView = SearchEmptyView.class)
@RequiresPresenter(CourseSearchPresenter.class)
public class SearchCourseFragment extends BaseRecyclerFragment<LessonSeminar, CourseSearchPresenter> {


    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainerVIew;
    @BindView(R.id.supportUiContentView)
    ViewGroup mContentView;


    /**
     * Builds the fragment with an empty argument bundle; no options are passed in.
     */
    public static SearchCourseFragment newInstance() {
        Bundle args = new Bundle();
        SearchCourseFragment fragment = new SearchCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An 8dp gap, converted to pixels, serves as the divider height between rows.
        int space = ScreenUtils.dpToPx(8.0F);

        final HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.shape_margin_line)
                .size(space)
                .build();

        // The adapter starts with no data; rows arrive through the page config once a search runs.
        final CourseAdapter apapter = new CourseAdapter(null);
        apapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast from the adapter's data at the tapped position, and its seminar
                // id plus the course type code open the detail screen.
                LessonSeminar item = (LessonSeminar) adapter.getData().get(position);
                CourseDetailActivity.start(view.getContext(), item.getSeminarId(), String.valueOf(Lesson.TYPE_CONTENT_COURSE));
            }
        });
        // Load-more and pull-to-refresh are enabled, but loading on resume is off, so nothing is
        // fetched until the user types a keyword.
        bindPageConfig(new PageConfig.Builder()
                .setLoadMoreEnabled(true).setRefreshEnabled(true)
                .setItemDecoration(itemDecoration)
                .setAdapter(apapter).setLoadOnResume(false)
                .build()
        );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) drops the first value the text stream emits, and debounce waits for a 300 ms
        // pause. For example, typing "ja" and then "jav" within 300 ms triggers only one search,
        // for "jav".
        addSubscription(TextChangeObservable.textChanges(mEtInput)
                .skip(1)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        search(charSequence);
                    }

                    public void search(CharSequence charSequence) {
                        // Reads the field's current text rather than the emitted value, so the
                        // search uses whatever is in the box at the moment it fires.
                        String keyword = mEtInput.getText().toString();
                        if (!TextUtils.isEmpty(keyword)) {
                            // The page key is reset before refresh so the new keyword's results
                            // start again from the first page.
                            getPageKey().reset();
                            getPresenter().setKeyword(keyword);
                            getPresenter().refresh();
                        } else {
                            // RxJava's debounce emits on its computation scheduler by default, so
                            // the adapter is cleared through a post to the main thread.
                            MainApplication.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    getPageKey().reset();
                                    getPageConfig().getAdapter().setNewData(new ArrayList<LessonSeminar>());
                                }
                            });
                        }
                    }
                }));

        // The empty view is shown at first because no search has run yet.
        getSwitcher().showEmptyView();

    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        getActivity().finish();
    }

    /**
     * Returns the bound container so the content switcher places its views inside this layout.
     */
    @Override
    public ViewGroup prepareContainer(ViewGroup view) {
        return mContainerVIew;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
