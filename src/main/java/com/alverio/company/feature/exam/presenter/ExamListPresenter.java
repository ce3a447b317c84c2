package com.alverio.company.feature.exam.presenter;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.feature.exam.ExamListActivity;

import java.util.List;

import rx.e_2;
import rx.functions.d;
import rx.functions.n;

/**
 * 考试列表加载Presenter
 */

public class ExamListPresenter extends LoadPresenter<List<ExamListRes>, ExamListActivity> {

    /**
     * Request id for loadExamList; a new call cancels a load still registered under it.
     */
    private static final int LOAD_LIST_REQUEST = 1001;

    private ExamListReq listRequest;

    public void setListRequest(ExamListReq listRequest) {
        this.listRequest = listRequest;
    }

    /**
     * Uses listRequest, which must be set first; loadExamList ignores this field and uses its own
     * argument.
     */
    @Override
    public e_2<List<ExamListRes>> getObservable() {
        return ExamRepository.getInstance().fetchExamList(listRequest)
                .d(rx.e.c.e()).a(rx.a.b.a_2.a());
    }

    public void loadExamList(final ExamListReq req) {

        cancelRequest(LOAD_LIST_REQUEST);
        restartableRequest(LOAD_LIST_REQUEST, new n<e_2<List<ExamListRes>>>() {
            @Override
            public e_2<List<ExamListRes>> call() {
                return ExamRepository.getInstance().fetchExamList(req)
                        .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamListActivity, List<ExamListRes>>() {
            @Override
            public void a(ExamListActivity activity, List<ExamListRes> examListRes) {
                // The list is handed over as received, with no filtering or copying here.
                activity.refreshExams(examListRes);
            }
        }, new d<ExamListActivity, Throwable>() {
            @Override
            public void a(ExamListActivity activity, Throwable throwable) {
                activity.isToolbarReady();
            }
        });
        releaseRequest(LOAD_LIST_REQUEST);
    }

}
