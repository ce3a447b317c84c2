/*
 * Loads the course-ware list for one id and hands either the result or the error to
 * CourseWareFragment. The request uses the signed-in member's profile id and the current school id
 * from AccountSession, runs on the io scheduler and delivers on the main thread.
 */
package com.alverio.company.feature.course.detail.courseware;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.CourseWare;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.AccountSession;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class CourseWarePresenter extends RxPresenter<CourseWareFragment> {

    /**
     * Identifies the single restartable request this presenter runs.
     */
    private static final int LOAD_ID = 1000;

    public void loadCourseWares(final String courseWareId) {

        // Stops any request already under LOAD_ID before a new one is registered and started under
        // the same id, as happens on each retry from the fragment's empty or error view.
        stop(LOAD_ID);

        restartableRequest(LOAD_ID, new Func0() {
                    @Override
                    public Object call() {
                        return fetchCourseWares();
                    }

                    public Observable<List<CourseWare>> fetchCourseWares() {
                        // Session values are read each time the factory runs, not when
                        // loadCourseWares is called.
                        String userCode = AccountSession.getInstance().getMemberInfo().getProfileId();
                        String companyCode = AccountSession.getInstance().getCurrentSchoolId();

                        return LessonComponent.getInstance().getCourseWares(companyCode,userCode,courseWareId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    }
                }, new Action2<CourseWareFragment, List<CourseWare>>() {
                    @Override
                    public void call(CourseWareFragment fragment, List<CourseWare> courseWares) {
                        // Results go to the fragment passed into the callback rather than to a
                        // stored reference.
                        fragment.showCourseWares(courseWares);
                    }
                },
                new Action2<CourseWareFragment, Throwable>() {
                    @Override
                    public void call(CourseWareFragment fragment, Throwable throwable) {
                        fragment.showError(throwable);
                    }
                });
        start(LOAD_ID);
    }

}
