/*
 * Pages a list of knowledge items for one content column. When filtering is enabled, it adds a
 * three-tab drop-down over the list for category, sort order and status. Each choice edits the
 * column's condition object in place (sort field, category path, video status), hands the column
 * back to the presenter and triggers a refresh, so the choices accumulate on one object. The
 * presenter fetches category levels, which arrive through setCategories; that method builds the
 * navigation controller, whose root fragments are catalog lists that report the chosen category
 * path back here. With filtering off, only the paged list, title and back button are set up.
 */
package com.alverio.company.feature.knowledge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.SelfTypesBean;
import com.mivinor.starter.app.content.ContentViews;
import com.mivinor.starter.ui.ScreenUtils;
import com.ncapdevi.fragnav.FragNavController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alverio.company.R;
import com.alverio.company.feature.base.BaseSmartRecyclerBarFragment;
import com.alverio.company.feature.base.page.PageConfig;
import com.alverio.company.feature.course.catalog.CourseCatalogTwoListFragment;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.home.category.CategoryAdapter;
import com.alverio.company.feature.knowledge.adapter.FilterAdapter;
import com.alverio.company.feature.knowledge.adapter.FilterGroup;
import com.alverio.company.feature.knowledge.adapter.FilterListAdapter;
import com.alverio.company.feature.knowledge.adapter.FilterOption;
import com.alverio.company.util.DensityUtil;
import com.alverio.company.widget.CompanyLoadView;
import com.alverio.company.widget.DropDownMenuView;
import com.alverio.company.widget.KnowledgeResultEmptyView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Load and empty views come from the annotation. The presenter receives the column through
 * applyColumn and, when filtering is on, is asked for course levels.
 */
@ContentViews(loadView = CompanyLoadView.class, emptyView = KnowledgeResultEmptyView.class)
@RequiresPresenter(KnowledgeSearchPresenter.class)
public class KnowledgeResultFragment extends BaseSmartRecyclerBarFragment<Knowledge, KnowledgeSearchPresenter> implements FragNavController.RootFragmentListener {
    /**
     * Bundle keys for the column and the title. FILTER_TAG_KEY is public and carries whether the
     * drop-down filters are built.
     */
    private static final String KEY_KNOWLEDGE_MORE = "KnowledgeSearchActivity_PARAMS_KNOWLEDGE_MORE";
    private static final String KEY_TITLE = "KnowledgeSearchActivity_PARAMS_TITLE";
    public static final String FILTER_TAG_KEY = "filter_tag";

    /**
     * This is the container that prepareContainer hands to the paging base class. With filtering
     * on, onViewCreated pushes it down by 48dp so it sits below the drop-down header.
     */
    @BindView(R.id.supportUiContentContainer)
    ViewGroup mContainerVIew;

    @BindView(R.id.supportUiContentView)
    ViewGroup mContentView;
    @BindView(R.id.tv_category_title)
    TextView mTvCategory;
    @BindView(R.id.iv_category_arrow)
    ImageView mIvCategory;
    @BindView(R.id.tv_sort_title)
    TextView mTvSort;
    @BindView(R.id.iv_sort_arrow)
    ImageView mIvSort;
    @BindView(R.id.tv_filter_title)
    TextView mTvFilter;
    @BindView(R.id.iv_filter_arrow)
    ImageView mIvFilter;
    @BindView(R.id.dropDownMenu)
    DropDownMenuView dropDownMenu;
    @BindView(R.id.lv_list)
    RecyclerView mRvList;
    @BindView(R.id.lv_sort_filter)
    RecyclerView mRvSortFilter;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_category)
    FrameLayout mFlCategory;


    private CategoryAdapter resultAdapter;

    /**
     * The column being listed. Every sort, category and status choice mutates its condition and
     * then reapplies it, so earlier choices stay in effect when a new one is made.
     */
    ComponentContent.ContentColumn column;
    String title;
    /**
     * 当前选中的菜单索引
     */
    private int currentMenuIndex = -1;

    //    导航相关
    private FragNavController navController;
    /**
     * Created in onCreate only when filtering is on. setCategories completes it into
     * navController, so navController stays null until category levels arrive.
     */
    private FragNavController.Builder navBuilder;
    //    分类菜单适配器
    private FilterListAdapter categoryListAdapter;
    //    排序菜单适配器
    private FilterListAdapter sortListAdapter;
    //    筛选菜单适配器
    private FilterAdapter filterAdapter;
    //    分类首页课程分类数据源
    private List<CourseLevel> categoryLevels = new ArrayList<>();
    //    排序数据源
    private List<CourseLevel> sortLevels = new ArrayList<>();
    //    筛选数据源
    private List<FilterGroup> filterGroups = new ArrayList<>();
    //    是否启用筛选功能
    private boolean filterEnabled;

    /**
     * Stores no filter flag, so onCreate reads false and no drop-down, navigation builder or
     * category request is set up.
     */
    public static KnowledgeResultFragment newInstance(String title, ComponentContent.ContentColumn column) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_KNOWLEDGE_MORE, column);
        args.putString(KEY_TITLE, title);
        KnowledgeResultFragment fragment = new KnowledgeResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores whether the drop-down filters are enabled.
     */
    public static KnowledgeResultFragment newInstance(String title, ComponentContent.ContentColumn column, boolean filterEnabled) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_KNOWLEDGE_MORE, column);
        args.putString(KEY_TITLE, title);
        args.putBoolean(FILTER_TAG_KEY, filterEnabled);
        KnowledgeResultFragment fragment = new KnowledgeResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, column and title stay null and filterEnabled stays
        // false, and onViewCreated still passes that null column to the presenter.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            column = (ComponentContent.ContentColumn) bundle.getSerializable(KEY_KNOWLEDGE_MORE);
            title = bundle.getString(KEY_TITLE);
            filterEnabled = bundle.getBoolean(FILTER_TAG_KEY, false);
        }
        // 10dp converted to pixels is the height of the gap drawable between result items; at a
        // density of 3 that is 30 pixels.
        int itemDecorationHeight = ScreenUtils.dpToPx(10.0F);

        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.shape_margin_line)
                .size(itemDecorationHeight)
                .build();

        // The adapter starts with no data. Tapping a row opens the course detail screen with that
        // item's knowledge id and content type.
        resultAdapter = new CategoryAdapter("dt", null);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Knowledge knowledge = (Knowledge) adapter.getItem(position);
                CourseDetailActivity.start(view.getContext(),knowledge.getKnowledgeId(),knowledge.getContentType());

            }
        });

        bindPageConfig(new PageConfig.Builder()
                .setLoadMoreEnabled(true)
                .setRefreshEnabled(true)
                .setItemDecoration(itemDecoration)
                .setAdapter(resultAdapter)
                .build());
        // The builder is given savedInstanceState, which pairs with onSaveInstanceState forwarding
        // navController's state. Category levels are requested here, and the builder is only built
        // once they arrive in setCategories.
        if (filterEnabled) {
            navBuilder = FragNavController.newBuilder(savedInstanceState, getChildFragmentManager(), R.id.fl_category);
            getPresenter().loadCourseLevels();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // navController is null when filtering is off or before category levels arrive, so in
        // those cases there is no navigation state to save.
        if (navController != null) {
            navController.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial column is applied before any refresh; later, the filter handlers reapply
        // this same column after editing its condition.
        getPresenter().applyColumn(column);
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(title);
        // The sort and filter lists are filled before their adapters are created, because each
        // adapter takes its list at construction. The list container then gets a 48dp top margin
        // below the visible drop-down header, for example 144 pixels at a density of 3.
        if (filterEnabled) {
            createLayoutManager();
            sortListAdapter = new FilterListAdapter(sortLevels);
            sortListAdapter.setSingleChoice(true);
            categoryListAdapter = new FilterListAdapter(categoryLevels);
            buildFilterGroups();
            filterAdapter = new FilterAdapter(filterGroups);
            dropDownMenu.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtil.dp2px(getContext(), 48.0F);
            mContainerVIew.setLayoutParams(params);

            setupRecyclerView();
        }
    }


    /**
     * 设置分类排序 筛选列表
     */
    private void setupRecyclerView() {
        sortListAdapter.setOnLevelSelectListener(new FilterListAdapter.OnLevelSelectListener() {
            @Override
            public void onLevelSelected(int position, String text) {
                // Sort types come from createLayoutManager: 1 sorts by creation time and 2 by view
                // count. Any other value leaves the current sort field, while the menu still
                // closes and the list refreshes.
                int sortType = sortListAdapter.getData().get(position).getSortType();
                if (sortType == 1) {
                    column.getCondition().setSortBy("contentCreateTime");
                    mTvSort.setText("最新发布");
                } else if (sortType == 2) {
                    column.getCondition().setSortBy("hotTimes");
                    mTvSort.setText("观看次数");
                }
                // Every handler follows the same order: close the menu, switch back to the content
                // view, reapply the edited column, then refresh, so the refresh loads with the new
                // condition.
                dropDownMenu.close();
                getSwitcher().showContentView();
                getPresenter().applyColumn(column);

                onRefresh(mRefreshLayout);
            }
        });
        categoryListAdapter.setOnLevelSelectListener(new FilterListAdapter.OnLevelSelectListener() {
            @Override
            public void onLevelSelected(int position, String text) {
                // Position 0 is the all entry that setCategories puts first, so tab index is
                // position minus one. For example, position 3 switches to tab 2, whose root
                // fragment getRootFragment builds from list entry 3.
                if (position != 0) {
                    navController.switchTab(position - 1);
                } else {//选择“全部”，清除分类条件
                    dropDownMenu.close();
                    getToolbar().setTitle("全部");
                    mTvCategory.setText("全部");
                    getSwitcher().showContentView();
                    column.getCondition().setSelfTypes(null);
                    getPresenter().applyColumn(column);
                    onRefresh(mRefreshLayout);
                }
            }
        });
        filterAdapter.setOnFilterSelectListener(new FilterAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(List<FilterOption> data, int position) {
                // Marks only the tapped option as selected, so the status group is single-choice,
                // and then redraws the filter list.
                for (int i = 0; i < data.size(); i++) {
                    FilterOption filterOption = data.get(i);
                    filterOption.setSelected(i == position);
                }
                filterAdapter.notifyDataSetChanged();
                dropDownMenu.close();
                FilterOption filterOption1 = data.get(position);
                getSwitcher().showContentView();
                String option = filterOption1.getValue();
                // "0" is the value of the all option; it is turned into null so the video status
                // condition is cleared.
                if ("0".equals(option)) {
                    option = null;
                }
                column.getCondition().setVideoStatus(option);
                getPresenter().applyColumn(column);
                onRefresh(mRefreshLayout);
            }
        });

        // Whenever the menu closes, all three header titles and arrows return to the gray,
        // down-arrow look, whichever tab was open.
        dropDownMenu.setListener(new DropDownMenuView.DropDownListener() {
            @Override
            public void onClosed() {
                mTvSort.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvSort.setImageResource(R.drawable.sort_down_arrow);
                mTvCategory.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvCategory.setImageResource(R.drawable.sort_down_arrow);
                mTvFilter.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvFilter.setImageResource(R.drawable.sort_down_arrow);
            }
        });
    }

    /**
     * 构造排序选项
     */
    private void createLayoutManager() {
        //排序
        CourseLevel courseLevel;
        // The first sort option is preselected. Sort types 1 and 2 are the only values the sort
        // listener acts on.
        courseLevel = new CourseLevel();
        courseLevel.setTypeName("最新发布");
        courseLevel.setSortType(1);
        courseLevel.setSelected(true);
        CourseLevel courseLevel2 = new CourseLevel();
        courseLevel2.setTypeName("观看次数");
        courseLevel2.setSortType(2);
        sortLevels.add(courseLevel);
        sortLevels.add(courseLevel2);
    }


    /**
     * 构造筛选确定的分组及选项
     */
    private void buildFilterGroups() {
        // The option values are what the status listener puts into the condition. "0" marks the
        // all option, which is preselected and mapped to null when chosen.
        FilterOption filterOption1 = new FilterOption("全部", "0");
        FilterOption filterOption2 = new FilterOption("直播中", "1");
        FilterOption filterOption3 = new FilterOption("预告", "2");
        FilterOption filterOption4 = new FilterOption("回放", "4");
        List<FilterOption> filterOptionList = new ArrayList<>();
        // 设置默认选择状态
        filterOption1.setSelected(true);
        filterOptionList.add(filterOption1);
        filterOptionList.add(filterOption2);
        filterOptionList.add(filterOption3);
        filterOptionList.add(filterOption4);
        FilterGroup filterGroup = new FilterGroup("状态", filterOptionList);
        filterGroups.add(filterGroup);
    }

    @OnClick({R.id.ll_category, R.id.ll_sort, R.id.ll_filter})
    public void onClicks(View view) {
        // Each header tab highlights its own title and arrow and resets the other two. Category
        // uses mRvList plus the category fragment frame. Sort and filter share mRvSortFilter and
        // only swap its adapter and bottom padding (0dp for sort, 20dp for filter). The menu
        // indices passed on are 1 for category, 0 for sort and 2 for filter.
        switch (view.getId()) {
            case R.id.ll_category:
                mTvSort.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvSort.setImageResource(R.drawable.sort_down_arrow);
                mTvCategory.setTextColor(getContext().getResources().getColor(R.color.blue));
                mIvCategory.setImageResource(R.drawable.sort_up_arrow);
                mTvFilter.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvFilter.setImageResource(R.drawable.sort_down_arrow);
                mRvSortFilter.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
                mFlCategory.setVisibility(View.VISIBLE);
                mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRvList.setAdapter(categoryListAdapter);
                toggleDropDown(1);
                break;
            case R.id.ll_sort:
                mTvSort.setTextColor(getContext().getResources().getColor(R.color.blue));
                mIvSort.setImageResource(R.drawable.sort_up_arrow);
                mTvCategory.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvCategory.setImageResource(R.drawable.sort_down_arrow);
                mTvFilter.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvFilter.setImageResource(R.drawable.sort_down_arrow);
                mRvSortFilter.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
                mFlCategory.setVisibility(View.GONE);
                mRvSortFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRvSortFilter.setPadding(0, 0, 0, DensityUtil.dp2px(getContext(), 0.0F));
                mRvSortFilter.setAdapter(sortListAdapter);
                toggleDropDown(0);
                break;
            case R.id.ll_filter:
                mTvSort.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvSort.setImageResource(R.drawable.sort_down_arrow);
                mTvCategory.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
                mIvCategory.setImageResource(R.drawable.sort_down_arrow);
                mTvFilter.setTextColor(getContext().getResources().getColor(R.color.blue));
                mIvFilter.setImageResource(R.drawable.sort_up_arrow);
                mRvSortFilter.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.GONE);
                mFlCategory.setVisibility(View.GONE);
                mRvSortFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRvSortFilter.setPadding(0, 0, 0, DensityUtil.dp2px(getContext(), 20.0F));
                mRvSortFilter.setAdapter(filterAdapter);
                toggleDropDown(2);
                break;
        }
    }

    /**
     * 切换菜单，隐藏已显示的菜单，打开未显示的菜单。
     */
    private void toggleDropDown(int menuIndex) {
        // If the menu is open on the same tab, it closes. If it is open on another tab, it stays
        // open, since onClicks has already swapped in that tab's list. The index is updated in
        // every case: tapping sort (0) and then filter (2) keeps the menu open with index 2, and
        // tapping filter again closes it.
        if (!dropDownMenu.isOpen()) {//没有在展开中则打开
            dropDownMenu.open();
        } else if (currentMenuIndex == menuIndex){
            dropDownMenu.close();
        }

        currentMenuIndex = menuIndex;
    }

    //    设置课程分类
    public void setCategories(final List<CourseLevel> courseLevels) {
        // Rebuilds the category list as an all entry followed by at most the first 20 levels, so
        // 25 levels give 21 entries. This relies on navBuilder from onCreate, which exists only
        // when filtering is on, and on a non-null courseLevels.
        this.categoryLevels.clear();
        CourseLevel courseLevel = new CourseLevel();
        courseLevel.setTypeName("全部");
        this.categoryLevels .add(courseLevel);
        this.categoryLevels.addAll(courseLevels.subList(0, Math.min(courseLevels.size(), 20)));
        categoryListAdapter.setNewData(categoryLevels);
        // After the new data is set, the first real level at index 1 is marked selected, but only
        // when at least one level came in.
        if (categoryLevels.size() > 1) {
            categoryLevels.get(1).setSelected(true);
        }

        // Uses the same cap of 20 as the subList above, so the tab count is always
        // categoryLevels.size() - 1 and tab i matches list entry i + 1.
        final int courseLevel1 = courseLevels.size() <= 20 ? courseLevels.size() : 20;
        navBuilder
                .rootFragmentListener(this, courseLevel1);
        navController = navBuilder.build();
    }

    /**
     * Returns the name of the first level whose course type id equals id; TextUtils.equals also
     * counts two nulls as equal. A matching level with a null name, or no match at all, gives an
     * empty string.
     */
    public String findTypeName(List<CourseLevel> list, String id) {
        String typeName;
        for (CourseLevel subItem : list) {
            if (TextUtils.equals(subItem.getCourseTypeId(), id)) {
                typeName = subItem.getTypeName() != null ? subItem.getTypeName() : "";
                return typeName;
            }
        }
        return "";
    }

    //    FragNavigationController的代理方法
    @Override
    public Fragment getRootFragment(int i) {
        if (categoryListAdapter != null) {
            // Skips the all entry. With 3 levels (4 entries), tabs 0, 1 and 2 map to entries 1, 2
            // and 3; the unshifted branch only runs when i is the last index or beyond.
            final int courseLevel1 = i < categoryLevels.size() - 1 ? i + 1 : i;
            CourseCatalogTwoListFragment fragment = CourseCatalogTwoListFragment.newInstance(categoryListAdapter.getItem(courseLevel1).getCourseTypeId());
            //获取到点击的课程层级,设置界面标题
            fragment.setListener(new CourseCatalogTwoListFragment.OnLevelSelectedListener() {
                @Override
                public void onLevelSelected(CourseLevel level) {
                    String typeName = level.getTypeName();
                    // A level-two name is looked up in the levels of the fragment that
                    // navController.getCurrentFrag() returns, when that fragment is a
                    // CourseCatalogTwoListFragment with a levels list. A level-one name is looked
                    // up in categoryLevels. Otherwise the level's own name is kept.
                    if (level.isLevelTwo()) {
                        Fragment fragment = navController.getCurrentFrag();
                        if (fragment != null && fragment instanceof CourseCatalogTwoListFragment) {
                            CourseCatalogTwoListFragment catalogFragment = (CourseCatalogTwoListFragment) fragment;
                            List<CourseLevel> courseLevels = catalogFragment.getLevels();
                            if (courseLevels != null) {
                                typeName = findTypeName(courseLevels, level.getCourseTypeId());
                            }
                        }
                    } else if (level.isLevelOne()) {
                        typeName = findTypeName(categoryLevels, level.getCourseTypeId());
                    }
                    // When the id is not found, the resolved name is empty, so the toolbar and the
                    // category header both show an empty title.
                    getToolbar().setTitle(typeName);
                    mTvCategory.setText(typeName);
                    dropDownMenu.close();
                    ComponentContent.ConditionBean conditionBean = column.getCondition();
                    //筛选分类
                    boolean levelOne = level.isLevelOne();
                    boolean levelTwo = level.isLevelTwo();
                    boolean levelThree = level.isLevelThree();
                    String courseTypeIdOne = level.getCourseTypeIdOne();
                    String courseTypeIdTwo = level.getCourseTypeIdTwo();
                    String courseTypeId = level.getCourseTypeId();
                    // Builds the category path: level one sets only type 1, level two sets type 1
                    // plus its own id as type 2, and level three sets all three from its parent
                    // ids and own id. A level that is none of these gives an empty SelfTypesBean,
                    // which is still stored as a one-element list.
                    SelfTypesBean selfTypesBean = new SelfTypesBean();
                    if (levelOne) {
                        selfTypesBean.setSelfType1(courseTypeIdOne);
                    } else if (levelTwo) {
                        selfTypesBean.setSelfType1(courseTypeIdOne);
                        selfTypesBean.setSelfType2(courseTypeId);
                    } else if (levelThree) {
                        selfTypesBean.setSelfType1(courseTypeIdOne);
                        selfTypesBean.setSelfType2(courseTypeIdTwo);
                        selfTypesBean.setSelfType3(courseTypeId);
                    }
                    ArrayList<SelfTypesBean> selfTypesBeans = new ArrayList<>();
                    selfTypesBeans.add(selfTypesBean);
                    // This replaces any earlier category path; choosing the all entry in the
                    // category list sets it back to null.
                    conditionBean.setSelfTypes(selfTypesBeans);

                    getSwitcher().showContentView();
                    getPresenter().applyColumn(column);
                    onRefresh(mRefreshLayout);
                }
            });
            return fragment;
        }
        // Without the category adapter (filtering off, or the view not yet created), no root
        // fragment is supplied for tab i.
        return null;
    }

    @Override
    public void onDataReceived(List<Knowledge> pageData) {
        super.onDataReceived(pageData);
        // After the base class has taken the page, the result adapter is notified so its rows
        // redraw.
        resultAdapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_refresh_sort_head_recyclerview;
    }


    /**
     * Returns the bound container instead of the one passed in, so the paged content goes into the
     * container whose top margin onViewCreated adjusts.
     */
    @Override
    public ViewGroup prepareContainer(ViewGroup rawContentContainer) {
        return mContainerVIew;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
