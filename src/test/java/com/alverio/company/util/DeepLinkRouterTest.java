/*
 * Checks DeepLinkRouter by routing each link from one plain Robolectric activity and reading back
 * the Intent it started. The route helper calls the router, takes the next started activity from
 * the shadow, asserts its target class and returns the Intent so the test can read the id extra.
 * The test does not fix the extra key for the course and sign-up screens, so first searches all
 * extras for the key whose value is the expected id.
 */
package com.alverio.company.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alverio.company.feature.course.apply.ApplySignActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.exam.ExamEnterActivity;
import com.alverio.company.feature.task.TaskInfoActivity;
import com.alverio.company.feature.web.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Links carried by push and message items: a primitive link opens its task, course, exam or
 * sign-up screen with its id; any other link, or a primitive one missing its id, opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Each primitive link here is this prefix plus an action number and its id parameter: action 1
     * goes with taskId, 2 with courseId and courseType, 3 with examId and 4 with applyId.
     */
    private static final String BASE = "http://127.0.0.1:8080/link?protocol=primitive&action=";

    /**
     * One activity serves every route call; getNextStartedActivity takes started intents off a
     * queue in order, so each call reads the intent its own routing started.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachLinkOpensItsScreen() {
        Intent task = route(BASE + "1&taskId=task-1", TaskInfoActivity.class);
        assertEquals("task-1", task.getStringExtra("taskId"));
        Intent course = route(BASE + "2&courseId=k-video-1&courseType=1", CourseDetailActivity.class);
        assertEquals("k-video-1", course.getExtras().getString(first(course, "k-video-1")));
        Intent exam = route(BASE + "3&examId=exam-1", ExamEnterActivity.class);
        assertEquals("exam-1", exam.getStringExtra(ExamEnterActivity.EXTRA_EXAM_ID));
        Intent apply = route(BASE + "4&applyId=apply-1", ApplySignActivity.class);
        assertEquals("apply-1", apply.getExtras().getString(first(apply, "apply-1")));

        String news = "http://127.0.0.1:8080/news.html?id=7";
        assertEquals(news, route(news, WebPageActivity.class).getStringExtra("url"));
        // Action 1 with no taskId is expected to fall back to the web page, which carries the
        // whole link unchanged as its url.
        String missingId = BASE + "1";
        assertEquals(missingId, route(missingId, WebPageActivity.class).getStringExtra("url"));
    }

    private Intent route(String url, Class<?> screen) {
        DeepLinkRouter.route(from, url);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The url is the assertion message, so a failure names the link that went to the wrong
        // screen; if nothing was started, next is null and this line throws instead.
        assertEquals(url, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The extra key whose value is the given id. */
    private static String first(Intent intent, String value) {
        // Values are compared through String.valueOf so a key matches whatever type its value was
        // stored as; the first match in keySet order wins, and no match fails the test.
        for (String key : intent.getExtras().keySet()) {
            if (value.equals(String.valueOf(intent.getExtras().get(key)))) {
                return key;
            }
        }
        throw new AssertionError("no extra " + value);
    }
}
