/*
 * Shows one task's details and opens its related course, exam or sign-in pages. start puts the
 * task id in the intent, onPostCreate reads it, and onFirstResume hands it to TaskInfoPresenter
 * with the member's profile id to load the data. onDataLoaded caches and binds the result. onError
 * reacts to some RetrofitException codes by signing in, offering to join, or showing a toast, and
 * otherwise shows the error view. isToolbarReady and onJoinFailed both dismiss the loading
 * indicator shown by the join dialog's confirm step; the first reloads and the second closes the
 * page.
 */
package com.alverio.company.feature.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.module.company.model.TaskInfoRes;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.exam.ExamEnterActivity;
import com.alverio.company.feature.registration.SignInfoActivity;
import com.alverio.company.util.DialogHelper;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.ExpandableTextView;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 任务详情
 */
@RequiresPresenter(TaskInfoPresenter.class)
public class TaskInfoActivity extends BaseContentBarActivity<TaskInfoRes, TaskInfoPresenter> {

    @BindView(R.id.iv_task_logo)
    RoundedImageView mIvLogo;       //LOGO
    @BindView(R.id.tv_task_title)
    TextView mTvTitle;              //标题
    @BindView(R.id.tv_task_time)
    TextView mTvTime;               //时间
    @BindView(R.id.tv_task_address)
    TextView mTvAddress;            //地址
    @BindView(R.id.expand_text_view)
    ExpandableTextView mTvIntroduce;    //内容

    /**
     * Extra key that start writes and readTaskId reads.
     */
    private static final String TASK_ID_KEY = "taskId";
    /**
     * Last loaded task, null until onDataLoaded runs; onClicks reads its related objects.
     */
    private TaskInfoRes taskInfo;
    private String taskId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_task_info);
    }

    /**
     * onPostCreate runs before onResume in the Android lifecycle, so the toolbar and taskId are
     * set before a resume-time load.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setUpToolbar();
        readTaskId();
    }

    private void setUpToolbar(){
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("任务详情");
    }

    /**
     * 读取上个页面带进来的数据
     */
    private void readTaskId() {
        // Null when the activity was started without the extra; that null is passed on to the
        // presenter unchanged.
        taskId = getIntent().getStringExtra(TASK_ID_KEY);

    }

    /**
     * 绑定数据
     */
    private void bindTaskInfo(TaskInfoRes taskInfo){
        // A null result leaves the views as they were.
        if(taskInfo != null){
            // centerCropTransform fills the rounded logo. The placeholder colour shows while the
            // cover loads.
            RequestOptions options = RequestOptions.centerCropTransform()
                    .placeholder(R.color.default_pic);
            Glide.with(appContext)
                    .load(taskInfo.getCoverImg())
                    .apply(options)
                    .into(mIvLogo);
            mTvTitle.setText(taskInfo.getTitle());
            mTvTime.setText(String.valueOf("任务截止时间："+taskInfo.getEndTime()));
            mTvAddress.setText(taskInfo.getAddress());
            mTvIntroduce.setText(taskInfo.getIntroduction());
        }
    }

    @Override
    public void onFirstResume() {
        getPresenter().setTaskId(taskId);
        // The profile id is read from the current session, so the member info must be available
        // when the page first resumes.
        getPresenter().setProfileId(AccountSession.getInstance().getMemberInfo().getProfileId());
        getPresenter().setForceRefresh(false);
        getPresenter().reload();
    }

    @Override
    public void onDataLoaded(TaskInfoRes taskInfo) {
        this.taskInfo = taskInfo;
        bindTaskInfo(taskInfo);
    }

    /**
     * Branches on the RetrofitException code. For example, 10000406 shows the content view and the
     * join dialog. 10000403 only shows a toast and leaves the view state unchanged. Any other
     * code, or any non-Retrofit error, shows the error view.
     */
    @Override
    public void onError(Throwable e) {
        if(e instanceof RetrofitException){
            int code = ((RetrofitException) e).getCode();
            if (10000405 == code) {
                getContentDelegate().showContentView();
                // For this code the content view is shown and the presenter is asked to sign in to
                // the task, with the content-task type passed as a string.
                getPresenter().signIn(String.valueOf(Knowledge.TYPE_CONTENT_TASK), taskId);
            }
            else if (10000406 == code) {
                getContentDelegate().showContentView();
                showJoinDialog();
            } else if (10000403 == code) {
                ToastUtil.getInstance(this).show("无权限...");
            } else {
                getContentDelegate().showErrorView();
            }
        }else {
            getContentDelegate().showErrorView();
        }
    }

    private void showJoinDialog() {
        String title = "温馨提示";
        String message = "您尚未加入该任务，点击加入或退出。";
        String okText = "加入";
        String cancelText = "退出";
        // Confirm shows a loading indicator and asks the presenter to check qualification for
        // taskId. Cancel finishes the activity, so declining leaves the page.
        DialogHelper.showTwoButtonDialog(title, message, okText, cancelText, false, (TaskInfoActivity)appContext, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                LoadingUtil.getInstance(appContext).show();
                getPresenter().checkQualified(taskId);
            }
        }, new DialogHelper.CancelCallback() {
            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * 关闭加载框并重新加载
     */
    public void isToolbarReady() {
        LoadingUtil.getInstance(appContext).dismiss();
        getPresenter().reload();
    }

    /**
     * 加入失败
     */
    public void onJoinFailed() {
        // Dismisses the loading indicator from the join step, tells the user, and closes the page.
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("加入失败");
        finish();
    }

    /**
     * The empty view and the error view both retry by reloading through the presenter.
     */
    @Override
    public void onEmptyViewClick(View view) {
        getPresenter().reload();
    }

    @Override
    public void onErrorViewClick(View view) {
        getPresenter().reload();
    }

    @OnClick({R.id.tv_course, R.id.tv_exam, R.id.tv_sign})
    public void onClicks(View view) {
        // Guards against a click that comes before the task has loaded, or when the task has no
        // related objects.
        if (taskInfo == null || taskInfo.getRelatedObjs() == null) {
            ToastUtil.getInstance(appContext).show("暂无关联数据");
            return;
        }
        // Set when a related object matches, so the "none related" toast appears only when no
        // object did.
        boolean isMatch = false;
        List<TaskInfoRes.RelatedObjsBean> relatedObjs = taskInfo.getRelatedObjs();
        switch (view.getId()) {
            case R.id.tv_course:
                for (TaskInfoRes.RelatedObjsBean bean : relatedObjs) {
                    // Only the first related object of the course type opens. Types are compared
                    // as strings, so a code id of 1 matches "1" but not "01".
                    if (bean.getRelatedObjType().equals(String.valueOf(KnowledgeType.COURSE.getCodeId()))) {
                        boolean forceWatch = bean.isForceWatch();
                        // This local taskId comes from the loaded task and shadows the field read
                        // from the intent; the exam branch below uses the field.
                        String taskId = taskInfo.getTaskId();
                        CourseDetailActivity.startWithTaskForce(appContext, bean.getRelatedObjId(),
                                bean.getRelatedObjType(), taskId, forceWatch);
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    ToastUtil.getInstance(appContext).show("暂无关联课程");
                }
                break;
            case R.id.tv_exam:
                for (TaskInfoRes.RelatedObjsBean bean : relatedObjs) {
                    int codeId = KnowledgeType.EXAM.getCodeId();
                    if (bean.getRelatedObjType().equals(String.valueOf(codeId))) {
                        // Opens the first exam-type object and passes the taskId read from the
                        // intent.
                        ExamEnterActivity.startWithDetails(appContext, bean.getRelatedObjId(), true, "", taskId);
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    ToastUtil.getInstance(appContext).show("暂无关联考试");
                }
                break;
            case R.id.tv_sign:
                for (TaskInfoRes.RelatedObjsBean bean : relatedObjs) {
                    if (bean.getRelatedObjType().equals(String.valueOf(KnowledgeType.SIGN.getCodeId()))) {
                        // Passes the whole loaded task along with the sign-in object's id.
                        SignInfoActivity.start(appContext, taskInfo, bean.getRelatedObjId());
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    ToastUtil.getInstance(appContext).show("暂无关联签到");
                }
                break;
        }

    }

    /**启动当前的Activity
     * @param taskId            任务ID
     */
    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, TaskInfoActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        context.startActivity(intent);
    }
}
