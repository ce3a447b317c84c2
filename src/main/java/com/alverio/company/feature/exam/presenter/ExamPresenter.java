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

import rx.e_2;
import rx.functions.c;
import rx.functions.d;
import rx.functions.n;
import rx.functions.o;

/**
 * 考试界面Presenter
 */

public class ExamPresenter extends RxPresenter<ExamActivity> {

    /**
     * One id per operation, so repeating an operation cancels only its own earlier call, and
     * different operations don't cancel each other.
     */
    private static final int SUBMIT_REQUEST = 1000;
    private static final int SAVE_RECORD_REQUEST = 1001;
    private static final int FACE_CHECK_REQUEST = 1002;
    private static final int FACE_SUBMIT_REQUEST = 1003;
    private static final int EXIT_REQUEST = 1004;

    /**
     * Decides who ends the exam screen. When true, a successful submit chains into saveRecord and
     * that call's callbacks finish the screen. When false, the submit callback does.
     */
    private boolean autoSave;
    private String recordId;
    private String recordPath;

    public void submitExam(final ExamSubmitReq submitReq) {
        cancelRequest(SUBMIT_REQUEST);

        restartableRequest(SUBMIT_REQUEST, new n<e_2<ExamSubmitRes>>() {
            @Override
            public e_2<ExamSubmitRes> call() {
                return ExamRepository.getInstance().submitExam(submitReq)
                        .c(new c() {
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
                        .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamActivity, ExamSubmitRes>() {
            @Override
            public void a(ExamActivity activity, ExamSubmitRes res) {
                // With autoSave on, finishing is left to saveRecord, whose success and error
                // callbacks both call onExamFinished.
                if (!autoSave) {
                    activity.onExamFinished();
                }
            }
        }, new d<ExamActivity, Throwable>() {
            @Override
            public void a(ExamActivity activity, Throwable throwable) {
                // A failed submit does not start saveRecord, even with autoSave on.
                activity.onSubmitError();
            }
        });
        releaseRequest(SUBMIT_REQUEST);
    }

    /**
     * Profile and school come from the session when the request is built. The relatedType is the
     * exam code name for the first two endpoints.
     */
    public void saveRecord(final String examId, final String recordId, final String recordPath) {
        cancelRequest(SAVE_RECORD_REQUEST);

        restartableRequest(SAVE_RECORD_REQUEST, new n<e_2<APIResult>>() {
            @Override
            public e_2<APIResult> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                String relatedType = KnowledgeType.EXAM.getCodeName();

                e_2<APIResult> saveChain;
                // TextUtils.isEmpty treats null and "" alike. With both id and path set, the
                // course-task endpoint is used. With an id but no path, the plain progress
                // endpoint is used. Without an id, the exam-task endpoint gets recordPath as is,
                // which may be empty.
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

                return saveChain.d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamActivity, APIResult>() {
            @Override
            public void a(ExamActivity activity, APIResult apiResult) {
                // The screen is finished whether or not the save succeeds. The TextEvent with
                // examId is posted only on success.
                activity.onExamFinished();
                RxBus.getInstance().post(new TextEvent(examId));
            }
        }, new d<ExamActivity, Throwable>() {
            @Override
            public void a(ExamActivity activity, Throwable throwable) {
                activity.onExamFinished();
            }
        });

        releaseRequest(SAVE_RECORD_REQUEST);
    }

    public void uploadFaceImages(List<String> filePaths) {

        final List<e_2<FaceCheckRes>> checks = new ArrayList<>();

        // One upload-then-check chain per path, in list order. The string the uploader emits
        // becomes the check request's image URL.
        for (String filePath : filePaths) {
            e_2<FaceCheckRes> check = OssUploader.getInstance().uploadFile(filePath)
                    .n(new o<String, e_2<FaceCheckRes>>() {
                        @Override
                        public e_2<FaceCheckRes> call(String s) {
                            FaceCheckReq faceCheckReq = new FaceCheckReq();
                            faceCheckReq.setImageurl(s);
                            // Profile is read when the upload emits, so it reflects the session at
                            // that moment.
                            faceCheckReq.setProfileId(AccountSession.getInstance().getMemberInfo().getProfileId());
                            faceCheckReq.setRelatedType(KnowledgeType.EXAM.getCodeName());

                            return ExamRepository.getInstance().checkFace(faceCheckReq);
                        }
                    });
            checks.add(check);
        }

        restartableRequest(FACE_SUBMIT_REQUEST, new n<e_2<ExamSubmitRes>>() {
            @Override
            public e_2<ExamSubmitRes> call() {

                return e_2.e(checks)
                        .n(new o<Object, e_2<ExamSubmitRes>>() {

                            @Override
                            public e_2<ExamSubmitRes> call(Object faceCheckRes) {

                                return submitAfterCheck((FaceCheckRes) faceCheckRes);
                            }

                            private e_2<ExamSubmitRes> submitAfterCheck(FaceCheckRes res) {
                                return ExamRepository.getInstance().submitExam(null);
                            }
                        }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamActivity, ExamSubmitRes>() {
            @Override
            public void a(ExamActivity examActivity, ExamSubmitRes examSubmitRes) {

            }
        }, new d<ExamActivity, Throwable>() {
            @Override
            public void a(ExamActivity activity, Throwable throwable) {

            }
        });
    }

    /**
     * The caller's req is changed in place: profileId comes from the session when the request is
     * built, and relatedType is set to the exam code name.
     */
    public void checkFace(final FaceCheckReq req) {
        cancelRequest(FACE_CHECK_REQUEST);
        restartableRequest(FACE_CHECK_REQUEST, new n<e_2<FaceCheckRes>>() {
            @Override
            public e_2<FaceCheckRes> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                req.setProfileId(profileId);
                req.setRelatedType(KnowledgeType.EXAM.getCodeName());

                return ExamRepository.getInstance().checkFace(req)
                        .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamActivity, FaceCheckRes>() {
            @Override
            public void a(ExamActivity activity, FaceCheckRes res) {
                activity.onFaceCheckSuccess(res);
            }
        }, new d<ExamActivity, Throwable>() {
            @Override
            public void a(ExamActivity activity, Throwable throwable) {
                activity.onFaceCheckError(throwable);
            }
        });
        releaseRequest(FACE_CHECK_REQUEST);
    }

    /**
     * Profile and school on req are overwritten from the session.
     */
    public void exitExam(final ExamExitReq req) {
        cancelRequest(EXIT_REQUEST);
        restartableRequest(EXIT_REQUEST, new n<e_2<APIResult>>() {
            @Override
            public e_2<APIResult> call() {

                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();

                req.setProfileId(profileId);
                req.setSchoolId(schoolId);

                return ExamRepository.getInstance().exitExam(req)
                        .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new d<ExamActivity, APIResult>() {
            @Override
            public void a(ExamActivity activity, APIResult apiResult) {
                activity.onExitSuccess();
            }
        }, new d<ExamActivity, Throwable>() {
            @Override
            public void a(ExamActivity activity, Throwable throwable) {
                // On failure the activity gets no callback, so onExitSuccess is the only exit
                // notification it receives.
                throwable.printStackTrace();
            }
        });
        releaseRequest(EXIT_REQUEST);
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
