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

import rx.e_2;
import rx.functions.n;

/**
 * Presenter for one seminar's catalog. Each page of contents is joined with the member's learn
 * progress, and each lesson kind is loaded under its own request id.
 */
public class CourseContentCatalogPresenter extends PagePresenter<SeminarContent, CourseContentCatalogFragment> {
    /**
     * Ids run from 2001 to 2008, one per request kind, and each load method passes only its own id
     * to every call it makes. A new kind needs a new offset.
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
     * Every page load, lesson load and progress report reads seminarId, so it must be set first. A
     * null or empty courseId selects the seminar-only progress calls; any other value selects the
     * course-task calls.
     */
    private String seminarId;
    private String courseId;

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }


    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The event text is used as a content id, so a completion reported from another screen
        // also marks that row here.
        subscribe(TextEvent.class, (catalogFragment, textEvent) -> {
            catalogFragment.markContentOver(textEvent.getText());
        });
    }

    @Override
    public e_2<List<SeminarContent>> loadPage(String id, String currPage, int pageSize) {
        SeminarContentParamBean seminarContentParamBean = new SeminarContentParamBean();
        seminarContentParamBean.setSeminarId(this.seminarId);

        seminarContentParamBean.setPageSize(String.valueOf(pageSize));
        seminarContentParamBean.setCurrPage(String.valueOf(currPage));
        return LessonComponent.getInstance().getSeminarContents(seminarContentParamBean).t(new rx.functions.o<APIResultPage<List<SeminarContent>>, List<SeminarContent>>() {
            @Override
            public List<SeminarContent> call(APIResultPage<List<SeminarContent>> listAPIResultPage) {
                return listAPIResultPage.data;
            }
        }).n(new rx.functions.o<List<SeminarContent>, e_2<List<SeminarContent>>>() {
            @Override
            public e_2<List<SeminarContent>> call(List<SeminarContent> contents) {
                // The session is read only when this step runs, after the contents have arrived.
                // Each content becomes an (id, type) pair with the int type written as a decimal
                // string, so 3 is sent as "3".
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                ArrayList<KnowledgeProgressParamBean.SeminarContent> seminarContents = new ArrayList<>();
                for (SeminarContent content : contents) {
                    String contentId = content.getContentId();
                    int contentType = content.getContentType();
                    seminarContents.add(new KnowledgeProgressParamBean.SeminarContent(contentId, String.valueOf(contentType)));
                }
                e_2<LearnProgressBean> learnProgressBeane;
                // Same scope rule as saveProgress: no course id means seminar-level progress,
                // otherwise progress for the task within that course.
                if(TextUtils.isEmpty(courseId)){
                    learnProgressBeane  = KnowledgeRepository.getInstance().queryLearnProgress(profileId, currentSchoolId, seminarId, seminarContents);
                }else{
                    learnProgressBeane  = KnowledgeRepository.getInstance().queryTaskLearnProgress(profileId, currentSchoolId, courseId, seminarId, seminarContents);
                }
                return learnProgressBeane.t(new rx.functions.o<LearnProgressBean, List<SeminarContent>>() {
                    @Override
                    public List<SeminarContent> call(LearnProgressBean learnProgressBean) {
                        // Each progress entry sets the flag on the first content with the same id.
                        // Contents with no entry keep the flag they arrived with. Entries whose id
                        // is not on this page change nothing.
                        List<LearnProgressBean.ContentBean> progressBeanContents = learnProgressBean.getContents();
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
                        // The list returned is the same list that was fetched, with its items
                        // changed in place.
                        return contents;
                    }
                }).n(e_2.a(contents));
            }
        });
    }

    /**
     * Progress is saved on load only when need_no_AutoSave is false and need_originally_AutoSave
     * is true. For example, (false, true) saves, while (true, true) and (false, false) do not. The
     * id saved comes from the loaded video, not from videoLessonId.
     */
    public void loadVideo(String videoLessonId , boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        d(REQUEST_VIDEO);
        b(REQUEST_VIDEO , new n<e_2<LessonVideo>>() {
            @Override
            public e_2<LessonVideo> call() {
                return LessonComponent.getInstance().getVideoLessonBySeminar(videoLessonId, seminarId)
                    .c(new rx.functions.c<LessonVideo>() {
                        @Override
                        public void call(LessonVideo video) {
                            if (!need_no_AutoSave && need_originally_AutoSave) {
                                saveProgress(video.getVideoLessonId(), String.valueOf(Lesson.TYPE_CONTENT_VIDEO));
                            }
                        }
                    }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, LessonVideo>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, LessonVideo video) {
                contentCatalogFragment.dispatchLesson(video);
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            // Failures are dropped, so the fragment gets no callback and shows nothing.
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_VIDEO);
    }

    /**
     * Previews record no progress. A non-preview live lesson is reported under its subject id, not
     * under liveLessonId. The success handler leaves the fragment unchanged.
     */
    public void loadLive(String liveLessonId) {
        d(REQUEST_LIVE);
        b(REQUEST_LIVE, new n<e_2<LessonLive>>() {
            @Override
            public e_2<LessonLive> call() {
                return LessonComponent.getInstance().getLiveLesson(liveLessonId).c(new rx.functions.c<LessonLive>() {
                    @Override
                    public void call(LessonLive live) {
                        if (!live.isPreview()) {
                            saveProgress(live.getSubjectId(), String.valueOf(Lesson.TYPE_CONTENT_LIVE));
                        }
                    }
                }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, LessonLive>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, LessonLive live) {
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_LIVE);
    }


    /**
     * Unlike video and audio, rich lessons take a single flag: true saves progress under the
     * loaded lesson's own id.
     */
    public void loadRich(String richLessonId, boolean needAutoSave) {
        d(REQUEST_RICH);
        b(REQUEST_RICH, new n<e_2<LessonRich>>() {
            @Override
            public e_2<LessonRich> call() {
                return LessonComponent.getInstance().getRichLessonBySeminar(richLessonId, seminarId).c(new rx.functions.c<LessonRich>() {
                            @Override
                            public void call(LessonRich richs) {
                                if (needAutoSave) {
                                    saveProgress(richs.getRichLessonId(), String.valueOf(Lesson.TYPE_CONTENT_RICH));
                                }
                            }
                        }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, LessonRich>() {
            @Override
            public void a(CourseContentCatalogFragment fragment, LessonRich rich) {
                fragment.openRichLesson(rich);
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_RICH);
    }

    /**
     * Same save rule as loadVideo: save only when need_no_AutoSave is false and
     * need_originally_AutoSave is true.
     */
    public void loadAudio(String audioLessonId  ,  boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        d(REQUEST_AUDIO);
        b(REQUEST_AUDIO, new n<e_2<LessonAudio>>() {
            @Override
            public e_2<LessonAudio> call() {
                return LessonComponent.getInstance().getAudioLessonBySeminar(audioLessonId, seminarId)
                    .c(new rx.functions.c<LessonAudio>() {
                        @Override
                        public void call(LessonAudio audio) {
                            if (!need_no_AutoSave && need_originally_AutoSave) {
                                saveProgress(audio.getAudioLessonId(), String.valueOf(Lesson.TYPE_CONTENT_AUDIO));
                            }
                        }
                    }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, LessonAudio>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, LessonAudio audio) {
                contentCatalogFragment.dispatchLesson(audio);
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_AUDIO);
    }

    /**
     * For files, progress is keyed by the detail's cloud VOD id, and the type is the KnowledgeType
     * code name rather than a Lesson constant. Failures are only printed.
     */
    public void loadFileDetail(LessonFileDetailReq reqBean, KnowledgeType type ,  boolean need_no_AutoSave , boolean need_originally_AutoSave) {
        d(REQUEST_FILE);
        b(REQUEST_FILE, new n<e_2<LessonFileDetail>>() {
            @Override
            public e_2<LessonFileDetail> call() {
                return LessonComponent.getInstance().getLessonFileDetail(reqBean).c(new rx.functions.c<LessonFileDetail>() {
                    @Override
                    public void call(LessonFileDetail detail) {
                        if (!need_no_AutoSave && need_originally_AutoSave) {
                            String cloudVodIds = detail.getCloudVodId();
                            String codeName = type.getCodeName();
                            saveProgress(cloudVodIds, codeName);
                        }
                    }
                }).d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, LessonFileDetail>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, LessonFileDetail detail) {
                contentCatalogFragment.showFileDetail(detail);
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        c(REQUEST_FILE);
    }

    /**
     * Every content shares REQUEST_SAVE_PROGRESS, whichever lesson kind triggers the save.
     */
    public void saveProgress(String contentId, String contentType) {
        d(REQUEST_SAVE_PROGRESS);
        b(REQUEST_SAVE_PROGRESS, new n<e_2<APIResult>>() {
            @Override
            public e_2<APIResult> call() {
                // Profile and school are read when this callback runs, not when saveProgress is
                // called.
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                e_2<APIResult> result ;
                // This null-or-empty test agrees with TextUtils.isEmpty in loadPage, so reads and
                // reports always use the same scope.
                if(courseId == null || courseId.length() <= 0){
                    result = KnowledgeRepository.getInstance().reportProgress(seminarId, profileId, currentSchoolId,
                        contentId, contentType);
                }else{
                    result = KnowledgeRepository.getInstance().reportCourseTaskProgress(courseId,seminarId, profileId, currentSchoolId,
                        contentId, contentType);
                }
                return result.d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, APIResult>() {
            @Override
            public void a(CourseContentCatalogFragment fragment, APIResult apiResult) {
                // The row is marked with the contentId passed in; the APIResult body is not
                // inspected. For files this is the cloud VOD id, so only a row carrying that id is
                // marked.
                fragment.markContentOver(contentId);
            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_SAVE_PROGRESS);
    }

    /**
     * The courseId parameter shadows the field, which stays unchanged. Any result is ignored.
     */
    public void loadCourseWares(String courseId) {
        d(REQUEST_COURSEWARES);
        b(REQUEST_COURSEWARES, new n<e_2<List<CourseWare>>>() {
            @Override
            public e_2<List<CourseWare>> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                return LessonComponent.getInstance().getCourseWares(currentSchoolId, profileId, courseId)
                    .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, List<CourseWare>>() {
            @Override
            public void a(CourseContentCatalogFragment fragment, List<CourseWare> apiResult) {

            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment contentCatalogFragment, Throwable throwable) {

            }
        });
        c(REQUEST_COURSEWARES);
    }

    /**
     * courseid is independent of the courseId field. Only the profile id is read from the session;
     * no school id is sent.
     */
    public void updateLearnState(String courseid, String action) {
        d(REQUEST_LEARN_STATE);
        b(REQUEST_LEARN_STATE, new n<e_2<APIResult>>() {
            @Override
            public e_2<APIResult> call() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

                return LearnRecordRepository.getInstance().reportLearnAction(profileId, courseid, action)
                    .d(rx.e.c.e()).a(rx.a.b.a_2.a());
            }
        }, new rx.functions.d<CourseContentCatalogFragment, APIResult>() {
            @Override
            public void a(CourseContentCatalogFragment fragment, APIResult apiResult) {

            }
        }, new rx.functions.d<CourseContentCatalogFragment, Throwable>() {
            @Override
            public void a(CourseContentCatalogFragment fragment, Throwable throwable) {

            }
        });
        c(REQUEST_LEARN_STATE);
    }
}
