/*
 * Runs one exam, or its review, from the question list, start answer and parameters passed as
 * intent extras, with the lists serialized to JSON by Gson. One ExamBean list backs both the
 * question pager and the answer sheet grid. Option picks and typed answers write the content and
 * the written flag into those beans, and then the adapters and the answered count are refreshed.
 * Submitting, by button or when the countdown ends, sends the whole list through the presenter,
 * which reports back through onExamFinished or onSubmitError. Leaving asks the presenter to exit
 * and waits for onExitSuccess. With invigilation, a Handler loop photographs, uploads and
 * face-checks the user until the exam ends or the screen is destroyed.
 */
package com.alverio.company.feature.exam;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.ExamExitReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.FaceCheckReq;
import com.mivinor.module.company.model.FaceCheckRes;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.exam.adapter.ExamAdapter;
import com.alverio.company.feature.exam.adapter.ExamSubmitAdapter;
import com.alverio.company.feature.exam.presenter.ExamPresenter;
import com.alverio.company.util.DialogHelper;
import com.alverio.company.util.FileHelper;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.OssUploader;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.CountDownTimerView;
import com.alverio.company.widget.RecyclerViewPager;
import com.alverio.company.widget.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

/**
 * 考试界面
 * Exam mode (started from the entry or face-collect screen): one question per page, a countdown
 * that submits when it ends, the answer sheet in the sliding panel, and with invigilation a camera
 * preview whose photos are face-checked every faceSec seconds. Review mode (started from the
 * result screen): the same pages with answers and analysis, read-only, opened at one question.
 */
@RequiresPresenter(ExamPresenter.class)
public class ExamActivity extends BaseToolbarActivity<ExamPresenter> {
    private static final String TAG = ExamActivity.class.getName();

    /**
     * Intent extra keys shared by the two start methods and loadIntentExtras; review mode sets
     * EXTRA_POSITION and EXTRA_REVIEW and never the parameter, learning, seminar or task keys.
     */
    private static final String EXTRA_EXAMS = "exams";
    private static final String EXTRA_START_RES = "start_res";
    private static final String EXTRA_PARAMETER = "parameter";
    private static final String EXTRA_DURATION = "duration";
    private static final String EXTRA_IS_LEARN = "is_learn";
    private static final String EXTRA_SEMINAR_ID = "seminar_id";
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_REVIEW = "review";

    RecyclerViewPager mRvp;             //题目
    CountDownTimerView mTimers;         //倒计时
    TextView mTvPage;                   //页码
    SlidingUpPanelLayout mLayout;       //答题卡面板
    LinearLayout mDragView;
    RecyclerView mRvSubmit;             //答题卡
    Button mBtnContinue;                //继续答题
    Button mBtnSubmit;                  //交卷（打开答题卡）
    TextView mTvResult;                 //已答/未答
    FrameLayout mFlContent;             //监考摄像头

    /**
     * The same list instance is handed to both adapters, so a bean change shows in both once each
     * is notified; positions index it directly, so its order must not change.
     */
    private List<ExamBean> exams = new ArrayList<>();
    private ExamStartRes startRes;
    private ExamParameter parameter;
    private int duration;               //分钟
    private boolean review;
    /**
     * Set when the countdown has ended, so that a failed submit does not restart a timer that
     * already finished.
     */
    private boolean timeUp;
    /**
     * Question opened first; stays 0 in exam mode, where no position extra is passed.
     */
    private int startPosition;

    private ExamAdapter examAdapter;
    private ExamSubmitAdapter submitAdapter;

    /**
     * Non-null only with invigilation on; faceHandler is non-null only while the photo loop is
     * scheduled.
     */
    private CameraTextureView cameraView;
    private Handler faceHandler;
    /**
     * Set on the first saved photo and removed with its contents in onDestroy.
     */
    private File picDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_exam);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // Gson gives null for a missing extra; the null check leaves exams empty rather than null.
        List<ExamBean> list = new Gson().fromJson(intent.getStringExtra(EXTRA_EXAMS),
                new TypeToken<List<ExamBean>>() {
                }.getType());
        if (list != null) {
            exams.addAll(list);
        }
        startRes = new Gson().fromJson(intent.getStringExtra(EXTRA_START_RES), ExamStartRes.class);
        // Null in review mode, which turns invigilation off in setupInvigilate.
        parameter = (ExamParameter) intent.getSerializableExtra(EXTRA_PARAMETER);
        duration = intent.getIntExtra(EXTRA_DURATION, 0);
        review = intent.getBooleanExtra(EXTRA_REVIEW, false);
        startPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        // The learning context decides whether a submitted exam is also saved as progress.
        getPresenter().setAutoSave(intent.getBooleanExtra(EXTRA_IS_LEARN, false));
        getPresenter().setRecordId(intent.getStringExtra(EXTRA_SEMINAR_ID));
        getPresenter().setRecordPath(intent.getStringExtra(EXTRA_TASK_ID));
    }

    /**
     * Runs after the views are bound in the base onPostCreate.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        setupPager();
        setupAnswerSheet();
        setupTimer();
        setupInvigilate();
        // Called last, once the pager has its adapter, so the scroll position and page label refer
        // to loaded questions.
        jumpTo(startPosition);
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle(getResources().getString(review ? R.string.exam_result : R.string.exam));
    }

    private void setupPager() {
        // Questions lie side by side in a horizontal list, one page per question.
        mRvp.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        examAdapter = new ExamAdapter(exams);
        // Review mode shows the answers and analysis on each page.
        examAdapter.setShowAnswer(review);
        examAdapter.setOptionSelectListener(new ExamAdapter.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int position, int option) {
                selectOption(position, option);
            }
        });
        examAdapter.setAnswerChangeListener(new ExamAdapter.OnAnswerChangeListener() {
            @Override
            public void onAnswerChanged(int position, String answer) {
                changeAnswer(position, answer);
            }
        });
        mRvp.setAdapter(examAdapter);
        mRvp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The page number follows the question that is fully shown once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        showPage(position);
                    }
                }
            }
        });
    }

    private void setupAnswerSheet() {
        // The answer sheet shows five question numbers per row.
        mRvSubmit.setLayoutManager(new GridLayoutManager(appContext, 5));
        submitAdapter = new ExamSubmitAdapter(exams);
        submitAdapter.setItemClickListener(new ExamSubmitAdapter.OnSubmitItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                jumpTo(position);
            }
        });
        mRvSubmit.setAdapter(submitAdapter);
        // The sheet is hidden while collapsed and opened by the submit button.
        mLayout.setPanelHeight(0);
        mLayout.setDragView(mDragView);
        mLayout.setScrollableView(mRvSubmit);
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // In review, the button only opens the sheet as a question index and the final submit
        // button is hidden.
        if (review) {
            mBtnSubmit.setText(R.string.exam_sheet);
            findViewById(R.id.btn_submit_final).setVisibility(View.GONE);
        }
        // Shows the count before any change, e.g. 0 answered and 10 unanswered for a fresh
        // 10-question exam.
        updateResult();
    }

    private void setupTimer() {
        // With no timer, the view is only hidden; submitExam and onExitSuccess still call stop on
        // it.
        if (review || duration <= 0) {
            mTimers.setVisibility(View.GONE);
            return;
        }
        // Example: a duration of 90 gives setTime(1, 30, 0).
        mTimers.setTime(duration / 60, duration % 60, 0);
        mTimers.setOnFinishClick(new CountDownTimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                timeUp = true;
                // Time is up: the answers so far are submitted without asking.
                ToastUtil.getInstance(appContext).show(getString(R.string.exam_time_over));
                submitExam();
            }
        });
        mTimers.start();
    }

    /**
     * With invigilation on, a small front-camera preview floats over the questions and a photo is
     * taken and face-checked every faceSec seconds.
     */
    private void setupInvigilate() {
        if (review || parameter == null || !parameter.isNeedInvigilate()) {
            return;
        }
        // The preview is 90 by 120 dp converted to pixels; at density 3 that is 270 by 360 px,
        // pinned top right.
        float density = getResources().getDisplayMetrics().density;
        cameraView = new CameraTextureView(this, getToolbar());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (90 * density),
                (int) (120 * density), Gravity.TOP | Gravity.RIGHT);
        mFlContent.addView(cameraView, params);
        // With faceSec at 0 or below, the preview is shown but no photo is ever taken.
        if (parameter.getFaceSec() > 0) {
            faceHandler = new Handler();
            // The 1000L makes the millisecond product a long; faceSec 30 gives 30000 ms.
            faceHandler.postDelayed(faceTask, parameter.getFaceSec() * 1000L);
        }
    }

    /**
     * Each run schedules the next one, so the loop stops only when stopInvigilate removes the
     * pending callback.
     */
    private final Runnable faceTask = new Runnable() {
        @Override
        public void run() {
            takeFacePicture();
            faceHandler.postDelayed(this, parameter.getFaceSec() * 1000L);
        }
    };

    /**
     * The camera is open only once the preview surface exists; until then no photo is taken.
     */
    private void takeFacePicture() {
        Camera camera = cameraView.getCamera();
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                // Taking a picture stops the camera preview, so it is restarted before the photo
                // is saved.
                camera.startPreview();
                saveFacePicture(bytes);
            }
        });
    }

    /**
     * Writes the JPEG to <cache>/pic/<currentTimeMillis>.jpg, tags it as rotated 270 like the face
     * collection photo, then uploads it and asks for the face check.
     */
    private void saveFacePicture(byte[] bytes) {
        // External cache when storage is mounted or not removable, otherwise internal cache.
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir().getPath();
        } else {
            cachePath = getCacheDir().getPath();
        }
        // mkdir creates only this one level; the cache directory itself must already exist.
        picDir = new File(cachePath + "/pic/");
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        // The millisecond file name keeps successive photos apart.
        String path = picDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // The stream is closed even when write fails, and the error then goes to the catch
            // below.
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            // Only the orientation tag is rewritten; the image bytes are not rotated.
            ExifInterface exifInterface = new ExifInterface(path);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
            exifInterface.saveAttributes();
            uploadFace(path);
        } catch (IOException e) {
            Log.d(TAG, "Error saving face picture: " + e.getMessage());
        }
    }

    private void uploadFace(final String path) {
        OssUploader.getInstance().uploadFileAsync(path, new Action1<String>() {
            @Override
            public void call(String url) {
                // The local copy is deleted only after a successful upload; after a failed one it
                // stays until onDestroy removes picDir.
                new FileHelper().deletePath(path);
                FaceCheckReq req = new FaceCheckReq();
                req.setImageurl(url);
                getPresenter().checkFace(req);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, "Face upload failed: " + throwable.getMessage());
            }
        });
    }

    public void onFaceCheckSuccess(FaceCheckRes res) {
        Log.d(TAG, "Face check passed");
    }

    /**
     * A failed check only shows a toast; the exam and the photo loop go on.
     */
    public void onFaceCheckError(Throwable throwable) {
        ToastUtil.getInstance(appContext).show(getString(R.string.exam_face_check_fail));
    }

    /**
     * Single choice (and judge) keeps one selected option, multiple choice toggles; the answer is
     * the selected option names in option order, e.g. "AC".
     */
    private void selectOption(int position, int option) {
        ExamBean bean = exams.get(position);
        List<ExamBean.OptionsBean> options = bean.getOptions();
        // Example with options A, B, C: type "1" with A selected and C tapped keeps A and adds C,
        // giving "AC"; any other type leaves only the tapped option, giving "C".
        if ("1".equals(bean.getType())) {
            options.get(option).setSelect(!options.get(option).isSelect());
        } else {
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setSelect(i == option);
            }
        }
        StringBuilder content = new StringBuilder();
        for (ExamBean.OptionsBean optionsBean : options) {
            if (optionsBean.isSelect()) {
                content.append(optionsBean.getName());
            }
        }
        bean.setContent(content.toString());
        // The question counts as answered while at least one option is selected; deselecting the
        // last one marks it unanswered again.
        bean.setWrite(content.length() > 0);
        // The page is rebound to show the selection, and the sheet cell to show the answered
        // state.
        examAdapter.notifyItemChanged(position);
        submitAdapter.notifyItemChanged(position);
        updateResult();
    }

    private void changeAnswer(int position, String answer) {
        ExamBean bean = exams.get(position);
        bean.setContent(answer);
        // An answer of only spaces counts as unanswered; answer must not be null, since trim is
        // called on it. Only the sheet cell is refreshed, the question page is not rebound.
        bean.setWrite(!TextUtils.isEmpty(answer.trim()));
        submitAdapter.notifyItemChanged(position);
        updateResult();
    }

    /**
     * Example: 10 questions with 3 written give the string arguments 3 and 7.
     */
    private void updateResult() {
        int answered = 0;
        for (ExamBean bean : exams) {
            if (bean.isWrite()) {
                answered++;
            }
        }
        mTvResult.setText(getString(R.string.exam_answered_count, answered, exams.size() - answered));
    }

    /**
     * showPage is called directly because otherwise the page label changes only when a scroll
     * settles, in the pager's listener.
     */
    private void jumpTo(int position) {
        mRvp.scrollToPosition(position);
        showPage(position);
    }

    /**
     * Positions are zero-based; position 0 of 10 shows as page 1 of 10.
     */
    private void showPage(int position) {
        mTvPage.setText(getString(R.string.exam_page, position + 1, exams.size()));
    }

    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.btn_continue_exam:
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.btn_submit:
                // The count is refreshed just before the sheet opens, so it matches the latest
                // answers.
                updateResult();
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case R.id.btn_submit_final:
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                submitExam();
                break;
        }
    }

    /**
     * The loading indicator stays up until onExamFinished or onSubmitError.
     */
    private void submitExam() {
        // Stopping the countdown first keeps it from firing a second submit while this request is
        // pending.
        mTimers.stop();
        LoadingUtil.getInstance(appContext).show();
        getPresenter().submitExam(buildSubmitReq());
    }

    /**
     * Profile and school are read from the session at submit time; startRes must be non-null here
     * and in the exit request.
     */
    private ExamSubmitReq buildSubmitReq() {
        ExamSubmitReq req = new ExamSubmitReq();
        req.setProfileId(AccountSession.getInstance().getMemberInfo().getProfileId());
        req.setSchoolId(AccountSession.getInstance().getCurrentSchoolId());
        req.setExamId(getExamId());
        req.setJobId(startRes.getJobId());
        req.setExamInfos(exams);
        return req;
    }

    private String getExamId() {
        return startRes.getExamId();
    }

    /**
     * Called once the submit (and, when learning, the progress save) is done: shows the score.
     */
    public void onExamFinished() {
        // Invigilation stops before the result screen opens and this one finishes.
        LoadingUtil.getInstance(appContext).dismiss();
        stopInvigilate();
        ToastUtil.getInstance(appContext).show(getString(R.string.exam_submit_success));
        ExamResultActivity.start(appContext, getExamId());
        finish();
    }

    public void onSubmitError() {
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show(getString(R.string.exam_submit_fail));
        // submitExam stopped the countdown; time still left runs on, so the exam still ends on time.
        if (duration > 0 && !timeUp) {
            mTimers.start();
        }
    }

    public void onExitSuccess() {
        // Exiting stops the timer and the photo loop before the screen closes.
        mTimers.stop();
        stopInvigilate();
        finish();
    }

    /**
     * Back closes an open answer sheet first. In exam mode leaving asks first and ends the exam on
     * the server; the screen closes when that succeeds.
     */
    @Override
    public void onBackPressed() {
        // Order matters: an open sheet is closed before any exit logic, and review mode leaves
        // without asking.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        if (review) {
            super.onBackPressed();
            return;
        }
        DialogHelper.showTwoButtonDialog(getString(R.string.exam_exit_title), getString(R.string.exam_exit_content),
                getString(R.string.exam_exit_sure), getString(R.string.exam_exit_cancel), true, this,
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming only sends the exit request; the screen stays until
                        // onExitSuccess is called.
                        ExamExitReq req = new ExamExitReq();
                        req.setExamId(getExamId());
                        req.setJobId(startRes.getJobId());
                        getPresenter().exitExam(req);
                    }
                }, null);
    }

    private void stopInvigilate() {
        // Safe to call more than once: the null check skips the second call, and the camera
        // preview itself stays in place.
        if (faceHandler != null) {
            faceHandler.removeCallbacks(faceTask);
            faceHandler = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The photo loop and the countdown are stopped here too, for a screen closed without
        // submitting or exiting.
        super.onDestroy();
        stopInvigilate();
        if (mTimers != null) {
            mTimers.stop();
        }
        //删除本地照片目录
        if (picDir != null) {
            // Removes any photos left after failed uploads together with the directory.
            new FileHelper().deleteRecursively(picDir);
        }
    }

    /**
     * 开始考试
     *
     * @param parameter may be null: no invigilation
     * @param duration  minutes
     */
    public static void start(Context context, List<ExamBean> exams, ExamStartRes res, ExamParameter parameter,
                             int duration, boolean isLearn, String seminarId, String taskId) {
        // Exam mode: the list and the start answer travel as JSON strings, while the parameter is
        // passed as a Serializable.
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra(EXTRA_EXAMS, new Gson().toJson(exams));
        intent.putExtra(EXTRA_START_RES, new Gson().toJson(res));
        intent.putExtra(EXTRA_PARAMETER, parameter);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_IS_LEARN, isLearn);
        intent.putExtra(EXTRA_SEMINAR_ID, seminarId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * 查看答案解析，从第position题开始
     */
    public static void start(Context context, List<ExamBean> exams, ExamStartRes res, int duration, int position) {
        // Review mode passes no parameter, so there is no invigilation, and the duration is passed
        // but the timer is hidden.
        Intent intent = new Intent(context, ExamActivity.class);
        intent.putExtra(EXTRA_EXAMS, new Gson().toJson(exams));
        intent.putExtra(EXTRA_START_RES, new Gson().toJson(res));
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_REVIEW, true);
        context.startActivity(intent);
    }
}
