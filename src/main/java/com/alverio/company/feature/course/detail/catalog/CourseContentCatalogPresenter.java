/*
 * Pages a seminar's contents for the course catalog and copies each row's finished flag from a
 * learn-progress query onto it. It also fetches a chosen video, audio, rich-text, live or file
 * lesson and reports learning progress. Every fetch uses the same stop, register, start sequence
 * under its own request id, runs on the io scheduler and delivers its first result to the fragment
 * on the main thread. The seminar and course ids from the setters are shared by all requests: an
 * empty course id selects the seminar-level progress endpoints, a non-empty one the course-task
 * endpoints. Lesson fetches can call saveProgress, and each successful report marks its row
 * finished in the fragment.
 */
package com.alverio.company.feature.course.detail.catalog;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.learnrecord.LearnRecordRepository;
import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.CourseWare;
import com.mivinor.module.company.model.KnowledgeProgressParamBean;
import com.mivinor.module.company.model.KnowledgeType;
import com.mivinor.module.company.model.LearnProgressBean;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonFileDetail;
import com.mivinor.module.company.model.LessonFileDetailReq;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.module.company.model.SeminarContent;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.alverio.company.app.AccountSession;
import com.alverio.company.event.TextEvent;
import com.alverio.company.feature.base.page.PagePresenter;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class CourseContentCatalogPresenter extends PagePresenter<SeminarContent, CourseContentCatalogFragment> {
    /**
     * Each kind of request gets its own id offset from a common base, so it owns its own
     * restartable slot; two kinds sharing an id would stop and replace each other.
     */
    private static final int REQUEST_BASE = 2000;
    private static final int REQUEST_VIDEO = REQUEST_BASE + 1;
    private static final int REQUEST_RICH = REQUEST_BASE + 2;
    private static final int REQUEST_AUDIO = REQUEST_BASE + 3;
    private static final int REQUEST_SAVE_PROGRESS = REQUEST_BASE + 4;
    private static final int REQUEST_LIVE = REQUEST_BASE + 5;
    private static final int REQUEST_FILE = REQUEST_BASE + 6;
    private static final int REQUEST_COURSEWARES = REQUEST_BASE + 7;
    private static final int REQUEST_LEARN_STATE = REQUEST_BASE + 8;
    /**
     * Read whenever a request is built, so it has to be set before loadPage or any loader runs.
     */
    private String seminarId;
    /**
     * When null or empty, progress is queried and reported against the seminar alone; otherwise it
     * is queried and reported against this course task.
     */
    private String courseId;
    /**
     * Progress reports not yet finished; a later save sends them again with its own content.
     */
    private final List<String[]> unreportedProgress = new ArrayList<>();

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }


    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The event's text is treated as a content id, and the matching row is marked finished,
        // which is the same path a successful progress report takes.
        subscribe(TextEvent.class, (catalogFragment, textEvent) -> {
            catalogFragment.markContentOver(textEvent.getText());
        });
    }

    /**
     * Fetches one page of seminar contents, then queries progress for exactly those contents and
     * copies each returned finished flag onto the row with the same content id. Example: page [A,
     * B] and progress [{B, over}] set B over, and A keeps its own flag. A failure of the contents
     * fetch itself is not caught here.
     */
    @Override
    public Observable<List<SeminarContent>> loadPage(String id, String currPage, int pageSize) {
        SeminarContentParamBean seminarContentParamBean = new SeminarContentParamBean();
        seminarContentParamBean.setSeminarId(this.seminarId);

        seminarContentParamBean.setPageSize(String.valueOf(pageSize));
        seminarContentParamBean.setCurrPage(String.valueOf(currPage));
        return LessonComponent.getInstance().getSeminarContents(seminarContentParamBean).map(new rx.functions.Func1<APIResultPage<List<SeminarContent>>, List<SeminarContent>>() {
            @Override
            public List<SeminarContent> call(APIResultPage<List<SeminarContent>> listAPIResultPage) {
                return listAPIResultPage.data;
            }
        }).flatMap(new rx.functions.Func1<List<SeminarContent>, Observable<List<SeminarContent>>>() {
            @Override
            public Observable<List<SeminarContent>> call(List<SeminarContent> contents) {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                // Each content is sent as its id plus its numeric type converted to text.
                ArrayList<KnowledgeProgressParamBean.SeminarContent> seminarContents = new ArrayList<>();
                for (SeminarContent content : contents) {
                    String contentId = content.getContentId();
                    int contentType = content.getContentType();
                    seminarContents.add(new KnowledgeProgressParamBean.SeminarContent(contentId, String.valueOf(contentType)));
                }
                Observable<LearnProgressBean> learnProgressBeane;
                // Same empty-course-id rule as saveProgress: without a course it uses the
                // seminar-level query, and with one it uses the course-task query.
                if(TextUtils.isEmpty(courseId)){
                    learnProgressBeane  = KnowledgeRepository.getInstance().queryLearnProgress(profileId, currentSchoolId, seminarId, seminarContents);
                }else{
                    learnProgressBeane  = KnowledgeRepository.getInstance().queryTaskLearnProgress(profileId, currentSchoolId, courseId, seminarId, seminarContents);
                }
                // Any error from the progress query or from this overlay resumes with the
                // unmodified page, so the catalog still loads, just without finished flags.
                return learnProgressBeane.map(new rx.functions.Func1<LearnProgressBean, List<SeminarContent>>() {
                    @Override
                    public List<SeminarContent> call(LearnProgressBean learnProgressBean) {
                        List<LearnProgressBean.ContentBean> progressBeanContents = learnProgressBean.getContents();
                        // Nested scan: each progress entry updates the first content with an equal
                        // id and stops there; entries whose id matches no row are ignored.
                        for (LearnProgressBean.ContentBean progressBeanContent : progressBeanContents) {
                            String contentId = progressBeanContent.getContentId();
                            boolean isOver = progressBeanContent.isOver();
                            for (SeminarContent seminarContent : contents) {
                                if (seminarContent.getContentId().equals(contentId)) {
                                    seminarContent.setOver(isOver);
                                    break;
                                }
                            }
                        }
                        // The page's own objects are mutated in place and returned.
                        return contents;
                    }
                }).onErrorResumeNext(Observable.just(contents));
            }
        });
    }

    /**
     * Fetches one video lesson within the current seminar and hands it to the fragment. Progress
     * is saved only when need_no_AutoSave is false and need_originally_AutoSave is true; any other
     * pair of flags just opens the lesson. The saved id is the one on the returned lesson, not the
     * argument.
     */
    public void loadVideo(String videoLessonId , boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        // Ending the earlier video request before the slot is registered again means that request
        // no longer delivers; only the newest call reaches the fragment.
        stop(REQUEST_VIDEO);
        restartableFirst(REQUEST_VIDEO, new Func0<Observable<LessonVideo>>() {
            @Override
            public Observable<LessonVideo> call() {
                return LessonComponent.getInstance().getVideoLessonBySeminar(videoLessonId, seminarId)
                    .doOnNext(new rx.functions.Action1<LessonVideo>() {
                        @Override
                        public void call(LessonVideo video) {
                            // doOnNext sits before observeOn, so this save is started off the
                            // main-thread part of the chain; that is why saveProgress locks its
                            // pending list.
                            if (!need_no_AutoSave && need_originally_AutoSave) {
                                saveProgress(video.getVideoLessonId(), String.valueOf(Lesson.TYPE_CONTENT_VIDEO));
                            }
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, LessonVideo>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, LessonVideo video) {
                contentCatalogFragment.dispatchLesson(video);
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_VIDEO);
    }

    /**
     * Fetches a live lesson; unless it is a preview, progress is saved under the lesson's subject
     * id with the live content type.
     */
    public void loadLive(String liveLessonId) {
        stop(REQUEST_LIVE);
        restartableFirst(REQUEST_LIVE, new Func0<Observable<LessonLive>>() {
            @Override
            public Observable<LessonLive> call() {
                return LessonComponent.getInstance().getLiveLesson(liveLessonId).doOnNext(new rx.functions.Action1<LessonLive>() {
                    @Override
                    public void call(LessonLive live) {
                        if (!live.isPreview()) {
                            saveProgress(live.getSubjectId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE));
                        }
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, LessonLive>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, LessonLive live) {
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_LIVE);
    }


    /**
     * Rich-text counterpart with a single flag: when needAutoSave is true, progress is saved under
     * the returned rich lesson id before the fragment opens the lesson.
     */
    public void loadRich(String richLessonId, boolean needAutoSave) {
        stop(REQUEST_RICH);
        restartableFirst(REQUEST_RICH, new Func0<Observable<LessonRich>>() {
            @Override
            public Observable<LessonRich> call() {
                return LessonComponent.getInstance().getRichLessonBySeminar(richLessonId, seminarId).doOnNext(new rx.functions.Action1<LessonRich>() {
                            @Override
                            public void call(LessonRich richs) {
                                if (needAutoSave) {
                                    saveProgress(richs.getRichLessonId(), String.valueOf(Lesson.TYPE_CONTENT_RICH));
                                }
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, LessonRich>() {
            @Override
            public void call(CourseContentCatalogFragment fragment, LessonRich rich) {
                fragment.openRichLesson(rich);
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_RICH);
    }

    /**
     * Audio counterpart of loadVideo with the same flag rule: progress is saved only when
     * need_no_AutoSave is false and need_originally_AutoSave is true.
     */
    public void loadAudio(String audioLessonId  ,  boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        stop(REQUEST_AUDIO);
        restartableFirst(REQUEST_AUDIO, new Func0<Observable<LessonAudio>>() {
            @Override
            public Observable<LessonAudio> call() {
                return LessonComponent.getInstance().getAudioLessonBySeminar(audioLessonId, seminarId)
                    .doOnNext(new rx.functions.Action1<LessonAudio>() {
                        @Override
                        public void call(LessonAudio audio) {
                            if (!need_no_AutoSave && need_originally_AutoSave) {
                                saveProgress(audio.getAudioLessonId(), String.valueOf(Lesson.TYPE_CONTENT_AUDIO));
                            }
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, LessonAudio>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, LessonAudio audio) {
                contentCatalogFragment.dispatchLesson(audio);
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_AUDIO);
    }

    /**
     * Fetches detail for a file-type content. Progress is saved under the file's cloud VOD id, and
     * the content type is the knowledge type's code name rather than a numeric lesson type. A
     * fetch error is printed to the stack trace.
     */
    public void loadFileDetail(LessonFileDetailReq reqBean, KnowledgeType type ,  boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        stop(REQUEST_FILE);
        restartableFirst(REQUEST_FILE, new Func0<Observable<LessonFileDetail>>() {
            @Override
            public Observable<LessonFileDetail> call() {
                return LessonComponent.getInstance().getLessonFileDetail(reqBean).doOnNext(new rx.functions.Action1<LessonFileDetail>() {
                    @Override
                    public void call(LessonFileDetail detail) {
                        if (!need_no_AutoSave && need_originally_AutoSave) {
                            String cloudVodIds = detail.getCloudVodId();
                            String codeName = type.getCodeName();
                            saveProgress(cloudVodIds, codeName);
                        }
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, LessonFileDetail>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, LessonFileDetail detail) {
                contentCatalogFragment.dispatchLesson(detail);
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        start(REQUEST_FILE);
    }

    /**
     * Queues the (content id, content type) pair, then reports every pending pair in one request
     * that replaces any save still running. A stopped, unfinished save leaves its pairs pending,
     * so they are sent again here. Example: save(A) is in flight when save(B) arrives, so A's
     * chain is stopped, pending becomes [A, B] and both are reported.
     */
    public void saveProgress(String contentId, String contentType) {
        final List<String[]> batch;
        // Locked because callers reach here from doOnNext before observeOn, and completions remove
        // entries from the same list off the main thread.
        synchronized (unreportedProgress) {
            unreportedProgress.add(new String[]{contentId, contentType});
            // Fixed snapshot: the report loop and the later removal work only on this batch, so
            // pairs added by a newer call are not removed by this one.
            batch = new ArrayList<>(unreportedProgress);
        }
        stop(REQUEST_SAVE_PROGRESS);
        restartableFirst(REQUEST_SAVE_PROGRESS, new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                List<Observable<String>> reports = new ArrayList<>();
                // One report per pending pair, so a pair queued twice is reported twice.
                for (String[] item : batch) {
                    Observable<APIResult> result ;
                    if(courseId == null || courseId.length() <= 0){
                        result = KnowledgeRepository.getInstance().reportProgress(seminarId, profileId, currentSchoolId,
                            item[0], item[1]);
                    }else{
                        result = KnowledgeRepository.getInstance().reportCourseTaskProgress(courseId,seminarId, profileId, currentSchoolId,
                            item[0], item[1]);
                    }
                    // A success maps to its content id, and a failed report becomes empty instead
                    // of an error. Because of that, merge still completes and only the ids that
                    // succeeded reach the fragment.
                    reports.add(result.map(r -> item[0]).onErrorResumeNext(Observable.<String>empty()));
                }
                // toList emits once, after every report has ended. Then the whole batch leaves the
                // pending list, failed pairs included. removeAll compares arrays by identity, so
                // only this batch's arrays are removed.
                return Observable.merge(reports).toList().doOnNext(ids -> {
                    synchronized (unreportedProgress) {
                        unreportedProgress.removeAll(batch);
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, List<String>>() {
            @Override
            public void call(CourseContentCatalogFragment fragment, List<String> reportedIds) {
                // Each row is marked with a content id whose report succeeded; the APIResult body is not
                // inspected. For files this is the cloud VOD id, so only a row carrying that id is
                // marked.
                for (String reportedId : reportedIds) {
                    fragment.markContentOver(reportedId);
                }
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_SAVE_PROGRESS);
    }

    /**
     * Fetches the course wares for the given course id, which shadows the courseId field, using
     * the current profile and school.
     */
    public void loadCourseWares(String courseId) {
        stop(REQUEST_COURSEWARES);
        restartableFirst(REQUEST_COURSEWARES, new Func0<Observable<List<CourseWare>>>() {
            @Override
            public Observable<List<CourseWare>> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                return LessonComponent.getInstance().getCourseWares(currentSchoolId, profileId, courseId)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, List<CourseWare>>() {
            @Override
            public void call(CourseContentCatalogFragment fragment, List<CourseWare> apiResult) {

            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        start(REQUEST_COURSEWARES);
    }

    /**
     * Reports a learning action for the current profile on the given course id; unlike the
     * progress calls, it sends no school or seminar id.
     */
    public void updateLearnState(String courseid, String action) {
        stop(REQUEST_LEARN_STATE);
        restartableFirst(REQUEST_LEARN_STATE, new Func0<Observable<APIResult>>() {
            @Override
            public Observable<APIResult> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

                return LearnRecordRepository.getInstance().reportLearnAction(profileId, courseid, action)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, APIResult>() {
            @Override
            public void call(CourseContentCatalogFragment fragment, APIResult apiResult) {

            }
        }, new rx.functions.Action2<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void call(CourseContentCatalogFragment fragment, Throwable throwable) {

            }
        });
        start(REQUEST_LEARN_STATE);
    }
}
