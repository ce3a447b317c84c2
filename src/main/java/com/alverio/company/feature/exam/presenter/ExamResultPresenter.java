/*
 * Loads the exam answer result for ExamResultActivity. It sends the stored answer request, stamped
 * with the current school id, to the exam repository on the io scheduler and delivers the result
 * on the main thread.
 */
package com.alverio.company.feature.exam.presenter;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.model.ExamAnswerReq;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.exam.ExamResultActivity;

import rx.Observable;

/**
 * 考试结果 数据加载Presenter
 */

public class ExamResultPresenter extends LoadPresenter<ExamAnswerRes, ExamResultActivity> {

    private ExamAnswerReq answerRequest;

    public void setAnswerRequest(ExamAnswerReq answerRequest) {
        this.answerRequest = answerRequest;
    }

    @Override
    public Observable<ExamAnswerRes> getObservable() {
        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
        // Mutates the stored request on every call, so setAnswerRequest must have been called
        // first or this line throws a NullPointerException.
        answerRequest.setSchoolId(schoolId);

        return ExamRepository.getInstance().submitAnswer(answerRequest)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
