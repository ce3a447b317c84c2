/*
 * Shows the entry screen for one exam. It reads the exam id and optional learning context from the
 * launching Intent and asks the presenter to load the exam summary. It fills the labels and
 * buttons from that summary, then lets the user start the exam or open the result screen.
 * Monitored exams go through a camera permission request to a face collection screen. Other exams
 * call the presenter's startExam, which answers through onStartExamSuccess or onStartExamError.
 * The loaded examTopic field is the state shared by these paths, and initData must fill examId
 * before onFirstResume builds the request.
 */
package com.alverio.company.feature.exam;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseContentBarActivity;
import com.alverio.company.feature.exam.presenter.ExamTopicPresenter;
import com.alverio.company.util.DialogHelper;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The generic arguments fix the type handed to onDataLoaded and the presenter class that this
 * activity drives through getPresenter().
 */
@RequiresPresenter(ExamTopicPresenter.class)
public class ExamEnterActivity extends BaseContentBarActivity<ExamTopic.DataBean, ExamTopicPresenter> {

    /**
     * Extra keys written by start and startWithDetails and read back in initData, so both sides
     * must use these constants.
     */
    public static final String EXTRA_EXAM_ID = "examId";
    public static final String EXTRA_IS_LEARN = "is_learn";
    public static final String EXTRA_SEMINAR_ID = "seminar_id";
    public static final String EXTRA_TASK_ID = "task_id";

    /**
     * Only forwarded to ExamFaceCollectActivity or ExamActivity and never read here otherwise.
     */
    private boolean isLearn;
    private String seminarId;
    private String taskId;
    private static final String TAG = ExamEnterActivity.class.getName();

    @BindView(R.id.tv_exam_title)
    TextView mTvExamTitle;
    @BindView(R.id.tv_single_num)
    TextView mTvSingleNum;
    @BindView(R.id.tv_multiple_num)
    TextView mTvMultipleNum;
    @BindView(R.id.tv_answer_num)
    TextView mTvAnswerNum;
    @BindView(R.id.tv_exam_during)
    TextView mTvExamDuring;
    @BindView(R.id.tv_exam_tips)
    TextView mTvExamTip;
    @BindView(R.id.btn_start_exam)
    Button mBtnStartExam;
    @BindView(R.id.btn_watch_answer)
    Button mBtnWatchResult;
    @BindView(R.id.view_divider)
    View mViewDivider;


    private String examId;
    /**
     * Null until onDataLoaded receives a result, and the click handler checks for null, so a click
     * before loading does nothing.
     */
    private ExamTopic.DataBean examTopic;
    private RxPermissions rxPermissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_exam_enter);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        isToolbarReady();
        initData();

    }
    private void isToolbarReady() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(getResources().getString(R.string.exam));
    }

    private void initData() {
        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);
        // When launched through start(), only examId is present, so isLearn falls back to false
        // and seminarId and taskId stay null.
        isLearn = getIntent().getBooleanExtra(EXTRA_IS_LEARN,false);
        seminarId = getIntent().getStringExtra(EXTRA_SEMINAR_ID);
        taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
        // Built from this activity and used only for the camera request in onClicks.
        rxPermissions = new RxPermissions(this);
    }
    @Override
    public void onFirstResume() {
        // The request is stored on the presenter so reload, and later retries from the empty or
        // error views, fetch the same exam.
        getPresenter().setTopicRequest(new ExamTopicReq(examId));
        getPresenter().reload();
    }

    @Override
    public void onDataLoaded(ExamTopic.DataBean result) {
        examTopic = result;
        // A null result leaves every label and button as the layout defined them.
        if(examTopic!=null){
            mTvExamTitle.setText(examTopic.getTitle());
            // The number is joined to the unit text before String.valueOf, so a count of 5 shows
            // as 5 followed by the exam_unit string.
            mTvSingleNum.setText(String.valueOf(examTopic.getSelectNum() + getResources().getString(R.string.exam_unit)));
            mTvMultipleNum.setText(String.valueOf(examTopic.getMultipleNum() + getResources().getString(R.string.exam_unit)));
            mTvAnswerNum.setText(String.valueOf(examTopic.getAnswerNum() + getResources().getString(R.string.exam_unit)));
            mTvExamDuring.setText(String.valueOf(examTopic.getDuration() + getResources().getString(R.string.min)));
            mTvExamTip.setText(String.valueOf(getResources().getString(R.string.exam_request_start) + examTopic.getDetail()));
            // maxTimes and examFlag are compared as strings, and null counts as not "1". With
            // maxTimes "1" and examFlag "1", both buttons and the divider show. With maxTimes "1"
            // alone, only the start button shows. With examFlag "1" alone, only the result button
            // shows. Otherwise only the start button shows.
            if (examTopic.getMaxTimes() != null && examTopic.getMaxTimes().equals("1")) {
                if (examTopic.getExamFlag() != null && examTopic.getExamFlag().equals("1")) {
                    mBtnStartExam.setVisibility(View.VISIBLE);
                    mViewDivider.setVisibility(View.VISIBLE);
                    mBtnWatchResult.setVisibility(View.VISIBLE);
                    mBtnStartExam.setText("重新考试");
                    mBtnWatchResult.setText("答题详情");
                } else {
                    mBtnStartExam.setVisibility(View.VISIBLE);
                    mViewDivider.setVisibility(View.GONE);
                    mBtnWatchResult.setVisibility(View.GONE);
                    mBtnStartExam.setText("开始考试");
                }
            } else {
                if (examTopic.getExamFlag() != null && examTopic.getExamFlag().equals("1")) {
                    mBtnStartExam.setVisibility(View.GONE);
                    mViewDivider.setVisibility(View.GONE);
                    mBtnWatchResult.setVisibility(View.VISIBLE);
                    mBtnWatchResult.setText("答题详情");
                } else {
                    mBtnStartExam.setVisibility(View.VISIBLE);
                    mViewDivider.setVisibility(View.GONE);
                    mBtnWatchResult.setVisibility(View.GONE);
                    mBtnStartExam.setText("开始考试");
                }
            }
            // An isUpper value of 2 opens a dialog whose confirm closes the screen. The labels are
            // already filled by then.
            if (examTopic.getIsUpper() == 2){
                DialogHelper.showSureDialog(appContext, "温馨提示", "考试尚未发布", appContext.getResources().getColor(R.color.blue),
                        (ExamEnterActivity) appContext, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ExamEnterActivity.this.finish();
                            }
                        });
            }
        }
    }

    @Override
    public void onEmptyViewClick(View v) {
        // Both retry views call reload with the request set in onFirstResume.
        getPresenter().reload();
    }

    @Override
    public void onErrorViewClick(View v) {
        getPresenter().reload();
    }

    @OnClick({R.id.btn_start_exam, R.id.btn_watch_answer})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.btn_start_exam:
                // An isMonitor value of 1 requires the camera. If access is granted, the face
                // collection screen opens with the loaded topic. If it is denied, a toast is shown
                // and the screen stays open. Any other value shows the loading indicator and sends
                // the profile id, current school id, examId and the topic's jobId. The indicator
                // is then dismissed in onStartExamSuccess or onStartExamError.
                if(examTopic!=null && examTopic.getIsMonitor() == 1){
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new rx.functions.Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    // RxPermissions emits a Boolean for a single permission, which
                                    // is unwrapped here.
                                    onPermissionResult((Boolean) o);
                                }

                                public void onPermissionResult(Boolean granted) {
                                    if (granted) {
                                        ExamFaceCollectActivity.start(appContext, examTopic,examId, isLearn, seminarId, taskId);
                                        // Finishing after the launch removes this screen from the
                                        // back stack.
                                        ExamEnterActivity.this.finish();
                                    } else {
                                        ToastUtil.getInstance(appContext)
                                                .show("亲，该考试已开通监考功能，没有拍照权限无法开始考试哦");
                                    }
                                }
                            });
                }else if (examTopic != null) {
                    LoadingUtil.getInstance(appContext).show();
                    getPresenter().startExam(new ExamStartReq(AccountSession.getInstance().getMemberInfo().getProfileId(), AccountSession.getInstance().getCurrentSchoolId(), examId, examTopic.getJobId()));
                }
                break;
            case R.id.btn_watch_answer:
                ExamResultActivity.start(appContext, examId);
                ExamEnterActivity.this.finish();
                break;
        }
    }

    /**
     * Passes only the exam id, so the learning context takes the defaults read in initData.
     */
    public static void start(Context context, String examId) {
        Intent intent = new Intent(context, ExamEnterActivity.class);
        intent.putExtra(EXTRA_EXAM_ID, examId);
        context.startActivity(intent);
    }

    public static void startWithDetails(Context context, String examId,boolean isLearn,String seminarId,String taskId) {
        Intent intent = new Intent(context, ExamEnterActivity.class);
        intent.putExtra(EXTRA_EXAM_ID, examId);
        intent.putExtra(EXTRA_IS_LEARN, isLearn);
        intent.putExtra(EXTRA_SEMINAR_ID, seminarId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * Converts examInfos to a List<ExamBean> by writing it to JSON with Gson and parsing it back,
     * with the TypeToken keeping the generic list type. It then opens ExamActivity with the server
     * response and duration. Any exception is logged by message at debug level and leaves this
     * screen open.
     */
    public void onStartExamSuccess(ExamStartRes res) {
        try {
            LoadingUtil.getInstance(appContext).dismiss();
            String content = new Gson().toJson(examTopic.getExamInfos());
            List<ExamBean> examBeanList = new Gson().fromJson(content, new TypeToken<List<ExamBean>>() {
            }.getType());
            ToastUtil.getInstance(appContext).show(getResources().getString(R.string.exam_start_success));
            ExamActivity.start(appContext, examBeanList, res, null, examTopic.getDuration(),isLearn,seminarId,taskId);
            ExamEnterActivity.this.finish();
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
        }

    }


    public void onStartExamError(Throwable e) {
        LoadingUtil.getInstance(appContext).dismiss();
        // A RetrofitException with code 10000443 shows a dialog whose confirm only closes it. Any
        // other RetrofitException shows the start-failed toast. Other throwables only dismiss the
        // loading indicator.
        if (e instanceof RetrofitException) {
            if (((RetrofitException) e).getCode() == 10000443) {
                DialogHelper.showSureDialog(appContext, "温馨提示", "考试已截止", appContext.getResources().getColor(R.color.blue),
                        (ExamEnterActivity) appContext, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                            }
                        });
            } else {
                ToastUtil.getInstance(appContext).show(getResources().getString(R.string.exam_start_fail));
            }
        }
    }
}
