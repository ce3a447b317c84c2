/*
 * Drives a course detail screen by registering RxPresenter restartable jobs, each under its own
 * REQ_ id, which call the lesson, knowledge and learn-record repositories and hand results to the
 * attached CourseDetailActivity. The setters fill shared fields (course, lesson, section and
 * parent ids plus filter values), and the request factories read these fields when they run, so
 * they must be set before the matching job starts. Most public methods follow one order: stop the
 * id, register a factory with success and error actions, then start it. The lesson load is the
 * exception: onCreate registers it, and only startLessonLoad starts it. Request jobs subscribe on
 * the io scheduler and deliver on the main thread, and two interval jobs poll a live lesson every
 * 10 s and save video progress every 30 s.
 */
package com.alverio.company.feature.course.detail;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.learnrecord.LearnRecordRepository;
import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.ApplySignSimple;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.starter.app.RxPresenter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.course.apply.ApplySignActivity;
import com.alverio.company.util.LoadingUtil;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class CourseDetailPresenter extends RxPresenter<CourseDetailActivity> {

    /**
     * Keys for the restartable jobs. Each public action always reuses its own key, so calling it
     * again replaces the job it registered before. REQ_RECORD is shared by the 30 s video ticks
     * and by direct calls to saveLearningRecord.
     */
    private static final int REQ_LESSON = 10000;
    private static final int REQ_APPLY = 10001;
    private static final int REQ_FAVORITE_CHECK = 10002;
    private static final int REQ_JOIN = 10003;
    private static final int REQ_EVALUATE = 10004;
    private static final int REQ_COMPLAINT = 10005;
    private static final int REQ_RECORD = 10006;
    private static final int REQ_VIDEO_PROGRESS = 10007;
    private static final int REQ_QUIT = 10008;
    private static final int REQ_LIVE = 10009;
    private static final int REQ_ANSWER = 10010;


    /**
     * Course id read by the lesson load, the apply-sign lookup and the knowledge requests when
     * their factories run, not when they are registered.
     */
    private String courseId;
    /**
     * Lesson id used by nearly every request. The rich, seminar and live loaders read this field,
     * while fetchLesson's audio and video branches use the argument passed in instead.
     */
    private String lessonId;
    /**
     * Only the rich and live loaders consult this. When it is empty they use the plain lookup, and
     * otherwise the BySeminar variant with this id.
     */
    private String sectionId;
    /**
     * Selects the request variant in checkFavorite and submitAnswer: empty means the plain call,
     * non-empty means the call that also takes this id.
     */
    private String parentId;

    /**
     * When filterKey is non-empty it wins over filterTag in every loader, and filterValue is sent
     * alongside it. filterTag is only used when filterKey is empty.
     */
    private String filterKey;
    private String filterValue;
    private String filterTag;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Sets the key and value together because the ByMobile loaders always need both.
     */
    public void setFilter(String filterKey, String filterValue) {
        this.filterKey = filterKey;
        this.filterValue = filterValue;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    /**
     * Registers the lesson load here so it exists for the whole presenter lifetime. Registering
     * does not fetch anything; startLessonLoad triggers the request.
     */
    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);

        restartableRequest(REQ_LESSON, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            // Reads courseId and lessonId at call time, so setters invoked before startLessonLoad
            // decide what is fetched.
            public Observable<Lesson> createRequest() {
                return fetchLesson(courseId, lessonId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, Lesson>() {
            @Override
            public void call(CourseDetailActivity activity, Lesson lesson) {
                // Success and failure both go to the activity passed into the action, not to a
                // stored reference.
                activity.showLesson(lesson);
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
                activity.handleError(throwable);
            }
        });
    }

    /**
     * load lesson detail by content type: audio, rich text, course, live or video
     * @param lessonType content type of the lesson
     * @param lessonId id used for audio and video lessons
     * @return lesson, or null for an unknown type
     */
    public Observable<Lesson> fetchLesson(final String lessonType, final String lessonId) {
        // The type is wrapped in Observable.just and resolved inside flatMap, so the branch choice
        // runs only when the returned observable is subscribed. Types are compared as text: each
        // Lesson.TYPE_ constant is turned into a string with String.valueOf, so the argument must
        // match that text exactly.
        return Observable.just(lessonType).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return loadByType((String)o);
            }

            public Observable<Lesson> loadByType(String lessonType) {
                if(String.valueOf(Lesson.TYPE_CONTENT_AUDIO).equals(lessonType)) {
                    // The audio branch passes the method's lessonId argument on. The map only
                    // widens LessonAudio to Lesson so that every branch returns the same element
                    // type; the same holds for the other four branches.
                    return loadAudioLesson(lessonId).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return toLesson((LessonAudio)o);
                        }

                        public Lesson toLesson(LessonAudio a) {
                            return a;
                        }
                    });
                } else if(String.valueOf(Lesson.TYPE_CONTENT_RICH).equals(lessonType)) {
                    // Unlike the audio and video branches, the rich, seminar and live loaders take
                    // no argument and read the lessonId and sectionId fields.
                    return loadRichLesson().map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return toLesson((LessonRich)o);
                        }

                        public Lesson toLesson(LessonRich r) {
                            return r;
                        }
                    });
                } else if(String.valueOf(Lesson.TYPE_CONTENT_COURSE).equals(lessonType)) {
                    return loadSeminarLesson().map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return toLesson((LessonSeminar)o);
                        }

                        public Lesson toLesson(LessonSeminar s) {
                            return s;
                        }
                    });
                } else if(String.valueOf(Lesson.TYPE_CONTENT_LIVE).equals(lessonType)) {
                    return loadLiveLesson().map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return toLesson((LessonLive)o);
                        }

                        public Lesson toLesson(LessonLive l) {
                            return l;
                        }
                    });
                } else if(String.valueOf(Lesson.TYPE_CONTENT_VIDEO).equals(lessonType)) {
                    return loadVideoLesson(lessonId).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return toLesson((LessonVideo)o);
                        }

                        public Lesson toLesson(LessonVideo v) {
                            return v;
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Polls the live lesson until it is no longer a preview, then hands it to the activity once.
     * Calling this again stops any earlier poll first, so only one poll runs under REQ_LIVE at a
     * time.
     */
    public void startLivePolling() {
        stop(REQ_LIVE);
        restartable(REQ_LIVE, new Func0() {
            @Override
            public Object call() {
                return createPolling();
            }

            public Subscription createPolling() {
                // interval emits its first tick after the first 10 s, not immediately. A poll that
                // starts at time 0 therefore fetches at 10 s, 20 s, 30 s and so on.
                return Observable.interval(10000, TimeUnit.MILLISECONDS)
                        .flatMap(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return loadLive((Long)o);
                            }

                            public Observable<LessonLive> loadLive(Long aLong) {
                                // Each fetch recovers on its own, so one failed poll does not end
                                // the polling.
                                return loadLiveLesson()
                                        .onErrorResumeNext(new Func1() { //when poll error
                                    @Override
                                    public Object call(Object o) {
                                        return recover((Throwable)o);
                                    }

                                    public Observable<? extends LessonLive> recover(Throwable throwable) {
                                        return Observable.just((LessonLive)null);
                                    }
                                });
                            }
                        })
                        .filter(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return isPresent((LessonLive)o);
                            }

                            // Drops the nulls that failed fetches were turned into, so showLive
                            // only ever receives a real LessonLive.
                            public Boolean isPresent(LessonLive l) {
                                return l != null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                showLive((LessonLive)o);
                            }

                            public void showLive(LessonLive l) {
                                CourseDetailActivity activity = getView();
                                // Nothing happens when no view is attached, and preview lessons
                                // are skipped; in both cases polling continues. Example: fetches
                                // at 10 s and 20 s return a preview, the one at 30 s returns a
                                // non-preview, so polling stops and playLive runs once.
                                if(activity != null && !l.isPreview()) {
                                    // Stopping before playLive ends the interval, so a later tick
                                    // cannot call playLive a second time.
                                    stop(REQ_LIVE);
                                    activity.playLive(l);
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                ignoreError((Throwable)o);
                            }

                            // An error that reaches this point ends the subscription without any
                            // notice to the view. Fetch errors never get here because they were
                            // already turned into nulls.
                            public void ignoreError(Throwable throwable) {
                            }
                        });
            }
        });
        start(REQ_LIVE);
    }

    public void stopLivePolling() {
        stop(REQ_LIVE);
    }

    /**
     * Lookup precedence is the same in all five loaders: filterKey, then filterTag, then (for rich
     * and live only) sectionId, then the plain call. Example: with filterKey "k" and filterTag "t"
     * both set, the ByMobile call is used and the tag is ignored. TextUtils.isEmpty treats null
     * and "" alike.
     */
    private Observable<LessonAudio> loadAudioLesson(String lessonId) {
        if(!TextUtils.isEmpty(filterKey)) {
            return LessonComponent.getInstance().getAudioLessonByMobile(lessonId, filterKey, filterValue);
        }
        if(!TextUtils.isEmpty(filterTag)) {
            return LessonComponent.getInstance().getAudioLessonByPassword(lessonId, filterTag);
        }
        return LessonComponent.getInstance().getAudioLesson(lessonId);
    }

    private Observable<LessonRich> loadRichLesson() {
        if(!TextUtils.isEmpty(filterKey)) {
            return LessonComponent.getInstance().getRichLessonByMobile(lessonId, filterKey, filterValue);
        }
        if(!TextUtils.isEmpty(filterTag)) {
            return LessonComponent.getInstance().getRichLessonByPassword(lessonId, filterTag);
        }
        // An empty sectionId selects the standalone lookup. A non-empty one sends the section id
        // together with the lesson id.
        if(TextUtils.isEmpty(sectionId)) {
            return LessonComponent.getInstance().getRichLesson(lessonId);
        }
        return LessonComponent.getInstance().getRichLessonBySeminar(lessonId, sectionId);
    }

    private Observable<LessonSeminar> loadSeminarLesson() {
        if(!TextUtils.isEmpty(filterKey)) {
            return LessonComponent.getInstance().getSeminarLessonByMobile(lessonId, filterKey, filterValue);
        }
        if(!TextUtils.isEmpty(filterTag)) {
            return LessonComponent.getInstance().getSeminarLessonByPassword(lessonId, filterTag);
        }
        return LessonComponent.getInstance().getSeminarLesson(lessonId);
    }

    private Observable<LessonLive> loadLiveLesson() {
        if(!TextUtils.isEmpty(filterKey)) {
            return LessonComponent.getInstance().getLiveLessonByMobile(lessonId, filterKey, filterValue);
        }
        if(!TextUtils.isEmpty(filterTag)) {
            return LessonComponent.getInstance().getLiveLessonByPassword(lessonId, filterTag);
        }
        if(TextUtils.isEmpty(sectionId)) {
            return LessonComponent.getInstance().getLiveLesson(lessonId);
        }
        return LessonComponent.getInstance().getLiveLessonBySeminar(lessonId, sectionId);
    }

    private Observable<LessonVideo> loadVideoLesson(String lessonId) {
        if(!TextUtils.isEmpty(filterKey)) {
            return LessonComponent.getInstance().getVideoLessonByMobile(lessonId, filterKey, filterValue);
        }
        if(!TextUtils.isEmpty(filterTag)) {
            return LessonComponent.getInstance().getVideoLessonByPassword(lessonId, filterTag);
        }
        return LessonComponent.getInstance().getVideoLesson(lessonId);
    }

    /**
     * Triggers the REQ_LESSON job registered in onCreate, using whatever field values are set at
     * that moment.
     */
    public void startLessonLoad() {
        start(REQ_LESSON);
    }

    /**
     * The lookup uses the courseId and lessonId fields, but the re-apply screen is opened with
     * this method's lessonId and lessonType arguments.
     */
    public void openApplySign(final String lessonId, final String lessonType) {
        stop(REQ_APPLY);
        restartableRequest(REQ_APPLY, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<ApplySign> createRequest() {
                return fetchApplySign()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, ApplySign>() {
            @Override
            public void call(CourseDetailActivity activity, ApplySign applySign) {
                // The detail activity finishes after opening the apply form, so it does not remain
                // underneath it.
                if(applySign.getAuditResult() != ApplySign.APPLY_STATE.PASS) { //didn't pass, to re-apply
                    ApplySignActivity.startWithLesson(activity, applySign.getApplyId(), lessonId, lessonType);
                    activity.finish();
                } else {
                    // A passed audit unlocks the content by refreshing the fragments in the same
                    // way a successful join does.
                    activity.updateFragments(true);
                }
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            // Lookup failures are dropped: neither screen change happens and nothing is shown.
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });

        start(REQ_APPLY);
    }

    /**
     * Two chained calls. The first fetches a short record by course, lesson and current school.
     * Its applyId, together with the member's profile id, then fetches the full ApplySign. If the
     * first call fails, the second is never made.
     */
    private Observable<ApplySign> fetchApplySign() {
        String schoolId = AccountSession.getInstance().getCurrentSchoolId();
        return LessonComponent.getInstance().getApplySignSimple(courseId, lessonId, schoolId)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toApplySign((ApplySignSimple)o);
                    }

                    public Observable<ApplySign> toApplySign(ApplySignSimple applySignSimple) {
                        String applyId = applySignSimple.getApplyId();
                        String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                        return LessonComponent.getInstance().getApplySign(applyId, profileId);
                    }
                });
    }

    /**
     * Reports the link state to the activity as a Boolean and passes it straight to
     * updateFragments. Errors are ignored, so the fragments keep their previous state.
     */
    public void checkFavorite() {
        stop(REQ_FAVORITE_CHECK);
        restartableRequest(REQ_FAVORITE_CHECK, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<Boolean> createRequest() {
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                Observable<Boolean> request;
                // A parentId selects the ByType variant, which sends the parent id in addition to
                // the lesson, course, school and profile ids.
                if(TextUtils.isEmpty(parentId)) {
                    request = KnowledgeRepository.getInstance().linkKnowledge(lessonId, courseId, schoolId, profileId);
                } else {
                    request = KnowledgeRepository.getInstance().linkKnowledgeByType(lessonId, courseId, parentId, schoolId, profileId);
                }

                return request
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, Boolean>() {
            @Override
            public void call(CourseDetailActivity activity, Boolean subscribed) {
                activity.updateFragments(subscribed);
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });
        start(REQ_FAVORITE_CHECK);
    }

    /**
     * Two steps: the member is subscribed to the lesson, then a single progress report is sent.
     * The Boolean from the first step is not inspected, so any emission leads to the progress
     * report.
     */
    public void joinCourse() {
        stop(REQ_JOIN);
        restartableRequest(REQ_JOIN, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<Boolean> createRequest() {
                // School and profile ids are captured as finals because the nested flatMap
                // function reads them later.
                final String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                final String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

                return KnowledgeRepository.getInstance().subscribePerson(profileId, schoolId, lessonId, courseId)
                        .flatMap(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return afterSubscribe((Boolean)o);
                            }

                            public Observable<Boolean> afterSubscribe(Boolean subscribed) {

                                return KnowledgeRepository.getInstance()
                                        .reportSingleProgress(profileId, schoolId, lessonId, courseId)
                                        .map(new Func1() {
                                            @Override
                                            public Object call(Object o) {
                                                return toSuccess((APIResult)o);
                                            }

                                            public Boolean toSuccess(APIResult a) {
                                                // The contents of the APIResult are not examined.
                                                // Any completed report becomes true, and the success
                                                // action always refreshes with true.
                                                return true;
                                            }
                                        });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, Boolean>() {
            @Override
            public void call(CourseDetailActivity activity, Boolean subscribed) {
                activity.updateFragments(true);
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
                // Only the error path dismisses the LoadingUtil dialog here.
                LoadingUtil.getInstance(activity).dismiss();
            }
        });
        start(REQ_JOIN);
    }

    /**
     * Sends the current lessonId as a single-element array. On success it refreshes the fragments
     * with false, the opposite of joinCourse.
     */
    public void quitCourse() {
        stop(REQ_QUIT);
        restartableRequest(REQ_QUIT, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<Boolean> createRequest() {
                final String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                final String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();

                return  KnowledgeRepository.getInstance()
                        .addKnowledgeContents(profileId, schoolId, new String[]{lessonId})
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, Boolean>() {
            @Override
            public void call(CourseDetailActivity activity, Boolean subscribed) {
                activity.updateFragments(false);
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
                LoadingUtil.getInstance(activity).dismiss();
            }
        });
        start(REQ_QUIT);
    }

    /**
     * Sends the level for the category under the member's profile id. Both the result and any
     * error are discarded, so the screen does not change either way.
     */
    public void submitEvaluation(final String categoryId, final String level) {
        stop(REQ_EVALUATE);
        restartableRequest(REQ_EVALUATE, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<APIResult> createRequest() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                return LearnRecordRepository.getInstance().reportLearnAction(profileId, categoryId, level)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, APIResult>() {
            @Override
            public void call(CourseDetailActivity activity, APIResult apiResult) {
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });

        start(REQ_EVALUATE);
    }

    /**
     * Sends the type and reason through fetchLearnRecord under the member's profile id. Like
     * submitEvaluation, both the outcome and any error are discarded.
     */
    public void submitComplaint(final String type, final String reason) {
        stop(REQ_COMPLAINT);
        restartableRequest(REQ_COMPLAINT, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<APIResult> createRequest() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                return LearnRecordRepository.getInstance().fetchLearnRecord(profileId, type, reason)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, APIResult>() {
            @Override
            public void call(CourseDetailActivity activity, APIResult apiResult) {
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });

        start(REQ_COMPLAINT);
    }

    /**
     * The courseId and lessonId arguments shadow the fields, so ticks report against the ids given
     * here. The player is held by the job until it is stopped. Calling this again stops the
     * earlier job first.
     */
    public void reportVideoProgress(final String courseId, final String lessonId, final GSYVideoPlayer player) {
        stop(REQ_VIDEO_PROGRESS);
        restartable(REQ_VIDEO_PROGRESS, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Subscription createRequest() {
                // A tick fires every 30 s, with the first one 30 s after start. Example: stopping
                // at 75 s gives tick reports at 30 s and 60 s plus the final report made on
                // unsubscribe.
                return Observable.interval(30, TimeUnit.SECONDS)
                        .doOnUnsubscribe(new Action0() {
                            // The Action0 saves the current position one further time, apart from
                            // the periodic ticks. It may run while onDestroy is unsubscribing the
                            // restartables, so it reports directly instead of through REQ_RECORD.
                            @Override
                            public void call() {
                                int position = player.getCurrentPositionWhenPlaying();
                                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                                LearnRecordRepository.getInstance()
                                        .reportVideoPlay(profileId, courseId, lessonId, String.valueOf(position))
                                        .subscribeOn(Schedulers.io()).materialize().subscribe();
                            }
                        })
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                saveProgress((Long)o);
                            }

                            public void saveProgress(Long aLong) {
                                int position = player.getCurrentPositionWhenPlaying();
                                // Each tick goes through saveLearningRecord, which stops the
                                // previous REQ_RECORD job. A report still pending when the next
                                // tick arrives is therefore replaced by the newer position.
                                saveLearningRecord(courseId, lessonId, String.valueOf(position));
                            }
                        });
            }
        });

        start(REQ_VIDEO_PROGRESS);
    }

    /**
     * Stopping the job also triggers the doOnUnsubscribe report, so the position at stop time is
     * still sent once.
     */
    public void stopVideoProgressReport() {
        stop(REQ_VIDEO_PROGRESS);
    }

    /**
     * Progress is passed as text; the ticks send String.valueOf of the player's current position.
     * Results and errors are ignored.
     */
    public void saveLearningRecord(final String courseId, final String lessonId, final String progress) {
        stop(REQ_RECORD);
        restartableRequest(REQ_RECORD, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<APIResult> createRequest() {
                final String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                return LearnRecordRepository.getInstance()
                        .reportVideoPlay(profileId, courseId, lessonId, progress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, APIResult>() {
            @Override
            public void call(CourseDetailActivity activity, APIResult result) {
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });
        start(REQ_RECORD);
    }

    /**
     * Records the answer content for a question. After the server accepts it, the activity applies
     * the catalog filter for that question.
     */
    public void submitAnswer(final String questionId, final String content) {
        stop(REQ_ANSWER);
        restartableRequest(REQ_ANSWER, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<APIResult> createRequest() {
                String profileId = AccountSession.getInstance().getMemberInfo().getProfileId();
                String schoolId = AccountSession.getInstance().getCurrentSchoolId();
                Observable<APIResult> request;
                // This is the same non-empty test used elsewhere. A parentId routes the answer
                // through reportCourseTaskProgress with both the parent and lesson ids.
                if(parentId != null && parentId.length() > 0) {
                    request = KnowledgeRepository.getInstance().reportCourseTaskProgress(parentId, lessonId, profileId, schoolId, questionId, content);
                } else {
                    request = KnowledgeRepository.getInstance().reportProgress(lessonId, profileId, schoolId, questionId, content);
                }

                return request.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<CourseDetailActivity, APIResult>() {
            @Override
            public void call(CourseDetailActivity activity, APIResult apiResult) {
                // Runs only after the report succeeds. A failed submission leaves the catalog
                // filter unchanged.
                activity.applyCatalogFilter(questionId);
            }
        }, new Action2<CourseDetailActivity, Throwable>() {
            @Override
            public void call(CourseDetailActivity activity, Throwable throwable) {
            }
        });
        start(REQ_ANSWER);
    }
}
