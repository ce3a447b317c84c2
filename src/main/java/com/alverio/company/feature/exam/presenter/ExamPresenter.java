/*
 * Drives the exam screen's server calls: submitting answers, saving the study record, face checks,
 * a face-checked submit and leaving the exam. Each action pairs a request id with a factory and
 * two callbacks. The factory builds the network observable on the io scheduler, and the callbacks
 * report to ExamActivity on the main thread. The autoSave, recordId and recordPath fields, set by
 * the screen beforehand, decide what submitExam does after the server answers. With autoSave on it
 * chains into saveRecord, whose callbacks end the exam; with it off the submit callback ends the
 * exam itself.
 */
package com.alverio.company.feature.exam.presenter;

import android.text.TextUtils;

import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.model.ExamExitReq;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.ExamSubmitRes;
import com.mivinor.module.company.model.FaceCheckReq;
import com.mivinor.module.company.model.FaceCheckRes;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.starter.app.RxPresenter;
import com.mivinor.starter.ui.RxBus;
import com.alverio.company.app.AccountSession;
import com.alverio.company.event.TextEvent;
import com.alverio.company.feature.exam.ExamActivity;
import com.alverio.company.util.OssUploader;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 考试界面Presenter
 */

public class ExamPresenter extends RxPresenter<ExamActivity> {

    /**
     * Each action registers under its own id, so stop and start for one action name only that
     * action's entry.
     */
    private static final int SUBMIT_REQUEST = 1000;
    private static final int SAVE_RECORD_REQUEST = 1001;
    private static final int FACE_CHECK_REQUEST = 1002;
    private static final int FACE_SUBMIT_REQUEST = 1003;
    private static final int EXIT_REQUEST = 1004;

    /**
     * When true, a successful submit is followed by saveRecord with the two record fields below,
     * and the submit callback leaves ending the exam to saveRecord.
     */
    private boolean autoSave;
    private String recordId;
    private String recordPath;

    public void submitExam(final ExamSubmitReq submitReq) {
        stop(SUBMIT_REQUEST);

        restartableRequest(SUBMIT_REQUEST, new Func0<Observable<ExamSubmitRes>>() {
            @Override
            public Observable<ExamSubmitRes> call() {
                // The autoSave branch hangs off doOnNext, so saveRecord is started for each submit
                // response before that response reaches the main-thread callback. autoSave and the
                // record fields are read when the response arrives, not when submitExam was
                // called.
                return ExamRepository.getInstance().submitExam(submitReq)
                        .doOnNext(new Action1() {
                            @Override
                            public void call(Object o) {
                                //自动保存
                                ExamSubmitRes examSubmitRes = (ExamSubmitRes) o;
                                onSubmitted(examSubmitRes);
                            }

                            private void onSubmitted(ExamSubmitRes res) {
                                if (autoSave) {
                                    saveRecord(submitReq.getExamId(),
                                            recordId, recordPath);
                                }
                            }
                        })
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamActivity, ExamSubmitRes>() {
            @Override
            public void call(ExamActivity activity, ExamSubmitRes res) {
                // With autoSave on, ending the exam is left to saveRecord's callbacks, so
                // onExamFinished is not called from both places for one submit.
                if (!autoSave) {
                    activity.onExamFinished();
                }
            }
        }, new Action2<ExamActivity, Throwable>() {
            @Override
            public void call(ExamActivity activity, Throwable throwable) {
                activity.onSubmitError();
            }
        });
        start(SUBMIT_REQUEST);
    }

    /**
     * The parameters shadow the fields of the same names, so callers may pass values other than
     * those held by the presenter.
     */
    public void saveRecord(final String examId, final String recordId, final String recordPath) {
        stop(SAVE_RECORD_REQUEST);

        restartableRequest(SAVE_RECORD_REQUEST, new Func0<Observable<APIResult>>() {
            @Override
            public Observable<APIResult> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                String relatedType = KnowledgeType.EXAM.getCodeName();

                Observable<APIResult> saveChain;
                // Branch choice, traced: recordId "r1" with recordPath "p" reports course task
                // progress. "r1" with an empty path reports plain progress. An empty recordId,
                // whatever the path, reports exam task progress with the path as given.
                if (!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(recordPath)) {
                    saveChain = KnowledgeRepository.getInstance()
                            .reportCourseTaskProgress(recordPath, recordId, profileId, schoolId,
                                    examId, relatedType);
                } else if (!TextUtils.isEmpty(recordId) && TextUtils.isEmpty(recordPath)) {
                    saveChain = KnowledgeRepository.getInstance().reportProgress(recordId, profileId,
                            schoolId, examId, relatedType);
                } else {
                    saveChain = KnowledgeRepository.getInstance()
                            .reportExamTaskProgress(recordPath, examId, profileId, schoolId);
                }

                return saveChain.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamActivity, APIResult>() {
            @Override
            public void call(ExamActivity activity, APIResult apiResult) {
                // Only a successful save posts a TextEvent carrying the exam id on the RxBus.
                activity.onExamFinished();
                RxBus.getInstance().post(new TextEvent(examId));
            }
        }, new Action2<ExamActivity, Throwable>() {
            @Override
            public void call(ExamActivity activity, Throwable throwable) {
                // A failed save still ends the exam, but posts no event.
                activity.onExamFinished();
            }
        });

        start(SAVE_RECORD_REQUEST);
    }

    /**
     * Submits the exam only after every image has been uploaded and face-checked. Neither outcome
     * is reported to the activity, since both callbacks are empty.
     */
    public void uploadFaceImages(List<String> filePaths, final ExamSubmitReq submitReq) {

        final List<Observable<FaceCheckRes>> checks = new ArrayList<>();

        // Each path becomes an upload, and the string the upload returns is used as the image URL
        // of that path's own face check.
        for (String filePath : filePaths) {
            Observable<FaceCheckRes> check = OssUploader.getInstance().uploadFile(filePath)
                    .flatMap(new Func1<String, Observable<FaceCheckRes>>() {
                        @Override
                        public Observable<FaceCheckRes> call(String s) {
                            FaceCheckReq faceCheckReq = new FaceCheckReq();
                            faceCheckReq.setImageurl(s);
                            faceCheckReq.setProfileId(AccountSession.getInstance().getMemberInfo().getProfileId());
                            faceCheckReq.setRelatedType(KnowledgeType.EXAM.getCodeName());

                            return ExamRepository.getInstance().checkFace(faceCheckReq);
                        }
                    });
            checks.add(check);
        }

        // If filePaths is empty, the merge completes with nothing, takeLast emits nothing and no
        // submit happens. If any upload or check fails, the merge errors and the submit is skipped
        // as well.
        restartableRequest(FACE_SUBMIT_REQUEST, new Func0<Observable<ExamSubmitRes>>() {
            @Override
            public Observable<ExamSubmitRes> call() {

                // The exam is submitted once, after the last check has answered.
                return Observable.merge(checks).takeLast(1)
                        .flatMap(new Func1<Object, Observable<ExamSubmitRes>>() {

                            @Override
                            public Observable<ExamSubmitRes> call(Object faceCheckRes) {

                                return submitAfterCheck((FaceCheckRes) faceCheckRes);
                            }

                            // The check result passed in is ignored, so the same submitReq is sent
                            // whatever the last check returned.
                            private Observable<ExamSubmitRes> submitAfterCheck(FaceCheckRes res) {
                                return ExamRepository.getInstance().submitExam(submitReq);
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamActivity, ExamSubmitRes>() {
            @Override
            public void call(ExamActivity examActivity, ExamSubmitRes examSubmitRes) {

            }
        }, new Action2<ExamActivity, Throwable>() {
            @Override
            public void call(ExamActivity activity, Throwable throwable) {

            }
        });
        start(FACE_SUBMIT_REQUEST);
    }

    /**
     * The profile id and the exam related type are written into the caller's req each time the
     * factory runs, overwriting any values already there.
     */
    public void checkFace(final FaceCheckReq req) {
        stop(FACE_CHECK_REQUEST);
        restartableRequest(FACE_CHECK_REQUEST, new Func0<Observable<FaceCheckRes>>() {
            @Override
            public Observable<FaceCheckRes> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                req.setProfileId(profileId);
                req.setRelatedType(KnowledgeType.EXAM.getCodeName());

                return ExamRepository.getInstance().checkFace(req)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamActivity, FaceCheckRes>() {
            @Override
            public void call(ExamActivity activity, FaceCheckRes res) {
                activity.onFaceCheckSuccess(res);
            }
        }, new Action2<ExamActivity, Throwable>() {
            @Override
            public void call(ExamActivity activity, Throwable throwable) {
                activity.onFaceCheckError(throwable);
            }
        });
        start(FACE_CHECK_REQUEST);
    }

    /**
     * Fills profileId and schoolId from the current session into req when the factory runs, then
     * asks the server to end the exam.
     */
    public void exitExam(final ExamExitReq req) {
        stop(EXIT_REQUEST);
        restartableRequest(EXIT_REQUEST, new Func0<Observable<APIResult>>() {
            @Override
            public Observable<APIResult> call() {

                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();

                req.setProfileId(profileId);
                req.setSchoolId(schoolId);

                return ExamRepository.getInstance().exitExam(req)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new Action2<ExamActivity, APIResult>() {
            @Override
            public void call(ExamActivity activity, APIResult apiResult) {
                activity.onExitSuccess();
            }
        }, new Action2<ExamActivity, Throwable>() {
            @Override
            public void call(ExamActivity activity, Throwable throwable) {
                // A failed exit is only printed as a stack trace; onExitSuccess is the activity's
                // only callback from this action.
                throwable.printStackTrace();
            }
        });
        start(EXIT_REQUEST);
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
}
