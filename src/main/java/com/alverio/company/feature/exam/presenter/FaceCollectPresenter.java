/*
 * Handles the face collection screen's two server calls: submitting a collected face and starting
 * the exam. Each registers a factory under its own id, builds the call on the io scheduler and
 * observes on the main thread. The result or throwable then goes to a matching
 * ExamFaceCollectActivity callback. The two calls share no state, and nothing here fixes the order
 * between them.
 */
package com.alverio.company.feature.exam.presenter;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.FaceCollectReq;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.exam.ExamFaceCollectActivity;
import com.torvodex.common.httpmodule.entity.APIResult;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * 人脸采集Presenter
 */

public class FaceCollectPresenter extends RxPresenter<ExamFaceCollectActivity> {

    /**
     * Separate ids let a face collection and an exam start be registered side by side.
     */
    private static final int FACE_COLLECT_REQUEST = 1000;
    private static final int START_EXAM_REQUEST = 1001;

    /**
     * 启动 人脸采集
     */
    public void submitFaceCollect(final FaceCollectReq req) {
        stop(FACE_COLLECT_REQUEST);
        restartableRequest(FACE_COLLECT_REQUEST, new Func0<Observable<APIResult>>() {
            @Override
            public Observable<APIResult> call() {
                // The profile id and the exam related type are written into the caller's req on
                // each run of the factory, replacing any values the caller set in those two
                // fields.
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                req.setProfileId(profileId);
                req.setRelatedType(KnowledgeType.EXAM.getCodeName());

                return ExamRepository.getInstance().collectFace(req)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamFaceCollectActivity, APIResult>() {
            @Override
            public void call(ExamFaceCollectActivity activity, APIResult collectResult) {
                // The response body is not inspected; any successful result counts as collected.
                activity.onFaceCollectSuccess();
            }
        }, new Action2<ExamFaceCollectActivity, Throwable>() {
            @Override
            public void call(ExamFaceCollectActivity activity, Throwable error) {
                activity.onFaceCollectError(error);
            }
        });
        start(FACE_COLLECT_REQUEST);
    }

    /**
     * 开始考试 后调接口
     */
    public void startExam(final ExamStartReq req) {
        stop(START_EXAM_REQUEST);
        restartableRequest(START_EXAM_REQUEST, new Func0<Observable<ExamStartRes>>() {
            @Override
            public Observable<ExamStartRes> call() {
                // Sends the start request unchanged; the response is passed whole to
                // onExamStartSuccess.
                return ExamRepository.getInstance().startExam(req)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamFaceCollectActivity, ExamStartRes>() {
            @Override
            public void call(ExamFaceCollectActivity activity, ExamStartRes res) {
                activity.onExamStartSuccess(res);
            }
        }, new Action2<ExamFaceCollectActivity, Throwable>() {
            @Override
            public void call(ExamFaceCollectActivity activity, Throwable throwable) {
                activity.onExamStartError(throwable);
            }
        });

        start(START_EXAM_REQUEST);
    }
}
