/*
 * Runs the course screens against the REST server started by AppProcess, signed in as user 10001
 * after each per-test restart. Tests open CourseDetailActivity with a lesson id and a lesson type
 * code, then wait through AppDriver.until on texts, button states or the player URL. The server's
 * company controls change live status, mute comments or review a sign-up during a test, and the
 * live and mute changes are undone in finally blocks. Catalog rows are found by their tv_title
 * text inside the RecyclerView whose adapter is a CourseContentAdapter. Clicks on rows go through
 * click(), which fails at once when no laid-out row has the title.
 */
package com.alverio.company.feature.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.apply.ApplySignActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.course.detail.catalog.CourseContentAdapter;
import com.alverio.company.widget.NanKaiPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course jobs against the REST stand-in: the detail screen of each lesson type, joining and
 * leaving, comments, the seminar catalog, the sign-up form and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CourseJobsTest {

    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signedIn() throws Exception {
        // Each test starts from a restarted process with an account stored and user 10001 signed
        // in; that id is the one the tests later mute and review.
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        AppProcess.storeAccount(app);
        AppProcess.signIn("10001");
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        // Pairs with the restart in signedIn, ending the process after each test.
        AppProcess.kill();
    }

    private CourseDetailActivity open(String id, String type) {
        // The lesson id and type code go in as the extras CourseDetailActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(CourseDetailActivity.EXTRA_LESSON_ID, id)
                .putExtra(CourseDetailActivity.EXTRA_LESSON_TYPE, type);
        return (CourseDetailActivity) driver.launch(intent);
    }

    /** Opens a seminar on its catalog tab and waits for one of its rows. */
    private CourseDetailActivity openCatalog(String seminarId, String row) {
        // Type code 8 is the one passed for every seminar in this class.
        CourseDetailActivity seminar = open(seminarId, "8");
        // Waits for the 目录 tab label, switches the ViewPager to its second page where the catalog
        // list is, then waits for the given row title.
        driver.until(() -> driver.texts().contains("目录"), 10000);
        ((ViewPager) seminar.findViewById(R.id.viewPage)).setCurrentItem(1);
        driver.until(() -> driver.texts().contains(row), 10000);
        return seminar;
    }

    @Test
    public void aVideoLessonShowsItsInfoAndPlaysAndCanBeJoinedAndLeft() {
        final CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        final NanKaiPlayer player = detail.findViewById(R.id.videoPlayer);
        assertEquals("http://127.0.0.1:8080/files/media/video1.mp4", player.getUrl());

        // The subscribe button must exist and be enabled before its selected state means anything.
        driver.until(() -> detail.findViewById(R.id.btn_subscriber) != null
                && detail.findViewById(R.id.btn_subscriber).isEnabled(), 10000);
        final Button learn = detail.findViewById(R.id.btn_subscriber);
        // the button shows "joined" until the backend's answer says this lesson is not joined yet
        driver.until(() -> !learn.isSelected(), 10000);
        // Not selected means not joined, and the label then reads 加入学习.
        assertEquals("加入学习", learn.getText().toString());
        learn.performClick();
        // After the click the button turns selected once the join has been applied.
        driver.until(() -> learn.isSelected(), 10000);
    }

    @Test
    public void anAudioARichTextAndASeminarLessonShowTheirParts() {
        CourseDetailActivity audio = open("k-audio-1", "3");
        driver.until(() -> driver.texts().contains("Evacuation briefing (audio)"), 10000);
        assertEquals("http://127.0.0.1:8080/files/media/audio1.mp3", ((NanKaiPlayer) audio.findViewById(R.id.videoPlayer)).getUrl());

        CourseDetailActivity rich = open("k-rich-1", "2");
        driver.until(() -> driver.texts().contains("Electrical safety rules"), 10000);
        // A rich-text lesson hides the player entirely.
        assertEquals(View.GONE, rich.findViewById(R.id.videoPlayer).getVisibility());
        // The header line joins the lesson time and the company name with one space.
        assertTrue(driver.texts().contains("2026-11-08 09:00:00 Alpha Training Co."));    // time and company

        // a seminar has its catalog tab listing its contents
        CourseDetailActivity seminar = openCatalog("k-seminar-1", "Evacuation briefing (audio)");
    }

    @Test
    public void aLiveLessonCountsDownAndPlaysOnceItIsLive() {
        CourseDetailActivity live = open("k-live-1", "0");
        final NanKaiPlayer player = live.findViewById(R.id.videoPlayer);
        // Waits for the countdown container to show and for a text containing ' 天 ', the day part
        // of the countdown.
        driver.until(() -> player.findViewById(R.id.container_live).getVisibility() == View.VISIBLE
                && driver.texts().toString().contains(" 天 "), 10000);

        // Sets the lesson to status 1 on the server; the app's repeated fetch then gives the
        // player the m3u8 URL.
        AppProcess.rest().company().setLiveStatus("k-live-1", "1");
        try {
            // the lesson is asked for again every 10 s
            driver.until(() -> "http://127.0.0.1:8080/files/media/live1.m3u8".equals(player.getUrl()), 25000);
        } finally {
            // Puts the lesson back to status 2 even when the wait fails, so the change does not
            // reach later tests.
            AppProcess.rest().company().setLiveStatus("k-live-1", "2");
        }
        // Once the lesson is live, the countdown container is hidden.
        assertEquals(View.GONE, player.findViewById(R.id.container_live).getVisibility());
    }

    @Test
    public void aCommentIsPostedAndAMutedUserIsToldSo() {
        CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        comment(detail, "Great summary");
        // Scrolls to position 1 on each poll so the new comment row is bound and its text can
        // appear in driver.texts().
        driver.until(() -> {
            android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.recyclerView);
            list.scrollToPosition(1);
            return driver.texts().contains("Great summary");
        }, 10000);

        // Mutes user 10001 on the server; finally unmutes it even when the toast never shows.
        AppProcess.rest().company().setCommentMuted("10001", true);
        try {
            comment(detail, "Hello?");
            // showedToast looks at every toast shown so far, not only the latest one.
            driver.until(() -> ShadowToast.showedToast("您已经被禁言..."), 10000);
        } finally {
            AppProcess.rest().company().setCommentMuted("10001", false);
        }
    }

    @Test
    public void allCommentsOpenInTheCommentPanel() {
        CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        // Scrolls to the last row on each poll until the btn_all button has been bound.
        driver.until(() -> {
            RecyclerView info = detail.findViewById(R.id.recyclerView);
            info.scrollToPosition(info.getAdapter().getItemCount() - 1);
            return detail.findViewById(R.id.btn_all) != null;
        }, 10000);
        detail.findViewById(R.id.btn_all).performClick();                    // 全部评论
        View panel = detail.findViewById(R.id.dragView);
        // Waits until the panel's list exists and has laid out exactly three children.
        driver.until(() -> panel.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) panel.findViewById(R.id.recyclerView)).getChildCount() == 3, 10000);
        assertTrue(panel.findViewById(R.id.recyclerView).isShown());         // header and both comments
    }

    private void comment(Activity detail, String text) {
        // Tapping tv_comment opens the input dialog; step lets it show before getLatestDialog
        // reads it.
        detail.findViewById(R.id.tv_comment).performClick();
        driver.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : null;
        ((EditText) root.findViewById(R.id.et_input)).setText(text);
        // Submits the text, then steps so the post request can start before the caller waits.
        root.findViewById(R.id.btn_submit).performClick();
        driver.step();
    }

    @Test
    public void theShareIconOpensTheShareSheet() {
        CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        ((NanKaiPlayer) detail.findViewById(R.id.videoPlayer)).getShareButton().performClick();
        driver.step();
        // The share icon must open a dialog that is showing and holds the container_share view.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.container_share) != null);
        // 复制链接 copies the lesson's link
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the REST base URL plus /share/ and the lesson id, for example base +
        // /share/k-video-1.
        assertEquals(AppProcess.rest().getBaseUrl() + "/share/k-video-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aSignUpIsAppliedForAndItsStateShown() {
        // params_apply_id selects sign-up ap-2, which the server reports as not yet applied for.
        Activity apply = driver.launch(new Intent(RuntimeEnvironment.getApplication(), ApplySignActivity.class)
                .putExtra("params_apply_id", "ap-2"));
        driver.until(() -> apply.findViewById(R.id.btn_apply) != null
                && "立即报名".equals(((Button) apply.findViewById(R.id.btn_apply)).getText().toString()), 10000);
        final Button button = apply.findViewById(R.id.btn_apply);
        assertTrue(driver.texts().contains("Advanced negotiation sign-up"));
        button.performClick();
        // After applying, the button reads 审核中 until the server reviews the sign-up.
        driver.until(() -> "审核中".equals(button.getText().toString()), 10000);

        // The server rejects the sign-up with a reason; the screen is finished and opened again so
        // the new state is loaded.
        AppProcess.rest().company().review("ap-2", "10001", false, "Seats are full this quarter.");
        apply.finish();
        driver.step();
        Activity again = driver.launch(new Intent(RuntimeEnvironment.getApplication(), ApplySignActivity.class)
                .putExtra("params_apply_id", "ap-2"));
        // A rejected sign-up shows the 重新报名 label on the same button.
        driver.until(() -> again.findViewById(R.id.btn_apply) != null
                && "重新报名".equals(((Button) again.findViewById(R.id.btn_apply)).getText().toString()), 10000);
    }

    @Test
    public void theSeminarCatalogPlaysItsVideoAndItsSourceFileInTheHostPlayer() {
        CourseDetailActivity seminar = openCatalog("k-seminar-1", "Using a fire extinguisher");
        // The duration arrives in seconds, so 120 s shows as 02 分 00 秒.
        assertTrue(driver.texts().contains("02 分 00 秒"));                     // its duration, sent in seconds
        final RecyclerView rows = catalogRows(seminar.getWindow().getDecorView());
        final NanKaiPlayer player = seminar.findViewById(R.id.videoPlayer);

        // Clicking a catalog row plays it in the seminar's own player rather than opening another
        // screen.
        click(rows, "Using a fire extinguisher");
        driver.until(() -> "http://127.0.0.1:8080/files/media/video1.mp4".equals(player.getUrl()), 10000);
        // a source file's detail is asked for and played the same way
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Lets the scroll lay out the last rows before they are searched by title.
        driver.step();
        click(rows, "Drill recording");
        driver.until(() -> "http://127.0.0.1:8080/files/media/res1.mp4".equals(player.getUrl()), 10000);
    }

    @Test
    public void progressIsReportedAndTheCatalogRowMarkedDone() {
        CourseDetailActivity seminar = open("k-seminar-1", "8");
        driver.until(() -> driver.texts().contains("目录"), 10000);
        driver.until(() -> seminar.findViewById(R.id.btn_subscriber) != null
                && seminar.findViewById(R.id.btn_subscriber).isEnabled(), 10000);
        final Button learn = seminar.findViewById(R.id.btn_subscriber);
        // the button shows "joined" until the backend's answer says this seminar is not joined yet
        driver.until(() -> !learn.isSelected(), 10000);
        learn.performClick();                                                   // joined: progress counts
        // Progress is only counted for a joined seminar, so the test waits for the join before
        // opening the catalog.
        driver.until(learn::isSelected, 10000);
        ((ViewPager) seminar.findViewById(R.id.viewPage)).setCurrentItem(1);
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        final RecyclerView rows = catalogRows(seminar.getWindow().getDecorView());
        // Before playback the row reads 未完成; after the click it turns 已完成 once progress has been
        // reported.
        driver.until(() -> "未完成".equals(stateOf(rows, "Using a fire extinguisher")), 10000);
        click(rows, "Using a fire extinguisher");
        driver.until(() -> "已完成".equals(stateOf(rows, "Using a fire extinguisher")), 10000);
        // a source file's progress is reported under its file's cloudVodId
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        driver.step();
        click(rows, "Drill recording");
        driver.until(() -> "http://127.0.0.1:8080/files/media/res1.mp4".equals(
                ((NanKaiPlayer) seminar.findViewById(R.id.videoPlayer)).getUrl()), 10000);
        // Gives the source file's progress report time to reach the server before the course is
        // opened again.
        driver.settle(300);

        // the server holds them: the course opened again shows both rows done
        CourseDetailActivity again = openCatalog("k-seminar-1", "Using a fire extinguisher");
        final RecyclerView rowsAgain = catalogRows(again.getWindow().getDecorView());
        // The reopened catalog reads its states from the server, so both rows being done shows the
        // reports were stored.
        driver.until(() -> "已完成".equals(stateOf(rowsAgain, "Using a fire extinguisher")), 10000);
        rowsAgain.scrollToPosition(rowsAgain.getAdapter().getItemCount() - 1);
        driver.until(() -> "已完成".equals(stateOf(rowsAgain, "Drill recording")), 10000);
    }

    @Test
    public void aCoursewareRowOpensItsPages() {
        CourseDetailActivity seminar = openCatalog("k-seminar-3", "Evacuation map");
        click(catalogRows(seminar.getWindow().getDecorView()), "Evacuation map");
        // The courseware viewer shows a page counter: 1/3 at first, and 3/3 after the pager moves
        // to index 2.
        driver.until(() -> driver.texts().contains("1/3"), 10000);
        ((ViewPager) seminar.findViewById(R.id.viewPager)).setCurrentItem(2);
        driver.until(() -> driver.texts().contains("3/3"), 10000);
    }

    @Test
    public void aPasswordLessonAsksForItsPasswordThenOpens() {
        open("k-video-2", "1");
        // This lesson asks for a password in a dialog before showing anything; entering 2468 and
        // confirming opens its detail.
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.et_input)).setText("2468");
        verify.findViewById(R.id.tv_ok).performClick();
        driver.until(() -> driver.texts().contains("Closing a deal"), 10000);
    }

    private static String stateOf(RecyclerView rows, String title) {
        View row = rowOf(rows, title);
        // Returns null when no laid-out row carries the title, so a polling until() keeps waiting
        // instead of failing.
        return row == null ? null : ((android.widget.TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    private static View rowOf(RecyclerView rows, String title) {
        // Only the RecyclerView's current children are searched, so rows scrolled out of view are
        // not found; a null list also yields null.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            View titleView = row.findViewById(R.id.tv_title);
            if (titleView != null && title.equals(((android.widget.TextView) titleView).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private void click(RecyclerView rows, String title) {
        View row = rowOf(rows, title);
        // Fails with the missing title rather than clicking nothing, since a row that is not laid
        // out cannot be clicked.
        if (row == null) {
            throw new AssertionError("no row " + title);
        }
        row.performClick();
        driver.step();
    }

    private static RecyclerView catalogRows(View view) {
        // AppDriver.find walks the view tree for a RecyclerView backed by a CourseContentAdapter,
        // which tells the catalog apart from the other lists on the screen.
        return (RecyclerView) AppDriver.find(view,
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof CourseContentAdapter);
    }
}
