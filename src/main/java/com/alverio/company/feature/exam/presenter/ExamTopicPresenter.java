/*
 * Loads an exam's topics for ExamEnterActivity and starts the exam. The base class's getObservable
 * path sends the request set by setTopicRequest, filled with the session's profile and school ids.
 * startExam registers its own call, whose result or error goes to the activity. Both run on the io
 * scheduler and report on the main thread.
 */
package com.alverio.company.feature.exam.presenter;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.exam.ExamEnterActivity;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * 考试题目加载Presenter
 */

public class ExamTopicPresenter extends LoadPresenter<ExamTopic.DataBean, ExamEnterActivity> {

    private static final int LOAD_TOPIC_REQUEST = 1001;

    /**
     * Must be set before getObservable runs, since it is dereferenced there without a null check.
     */
    private ExamTopicReq topicRequest;

    public void setTopicRequest(ExamTopicReq topicRequest) {
        this.topicRequest = topicRequest;
    }

    @Override
    public Observable<ExamTopic.DataBean> getObservable() {
        String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
        String schoolId = AccountSession.getInstance().getCurrentSchoolId();

        this.topicRequest.setProfileId(profileId);
        this.topicRequest.setSchoolId(schoolId);

        return ExamRepository.getInstance().fetchExamTopic(topicRequest)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 开始考试 后调接口
     */
    public void startExam(final ExamStartReq req) {
        // startExam registers under LOAD_TOPIC_REQUEST, the only id this class defines, and stops
        // it before registering the new factory.
        stop(LOAD_TOPIC_REQUEST);
        restartableRequest(LOAD_TOPIC_REQUEST, new Func0<Observable<ExamStartRes>>() {
            @Override
            public Observable<ExamStartRes> call() {
                // The request is sent as given; unlike the topic fetch, no profile or school id is
                // added here.
                return ExamRepository.getInstance().startExam(req)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamEnterActivity, ExamStartRes>() {
            @Override
            public void call(ExamEnterActivity activity, ExamStartRes res) {
                activity.onStartExamSuccess(res);
            }
        }, new Action2<ExamEnterActivity, Throwable>() {
            @Override
            public void call(ExamEnterActivity activity, Throwable throwable) {
                activity.onStartExamError(throwable);
            }
        });

        start(LOAD_TOPIC_REQUEST);
    }
}
