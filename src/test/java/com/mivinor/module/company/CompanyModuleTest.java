/*
 * Runs the company module end to end against RestStandIn. Each test gets a new server in its seed
 * state, has its static singletons nulled by reflection, boots the modules from an XML string,
 * makes 10001 the current account and sends Rx main-thread work to the calling thread. Tests then
 * call repositories and services with toBlocking and check either the returned data or, through
 * code(), the RetrofitException code. Steps inside a test depend on their order, because later
 * calls read what earlier ones changed on the server or in the caches: etags, sign-ups, reviews,
 * progress and sign values. signIn and switchTo repeat the app's own login and account change.
 */
package com.mivinor.module.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Xml;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivinor.module.company.api.CompanyService;
import com.mivinor.module.company.db.CompanyDBManager;
import com.mivinor.module.company.db.cache.ComponentKnowledgeCache;
import com.mivinor.module.company.db.cache.ComponentUserActivityCache;
import com.mivinor.module.company.db.cache.EtagCache;
import com.mivinor.module.company.db.cache.KnowledgeCache;
import com.mivinor.module.company.homepage.HomePageRepository;
import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.learnrecord.LearnRecordRepository;
import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.member.MemberRepository;
import com.mivinor.module.company.member.StudyTrackRepository;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.ExamAnswerReq;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeParamBean;
import com.mivinor.module.company.model.KnowledgeProgressParamBean;
import com.mivinor.module.company.model.LearnProgressBean;
import com.mivinor.module.company.model.LessonComment;
import com.mivinor.module.company.model.LessonFileDetailReq;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.MemberGroupReq;
import com.mivinor.module.company.model.MemberGroupRes;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.SelfTypesBean;
import com.mivinor.module.company.model.SeminarContent;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.mivinor.module.company.model.SignRecordReq;
import com.mivinor.module.company.model.SignRecordRes;
import com.mivinor.module.company.model.SignReq;
import com.mivinor.module.company.model.StudyTrackReq;
import com.mivinor.module.company.model.StudyTrackRes;
import com.mivinor.module.company.model.TaskInfoRes;
import com.mivinor.module.company.model.TaskListRes;
import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.sign.SignRepository;
import com.mivinor.module.company.task.TaskService;
import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.httpmodule.HttpConfig;
import com.torvodex.common.httpmodule.HttpManager;
import com.torvodex.common.httpmodule.HttpModuleManager;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import standin.CodeStore;
import standin.rest.RestStandIn;

/**
 * The company module started from the module XML like the app does (http, xmpp, company), its
 * repositories called as the app's presenters call them, against the REST stand-in on 127.0.0.1
 * started from the shipped seed data. The logged-in member is Li Ming (10001) of company 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompanyModuleTest {

    /**
     * Company and profile used by nearly every call; 10002 appears only where a second member is
     * needed.
     */
    private static final String SCHOOL = "1001";
    private static final String ME = "10001";
    /**
     * The profile's jid with the resource, matching the domain y and resource android given to the
     * xmpp module below.
     */
    private static final String LOGIN_ID = ME + "@y/android";

    private static RestStandIn server;

    @Before
    public void setUp() throws Exception {
        // a new backend with the seed state for every test
        if (server != null) {
            server.stop();
        }
        // The server's own getBaseUrl, not a fixed address, goes into the http config below, so
        // the port given here never appears in the XML.
        server = new RestStandIn(0);
        server.start();
        // Arguments are class and field pairs; nulling these static fields keeps getInstance calls
        // in this test from returning the module manager, database manager, its helper, the four
        // caches or the account DAO built during the previous test.
        clear(ModuleManager.class, "instance", CompanyDBManager.class, "instance", CompanyDBManager.class, "devOpenHelper",
                ComponentUserActivityCache.class, "instance", EtagCache.class, "instance", ComponentKnowledgeCache.class, "instance",
                KnowledgeCache.class, "instance", AccountInfoDaoImpl.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        // Three modules in the order the app lists them: http with this server's base URL and app
        // id, xmpp with its connection settings, and the company module with no config of its own.
        String xml = "<modules>"
                + "<module class=\"" + HttpModuleManager.class.getName() + "\" config=\"" + HttpConfig.class.getName() + "\">"
                + "<moduleConfig><baseUrl>" + server.getBaseUrl() + "</baseUrl><appId>qddandroid</appId></moduleConfig></module>"
                + "<module class=\"" + XmppModuleManager.class.getName() + "\" config=\"" + XmppModuleConfig.class.getName() + "\">"
                + "<moduleConfig><ip>127.0.0.1</ip><port>1</port><domain>y</domain><resource>android</resource>"
                + "<appId>qddandroid</appId><appVersion>1.0.0</appVersion><channelId>test</channelId></moduleConfig></module>"
                + "<module class=\"" + CompanyModuleManager.class.getName() + "\" />"
                + "</modules>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // initial reads the module list from a pull parser, so the string goes through Android's
        // Xml parser the same way a resource file would.
        ModuleManager.getInstance(app).initial(parser);
        // the sign managers bind their services when made: fresh ones, bound to this backend
        clear(SignValueManager.class, "instance", VisitTokenManager.class, "mInstance");
        // invalide is called on the freshly made VisitTokenManager, so no token from an earlier
        // test is carried into this one.
        VisitTokenManager.getInstance().invalide();
        // 10001 becomes the current account, with 13800000001 as its user name, the same number
        // signIn uses; the per-account caches checked in the last test key on this account.
        AccountInfo me = new AccountInfo();
        me.setProfileId(ME);
        me.setJid(ME + "@y");
        me.setUserName("13800000001");
        AccountInfoDaoImpl.getInstance(app).setCurrentAccount(me);
        // what the screens hand to the main thread is taken on the spot
        RxAndroidPlugins.getInstance().reset();
        // Main-thread work runs at once on the subscribing thread, so toBlocking gets results that
        // observeOn(mainThread) would otherwise post to a looper nobody runs.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers holds on to its main-thread scheduler; reset makes it read the hook
        // just registered.
        AndroidSchedulers.reset();
    }

    /**
     * Runs once after every test in the class: stops the last server and removes the scheduler
     * hook, so later test classes get the default main-thread scheduler.
     */
    @AfterClass
    public static void tearDown() {
        server.stop();
        server = null;
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void homePageSyncKeepsTheCacheAndHonoursTheEtag() {
        HomePageRepository repository = HomePageRepository.getInstance();
        // nothing cached: the local part is empty, the full set (206) brings the home page
        List<ComponentUserActivity> first = repository.loadHomePage(SCHOOL).toList().toBlocking().single();
        assertNull(first.get(0));
        assertEquals("p-home", first.get(1).getPageId());
        assertEquals(5, first.get(1).getComponents().size());
        // The welcome page address is read from what the first load stored for company 1001.
        assertEquals("http://127.0.0.1:8080/files/img/welcome.png",
                repository.getWelcomePageName(SCHOOL).toBlocking().single());

        // the back office renames the home page: cached copy first, then the change since the etag
        JsonObject home = new JsonParser().parse("{\"pageId\":\"p-home\",\"pageName\":\"Home v2\",\"isHome\":\"1\",\"components\":[]}")
                .getAsJsonObject();
        // putPage changes the stored home page, so the etag saved by the first load is stale and
        // the second load gets the cached "Home" first and the renamed page second.
        server.company().putPage(SCHOOL, home);
        List<ComponentUserActivity> second = repository.loadHomePage(SCHOOL).toList().toBlocking().single();
        assertEquals("Home", second.get(0).getPageName());
        assertEquals("Home v2", second.get(1).getPageName());

        // no change since: the cache answers and the sync brings no home page
        TestSubscriber<ComponentUserActivity> third = new TestSubscriber<>();
        // TestSubscriber is used because this stream delivers the cached page and then ends with
        // an error, which toBlocking would rethrow; the test expects exactly one item and a
        // NullPointerException.
        repository.loadHomePage(SCHOOL).subscribe(third);
        third.awaitTerminalEvent();
        assertEquals("Home v2", third.getOnNextEvents().get(0).getPageName());
        assertEquals(1, third.getOnNextEvents().size());
        assertTrue(third.getOnErrorEvents().get(0) instanceof NullPointerException);

        // a deleted page comes as a change and is no longer found
        server.company().deletePage(SCHOOL, "p-learn");
        // p-learn was deleted on the server after the last sync, so the next sync reports it as a
        // change and loading it ends with a NullPointerException instead of a page.
        TestSubscriber<ComponentUserActivity> page = new TestSubscriber<>();
        repository.loadPage(SCHOOL, "p-learn").subscribe(page);
        page.awaitTerminalEvent();
        assertTrue(page.getOnErrorEvents().get(0) instanceof NullPointerException);
    }

    @Test
    public void knowledgeSearchFiltersSortsAndPages() {
        // Page 1 of size 2, sorted by hotTimes, limited to the self-type pair t1/t11: four items
        // match, and the page holds the first two, the seminar and then the live lesson.
        KnowledgeParamBean query = new KnowledgeParamBean();
        query.setSchoolId(SCHOOL);
        query.setCurrPage("1");
        query.setPageSize("2");
        query.setSortBy("hotTimes");
        SelfTypesBean fire = new SelfTypesBean();
        fire.setSelfType1("t1");
        fire.setSelfType2("t11");
        query.setSelfTypes(new ArrayList<>(Arrays.asList(fire)));
        APIResultPage<List<Knowledge>> result = KnowledgeRepository.getInstance().getKnowledgeList(query).toBlocking().single();
        assertEquals(4, result.getPageVo().getTotalRow());
        assertEquals("k-seminar-1", result.data.get(0).getKnowledgeId());
        assertEquals("k-live-1", result.data.get(1).getKnowledgeId());

        // Dropping the self types and adding the text filter, content type 1 and a creation-time
        // sort narrows the match to a single item.
        query.setSelfTypes(null);
        query.setFilter("fire");
        query.setContentType("1");
        query.setSortBy("contentCreateTime");
        result = KnowledgeRepository.getInstance().getKnowledgeList(query).toBlocking().single();
        assertEquals(1, result.getPageVo().getTotalRow());
        assertEquals("Using a fire extinguisher", result.data.get(0).getTitle());
    }

    @Test
    public void lessonDetailOfEveryTypeWithItsCourseContents() {
        LessonComponent lessons = LessonComponent.getInstance();
        // Each lesson type has its own getter and result: video and audio URLs, the school name of
        // a rich lesson, the preview flag of a live one.
        assertEquals("http://127.0.0.1:8080/files/media/video1.mp4", lessons.getVideoLesson("k-video-1").toBlocking().single().getVideoUrl());
        assertEquals("http://127.0.0.1:8080/files/media/audio1.mp3", lessons.getAudioLesson("k-audio-1").toBlocking().single().getAudioUrl());
        assertEquals("Alpha Training Co.", lessons.getRichLesson("k-rich-1").toBlocking().single().getSchoolName());
        assertTrue(lessons.getLiveLesson("k-live-1").toBlocking().single().isPreview());
        // The seminar points to the live lesson and reports its counts as strings keyed by name;
        // its total of 5 matches the five catalog rows read below.
        LessonSeminar seminar = lessons.getSeminarLesson("k-seminar-1").toBlocking().single();
        assertEquals("k-live-1", seminar.getLivingSubjectId());
        assertEquals("5", seminar.getContentCount().get("total"));
        // a lesson opened from its course, and not from a course that does not hold it
        assertEquals("Using a fire extinguisher", lessons.getVideoLessonBySeminar("k-video-1", "k-seminar-1").toBlocking().single().getTitle());
        // k-seminar-2 does not hold k-video-1, so opening it through that course fails with code
        // 10000404.
        assertEquals(10000404, code(lessons.getVideoLessonBySeminar("k-video-1", "k-seminar-2")));

        // A page size of 15 is larger than the catalog, so one page returns all five contents in
        // the server's order, with the audio lesson second.
        SeminarContentParamBean contents = new SeminarContentParamBean();
        contents.setSeminarId("k-seminar-1");
        contents.setCurrPage("1");
        contents.setPageSize("15");
        List<SeminarContent> catalog = lessons.getSeminarContents(contents).toBlocking().single().getData();
        assertEquals(5, catalog.size());
        assertEquals("k-audio-1", catalog.get(1).getContentId());
        // Course wares are listed by school, profile and course-file id; cf-audio-1 has three.
        assertEquals(3, lessons.getCourseWares(SCHOOL, ME, "cf-audio-1").toBlocking().single().size());
        assertEquals("http://127.0.0.1:8080/files/media/res1.mp4",
                lessons.getLessonFileDetail(new LessonFileDetailReq("cf-video-1", "7")).toBlocking().single().getFileUrl());
    }

    @Test
    public void lessonAccessCodesLeadThroughPasswordPhoneMembershipAndSignUp() {
        LessonComponent lessons = LessonComponent.getInstance();
        // k-video-2 returns 30000004 both when opened plainly and with the wrong password 1111;
        // only 2468 returns the lesson.
        assertEquals(30000004, code(lessons.getVideoLesson("k-video-2")));
        assertEquals(30000004, code(lessons.getVideoLessonByPassword("k-video-2", "1111")));
        assertEquals("Closing a deal", lessons.getVideoLessonByPassword("k-video-2", "2468").toBlocking().single().getTitle());

        // k-video-3 returns 30000003; verifyLessonAccess is false for 13800000001 and true for
        // 13800000002, yet opening by that number with a made-up code still fails with 10001013.
        assertEquals(30000003, code(lessons.getVideoLesson("k-video-3")));
        assertFalse(lessons.verifyLessonAccess("k-video-3", "13800000001").toBlocking().single());
        assertTrue(lessons.verifyLessonAccess("k-video-3", "13800000002").toBlocking().single());
        assertEquals(10001013, code(lessons.getVideoLessonByMobile("k-video-3", "13800000002", "000000x")));
        // CodeStore.issue gives the test the code the server will accept for this number, so the
        // same call with it returns the lesson.
        String vc = CodeStore.issue("13800000002"); // the code the SMS brought
        assertEquals("Board briefing (invited only)",
                lessons.getVideoLessonByMobile("k-video-3", "13800000002", vc).toBlocking().single().getTitle());

        // members only and sign-up only need to know the caller
        assertEquals(30000002, code(lessons.getRichLesson("k-rich-2")));
        assertEquals(30000001, code(lessons.getSeminarLesson("k-seminar-2")));
        signIn();
        assertEquals("Staff handbook (members only)", lessons.getRichLesson("k-rich-2").toBlocking().single().getTitle());
        assertEquals(30000001, code(lessons.getSeminarLesson("k-seminar-2")));
        // Submitting ap-2 moves the seminar's answer from 30000001 to 30000005; only after review
        // approves ap-2 for 10001 does the seminar return its title.
        lessons.submitApplySign("ap-2", SCHOOL, ME, "Li Ming", "13800000001", "").toBlocking().single();
        assertEquals(30000005, code(lessons.getSeminarLesson("k-seminar-2")));
        server.company().review("ap-2", ME, true, "");
        assertEquals("Advanced negotiation (sign-up)", lessons.getSeminarLesson("k-seminar-2").toBlocking().single().getTitle());
    }

    @Test
    public void subscribeAndQuitACourse() {
        KnowledgeRepository repository = KnowledgeRepository.getInstance();
        // linkKnowledge returns false before subscribePerson, true after it and false again after
        // addKnowledgeContents, so both calls change the state it reads and their order matters.
        assertFalse(repository.linkKnowledge("k-seminar-1", "8", SCHOOL, ME).toBlocking().single());
        assertTrue(repository.subscribePerson(ME, SCHOOL, "k-seminar-1", "8").toBlocking().single());
        assertTrue(repository.linkKnowledge("k-seminar-1", "8", SCHOOL, ME).toBlocking().single());
        assertTrue(repository.addKnowledgeContents(ME, SCHOOL, "k-seminar-1").toBlocking().single());
        assertFalse(repository.linkKnowledge("k-seminar-1", "8", SCHOOL, ME).toBlocking().single());
    }

    @Test
    public void progressReportsMarkContentsAndFeedTheStudyTrack() {
        StudyTrackReq track = new StudyTrackReq(SCHOOL, ME, "0", 15, 1);
        // Nothing has been reported yet, so the study track query for 10001 fails with 10000404.
        assertEquals(10000404, code(StudyTrackRepository.getInstance().getStudyTracks(track)));

        KnowledgeRepository repository = KnowledgeRepository.getInstance();
        // as the course catalog reports it: (seminarId, profileId, schoolId, contentId, type)
        repository.reportProgress("k-seminar-1", ME, SCHOOL, "k-video-1", "1").toBlocking().single();
        repository.reportProgress("k-seminar-1", ME, SCHOOL, "k-audio-1", "3").toBlocking().single();
        // Progress is asked only for the listed contents and comes back in that order: k-video-1,
        // reported above, is over, while k-rich-1 was never reported and is not.
        List<KnowledgeProgressParamBean.SeminarContent> asked = Arrays.asList(
                new KnowledgeProgressParamBean.SeminarContent("k-video-1", "1"),
                new KnowledgeProgressParamBean.SeminarContent("k-rich-1", "2"));
        List<LearnProgressBean.ContentBean> marks = repository.queryLearnProgress(ME, SCHOOL, "k-seminar-1", asked)
                .toBlocking().single().getContents();
        assertTrue(marks.get(0).isOver());
        assertFalse(marks.get(1).isOver());

        // A single 30-second play on the course creates its study track; the record carries the
        // time as "30" and a rate of "0.4" worked out by the server.
        LearnRecordRepository.getInstance().reportVideoPlay(ME, "k-seminar-1", "8", "30").toBlocking().single();
        StudyTrackRes record = StudyTrackRepository.getInstance().getStudyTracks(track).toBlocking().single().data.get(0);
        assertEquals("k-seminar-1", record.getContentId());
        assertEquals("0.4", record.getLearingRate());
        assertEquals("30", record.getLearingTime());
    }

    @Test
    public void commentsArePostedAndListedNewestFirst() {
        KnowledgeRepository repository = KnowledgeRepository.getInstance();
        repository.addLessonComment(LessonComment.createCommentParams(SCHOOL, "k-video-1", "1", ME, "Done the drill."))
                .toBlocking().single();
        APIResultPage<List<LessonComment>> page = repository.getLessonCommentPage("k-video-1", "1", "15").toBlocking().single();
        // Two seeded comments plus the new one make three; the new one is first because the list
        // is newest first, and its author name is filled in from profile 10001.
        assertEquals(3, page.getPageVo().getTotalRow());
        assertEquals("Done the drill.", page.getData().get(0).getContent());
        assertEquals("Li Ming", page.getData().get(0).getProfileName());
        // The oldest row, third, is a seeded comment that carries a reply.
        assertEquals("Glad it helped.", page.getData().get(2).getReplyMap().getReplyContent());
    }

    @Test
    public void signUpChangesTheApplicationState() {
        LessonComponent lessons = LessonComponent.getInstance();
        // getApplySignSimple finds the sign-up form of k-seminar-1; 10001 has not applied, so the
        // state is DEFAULT, and submitting returns PASS at once, which a later read confirms.
        String applyId = lessons.getApplySignSimple("8", "k-seminar-1", SCHOOL).toBlocking().single().getApplyId();
        assertEquals(ApplySign.APPLY_STATE.DEFAULT, lessons.getApplySign(applyId, ME).toBlocking().single().getAuditResult());
        ApplySign applied = lessons.submitApplySign(applyId, SCHOOL, ME, "Li Ming", "13800000001", "").toBlocking().single();
        assertEquals(ApplySign.APPLY_STATE.PASS, applied.getAuditResult());
        assertEquals(ApplySign.APPLY_STATE.PASS, lessons.getApplySign(applyId, ME).toBlocking().single().getAuditResult());

        // ap-2 was refused for 10002 with a reason; resubmitting it returns VERIFY, not PASS, so
        // unlike the form above it waits for review.
        ApplySign refused = lessons.getApplySign("ap-2", "10002").toBlocking().single();
        assertEquals(ApplySign.APPLY_STATE.REFUSE, refused.getAuditResult());
        assertEquals("Seats are full this quarter.", refused.getReason());
        assertEquals(ApplySign.APPLY_STATE.VERIFY,
                lessons.submitApplySign("ap-2", SCHOOL, "10002", "Wang Fang", "13800000002", "").toBlocking().single().getAuditResult());
    }

    @Test
    public void tasksJoinDotAndQrSignIn() {
        TaskService tasks = TaskService.getInstance();
        // Page size 15, page 1: two tasks are listed; the red dot is "1" while task-1 is in state
        // "5".
        List<TaskListRes> list = tasks.getTaskList(SCHOOL, ME, 15, 1).toBlocking().single().data;
        assertEquals(2, list.size());
        assertEquals("5", list.get(0).getState());
        assertEquals("2", list.get(1).getCombState());
        assertEquals("1", tasks.getTaskHotDots(SCHOOL, ME).toBlocking().single().getHasDot());

        // submitTask on task-1 moves its state to "9", and after that the red dot reads "0".
        assertTrue(tasks.submitTask("task-1", ME).toBlocking().single());
        assertEquals("9", tasks.getTaskList(SCHOOL, ME, 15, 1).toBlocking().single().data.get(0).getState());
        assertEquals("0", tasks.getTaskHotDots(SCHOOL, ME).toBlocking().single().getHasDot());

        SignRepository signs = SignRepository.getInstance();
        // A QR id unknown to sign-1 fails with 10000404; signing with qr-1 succeeds, and the
        // record names that code's place.
        assertEquals(10000404, code(signs.sign(new SignReq(SCHOOL, "sign-1", "qr-9", ME))));
        signs.sign(new SignReq(SCHOOL, "sign-1", "qr-1", ME)).toBlocking().single();
        List<SignRecordRes> history = signs.getSignRecords(new SignRecordReq("sign-1", ME, 15, "1")).toBlocking().single().data;
        assertEquals("Training room 2", history.get(0).getQrCodeName());
        // After these calls the task info shows its first related item unfinished and its third
        // finished.
        TaskInfoRes info = tasks.getTaskInfo("task-1", ME, false).toBlocking().single();
        assertFalse(info.getRelatedObjs().get(0).isFinished());
        assertTrue(info.getRelatedObjs().get(2).isFinished());
    }

    @Test
    public void examIsStartedSubmittedAndScored() {
        ExamRepository exams = ExamRepository.getInstance();
        // The exam list reports status "1" before the exam is started and "3" after the answers
        // are scored.
        assertEquals("1", exams.fetchExamList(new ExamListReq(ME, SCHOOL)).toBlocking().single().get(0).getStatus());
        ExamTopicReq topicReq = new ExamTopicReq("exam-1");
        topicReq.setProfileId(ME);
        topicReq.setSchoolId(SCHOOL);
        // The topic arrives with its questions unanswered; its jobId starts the exam, and the exam
        // and job ids from the start response go into the submit.
        ExamTopic.DataBean topic = exams.fetchExamTopic(topicReq).toBlocking().single();
        assertEquals(2, topic.getSelectNum());
        assertNull(topic.getExamInfos().get(0).getAnswer());
        ExamStartRes start = exams.startExam(new ExamStartReq(ME, SCHOOL, "exam-1", topic.getJobId())).toBlocking().single();

        // Answers fill the sheet in question order, so the array must have at least as many
        // entries as the sheet has questions.
        String[] answers = {"C", "BDA", "A", "119", "Take the stairs down"};
        List<ExamBean> sheet = topic.getExamInfos();
        for (int i = 0; i < sheet.size(); i++) {
            sheet.get(i).setContent(answers[i]);
        }
        ExamSubmitReq submit = new ExamSubmitReq();
        submit.setProfileId(ME);
        submit.setSchoolId(SCHOOL);
        submit.setExamId(start.getExamId());
        submit.setJobId(start.getJobId());
        submit.setExamInfos(sheet);
        // The submit returns the total score "80"; submitAnswer then splits it into 50 for the
        // select questions, with accuracy "2/3", and 30 for the written ones, the third question
        // scoring 0.
        assertEquals("80", exams.submitExam(submit).toBlocking().single().getCorScore());

        ExamAnswerReq answerReq = new ExamAnswerReq(ME, "exam-1");
        answerReq.setSchoolId(SCHOOL);
        ExamAnswerRes result = exams.submitAnswer(answerReq).toBlocking().single();
        assertEquals("50", result.getSelecteCorScore());
        assertEquals("2/3", result.getSelecteAccuracy());
        assertEquals("30", result.getAnswerCorScore());
        assertEquals("0", result.getInfoDetails().get(2).getScore());
        assertEquals("3", exams.fetchExamList(new ExamListReq(ME, SCHOOL)).toBlocking().single().get(0).getStatus());

        // exam-2 cannot be started and fails with 10000443; no topic was fetched for it, so jobId
        // is null.
        assertEquals(10000443, code(exams.startExam(new ExamStartReq(ME, SCHOOL, "exam-2", null))));
    }

    @Test
    public void memberProfileGroupsAndEdits() {
        MemberRepository members = MemberRepository.getInstance();
        // The second group is Sales; setting deptId g12 afterwards makes the member's deptName
        // Sales.
        List<MemberGroupRes> groups = members.getMemberGroups(new MemberGroupReq(SCHOOL)).toBlocking().single();
        assertEquals("Sales", groups.get(1).getGroupName());
        MemberInfo info = new MemberInfo();
        info.setProfileId(ME);
        info.setSchoolId(SCHOOL);
        info.setDeptId("g12");
        info.setPosition("Sales engineer");
        members.updateMemberInfo(info).toBlocking().single();
        assertTrue(members.updateMemberProfile(ME, "Li Ming Jr.", "http://127.0.0.1/a.png").toBlocking().single());
        // The member is read back through CompanyService directly, not through a repository, so
        // the check sees what the server stored.
        MemberInfo member = HttpManager.createService(CompanyService.class).getUserByPid(SCHOOL, ME)
                .toBlocking().single().getData();
        assertEquals("Sales", member.getDeptName());
        assertEquals("Sales engineer", member.getPosition());
        assertEquals("Li Ming Jr.", member.getName());
    }

    @Test
    public void expiredSignIsRenewedAndTheCallRetried() {
        signIn();
        // After signIn the server rejects the current sign; the call must obtain exactly one new
        // valid code and retry to return the title.
        int issued = server.getValidCodesIssued();
        server.expireValidCodes();
        // members-only content: answered only once the renewed sign names the caller again
        assertEquals("Staff handbook (members only)",
                LessonComponent.getInstance().getRichLesson("k-rich-2").toBlocking().single().getTitle());
        assertEquals(issued + 1, server.getValidCodesIssued());
    }

    @Test
    public void anotherAccountInTheSameProcessHasItsOwnCache() {
        Application app = RuntimeEnvironment.getApplication();
        HomePageRepository repository = HomePageRepository.getInstance();
        // 10001's home page load stores its etag and cached page, and one knowledge is saved under
        // component cmp-column.
        switchTo(ME);
        repository.loadHomePage(SCHOOL).toList().toBlocking().single();        // cached for 10001
        Knowledge video = new Knowledge();
        video.setVideoLessonId("k-video-1");
        ComponentKnowledgeCache.getInstance(app).saveKnowledges(app, "cmp-column", Arrays.asList(video));

        switchTo("10002");
        // After switching to 10002, none of 10001's etag, page, component knowledge or knowledge
        // entry is visible.
        assertNull(EtagCache.getInstance(app).getETag(SCHOOL));
        assertNull(repository.loadHomePage(SCHOOL).toBlocking().first());                 // not 10001's page
        assertTrue(ComponentKnowledgeCache.getInstance(app).queryByComponentId("cmp-column").isEmpty());
        assertTrue(KnowledgeCache.getInstance(app).queryByIds("k-video-1").isEmpty());

        switchTo(ME);
        // Switching back finds each of them again, so each of these caches keeps a separate store
        // per account; first() takes the cached page, emitted before the sync.
        assertNotNull(EtagCache.getInstance(app).getETag(SCHOOL));
        assertEquals("Home", repository.loadHomePage(SCHOOL).toBlocking().first().getPageName());
        assertEquals(1, ComponentKnowledgeCache.getInstance(app).queryByComponentId("cmp-column").size());
        assertEquals(1, KnowledgeCache.getInstance(app).queryByIds("k-video-1").size());
    }

    // ------------------------------------------------------------------ helpers

    private static void clear(Object... classAndField) throws Exception {
        // Each class is paired with one of its static field names; the field is made accessible
        // and set to null, and a misspelt name throws NoSuchFieldException, failing setUp.
        for (int i = 0; i < classAndField.length; i += 2) {
            Field field = ((Class<?>) classAndField[i]).getDeclaredField((String) classAndField[i + 1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Makes the profile the current account, as its log-in does. */
    private static void switchTo(String profileId) {
        // Unlike the account made in setUp, this one sets the current-account flag and carries no
        // user name.
        AccountInfo account = new AccountInfo();
        account.setProfileId(profileId);
        account.setJid(profileId + "@y");
        account.setIsCurrentAccount(true);
        AccountInfoDaoImpl.getInstance(RuntimeEnvironment.getApplication()).setCurrentAccount(account);
    }

    /** Logs the member in on the sign handshake, as the login screen does after the XMPP login. */
    private static void signIn() {
        SignValueManager.getInstance().init(LOGIN_ID, "13800000001", "123456", "1");
        // Blocking on the first sign value makes sure the handshake has finished before the test's
        // next call.
        SignValueManager.getInstance().getSignValue().toBlocking().first();
    }

    /**
     * Runs the call to the end and returns the code of its RetrofitException; any other exception
     * propagates, and success fails the test, so the return after fail is never reached.
     */
    private static int code(Observable<?> call) {
        try {
            call.toBlocking().single();
        } catch (RetrofitException e) {
            return e.getCode();
        }
        fail("the call succeeded");
        return 0;
    }
}
