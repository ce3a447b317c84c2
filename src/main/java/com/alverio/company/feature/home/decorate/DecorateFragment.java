/*
 * Shows a school's decorated page as a vertical list of components with pull-to-refresh, driven by
 * DecoratePresenter. The presenter loads the page and calls back into onDataLoaded or onError.
 * onDataLoaded fills the adapter and then asks the presenter for column contents and hot dots. The
 * presenter answers through refreshComponent, refreshAll, showHotDot and clearHotDot. The last
 * loaded page is kept in the activity field, so a recreated view can show it at once, and the
 * loading and error views are skipped while it is set.
 */
package com.alverio.company.feature.home.decorate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivinor.module.company.model.Component;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.TaskHotDotRes;
import com.mivinor.starter.ui.ScreenUtils;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarFragment;
import com.alverio.company.feature.home.DecorateAdapter;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(DecoratePresenter.class)
public class DecorateFragment extends BaseContentBarFragment<ComponentUserActivity, DecoratePresenter>
        implements SwipeRefreshLayout.OnRefreshListener {

    private static final String SCHOOL_ID_ARG = "param_school_id";
    private static final String PAGE_ID_ARG = "param_page_id";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * These three fields are saved and restored through the state binder; activity holds the last
     * page delivered by the presenter.
     */
    @State
    String schoolId = "";
    @State
    String pageId;
    @State
    ComponentUserActivity activity;

    private DecorateAdapter adapter;

    public static DecorateFragment newInstance(String schoolId) {
        Bundle args = new Bundle();
        args.putString(SCHOOL_ID_ARG, schoolId);
        DecorateFragment fragment = new DecorateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page id is put into the arguments only when it is non-empty, so an empty id reads back
     * as null and the fragment acts as the school home page.
     */
    public static DecorateFragment newInstance(String schoolId, String pageId) {
        Bundle args = new Bundle();
        args.putString(SCHOOL_ID_ARG, schoolId);
        if (!TextUtils.isEmpty(pageId)) {
            args.putString(PAGE_ID_ARG, pageId);
        }
        DecorateFragment fragment = new DecorateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init data
        if (getArguments() != null) {
            // Values from the arguments overwrite whatever schoolId and pageId held before this
            // call.
            schoolId = getArguments().getString(SCHOOL_ID_ARG);
            pageId = getArguments().getString(PAGE_ID_ARG);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int dividerSize = ScreenUtils.dpToPx(4);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(view.getContext())
                .colorResId(android.R.color.transparent)
                .size(dividerSize).build();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 关闭掉边界水波纹发光效果
        recyclerView.setOverScrollMode(2);

        // A held page fills the list right away; otherwise the adapter is built with null until
        // the presenter delivers data.
        List<Component> components = activity != null ? activity.getComponents() : null;
        adapter = new DecorateAdapter(components);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        getToolbar().setTitle(activity != null ? activity.getPageName() : getResources().getString(R.string.home));
        // single page
        if (!TextUtils.isEmpty(pageId)) {
            // With a page id the toolbar gets a back button and an empty title, which replaces the
            // title set just above.
            getToolbar().setBackButtonVisible(true);
            getToolbar().setOnToolbarClickListener(this);
            getToolbar().setTitle("");
        }

        // Replaying a held page through onDataLoaded also restarts the column and hot-dot loading
        // for it.
        if (activity != null) {
            onDataLoaded(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHotDots();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            loadHotDots();
        }
    }

    /**
     * Hot dots are requested only when the list has a matching component and member info is
     * present. The request uses the session's current school, not this fragment's schoolId.
     */
    private void loadHotDots() {
        boolean hasHotDotCom = hasHotDotComponent();
        if (hasHotDotCom) {
            String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
            MemberInfo memberInfo = AccountSession.getInstance().getMemberInfo();
            if (memberInfo != null) {
                String profileId = memberInfo.getProfileId();
                this.getPresenter().loadTaskHotDots(currentSchoolId, profileId);
            }
        }
    }

    /**
     * Scans the adapter's current rows for a component of type 3 whose content has the target
     * "10002", and stops at the first match. It therefore depends on onDataLoaded having already
     * filled the adapter.
     */
    private boolean hasHotDotComponent() {
        List<Component> components = adapter.getData();
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            if (Integer.valueOf(3).equals(component.getType())) {
                List<ComponentContent> componentContents = component.getContent();
                for (ComponentContent componentContent : componentContents) {
                    String target = componentContent.getTarget();
                    if ("10002".equals(target)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onFirstResume() {
        // The ids must reach the presenter before reload, because its getObservable reads them to
        // choose between the single-page request and the home-page request.
        this.getPresenter().setSchoolId(this.schoolId);
        if (!TextUtils.isEmpty(pageId)) {
            this.getPresenter().setPageId(pageId);
        }
        this.getPresenter().reload();
        this.getPresenter().loadWelcomePage();
    }


    /**
     * Order matters here: the adapter gets the new components before loadColumnData runs, because
     * the final hot-dot check reads the adapter's rows.
     */
    @Override
    public void onDataLoaded(ComponentUserActivity componentActivity) {
        mSwipeRefreshLayout.setRefreshing(false);
        activity = componentActivity;
        getToolbar().setTitle(componentActivity.getPageName());
        adapter.setNewData(componentActivity.getComponents());
        loadColumnData(componentActivity);
    }

    /**
     * Collects one (componentId, column) pair for each content item of each column component and
     * hands them to the presenter in one batch. No request is made when no column is found, but
     * hot dots are checked either way unless the page is null.
     */
    void loadColumnData(ComponentUserActivity componentActivity) {
        if (componentActivity == null) {
            return;
        }

        List<Component> components = componentActivity.getComponents();
        List<Pair<String, ComponentContent.ContentColumn>> pairs = new ArrayList<>();
        for (Component component : components) {
            if (!component.isColumn()) {
                continue;
            }

            List<ComponentContent> contents = component.getContent();
            for (ComponentContent content : contents) {
                ComponentContent.ContentColumn column = content.getContentColumn();
                // The component's max is copied into each column because the presenter reads it as
                // the page size; for example, a max of "5" requests five items.
                column.setMax(component.getMax());
                String componentId = component.getComponentId();
                pairs.add(new Pair<>(componentId, column));
            }
        }

        if (pairs.size() > 0) {
            this.getPresenter().loadColumns(pairs);
        }

        loadHotDots();
    }

    /**
     * Every row with the given id is re-bound, so a component that appears twice refreshes both
     * rows.
     */
    public void refreshComponent(String componentId) {
        List<Component> components = adapter.getData();
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            if (componentId.equals(component.getComponentId())) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyViewClick(View view) {
        this.getPresenter().reload();
    }

    @Override
    public void onErrorViewClick(View view) {
        this.getPresenter().reload();
    }

    @Override
    public void onError(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (throwable != null && throwable instanceof RetrofitException) {
            RetrofitException exception = (RetrofitException) throwable;
            int code = exception.getCode();
            // For these two codes the content view is shown instead of an error, and any page
            // already held still gets its columns loaded. loadColumnData returns at once when no
            // page is held.
            if (code == 10000400 || code == 10000404) {
                this.getContentDelegate().showContentView();
                loadColumnData(this.activity);
                return;
            }
        }

        // 页面已加载，不显示错误提示
        if (activity == null) {
            super.onError(throwable);
        }
    }

    /**
     * Only a hasDot value of "1" shows the dot; any other value, including null, hides it.
     */
    public void showHotDot(TaskHotDotRes hotDots) {
        boolean hasDot = "1".equals(hotDots.getHasDot());
        setHotDotVisible(hasDot);
    }

    /**
     * Hides the dots; the presenter calls this when the hot-dot request fails.
     */
    public void clearHotDot(String target) {
        setHotDotVisible(false);
    }

    /**
     * Sets the remind flag on every content item of each type-3 component, not only the one
     * matched by hasHotDotComponent, and re-binds those rows.
     */
    private void setHotDotVisible(boolean visible) {
        List<Component> components = adapter.getData();
        for (int i = 0; i < components.size(); i++) {
            Component component = components.get(i);
            if (Integer.valueOf(3).equals(component.getType())) {
                List<ComponentContent> componentContents = component.getContent();
                for (ComponentContent componentContent : componentContents) {
                    componentContent.setRemind(visible);
                }
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * A pull-to-refresh repeats the page and welcome-page requests, using the ids already given to
     * the presenter in onFirstResume.
     */
    @Override
    public void onRefresh() {
        this.getPresenter().reload();
        this.getPresenter().loadWelcomePage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    /**
     * The base loading state is shown only for the first load; once a page is held, reloads keep
     * it on screen.
     */
    @Override
    public void onBegin() {
        if (activity == null) {
            super.onBegin();
        }
    }
}
