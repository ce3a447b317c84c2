/*
 * Loads the exam list for ExamListActivity through the exam repository in two ways. The
 * getObservable override used by the LoadPresenter base reads the request stored by
 * setListRequest. loadExamList instead takes its request directly and registers its own run under
 * LOAD_LIST_REQUEST. Both run the fetch on the io scheduler and deliver results on the Android
 * main thread.
 */
package com.alverio.company.feature.exam.presenter;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.feature.exam.ExamListActivity;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * 考试列表加载Presenter
 */

public class ExamListPresenter extends LoadPresenter<List<ExamListRes>, ExamListActivity> {

    private static final int LOAD_LIST_REQUEST = 1001;

    /**
     * Read by getObservable when it is called, so setListRequest must be called before the base
     * class asks for the observable.
     */
    private ExamListReq listRequest;

    public void setListRequest(ExamListReq listRequest) {
        this.listRequest = listRequest;
    }

    @Override
    public Observable<List<ExamListRes>> getObservable() {
        return ExamRepository.getInstance().fetchExamList(listRequest)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void loadExamList(final ExamListReq req) {

        // stop, restartableRequest and start all take LOAD_LIST_REQUEST, which ties the new
        // factory and its callbacks to the one id that every reload reuses.
        stop(LOAD_LIST_REQUEST);
        restartableRequest(LOAD_LIST_REQUEST, new Func0<Observable<List<ExamListRes>>>() {
            @Override
            public Observable<List<ExamListRes>> call() {
                return ExamRepository.getInstance().fetchExamList(req)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamListActivity, List<ExamListRes>>() {
            @Override
            public void call(ExamListActivity activity, List<ExamListRes> examListRes) {
                activity.refreshExams(examListRes);
            }
        }, new Action2<ExamListActivity, Throwable>() {
            @Override
            public void call(ExamListActivity activity, Throwable throwable) {
                activity.isToolbarReady();
            }
        });
        start(LOAD_LIST_REQUEST);
    }

}
