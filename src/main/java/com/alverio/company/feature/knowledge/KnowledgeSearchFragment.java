/*
 * Runs a keyword search over knowledge items and lists the results with paging. onCreate sets up
 * the paged list with a divider and an adapter whose rows open the course detail screen. Once the
 * views exist, two inputs start a search: the keyboard's search action and a text-change stream
 * debounced by 300 ms. Each search enables pull-to-refresh, shows the progress view, resets the
 * page key, sets the presenter's keyword and refreshes. Clearing the text disables refresh and
 * empties the list. Results and load errors from the base class both hide the progress view again.
 */
package com.alverio.company.feature.knowledge;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.ui.KeyboardUtils;
import com.mivinor.starter.ui.ScreenUtils;
import com.mivinor.starter.ui.TextChangeObservable;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseSmartRecyclerFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.home.category.CategoryAdapter;
import com.alverio.company.widget.CompanyLoadView;
import com.alverio.company.widget.SearchEmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(KnowledgeSearchPresenter.class)
@ContentViews(loadView = CompanyLoadView.class, emptyView = SearchEmptyView.class)
public class KnowledgeSearchFragment extends BaseSmartRecyclerFragment<Knowledge, KnowledgeSearchPresenter> {

    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainerVIew;

    @BindView(R.id.supportUiContentView)
    ViewGroup mContentView;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.progress_wheel)
    View mProgressView;

    /**
     * The same instance is given to PageConfig, so notifying it here updates the list the base
     * class shows.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Builds the fragment with an empty argument bundle; the shown code reads no arguments from
     * it.
     */
    public static KnowledgeSearchFragment applyLoadMore() {
        Bundle args = new Bundle();

        KnowledgeSearchFragment fragment = new KnowledgeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 8 dp to pixels for the current screen density and uses it as the divider
        // height.
        int c8dp = ScreenUtils.dpToPx(8.0F);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.shape_margin_line)
                .size(c8dp)
                .build();

        categoryAdapter = new CategoryAdapter("dt", null);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast expects the adapter's data to hold Knowledge items.
                Knowledge knowledge = (Knowledge) adapter.getData().get(position);
                CourseDetailActivity.start(view.getContext(),
                        knowledge.getKnowledgeId(),
                        knowledge.getContentType());
            }
        });

        // Refresh and load-more are both on, while loading on resume is off, which leaves the
        // first load to a keyword search.
        PageConfig pageConfig = new PageConfig.Builder()
                .setLoadMoreEnabled(true)
                .setRefreshEnabled(true)
                .setItemDecoration(itemDecoration)
                .setAdapter(categoryAdapter)
                .setLoadOnResume(false).build();
        bindPageConfig(pageConfig);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh stays off until a keyword exists, because before then the presenter
        // holds no query to refresh.
        getSmartRefreshLayout().setEnabled(false);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text is consumed; any other action, or
                // empty text, returns false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        getSmartRefreshLayout().setEnabled(true);
                        setLoading(true);
                        // Resetting the page key before refresh makes a new query start from the
                        // first page instead of continuing the previous query's paging.
                        getPageKey().reset();
                        // The keyword has to be set before refresh, because refresh fetches with
                        // whatever query the presenter holds at that moment.
                        getPresenter().filterByKeyword(keyword);
                        getPresenter().refresh();

                        // The activity can be null once the fragment is detached, and the keyboard
                        // is hidden only when some view holds focus.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            View focusView = activity.getCurrentFocus();
                            if (focusView != null) {
                                KeyboardUtils.hideKeyboardFromWindow(v.getContext(), focusView.getWindowToken());
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Search as the user types, skipping the initial empty value
        addSubscription(TextChangeObservable.textChanges(mEtInput)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Results arrive on the main thread, so views can be touched here. For
                        // example, typing "ab" quickly emits once with "ab" 300 ms after the last
                        // keystroke, and deleting all text emits an empty value, which clears the
                        // list instead of querying.
                        if (!TextUtils.isEmpty(charSequence)) {
                            getSmartRefreshLayout().setEnabled(true);
                            setLoading(true);
                            getPageKey().reset();
                            getPresenter().filterByKeyword(charSequence.toString());
                            getPresenter().refresh();
                        } else {
                            getSmartRefreshLayout().setEnabled(false);
                            // The page key is reset here as well, so the next search starts from
                            // the first page.
                            getPageKey().reset();
                            // Replaces the adapter data with an empty list so stale results
                            // disappear.
                            getPageConfig().getAdapter().setNewData(new ArrayList<Knowledge>());
                        }
                    }
                }));

        // Switches straight to the content view instead of waiting for a first load.
        getSwitcher().showContentView();
    }

    @Override
    public void onDataReceived(List<Knowledge> result) {
        // Base handling runs first; then the adapter is notified and the progress view is hidden.
        super.onDataReceived(result);
        categoryAdapter.notifyDataSetChanged();
        setLoading(false);
    }

    @Override
    public void onLoadError(Throwable error) {
        super.onLoadError(error);
        setLoading(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
     */
    public void setLoading(boolean isLoading) {
        mProgressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel() {
        Activity activity = getActivity();
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public ViewGroup prepareContainer(ViewGroup container) {
        // Ignores the passed container and returns the bound mContainerVIew instead.
        return mContainerVIew;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
