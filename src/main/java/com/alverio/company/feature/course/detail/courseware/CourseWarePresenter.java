package com.alverio.company.feature.course.detail.courseware;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.CourseWare;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.AccountSession;

import java.util.List;

import rx.e_2;
import rx.functions.d;
import rx.functions.n;

/**
 * Loads the course wares and routes the result or the error to the fragment.
 */
public class CourseWarePresenter extends RxPresenter<CourseWareFragment> {

    private static final int LOAD_ID = 1000;

    public void loadCourseWares(final String courseWareId) {

        // Any earlier load under the same id is cancelled, so repeated retries leave one request.
        cancelRequest(LOAD_ID);

        restartableRequest(LOAD_ID, new n() {
                    @Override
                    public Object call() {
                        return fetchCourseWares();
                    }

                    public e_2<List<CourseWare>> fetchCourseWares() {
                        // The user and company codes are read from the session each time the
                        // request is built, not when loadCourseWares is called.
                        String userCode = AccountSession.getInstance().getMemberInfo().getProfileId();
                        String companyCode = AccountSession.getInstance().getCurrentSchoolId();

                        return LessonComponent.getInstance().getCourseWares(companyCode,userCode,courseWareId).d(rx.e.c.e()).a(rx.a.b.a_2.a());
                    }
                }, new d<CourseWareFragment, List<CourseWare>>() {
                    @Override
                    public void a(CourseWareFragment fragment, List<CourseWare> courseWares) {
                        // An empty list still reaches showCourseWares; only a failure goes to
                        // showError.
                        fragment.showCourseWares(courseWares);
                    }
                },
                new d<CourseWareFragment, Throwable>() {
                    @Override
                    public void a(CourseWareFragment fragment, Throwable throwable) {
                        fragment.showError(throwable);
                    }
                });
        completeRequest(LOAD_ID);
    }

}
