/*
 * Shows the signed-in member's exams for the current school as a paged list, 20 per page. The
 * first resume loads page 1 through the presenter's reload path, while pull-to-refresh resets
 * pageIndex to 1 and load-more advances it, both through loadExamList. Loaded pages are applied by
 * onDataReloaded (empty view or base handling), onDataLoaded (append) or refreshExams (replace on
 * page 1, append otherwise), which mutate examList and notify the adapter. Tapping an item opens
 * the result screen for status "3" and the enter screen otherwise.
 */
package com.alverio.company.feature.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.exam.adapter.ExamListAdapter;
import com.alverio.company.feature.exam.presenter.ExamListPresenter;
import com.alverio.company.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ExamListPresenter.class)
public class ExamListActivity extends BaseContentBarActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.rv_exam_list)
    RecyclerView mRvExam;
    private ExamListAdapter examAdapter;
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page sent as currPage; onRefresh resets it to 1 and onLoadMore increments it
     * before requesting, so after two load-mores page 3 is requested.
     */
    private int pageIndex = 1;
    /**
     * Handed to the adapter and indexed by click position; the shown code only mutates it in
     * place.
     */
    private List<ExamListRes> examList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_exam_list);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        setupList();
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(getResources().getString(R.string.exam));
    }

    private void setupList() {
        mRvExam.setLayoutManager(new LinearLayoutManager(appContext));
        examAdapter = new ExamListAdapter(examList);
        mRvExam.setAdapter(examAdapter);
        examAdapter.setItemClickListener(new ExamListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The adapter position is looked up in examList, so examList must stay in the
                // order the adapter shows.
                ExamListRes examListRes = examList.get(pos);
                if (examListRes.getStatus().equals("3")) {
                    ExamResultActivity.start(appContext, examListRes.getExamId());
                } else {
                    ExamEnterActivity.start(appContext, examListRes.getExamId());
                }
            }
        });
        mRefresh.setEnableLoadMore(true);//是否加载到底自动触发加载更多
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestExams(false);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                requestExams(false);
            }
        });
    }


    /**
     * Unchecked cast: data must be a List<ExamListRes>.
     */
    public void onDataReloaded(Object data) {
        onExamsLoaded((List<ExamListRes>) data);
    }

    @Override
    public void onDataLoaded(Object data) {
        // Appends without clearing, so earlier pages stay in the list.
        appendExams((List<ExamListRes>) data);
    }

    public void onExamsLoaded(List<ExamListRes> examListRes) {
        // An empty result shows the empty view; a non-empty one goes to the base class onNext.
        if (examListRes.size() == 0) {
            getContentDelegate().showEmptyView();
        } else {
            super.onNext(examListRes);
        }
    }

    @Override
    public void onFirstResume() {
        requestExams(true);
    }

    public void appendExams(List<ExamListRes> examListRes) {
        examList.addAll(examListRes);
        examAdapter.notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list, so a refresh drops previously loaded pages; later pages append.
     * Both indicators are finished first, whichever one was running.
     */
    public void refreshExams(List<ExamListRes> examListRes) {
        mRefresh.finishRefresh();//完成刷新
        mRefresh.finishLoadMore();//完成加载
        if (pageIndex == 1) {
            examList.clear();
            examList.addAll(examListRes);
        } else {
            examList.addAll(examListRes);
        }
        examAdapter.notifyDataSetChanged();
    }


    /**
     * Finishes both the refresh and load-more indicators and shows the network-error toast,
     * leaving examList and pageIndex unchanged.
     */
    public void isToolbarReady() {
        mRefresh.finishRefresh();//完成刷新
        mRefresh.finishLoadMore();//完成加载
        ToastUtil.getInstance(appContext).show(getResources().getString(R.string.net_error));

    }

    @Override
    public void onEmptyViewClick(View view) {
        ((ExamListPresenter) getPresenter()).reload();
    }

    @Override
    public void onErrorViewClick(View view) {
        ((ExamListPresenter) getPresenter()).reload();
    }

    /**
     * The request carries the profile and school ids and the page to load.
     */
    private void requestExams(boolean isReload) {
        String memberInfo = AccountSession.getInstance().getMemberInfo().getProfileId();
        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
        ExamListReq examListReq = new ExamListReq(memberInfo, schoolId);
        examListReq.setCurrPage(pageIndex);
        examListReq.setPageSize(PAGE_SIZE);
        // A reload stores the request on the presenter before reloading; the empty and error views
        // call reload() without building a new request.
        if (isReload) {
            ((ExamListPresenter) getPresenter()).setListRequest(examListReq);
            ((ExamListPresenter) getPresenter()).reload();
        } else {
            ((ExamListPresenter) getPresenter()).loadExamList(examListReq);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExamListActivity.class));
    }


}
