/*
 * Runs the home screen, DecorateActivity for school id 1001, under Robolectric with a signed-in
 * member. It checks that the five-row list fills with the expected texts on a first open and on a
 * second open in the same process. It also checks that the search row and the first navigation
 * entry start their screens. Each test gets a restarted process, a stored account and a sign-in as
 * member 10001 before a new AppDriver is made, and AppProcess.kill ends the process afterwards.
 * Both tests reach a fully loaded page through openHome.
 */
package com.alverio.company.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.catalog.CourseCatalogActivity;
import com.alverio.company.feature.home.decorate.DecorateActivity;
import com.alverio.company.feature.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home page against the REST stand-in: the decorated page with its rows (search, banner, nav,
 * columns) from the server and again from the cache; its entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeJobsTest {

    /**
     * Recreated in signedIn after the restart and sign-in, so no driver is carried from one test's
     * process into the next.
     */
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The steps run in this order each time: a fresh process first, then the stored account
        // and the sign-in as 10001, and only then the driver.
        AppProcess.restart(app);
        AppProcess.storeAccount(app);
        AppProcess.signIn("10001");
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    /**
     * Launches the home screen and returns its list once it holds exactly five rows and the last
     * column's text is on screen; each wait is given a 10000 ms limit.
     */
    private RecyclerView openHome() {
        final Activity home = driver.launch(new Intent(RuntimeEnvironment.getApplication(), DecorateActivity.class)
                .putExtra("param_school_id", "1001"));
        // The view lookup and the item count are rechecked on every poll, so a page with fewer
        // than five rows keeps the wait going.
        driver.until(() -> home.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5, 10000);
        // the columns' contents arrive after the page; the last rows are shown once scrolled to
        final RecyclerView rows = home.findViewById(R.id.recyclerView);
        driver.until(() -> {
            // The scroll to position 4 is repeated on each poll, so the bottom row is laid out
            // again after late column data arrives and its text can reach driver.texts().
            rows.scrollToPosition(4);
            return driver.texts().contains("Electrical safety rules");
        }, 10000);
        return rows;
    }

    @Test
    public void thePageShowsItsRowsFromTheServerAndThenFromTheCache() {
        RecyclerView rows = openHome();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList(
                "Picked for you", "Using a fire extinguisher")));
        // openHome left the list scrolled to the bottom, so it scrolls back and steps once before
        // the top rows' texts are read.
        rows.scrollToPosition(0);
        driver.step();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("搜索课程", "Courses", "Tasks")));
        // Only the screen is closed and the process is kept, so the second open runs against what
        // the first load left behind.
        driver.top().finish();
        driver.step();

        // the second time the server has no change for the page's version: the cached page shows
        rows = openHome();
        rows.scrollToPosition(0);
        driver.step();
        assertTrue(driver.texts().contains("Courses"));
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        RecyclerView rows = openHome();
        rows.scrollToPosition(0);
        driver.step();
        // Child 0 is the search row only after the scroll back to position 0 and a step; before
        // that the lookup would be made on a lower row.
        rows.getChildAt(0).findViewById(R.id.tv_search).performClick();
        driver.untilTop(SearchActivity.class, 10000);
        // Closing the search screen brings the home screen back, so the same rows list is still
        // live for the next tap.
        driver.top().finish();
        driver.step();

        // Adapter position 2 holds the nav row, whose own nested list holds the entries; untilTop
        // returns the top activity typed as the class it waited for.
        RecyclerView nav = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recyclerView);
        nav.getChildAt(0).performClick();
        CourseCatalogActivity catalog = driver.untilTop(CourseCatalogActivity.class, 10000);
        assertEquals(CourseCatalogActivity.class, catalog.getClass());
    }
}
