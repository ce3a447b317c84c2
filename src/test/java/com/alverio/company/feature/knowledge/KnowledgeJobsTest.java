/*
 * Covers finding content as member 10001. KnowledgeSearchActivity is opened with a column that has
 * an empty condition, narrowed through its status filter, and opened by a raw touch on its first
 * row. SearchActivity is driven by typed keywords in knowledge mode and in course mode.
 * CourseCatalogActivity is checked for the level names of school 1001. Each test runs in a process
 * that setup restarts, stores an account in and signs in, and that teardown kills. Every check
 * polls the collection driver.texts() returns, with a 10000 ms limit.
 */
package com.alverio.company.feature.knowledge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.catalog.CourseCatalogActivity;
import com.alverio.company.feature.search.SearchActivity;
import com.mivinor.module.company.model.ComponentContent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Finding content against the REST stand-in: the knowledge list with its status filter, keyword
 * search of knowledge and of courses, and the course catalog by levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class KnowledgeJobsTest {

    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        // Same order as in the other job tests: restart, stored account, sign-in, then the driver.
        AppProcess.storeAccount(app);
        AppProcess.signIn("10001");
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theKnowledgeListIsNarrowedByTheStatusFilter() {
        // The column carries only "1" as its third constructor argument and a blank ConditionBean;
        // the list screen reads it from the intent under KNOWLEDGE_MORE_EXTRA_KEY.
        ComponentContent.ConditionBean condition = new ComponentContent.ConditionBean();
        ComponentContent.ContentColumn column = new ComponentContent.ContentColumn(null, null, "1", condition, null, null);
        final Activity list = driver.launch(new Intent(RuntimeEnvironment.getApplication(), KnowledgeSearchActivity.class)
                .putExtra(KnowledgeSearchActivity.TITLE_EXTRA_KEY, "全部")
                .putExtra(KnowledgeSearchActivity.KNOWLEDGE_MORE_EXTRA_KEY, column)
                .putExtra("filter_tag", true));
        // Waiting for a known course row makes sure the first page has loaded before the filter is
        // touched.
        driver.until(() -> driver.texts().contains("Fire safety course"), 10000);

        // Opening the filter and stepping once lays out the filter panel, so its nested lists have
        // children to click.
        list.findViewById(R.id.ll_filter).performClick();
        driver.step();
        RecyclerView groups = list.findViewById(R.id.lv_sort_filter);
        // Child 0 of the group list is the first filter group, and its own rv_filter list holds
        // that group's options; option 2 is the one named in the trailing comment.
        RecyclerView options = groups.getChildAt(0).findViewById(R.id.rv_filter);
        options.getChildAt(2).performClick();                                    // 预告
        // Both conditions must hold in the same poll, so a list that only gained the filtered item
        // without dropping the course would not pass.
        driver.until(() -> driver.texts().contains("Live Q&A: fire drills")
                && !driver.texts().contains("Fire safety course"), 10000);
    }

    @Test
    public void theFirstTapOnAKnowledgeRowOpensIt() {
        ComponentContent.ContentColumn column = new ComponentContent.ContentColumn(null, null, "1",
                new ComponentContent.ConditionBean(), null, null);
        final Activity list = driver.launch(new Intent(RuntimeEnvironment.getApplication(), KnowledgeSearchActivity.class)
                .putExtra(KnowledgeSearchActivity.TITLE_EXTRA_KEY, "全部")
                .putExtra(KnowledgeSearchActivity.KNOWLEDGE_MORE_EXTRA_KEY, column)
                .putExtra("filter_tag", true));
        driver.until(() -> driver.texts().contains("Fire safety course"), 10000);
        // a finger on the first row, through the window (the closed menu lies over the list)
        View row = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View window = list.getWindow().getDecorView();
        // DOWN and UP share the down time t, with UP 50 ms later, which makes one tap; sending
        // both to the decor view routes them through the whole window, unlike performClick on the
        // row.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        driver.until(() -> driver.top() != list, 10000);                      // the row's screen opens
    }

    @Test
    public void aKeywordFindsKnowledgeAndCourses() {
        // Typing into et_input is all that starts the search; no button is pressed.
        Activity search = driver.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", SearchActivity.KNOWLEDGE_TYPE));
        ((EditText) search.findViewById(R.id.et_input)).setText("extinguisher");
        // the one match, its title marked where the keyword is
        driver.until(() -> driver.texts().contains("Four steps, two minutes."), 10000);
        assertTrue(driver.texts().contains("Using a fire extinguisher"));      // the marked title, rendered
        // A knowledge item that does not match must be absent, so the screen holds the match
        // rather than the whole list.
        assertFalse(driver.texts().contains("Negotiation basics."));

        // A second SearchActivity is launched, in course mode, and the checks that follow concern
        // this screen.
        Activity courses = driver.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", SearchActivity.COURSE_TYPE));
        // One step with no keyword lets any work the screen does on start run before the failure
        // label is checked.
        driver.step();
        assertFalse(driver.texts().contains("加载失败"));                         // nothing asked before a keyword
        ((EditText) courses.findViewById(R.id.et_input)).setText("Fire");
        driver.until(() -> driver.texts().contains("Fire safety course"), 10000);
    }

    @Test
    public void theCourseCatalogShowsItsLevels() {
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), CourseCatalogActivity.class)
                .putExtra("params_school_id", "1001"));
        // The four names must all be on screen in the same poll, so the catalog's levels have to
        // be rendered together.
        driver.until(() -> driver.texts().containsAll(java.util.Arrays.asList("Safety", "Sales skills", "Fire", "Extinguishers")), 10000);
        // Checked after the wait, once the rest of the catalog is known to be on screen.
        assertTrue(driver.texts().contains("Electrical"));
    }
}
