package com.alverio.company.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.exam.ExamEnterActivity;
import com.alverio.company.feature.registration.SignInfoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.rest.RestStandIn;

/**
 * The task jobs against the REST stand-in: the list, a task's detail with its related course, exam
 * and sign-in, and joining a task from the dialog its detail shows to a non-member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TaskJobsTest {

    /**
     * Static because the class-level hooks that start and stop it are static.
     */
    private static RestStandIn server;

    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RestStandIn(0);
        server.start();
        // Published only after start, once the bound port is known.
        System.setProperty("standin.rest.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("standin.rest.port");
    }

    @Test
    public void theListShowsTheSchoolsTasksWithBadgeAndEndedState() {
        // This account's list shows a joined task and an ended one.
        AppProcess.signIn("10002");
        Activity list = driver.launch(new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class));
        // the list is out of the window while the loading view shows
        driver.until(() -> list.findViewById(R.id.rv_task) != null
                && ((RecyclerView) list.findViewById(R.id.rv_task)).getAdapter().getItemCount() == 2
                && ((RecyclerView) list.findViewById(R.id.rv_task)).getChildCount() == 2, 10000);
        // The wait above needs both two adapter items and two child views, so both rows are laid
        // out before their view holders are read.
        final RecyclerView rows = list.findViewById(R.id.rv_task);

        // Row 0 is the joined task and must carry the qualified state icon.
        View joined = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New staff onboarding", ((TextView) joined.findViewById(R.id.tv_task_title)).getText().toString());
        // getCreatedFromResId tells which drawable resource the background was built from.
        assertEquals(R.drawable.ic_task_qualified,
                shadowOf(joined.findViewById(R.id.iv_task_state).getBackground()).getCreatedFromResId());
        View ended = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(R.drawable.ic_task_un_qualified,
                shadowOf(ended.findViewById(R.id.iv_task_state).getBackground()).getCreatedFromResId());
        // The ended row is told apart by the gray time-out color on its root background as well as
        // by its icon.
        assertEquals(list.getResources().getColor(R.color.bg_gray_time_out),
                ((ColorDrawable) ended.findViewById(R.id.ll_root).getBackground()).getColor());

        // Tapping a row opens the detail, which has loaded once the room text appears.
        joined.performClick();
        driver.untilTop(TaskInfoActivity.class, 10000);
        driver.until(() -> driver.texts().contains("Training room 2"), 10000);
    }

    @Test
    public void theDetailOpensItsRelatedCourseExamAndSignIn() {
        AppProcess.signIn("10002");
        Activity info = open("task-1");
        // Waiting for the deadline line means the detail answer is shown before its links are
        // tapped.
        driver.until(() -> driver.texts().contains("任务截止时间：2027-03-31 23:59:59"), 10000);

        // The exam intent carries the exam id, the task id and a learn flag set to true.
        Intent exam = click(info, R.id.tv_exam);
        assertEquals(ExamEnterActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam-1", exam.getStringExtra(ExamEnterActivity.EXTRA_EXAM_ID));
        assertEquals("task-1", exam.getStringExtra(ExamEnterActivity.EXTRA_TASK_ID));
        assertTrue(exam.getBooleanExtra(ExamEnterActivity.EXTRA_IS_LEARN, false));
        assertEquals(CourseDetailActivity.class.getName(), click(info, R.id.tv_course).getComponent().getClassName());
        assertEquals(SignInfoActivity.class.getName(), click(info, R.id.tv_sign).getComponent().getClassName());
    }

    @Test
    public void aNonMemberJoinsTheTaskFromTheDialog() {
        AppProcess.signIn("10001");
        final Activity info = open("task-1");
        // The join dialog appears only after the detail loads, so it is polled for up to 10000 ms.
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您尚未加入该任务，点击加入或退出。", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // Confirming sends the join; the detail then shows the room and the screen stays open.
        dialog.findViewById(R.id.sure_button).performClick();

        driver.until(() -> driver.texts().contains("Training room 2"), 10000);
        // The screen stays open after joining.
        assertTrue(!info.isFinishing());
    }

    private Activity open(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class);
        // The detail reads the task id from the extra named taskId.
        intent.putExtra("taskId", taskId);
        return driver.launch(intent);
    }

    /** Taps the view and returns the screen it asks for, without opening it. */
    private static Intent click(Activity activity, int id) {
        // Runs pending work first, so the intent read after the tap is the one this tap started.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        // Each call takes the next recorded intent off the queue, so the taps can be checked one
        // after another.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
