/*
 * Wraps the exam and face-check endpoints of the shared service. Each method forwards its request
 * object to one service call and returns the resulting Observable. Most results go through
 * DataUtils.dataTransformer, typed to the payload class, so callers get that payload. collectFace
 * and exitExam skip the transformer, so their callers receive the whole APIResult.
 */
package com.mivinor.module.company.repository.exam;

import com.mivinor.module.company.model.ExamAnswerReq;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.mivinor.module.company.model.ExamExitReq;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.ExamSubmitRes;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.mivinor.module.company.model.FaceCheckReq;
import com.mivinor.module.company.model.FaceCheckRes;
import com.mivinor.module.company.model.FaceCollectReq;
import com.mivinor.module.company.base.AbstractComponent;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.List;

import rx.Observable;

/**
 * 考试业务类
 *
 * Title: ExamRepository
 */
public class ExamRepository extends AbstractComponent {
    /**
     * Single instance, created on the first getInstance call; the class holds no other state.
     */
    private static ExamRepository instance;

    private ExamRepository() {

    }

    public static ExamRepository getInstance() {
        if (instance == null) {
            instance = new ExamRepository();
        }

        return instance;
    }

    /**
     * The lifecycle hooks are empty because nothing is opened or cached here.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 获取题目
     */
    public Observable<ExamTopic.DataBean> fetchExamTopic(ExamTopicReq examTopicReq) {

        // The transformer is typed to ExamTopic.DataBean, so subscribers receive the inner data
        // bean rather than the ExamTopic wrapper.
        return getService().getExamTopic(examTopicReq)
                .compose(DataUtils.<ExamTopic.DataBean>dataTransformer());
    }

    /**
     * 开始考试
     */
    public Observable<ExamStartRes> startExam(ExamStartReq reqBody) {
        return getService().startExam(reqBody)
                .compose(DataUtils.<ExamStartRes>dataTransformer());
    }

    /**
     * 提交试卷
     */
    public Observable<ExamSubmitRes> submitExam(ExamSubmitReq examSubmitReq) {
        return getService().finishExam(examSubmitReq)
                .compose(DataUtils.<ExamSubmitRes>dataTransformer());
    }

    /**
     * 提交答案
     */
    public Observable<ExamAnswerRes> submitAnswer(ExamAnswerReq examAnswerReq) {
        return getService().getExamAnswers(examAnswerReq)
                .compose(DataUtils.<ExamAnswerRes>dataTransformer());
    }

    /**
     * 查询往考列表
     */
    public Observable<List<ExamListRes>> fetchExamList(ExamListReq examListReq) {
        return getService().listExams(examListReq)
                .compose(DataUtils.<List<ExamListRes>>dataTransformer());
    }

    /**
     * 采集人脸
     */
    public Observable<APIResult> collectFace(FaceCollectReq req) {
        // No transformer is applied, so the caller receives the full APIResult.
        return getService().uploadReferenceFace(req);
    }

    /**
     * 开始人脸识别
     */
    public Observable<FaceCheckRes> checkFace(FaceCheckReq req) {
        // Uploads the face for checking; compose narrows the response to FaceCheckRes.
        return getService().uploadFaceCheck(req).compose(DataUtils.<FaceCheckRes>dataTransformer());
    }

    /**
     * 考试退出请求
     */
    public Observable<APIResult> exitExam(ExamExitReq exitExamReq) {
        // Like collectFace, returns the APIResult without transforming it.
        return getService().exitExam(exitExamReq);
    }
}
