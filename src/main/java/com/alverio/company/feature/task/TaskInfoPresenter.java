/*
 * Loads one task's details for TaskInfoActivity and runs two follow-up requests for it: a
 * qualification check and a lesson sign-in. The default load in getObservable reads taskId,
 * profileId and forceRefresh, so the three setters must be called before the base loader
 * subscribes. checkQualified and signIn follow the same steps: they stop their request id,
 * register a restartable request with success and error callbacks bound to the activity, then
 * start it. The network work runs on the io scheduler and the callbacks run on the Android main
 * thread, and errors from either request go to the activity's onJoinFailed.
 */
package com.alverio.company.feature.task;

import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.task.TaskService;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.ApplySignSimple;
import com.mivinor.module.company.model.TaskInfoRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.course.apply.ApplySignActivity;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;

public class TaskInfoPresenter extends LoadPresenter<TaskInfoRes, TaskInfoActivity> {

    /**
     * Separate ids keep the check and the sign-in apart; each method uses its id for stop,
     * restartableRequest and start, in that order.
     */
    private static final int APPLY_REQUEST = 1001;
    private static final int CHECK_REQUEST = 1002;

    private String taskId;
    private String profileId;
    private boolean forceRefresh;

    /**
     * The fields are read when the observable is built, so setters called after that do not change
     * a load already made.
     */
    @Override public Observable<TaskInfoRes> getObservable() {
        return TaskService.getInstance().getTaskInfo(taskId, profileId, forceRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void checkQualified(final String checkId) {
        // The check uses the session's current profile id, not the profileId field set through
        // setProfileId; this local variable shadows that field.
        final String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
        // Any earlier check registered under the same id is stopped before the new one is
        // registered.
        stop(CHECK_REQUEST);
        restartableRequest(CHECK_REQUEST, new Func0() {
            @Override public Object call() {
                return requestCheck();
            }

            @SuppressWarnings("unchecked")
            public Observable<Boolean> requestCheck() {
                return TaskService.getInstance().submitTask(checkId, profileId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }

        }, new Action2<TaskInfoActivity, Boolean>() {
            @Override
            public void call(TaskInfoActivity activity, Boolean aBoolean) {
                // The Boolean result is not read; any successful check leads to the same activity
                // call.
                activity.isToolbarReady();
            }
        }, new Action2<TaskInfoActivity, Throwable>() {
            @Override
            public void call(TaskInfoActivity activity, Throwable throwable) {
                activity.onJoinFailed();
            }
        });
        start(CHECK_REQUEST);
    }

    public void signIn(final String lessonId, final String lessonType) {

        // A new sign-in stops any earlier one under APPLY_REQUEST before registering its own
        // request.
        stop(APPLY_REQUEST);
        restartableRequest(APPLY_REQUEST, new Func0() {
            @Override public Object call() {
                return requestSignIn();
            }

            @SuppressWarnings("unchecked")
            public Observable<ApplySign> requestSignIn() {
                // Both lookups in fetchApplySign run on the io scheduler, and only the final
                // ApplySign reaches the main-thread callback.
                return fetchApplySign(lessonId, lessonType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }

        }, new Action2<TaskInfoActivity, ApplySign>() {
            @Override
            public void call(TaskInfoActivity activity, ApplySign applySign) {
                // open the apply form unless the sign-up has already passed review
                if (applySign.getAuditResult() != ApplySign.APPLY_STATE.PASS) {
                    ApplySignActivity.startWithApplyId(activity,
                            applySign.getApplyId());
                    // The activity closes only when the apply form is opened; on PASS nothing
                    // happens and the activity stays on screen.
                    activity.finish();
                }
            }
        }, new Action2<TaskInfoActivity, Throwable>() {
            // Sign-in failures are reported through the activity's join-failure handler.
            @Override
            public void call(TaskInfoActivity taskListActivity, Throwable throwable) {
                taskListActivity.onJoinFailed();
            }
        });

        start(APPLY_REQUEST);
    }

    /**
     * Two-step lookup: it first fetches the short sign record for the lesson, lesson type and
     * current company, then uses that record's applyId to fetch the full ApplySign. Because of
     * flatMap, the second request starts only after the first one emits, and an error in either
     * step reaches the error callback.
     */
    private Observable<ApplySign> fetchApplySign(String lessonId, String lessonType) {
        final String companyId = AccountSession.getInstance().getCurrentSchoolId();
        return LessonComponent.getInstance().getApplySignSimple(lessonId, lessonType, companyId)
                .flatMap(new Func1<ApplySignSimple, Observable<ApplySign>>() {
                    @Override
                    public Observable<ApplySign> call(ApplySignSimple applySignSimple) {

                        String applyId = applySignSimple.getApplyId();
                        // The profile id is read when the first response arrives, not when signIn
                        // is called.
                        String profileId = AccountSession.getInstance().getMemberInfo()
                                .getProfileId();
                        return LessonComponent.getInstance().getApplySign(applyId, profileId);
                    }
                });

    }

    /**
     * The three setters store the inputs that getObservable reads for the default task load.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
