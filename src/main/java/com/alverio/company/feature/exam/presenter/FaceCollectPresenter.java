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

import rx.e_2;
import rx.functions.d;
import rx.functions.n;

/**
 * 人脸采集Presenter
 */

public class FaceCollectPresenter extends RxPresenter<ExamFaceCollectActivity> {

    /**
     * Separate ids let a face collection and an exam start be in flight together; repeating one
     * cancels only its own earlier call.
     */
    private static final int FACE_COLLECT_REQUEST = 1000;
    private static final int START_EXAM_REQUEST = 1001;

    /**
     * 启动 人脸采集
     */
    public void submitFaceCollect(final FaceCollectReq req) {
        cancelRequest(FACE_COLLECT_REQUEST);
        restartableRequest(FACE_COLLECT_REQUEST, new n<e_2<APIResult>>() {
            @Override
            public e_2<APIResult> call() {
                // Filled inside the factory, so the session's profile at build time is used. The
                // caller's req object is changed in place, and any profileId or relatedType it
                // carried is overwritten.
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                req.setProfileId(profileId);
                req.setRelatedType(KnowledgeType.EXAM.getCodeName());

                return ExamRepository.getInstance().collectFace(req)
                        .d(rx.e.c.e())
                        .a(rx.a.b.a_2.a());
            }
        }, new d<ExamFaceCollectActivity, APIResult>() {
            @Override
            public void a(ExamFaceCollectActivity activity, APIResult collectResult) {
                // The result body is not inspected; any emitted result is reported as success.
                activity.onFaceCollectSuccess();
            }
        }, new d<ExamFaceCollectActivity, Throwable>() {
            @Override
            public void a(ExamFaceCollectActivity activity, Throwable error) {
                activity.onFaceCollectError(error);
            }
        });
        releaseRequest(FACE_COLLECT_REQUEST);
    }

    /**
     * 开始考试 后调接口
     */
    public void startExam(final ExamStartReq req) {
        // Re-entering cancels an exam start still registered under this id, leaving face
        // collection untouched.
        cancelRequest(START_EXAM_REQUEST);
        restartableRequest(START_EXAM_REQUEST, new n<e_2<ExamStartRes>>() {
            @Override
            public e_2<ExamStartRes> call() {
                return ExamRepository.getInstance().startExam(req)
                        .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamFaceCollectActivity, ExamStartRes>() {
            @Override
            public void a(ExamFaceCollectActivity activity, ExamStartRes res) {
                activity.onExamStartSuccess(res);
            }
        }, new d<ExamFaceCollectActivity, Throwable>() {
            @Override
            public void a(ExamFaceCollectActivity activity, Throwable throwable) {
                activity.onExamStartError(throwable);
            }
        });

        releaseRequest(START_EXAM_REQUEST);
    }
}
