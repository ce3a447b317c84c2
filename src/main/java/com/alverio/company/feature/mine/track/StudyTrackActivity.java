/*
 * Paged list of the user's learning track, grouped by day under date header rows, with tap-to-open
 * and long-press-to-cancel. The first request goes through the presenter's setRequest/load path.
 * Refresh, load-more, chained and post-delete requests call loadTracks directly. onDataLoaded
 * feeds updateDisplayList, which merges rows into displayItems, the list the adapter renders, and
 * may chain another page. pageNumber, pageBeforeRefresh and loadedItems are shared across these
 * callbacks and must be kept consistent when adding new request paths.
 */
package com.alverio.company.feature.mine.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.module.company.model.StudyTrackReq;
import com.mivinor.module.company.model.StudyTrackRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.task.TaskInfoActivity;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.MaterialDialog;
import com.alverio.company.widget.dialog.listener.DialogButtonListener;
import com.alverio.company.widget.pinnedheader.PinnedHeaderItemDecoration;
import com.alverio.company.widget.pinnedheader.PinnedHeaderRecyclerView;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(StudyTrackPresenter.class)
public class StudyTrackActivity extends BaseContentBarActivity {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.rv)
    PinnedHeaderRecyclerView mRvTrack;

    private StudyTrackAdapter adapter;
    private MaterialDialog dialog;
    /**
     * 1-based page of the latest request. Load-more and chained loads increment it before
     * requesting. Refresh and a successful cancel reset it to 1. handleRefreshError steps it back
     * after a failure.
     */
    private int pageNumber = 1;
    /**
     * Page in effect before a pull-to-refresh started, or 0 when no refresh is pending. A failed
     * refresh restores it, since the old rows are still shown.
     */
    private int pageBeforeRefresh = 0;
    /**
     * Used both as the page size sent to the server and as the row threshold below which
     * updateDisplayList chains another request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * This same instance is handed to the adapter in initRecyclerView. It must only be mutated in
     * place, never reassigned, or the adapter keeps rendering the old list.
     */
    private List<StudyTrackRes> displayItems = new ArrayList<>();
    /**
     * Collects rows across chained requests; only its size matters, compared against PAGE_SIZE.
     */
    private List<StudyTrackRes> loadedItems = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_study_track);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setUpToolbar();
        initRecyclerView();
        initRefresh();
    }

    private void setUpToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("学习轨迹");
    }

    private void initRecyclerView() {
        mRvTrack.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new StudyTrackAdapter(appContext);
        adapter.setItems(displayItems);
        mRvTrack.setAdapter(adapter);
        mRvTrack.addItemDecoration(new PinnedHeaderItemDecoration());
        adapter.setOnItemClickListener(new StudyTrackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int contentType, String contentId) {
                // Tasks open the task screen and any type in the LIVE to COURSE code range opens
                // course detail with the type as a string. Any other type is ignored.
                if (contentType == KnowledgeType.TASK.getCodeId()) {
                    TaskInfoActivity.start(appContext, contentId);
                } else if (contentType >= KnowledgeType.LIVE.getCodeId() && contentType <= KnowledgeType.COURSE.getCodeId()) {
                    CourseDetailActivity.start(appContext, contentId, String.valueOf(contentType));
                }
            }
        });
        adapter.setOnItemLongClickListener(new StudyTrackAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, String contentId) {
                // Kept in a field so the button callbacks can reach it; each long press builds a
                // fresh dialog.
                dialog = new MaterialDialog(appContext);
                dialog.setContent("确认取消学习该课程？")
                        .setButtonTexts(new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.sure)})
                        .show();
                // Listeners follow the order of the button texts: the first (cancel) only closes,
                // the second (sure) closes and asks the presenter to delete.
                dialog.setButtonListeners(new DialogButtonListener[]{
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                dialog = null;
                            }
                        },
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                dialog = null;
                                // Stays visible until isToolbarReady or onCancelFailed dismisses
                                // it.
                                LoadingUtil.getInstance(appContext).show();
                                ((StudyTrackPresenter) getPresenter()).deleteTracks(contentId);
                            }
                        }
                });
            }
        });
    }

    private void initRefresh() {
        mRefresh.setRefreshFooter(new ClassicsFooter(appContext));
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Saved so handleRefreshError can return to the page of the rows still on screen.
                // For example, after three load-mores, a failed refresh puts pageNumber back to 4.
                pageBeforeRefresh = pageNumber;
                pageNumber = 1;
                requestData(false);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; if the load fails, handleRefreshError decrements
                // it again.
                pageNumber++;
                requestData(false);
            }
        });
    }

    @Override
    public void onFirstResume() {
        // The first request carries pageNumber 1 and is the only one made with true.
        requestData(true);
    }

    private void requestData(boolean isShowDialog) {
        String companyId = AccountSession.getInstance().getCurrentSchoolId();
        String userId = AccountSession.getInstance().getMemberInfo().getProfileId();
        StudyTrackReq req = new StudyTrackReq(companyId, userId, "0", PAGE_SIZE, pageNumber);
        // Only this path stores req in the presenter. load(), which onEmptyViewClick and
        // onErrorViewClick also call, therefore always resends the first-page request. Other
        // requests pass their req straight to loadTracks.
        if (isShowDialog) {
            ((StudyTrackPresenter) getPresenter()).setRequest(req);
            ((StudyTrackPresenter) getPresenter()).load();
        } else {
            ((StudyTrackPresenter) getPresenter()).loadTracks(req);
        }

    }

    /*====================================================================
     *
     * Presenter回调
     *
     ====================================================================*/

    @Override
    public void onNext(Object data) {
        // Unchecked cast: the presenter must deliver a List<StudyTrackRes> here.
        List<StudyTrackRes> items = (List<StudyTrackRes>) data;
        handleListResult(items);
    }

    public void handleListResult(List<StudyTrackRes> items) {
        // An empty first result shows the empty view instead of going to the base class; items
        // must not be null.
        if (items.size() == 0) {
            getContentDelegate().showEmptyView();
        } else {
            super.onNext(items);
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        List<StudyTrackRes> items = (List<StudyTrackRes>) data;
        appendItems(items);
    }


    @Override
    public void onError(Throwable error) {
        // This specific server code is handled like an empty result rather than as an error.
        if (error instanceof RetrofitException) {
            if (((RetrofitException) error).getCode() == 10000404) {
                getContentDelegate().showEmptyView();
                return;
            }
        }
        super.onError(error);
    }

    public void appendItems(List<StudyTrackRes> items) {
        updateDisplayList(items);
    }

    /**
     * A successful response ends whichever indicator is running and marks the refresh as settled,
     * so a later failure will not restore an old page.
     */
    public void refreshItems(List<StudyTrackRes> items) {
        pageBeforeRefresh = 0;
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        updateDisplayList(items);
    }

    public void handleRefreshError(Throwable error) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        int restorePage = pageBeforeRefresh;
        pageBeforeRefresh = 0;

        // isFirstPage is captured before the decrement. The decrement undoes the load-more step,
        // so a failed load of page 4 leaves pageNumber at 3. A failed refresh leaves pageNumber at
        // 1 and isFirstPage true.
        boolean isFirstPage = pageNumber == 1;
        if (pageNumber > 1) {
            pageNumber--;
        }

        // With the empty-result code, only a first-page failure shows the empty view. It returns
        // before the restore below, so a refresh that fails this way stays on page 1.
        if (error instanceof RetrofitException) {
            if (((RetrofitException) error).getCode() == 10000404) {
                if (isFirstPage) {
                    getContentDelegate().showEmptyView();
                }
                return;
            }
        }

        // A failed refresh restores the page of the rows still shown.
        if (restorePage > 0) {
            pageNumber = restorePage;
        }
        // Every other failure keeps the rows already shown and only shows a toast.
        ToastUtil.getInstance(appContext).show("请求失败");
    }

    /**
     * Rows from each page are shown at once. While fewer than PAGE_SIZE rows have gathered and
     * pageNumber is still below getTotalPage(), the next page is requested straight away.
     * For example, with PAGE_SIZE 20, pages of 8 and 7 rows chain a third request. Once the limit
     * is reached or pages run out, the count restarts.
     */
    private void updateDisplayList(List<StudyTrackRes> items) {
        //刷新或者第一次显示数据清理显示的数组
        if (pageNumber == 1) displayItems.clear();
        //本次加载的数据缓存到数组
        loadedItems.addAll(items);

        //分节数据加载策略，总页数小于数据总页数，本次加载数小于配置的加载数则再次加载；反之则清理加载的数组，开始构造分节间数据
        if (pageNumber < ((StudyTrackPresenter) getPresenter()).getTotalPage() && loadedItems.size() < PAGE_SIZE) {
            //页码增加
            pageNumber++;
            // The rows of the page just received are still appended below; the chained response
            // comes back through updateDisplayList and adds its own rows.
            requestData(false);
        } else {
            //开始分节
            loadedItems.clear();
        }

        //分节
        for (StudyTrackRes data : items) {
            // A dayFlag of 1 starts a new day. A synthetic row with contentType -1 (the adapter's
            // TYPE_TIME) is inserted before it. For rows A(1), B(0), C(1), the list becomes
            // header, A, B, header, C.
            if (data.getDayFlag() == 1) {
                StudyTrackRes time = new StudyTrackRes();
                time.setContentType(-1);
                time.setCreateDayTime(data.getCreateDayTime());
                displayItems.add(time);
            }
            displayItems.add(data);
        }

        // A full refresh is needed because the list may have been cleared as well as appended to.
        adapter.notifyDataSetChanged();

        //是否为最后一页
        mRefresh.setNoMoreData(pageNumber < ((StudyTrackPresenter) getPresenter()).getTotalPage() ? false : true);
    }


    @Override
    public void onEmptyViewClick(View emptyView) {
        ((StudyTrackPresenter) getPresenter()).load();
    }

    @Override
    public void onErrorViewClick(View errorView) {
        ((StudyTrackPresenter) getPresenter()).load();
    }

    /**
     * 删除成功
     */
    public void isToolbarReady() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("取消成功");
        // Back to page 1 so updateDisplayList clears displayItems and the cancelled entry drops
        // out on reload.
        pageNumber = 1;
        requestData(false);
    }

    public void onCancelFailed(String msg) {
        // Dismisses the loading shown at confirm; the list is left as it was.
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("取消失败");
    }


    /*====================================================================
     *
     * 跳转
     *
     ====================================================================*/
    public static void start(Context context) {
        // No extras are needed; the activity reads the company and user from AccountSession when
        // it loads.
        Intent starter = new Intent(context, StudyTrackActivity.class);
        context.startActivity(starter);
    }


}
