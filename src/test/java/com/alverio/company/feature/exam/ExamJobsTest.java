/*
 * Exercises the exam screens in Robolectric against a RestStandIn server that is seeded once per
 * class from the bundled seed.json plus exams built here. A shadowed Camera hands a small
 * generated JPEG to takePicture. Each test signs in user 10001 of school 1001. It then drives
 * activities through AppDriver (launch, step, until, untilTop) or calls ExamRepository directly,
 * blocking on the result, to put an exam into a given state first. The server is started once and
 * not reset between tests, so attempts started or submitted in one test stay on it for later ones.
 * Helpers at the end build the seed JSON and wrap the repository calls.
 */
package com.alverio.company.feature.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.util.OssUploader;
import com.alverio.company.widget.CountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivinor.module.company.model.ExamBean;
import com.mivinor.module.company.model.ExamExitReq;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.repository.exam.ExamRepository;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.rest.RestStandIn;

/**
 * The exam jobs against the REST stand-in: list, entry rules, taking an exam (every question type,
 * answer sheet, submit, score), the countdown, face collection and checks, exit, result and review,
 * retake. The camera is Robolectric's; its pictures are a real JPEG, as a device delivers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = ExamJobsTest.JpegCamera.class)
public class ExamJobsTest {

    /**
     * Used both in the seeded exams and in every request, so the two must match for the server to
     * find the exams.
     */
    private static final String SCHOOL = "1001";
    private static RestStandIn server;
    /**
     * Filled in startServer; JpegCamera reads it, so a picture taken before class setup would
     * deliver null.
     */
    private static byte[] jpeg;

    private AppDriver driver;

    /** The device camera: takePicture hands over a JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The real Camera being shadowed, passed back as the callback's camera argument.
         */
        @RealObject
        private Camera camera;

        /**
         * Calls the picture callback at once on the calling thread with the generated JPEG; the
         * shutter and raw callbacks are never invoked.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback picture) {
            picture.onPictureTaken(jpeg, camera);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The shipped seed is read and extended here, so the exams it already holds stay in place
        // next to those added below.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                RestStandIn.class.getResourceAsStream("/standin/seed.json"), "UTF-8")).getAsJsonObject();
        JsonArray exams = seed.getAsJsonArray("exams");
        // Questions of types 0 to 3 (single, multiple, judge, short answer), each worth 10. The
        // answered test expects single, multiple and short answer to score and judge to miss: 10 +
        // 10 + 0 + 10 = 30, of which 20 come from the choice questions.
        exams.add(exam("ex-full", 30, "1", 1, 0, 0,
                question("f1", "0", "A", "10", "A", "B"),
                question("f2", "1", "AC", "10", "A", "B", "C"),
                question("f3", "2", "B", "10", "A", "B"),
                question("f4", "3", "stairs", "10")));
        // The isUpper value 2 is what the entry test expects to be refused as unpublished; the
        // other exams use 0 or 1.
        exams.add(exam("ex-unpublished", 10, "0", 2, 0, 0, question("u1", "0", "A", "10", "A", "B")));
        // Duration 1, the shortest; the countdown test cuts the remaining time further through the
        // timer view itself.
        exams.add(exam("ex-timed", 1, "0", 1, 0, 0, question("t1", "0", "A", "10", "A", "B")));
        // isMonitor 1 and faceSec 1 make this the monitored exam, whose face check the monitored
        // test expects every second.
        exams.add(exam("ex-face", 10, "0", 1, 1, 1, question("m1", "0", "A", "10", "A", "B")));
        exams.add(exam("ex-exit", 10, "0", 1, 0, 0, question("e1", "0", "A", "10", "A", "B")));
        exams.add(exam("ex-result", 10, "1", 1, 0, 0,
                question("r1", "0", "A", "10", "A", "B"), question("r2", "0", "B", "10", "A", "B")));
        // exam() has no parameter for the closed flag, so it is added to the built object.
        JsonObject closed = exam("ex-closed", 10, "0", 1, 0, 0, question("c1", "0", "A", "10", "A", "B"));
        closed.addProperty("closed", true);
        exams.add(closed);
        // Fifteen exams without questions. With the seven named ones they make 22 of the 24 rows
        // the list test expects, so the first page of 20 is full and the second brings 4.
        for (int i = 1; i <= 15; i++) {
            exams.add(exam("ex-page-" + i, 10, "0", 1, 0, 0));
        }
        // Port 0 lets the server pick a free port, read back with getPort().
        server = new RestStandIn(0, new StringReader(seed.toString()));
        server.start();
        // Set before any activity is launched, so the app builds its requests against this server.
        System.setProperty("standin.rest.port", String.valueOf(server.getPort()));

        // Lets ImageIO encode without a display.
        System.setProperty("java.awt.headless", "true");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64×64 black RGB image encoded as JPEG, the byte form a device camera delivers.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        jpeg = out.toByteArray();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the next class starts without this server's port.
        System.clearProperty("standin.rest.port");
    }

    @Before
    public void signIn() {
        MemberInfo me = new MemberInfo();
        me.setProfileId("10001");
        me.setSchoolId(SCHOOL);
        // The signed-in member that the screens and requests read the profile and school from.
        AccountSession.getInstance().setMemberInfo(me);
        // what the log-in leaves for signed calls (the OSS upload): the jid and the sign credentials,
        // with sign managers and uploader made afresh against this test's server
        ReflectionHelpers.setStaticField(SignValueManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VisitTokenManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(OssUploader.class, "INSTANCE", new OssUploader());
        // Called after the static fields are reset, so it acts on the newly created instance.
        VisitTokenManager.getInstance().invalide();
        XmppManager.getInstance().setJid("10001@y");
        // The jid with an "/android" resource, matching the jid set just above.
        SignValueManager.getInstance().init("10001@y/android", "13800000001", "123456", "1");
        driver = new AppDriver();
    }

    @Test
    public void theListShowsEachStatusAndPullingUpLoadsTheNextPage() {
        // one exam in progress, one submitted; 24 exams in the school, 20 a page
        ExamStartRes started = startExam("ex-result");
        // The topic's questions are sent back without any content set, so nothing is right and the
        // list shows 0 of 2 correct.
        submit(started, topic("ex-result").getExamInfos());
        // Started and left open, so its row shows as in progress.
        startExam("ex-exit");

        // The first page holds exactly 20 of the 24 exams.
        final RecyclerView rows = listRows(20);
        assertEquals("申请考试", row(rows, indexOf(rows, "ex-full"), R.id.tv_exam_state));
        assertEquals("考试中", row(rows, indexOf(rows, "ex-exit"), R.id.tv_exam_state));
        assertEquals("已交卷", row(rows, indexOf(rows, "ex-result"), R.id.tv_exam_state));
        assertEquals("答对0/2题", row(rows, indexOf(rows, "ex-result"), R.id.tv_exam_info));

        // Moves to the last row first, so the pull-up gesture reaches the end of the list and
        // loads more instead of bouncing.
        rows.scrollToPosition(19);
        driver.step();
        pullUp(driver.top().findViewById(R.id.refresh));
        // 20 + 4 = 24 once the second page is appended.
        driver.until(() -> rows.getAdapter().getItemCount() == 24, 10000);
    }

    @Test
    public void theEntryShowsCountsAndRulesAndRefusesUnpublishedAndClosedExams() {
        enter("ex-full");
        driver.until(() -> driver.texts().contains("ex-full title"), 10000);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("1题"));      // single
        assertTrue(texts.contains("2题"));                        // judge and short answer
        assertTrue(texts.contains("30分钟"));
        assertTrue(texts.contains("考试要求：Rules of ex-full"));
        assertTrue(texts.contains("开始考试"));

        final ExamEnterActivity unpublished = enter("ex-unpublished");
        // The unpublished exam shows its dialog on opening, without any tap on the start button.
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("考试尚未发布", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.sure_button).performClick();
        driver.step();
        assertTrue(unpublished.isFinishing());

        final ExamEnterActivity closed = enter("ex-closed");
        driver.until(() -> driver.texts().contains("ex-closed title"), 10000);
        closed.findViewById(R.id.btn_start_exam).performClick();
        // getLatestDialog keeps returning the earlier dialog until a new one shows, so the wait
        // compares objects. The content_text check picks the message dialog over any other.
        driver.until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null, 10000);
        assertEquals("考试已截止", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        // A closed exam keeps the entry screen open, while an unpublished one finishes it.
        assertTrue(!closed.isFinishing());
    }

    @Test
    public void anExamIsAnsweredWithTheSheetSubmittedAndScored() {
        final ExamActivity exam = startFromEntry("ex-full");
        chooseOption(exam, 0, 0);                       // single: A (right)
        goTo(exam, 1);
        chooseOption(exam, 1, 0);                       // multiple: A and C (right)
        chooseOption(exam, 1, 2);
        goTo(exam, 2);
        chooseOption(exam, 2, 0);                       // judge: A (wrong, B is right)
        goTo(exam, 3);
        ((EditText) page(exam, 3).findViewById(R.id.et_question)).setText("Take the stairs");
        // Lets the typed answer reach the page's state before the sheet counts answered questions.
        driver.step();

        exam.findViewById(R.id.btn_submit).performClick();
        driver.step();
        // The sheet counts four answered questions because the short answer was typed in.
        assertEquals("已答 4 题，未答 0 题", ((TextView) exam.findViewById(R.id.tv_result)).getText().toString());
        exam.findViewById(R.id.btn_submit_final).performClick();

        ExamResultActivity result = driver.untilTop(ExamResultActivity.class, 15000);
        // Waits on driver.top(), since the result screen loads its scores after it appears.
        driver.until(() -> "30".equals(text(driver.top(), R.id.tv_total_score)), 10000);
        assertEquals("20", text(result, R.id.tv_choice_score));
    }

    @Test
    public void theCountdownEndingSubmits() {
        ExamActivity exam = startFromEntry("ex-timed");
        chooseOption(exam, 0, 0);
        ((CountDownTimerView) exam.findViewById(R.id.count_down_time)).setTime(0, 0, 2);

        driver.untilTop(ExamResultActivity.class, 15000);
        // Only one 10-point question was answered, correctly, giving 10.
        driver.until(() -> "10".equals(text(driver.top(), R.id.tv_total_score)), 10000);
    }

    @Test
    public void aFailedSubmitLeavesTheCountdownRunning() {
        ExamActivity exam = startFromEntry("ex-exit");
        // The private startRes field holds the exam and job ids of the attempt this screen
        // started.
        ExamStartRes started = ReflectionHelpers.getField(exam, "startRes");
        ExamExitReq exit = new ExamExitReq();                 // the attempt ends elsewhere: the submit fails
        exit.setProfileId("10001");
        exit.setSchoolId(SCHOOL);
        exit.setExamId(started.getExamId());
        exit.setJobId(started.getJobId());
        // Ending the attempt through the repository makes the screen's own submit fail on the
        // server.
        ExamRepository.getInstance().exitExam(exit).toBlocking().single();
        exam.findViewById(R.id.btn_submit_final).performClick();
        driver.until(() -> ShadowToast.showedToast("交卷失败，请重试"), 10000);

        ((CountDownTimerView) exam.findViewById(R.id.count_down_time)).setTime(0, 0, 2);
        // After the failed submit, the countdown still running out is what triggers the
        // automatic-submit toast.
        driver.until(() -> ShadowToast.showedToast("考试时间到，已自动交卷"), 10000);
    }

    @Test
    public void aMonitoredExamCollectsTheFaceFirstAndChecksItDuringTheExam() {
        // Granted before entering, so face collection can open the camera without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        enter("ex-face");
        driver.until(() -> driver.texts().contains("ex-face title"), 10000);
        driver.top().findViewById(R.id.btn_start_exam).performClick();

        ExamFaceCollectActivity collect = driver.untilTop(ExamFaceCollectActivity.class, 10000);
        // The shadowed takePicture delivers the JPEG at once, so collection can finish and open
        // the exam.
        collect.findViewById(R.id.btn_sure).performClick();
        ExamActivity exam = driver.untilTop(ExamActivity.class, 15000);
        assertTrue(ShadowToast.showedToast("头像采集成功"));

        // the preview surface comes up: the camera opens, and every second a photo is checked
        CameraTextureView camera = (CameraTextureView) ((android.view.ViewGroup) exam.findViewById(R.id.fl_content)).getChildAt(0);
        // Robolectric creates no real surface, so the listener is called by hand with a 90×120
        // size to start the preview.
        camera.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 90, 120);
        assertNotNull(camera.getCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());      // no front camera here: camera 0
        // Waits for the first log line under ExamActivity's tag, expected from the first periodic
        // face check.
        driver.until(() -> !ShadowLog.getLogsForTag(ExamActivity.class.getName()).isEmpty(), 15000);
        assertEquals("Face check passed", ShadowLog.getLogsForTag(ExamActivity.class.getName()).get(0).msg);
    }

    @Test
    public void leavingAnExamEndsTheAttempt() {
        ExamActivity exam = startFromEntry("ex-exit");
        // "2" is the status while an attempt is open; after leaving it is expected to be "1".
        assertEquals("2", statusOf("ex-exit"));
        exam.onBackPressed();
        // The back press is expected to show a confirmation dialog, which is confirmed to leave.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_button).performClick();
        driver.until(exam::isFinishing, 10000);
        assertEquals("1", statusOf("ex-exit"));
    }

    @Test
    public void theResultShowsRightAndWrongTilesOpensOneQuestionAndAllowsARetake() {
        ExamStartRes started = startExam("ex-result");
        List<ExamBean> questions = topic("ex-result").getExamInfos();
        // r1's key is A, so this answer is right.
        questions.get(0).setContent("A");
        // r2's key is B, so this answer is wrong, giving one green and one red tile.
        questions.get(1).setContent("A");
        submit(started, questions);

        RecyclerView rows = listRows(20);
        int index = indexOf(rows, "ex-result");
        // Scrolls the row into view first, because only laid-out rows have a view holder to click.
        rows.scrollToPosition(index);
        driver.step();
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();

        final ExamResultActivity result = driver.untilTop(ExamResultActivity.class, 10000);
        driver.until(() -> result.findViewById(R.id.rv_choice) != null
                && ((RecyclerView) result.findViewById(R.id.rv_choice)).getChildCount() == 2, 10000);
        RecyclerView tiles = result.findViewById(R.id.rv_choice);
        assertEquals(R.drawable.bg_exam_check_green,
                shadowOf(tiles.getChildAt(0).findViewById(R.id.tv_item_submit).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_exam_check_red,
                shadowOf(tiles.getChildAt(1).findViewById(R.id.tv_item_submit).getBackground()).getCreatedFromResId());
        // tiles of a 5-column grid: side by side
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(1).getTop());
        assertTrue(tiles.getChildAt(1).getLeft() > tiles.getChildAt(0).getLeft());

        // the wrong one opens in review at its place, with the key and the user's answer
        tiles.getChildAt(1).performClick();
        ExamActivity review = driver.untilTop(ExamActivity.class, 10000);
        // Lets the pager lay out and move to the opened question before its page is read.
        driver.step();
        // The wrong tile is the second of two questions, so review opens at 2/2.
        assertEquals("2/2", text(review, R.id.tv_page));
        View second = page(review, 1);
        assertEquals("回答错误", ((TextView) second.findViewById(R.id.tv_answer_tag)).getText().toString());
        assertEquals("B", ((TextView) second.findViewById(R.id.tv_answer)).getText().toString());
        review.onBackPressed();
        driver.untilTop(ExamResultActivity.class, 10000);

        result.findViewById(R.id.btn_retry_exam).performClick();
        driver.untilTop(ExamEnterActivity.class, 10000);
        // The entry screen's button text changes to the retake label for an exam already taken.
        driver.until(() -> driver.texts().contains("重新考试"), 10000);
        driver.top().findViewById(R.id.btn_start_exam).performClick();
        driver.untilTop(ExamActivity.class, 10000);
    }

    @Test
    public void aResultWithoutQuestionsShowsNoTimePerQuestion() {
        // ex-page-15 has no questions, so an empty answer list is submitted.
        submit(startExam("ex-page-15"), new ArrayList<ExamBean>());
        final ExamResultActivity result = (ExamResultActivity) driver.launch(new Intent(
                RuntimeEnvironment.getApplication(), ExamResultActivity.class).putExtra("exam_id", "ex-page-15"));
        driver.until(() -> "0".equals(text(result, R.id.tv_total_score)), 10000);
        // With zero questions, the per-question time field is expected to stay empty.
        assertEquals("", text(result, R.id.tv_cost_single_time));
    }

    // ------------------------------------------------------------------ helpers

    private ExamEnterActivity enter(String examId) {
        // Entry point for every exam flow; only the exam id is passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamEnterActivity.class);
        intent.putExtra(ExamEnterActivity.EXTRA_EXAM_ID, examId);
        return (ExamEnterActivity) driver.launch(intent);
    }

    private ExamActivity startFromEntry(final String examId) {
        enter(examId);
        // The title text marks that the exam details have loaded and the start button can act.
        driver.until(() -> driver.texts().contains(examId + " title"), 10000);
        driver.top().findViewById(R.id.btn_start_exam).performClick();
        ExamActivity exam = driver.untilTop(ExamActivity.class, 10000);
        // Lets the question pager lay out, so page() finds view holders.
        driver.step();
        return exam;
    }

    private View page(ExamActivity exam, int position) {
        RecyclerView pager = exam.findViewById(R.id.rvp);
        // Returns the laid-out page at that position. findViewHolderForAdapterPosition yields null
        // for a page not laid out, so callers step first.
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    private void chooseOption(ExamActivity exam, int question, int option) {
        RecyclerView options = page(exam, question).findViewById(R.id.rv_option);
        // The option's position within the question's option list (0 is A), not a value.
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        driver.step();
    }

    /** Through the answer sheet: open it, tap the question's tile. */
    private void goTo(ExamActivity exam, int question) {
        // The submit button opens the answer sheet, whose tiles are in question order.
        exam.findViewById(R.id.btn_submit).performClick();
        driver.step();
        RecyclerView sheet = exam.findViewById(R.id.rv_exam_submit);
        sheet.findViewHolderForAdapterPosition(question).itemView.performClick();
        driver.step();
        // Confirms the jump: question index 3 of 4 shows "4/4".
        assertEquals((question + 1) + "/" + sheet.getAdapter().getItemCount(), text(exam, R.id.tv_page));
    }

    /** The text of the view, "" while the view is not on the screen (e.g. during a load). */
    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A null view yields "" instead of throwing, so waits can poll during loading.
        return view == null ? "" : view.getText().toString();
    }

    /** Opens the exam list and waits for its first page. */
    private RecyclerView listRows(final int count) {
        final ExamListActivity list = (ExamListActivity) driver.launch(
                new Intent(RuntimeEnvironment.getApplication(), ExamListActivity.class));
        // The adapter count must equal count, so a partly filled list keeps waiting.
        driver.until(() -> list.findViewById(R.id.rv_exam_list) != null
                && ((RecyclerView) list.findViewById(R.id.rv_exam_list)).getAdapter().getItemCount() == count, 10000);
        return list.findViewById(R.id.rv_exam_list);
    }

    /** A text of the row at the index, scrolled into view. */
    private String row(RecyclerView rows, int index, int id) {
        rows.scrollToPosition(index);
        driver.step();
        // Only the scrolled-to row is sure to have a view holder, hence the scroll and step above.
        return ((TextView) rows.findViewHolderForAdapterPosition(index).itemView.findViewById(id)).getText().toString();
    }

    private static int indexOf(RecyclerView rows, String examId) {
        // The list adapter's data is a list of ExamListRes, matched by exam id.
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((ExamListRes) data.get(i)).getExamId().equals(examId)) {
                return i;
            }
        }
        // Fails the test at once when the exam is not on the loaded pages.
        throw new AssertionError("no row " + examId);
    }

    /** The pull-up gesture on the list's refresh layout. */
    private void pullUp(View refresh) {
        SmartRefreshLayout layout = (SmartRefreshLayout) refresh;
        // All events share one down time, t, as one gesture must.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starts at 80% of the height: for a 1000-pixel layout, at 800.
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 pixels up, 10 ms apart, reaching 400 pixels above the start.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // Released 400 pixels up, 120 ms after the down event.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private ExamTopic.DataBean topic(String examId) {
        ExamTopicReq req = new ExamTopicReq(examId);
        req.setProfileId("10001");
        req.setSchoolId(SCHOOL);
        // Blocks until the repository emits the topic, so the questions are ready before the test
        // goes on.
        return ExamRepository.getInstance().fetchExamTopic(req).toBlocking().single();
    }

    private ExamStartRes startExam(String examId) {
        // The fourth argument of ExamStartReq is left null in every start made here.
        return ExamRepository.getInstance().startExam(new ExamStartReq("10001", SCHOOL, examId, null)).toBlocking().single();
    }

    private void submit(ExamStartRes started, List<ExamBean> answers) {
        ExamSubmitReq req = new ExamSubmitReq();
        req.setProfileId("10001");
        req.setSchoolId(SCHOOL);
        req.setExamId(started.getExamId());
        req.setJobId(started.getJobId());
        // The answers are sent as the ExamBean list; a bean's content field carries the chosen or
        // typed answer.
        req.setExamInfos(answers);
        ExamRepository.getInstance().submitExam(req).toBlocking().single();
    }

    private String statusOf(String examId) {
        ExamListReq req = new ExamListReq("10001", SCHOOL);
        req.setCurrPage(1);
        // One page of 100 covers all 24 of the school's exams, so no paging is needed.
        req.setPageSize(100);
        for (ExamListRes res : ExamRepository.getInstance().fetchExamList(req).toBlocking().single()) {
            if (res.getExamId().equals(examId)) {
                return res.getStatus();
            }
        }
        // An exam missing from the list fails the test rather than returning null.
        throw new AssertionError("no exam " + examId);
    }

    private static JsonObject exam(String id, int duration, String maxTimes, int isUpper, int isMonitor, int faceSec,
                                   JsonObject... questions) {
        JsonObject exam = new JsonObject();
        exam.addProperty("examId", id);
        exam.addProperty("schoolId", SCHOOL);
        // The entry tests wait for this "<id> title" text and check "Rules of <id>" in the rules
        // line.
        exam.addProperty("title", id + " title");
        exam.addProperty("coverImg", "");
        exam.addProperty("detail", "Rules of " + id);
        exam.addProperty("duration", duration);
        exam.addProperty("maxTimes", maxTimes);
        exam.addProperty("isUpper", isUpper);
        exam.addProperty("isMonitor", isMonitor);
        exam.addProperty("faceSec", faceSec);
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            list.add(q);
        }
        exam.add("questions", list);
        return exam;
    }

    private static JsonObject question(String id, String type, String answer, String score, String... options) {
        JsonObject q = new JsonObject();
        q.addProperty("questionId", id);
        q.addProperty("type", type);
        q.addProperty("title", "Question " + id);
        q.addProperty("answer", answer);
        q.addProperty("score", score);
        // The analysis text is built from the key.
        q.addProperty("analyze", "Because " + answer);
        JsonArray list = new JsonArray();
        // Each option name (A, B, ...) gets the detail text "Option <name>"; the short-answer
        // question passes none.
        for (String name : options) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("details", "Option " + name);
            list.add(o);
        }
        q.add("options", list);
        return q;
    }
}
