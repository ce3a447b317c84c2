/*
 * Sets up member 10002 in school 1001 with two subscribed courses, one of them reported as learnt,
 * then drives StudyTrackActivity. The list must show both titles under a single date header, with
 * each row's DonutProgress showing its progress. A tap starts CourseDetailActivity, and a long
 * press opens a confirmation dialog whose confirm button cancels the course. row finds a list
 * child by the texts under it, and ring reads that row's progress, so both work only on rows
 * currently laid out.
 */
package com.alverio.company.feature.mine.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.mivinor.module.company.knowledge.KnowledgeRepository;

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
 * The study track against the REST stand-in: the courses the member studies are listed with their
 * progress, a tap opens one, a long press cancels one through the dialog and the list is reloaded
 * without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class StudyTrackJobsTest {

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void studying() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
        AppProcess.signIn("10002");
        // Each call blocks on the first emitted value, so both subscriptions and the progress
        // report are complete before any test opens the screen.
        KnowledgeRepository.getInstance().subscribePerson("10002", "1001", "k-video-1", "1").toBlocking().first();
        KnowledgeRepository.getInstance().subscribePerson("10002", "1001", "k-rich-1", "2").toBlocking().first();
        // joined from its detail screen: the lesson counts as learnt
        KnowledgeRepository.getInstance().reportSingleProgress("10002", "1001", "k-rich-1", "2").toBlocking().first();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theTrackListsOpensAndCancelsCourses() {
        Activity track = driver.launch(new Intent(app, StudyTrackActivity.class));
        driver.until(() -> driver.texts().contains("Using a fire extinguisher")
                && driver.texts().contains("Electrical safety rules"), 10000);
        // both were joined today: one date header before them
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Collections.frequency counts today's date, formatted as yyyy-MM-dd, among the screen
        // texts; a count of exactly 1 means the two rows share one header.
        assertEquals(1, java.util.Collections.frequency(driver.texts(), today));
        // The course reported in setup shows a full ring of 100 and the other shows 0; the delta
        // of 0 requires exact values.
        assertEquals(100f, ring(track, "Electrical safety rules"), 0f);
        assertEquals(0f, ring(track, "Using a fire extinguisher"), 0f);

        // Robolectric only records the tap's intent, so the track screen stays on top for the long
        // press that follows.
        row(track, "Using a fire extinguisher").performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());

        row(track, "Electrical safety rules").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap's intent was taken, null here means the long press started no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.textsUnder(dialog.getWindow().getDecorView()).contains("确认取消学习该课程？"));
        // AppDriver.find locates the confirm button by its text among the dialog's views.
        AppDriver.find(dialog.getWindow().getDecorView(), "确定").performClick();
        // Both must hold: the success toast and a reloaded list without the cancelled title.
        driver.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())
                && !driver.texts().contains("Electrical safety rules"), 10000);
        assertTrue(driver.texts().contains("Using a fire extinguisher"));
    }

    /** The list row that shows the title. */
    private static View row(Activity track, String title) {
        // Only the current children of rv are searched, so a row scrolled out of view is not found
        // and the test fails.
        ViewGroup list = track.findViewById(com.alverio.company.R.id.rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.textsUnder(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads the donut_progress value of the row showing this title, on the 0 to 100 scale the
     * assertions use.
     */
    private static float ring(Activity track, String title) {
        return ((DonutProgress) row(track, title).findViewById(com.alverio.company.R.id.donut_progress)).getProgress();
    }
}
