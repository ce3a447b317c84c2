/*
 * Shows the current member's tasks as a paged list with pull-to-refresh and load-more. The first
 * resume loads through the presenter's reload path, and refresh and load-more go through
 * loadTaskList with the current page. page and pageBeforeRefresh record which page the shown rows
 * belong to: they change before each request and roll back in onLoadError. Results reach
 * updateList, which replaces the rows on page 1, appends them otherwise, and ends load-more when a
 * page comes back short. Tapping a row opens TaskInfoActivity with that task's id.
 */
package com.alverio.company.feature.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mivinor.module.company.model.TaskListRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.task.adapter.TaskListAdapter;
import com.alverio.company.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(TaskListPresenter.class)
public class TaskListActivity extends BaseContentBarActivity {

    /**
     * Used both as the request size and as the threshold for deciding that no more pages exist.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 1-based number of the page most recently requested.
     */
    private int page = 1;

    /**
     * Page in effect before a pull-to-refresh started, or 0 when no refresh is pending. A failed
     * refresh restores it, since the old rows are still shown.
     */
    private int pageBeforeRefresh = 0;

    private TaskListAdapter adapter;
    /**
     * updateList changes this list and then notifies the adapter, and row clicks index into it by
     * position.
     */
    private List<TaskListRes> taskList = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.rv_task)
    RecyclerView mRvTask;


    /**
     * Results from the base reload path are added the same way as paged results.
     */
    @Override @SuppressWarnings("unchecked")
    public void onDataLoaded(Object data) {
        appendTasks((List<TaskListRes>) data);
    }

    @SuppressWarnings("unchecked")
    public void showContent(Object data) {
        showTasks((List<TaskListRes>) data);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_task_list);

    }

    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has inflated the content layout: the toolbar is set up first, then
        // the list, then the refresh listeners.
        isToolbarReady();

        initRecyclerView();

        initRefresh();
    }

    private void isToolbarReady() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("我的任务");
    }

    private void initRecyclerView() {
        adapter = new TaskListAdapter(this.taskList);
        mRvTask.setLayoutManager(new LinearLayoutManager(appContext));
        mRvTask.setAdapter(adapter);

        adapter.setListener(new TaskListAdapter.ItemClickListener() {
            @Override public void onItemClick(int position) {
                // The clicked position indexes taskList directly, so it must match the rows the
                // adapter shows.
                TaskInfoActivity.start(appContext, taskList.get(position).getTaskId());
            }
        });

    }

    private void initRefresh() {
        ClassicsFooter footer = new ClassicsFooter(appContext);
        mRefresh.setRefreshFooter(footer);

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The current page is saved so that a failed refresh can restore it, and page 1
                // makes a successful refresh replace the rows.
                pageBeforeRefresh = page;
                page = 1;
                requestTasks(false);
            }
        });

        mRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page moves forward before the request; onLoadError moves it back if the request
                // fails.
                page++;
                requestTasks(false);
            }
        });
    }

    @Override public void onFirstResume() {
        // The first load goes through the reload path; page is still 1 unless it was changed
        // earlier.
        requestTasks(true);
    }

    // isReload: go through the presenter's reload path instead of a paged request
    private void requestTasks(boolean isReload) {
        // The company and profile ids are read from the session again on every request.
        String companyId = AccountSession.getInstance().getCurrentSchoolId();
        String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
        if (isReload) {
            ((TaskListPresenter) getPresenter()).setCompanyId(companyId);
            ((TaskListPresenter) getPresenter()).setProfileId(profileId);
            ((TaskListPresenter) getPresenter()).setPageSize(PAGE_SIZE);
            ((TaskListPresenter) getPresenter()).setPageNum(page);
            ((TaskListPresenter) getPresenter()).reload();
        } else {
            ((TaskListPresenter) getPresenter()).loadTaskList(companyId, profileId, PAGE_SIZE, page);
        }
    }

    public void showTasks(List<TaskListRes> data) {
        // This method only switches between the empty view and the content view; it does not
        // change taskList.
        if (data.size() == 0) {
            getContentDelegate().showEmptyView();
        } else {
            getContentDelegate().showContentView();
        }
    }

    public void appendTasks(List<TaskListRes> data) {
        updateList(data);
    }

    public void finishRefreshWithTasks(List<TaskListRes> data) {
        // A successful load clears the pending-refresh marker, so a later error is treated as a
        // load-more failure.
        pageBeforeRefresh = 0;
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        updateList(data);
    }

    public void onLoadError(String errMsg) {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();

        // A failed refresh restores the page of the rows still shown. A failed load-more is rolled
        // back so the next attempt asks for the same page. page never goes below 1.
        if (pageBeforeRefresh > 0) {
            // Example: at page 3 a refresh saves 3 and sets page to 1; if it fails, page goes back
            // to 3 and the marker to 0.
            page = pageBeforeRefresh;
            pageBeforeRefresh = 0;
        } else if (page > 1) {
            // Example: load-more from page 3 requests page 4; if it fails, page returns to 3.
            page--;
        }

        ToastUtil.getInstance(appContext).show("请求失败");
    }

    private void updateList(List<TaskListRes> data) {
        if (page == 1) {
            taskList.clear();
        }

        // Example: page 1 with 20 rows replaces the list; page 2 with 20 more gives 40 rows; a
        // later page of 7 rows makes 47 and marks no more data.
        taskList.addAll(data);
        adapter.notifyDataSetChanged();
        // a page shorter than PAGE_SIZE means there is nothing more to load
        mRefresh.setNoMoreData(data.size() >= PAGE_SIZE ? false : true);
    }

    /**
     * Both retry clicks reload with the ids and page last set by requestTasks(true), because
     * loadTaskList does not change the presenter's fields.
     */
    @Override public void onEmptyViewClick(View view) {
        ((TaskListPresenter) getPresenter()).reload();
    }

    @Override public void onErrorViewClick(View view) {
        ((TaskListPresenter) getPresenter()).reload();
    }

    public static void start(Context context) {
        Intent i = new Intent(context, TaskListActivity.class);
        context.startActivity(i);
    }
}
