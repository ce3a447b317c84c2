/*
 * Checks that a StarterRecyclerViewFragment with a PagePresenter and page size 2 loads the five
 * SERVER items in pages keyed 1, 2 and 3, then stops asking. ListPresenter slices SERVER by the
 * page key and records each key in the static asked list; tearDown clears that list and resets the
 * RxJava hooks. The test makes the IO scheduler immediate so each load finishes synchronously,
 * idles the main looper once, and then checks the keys asked for, the adapter data and that no
 * more data is reported.
 */
package com.alverio.company.feature.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alverio.company.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A paged list (StarterRecyclerViewFragment + PagePresenter + RxPager) loads the next page and stops at the last. */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    static final List<String> SERVER = Arrays.asList("a", "b", "c", "d", "e");
    /**
     * Static so the presenter, which the framework creates, and the test share one record;
     * tearDown empties it after each test.
     */
    static final List<String> asked = new ArrayList<>();

    public static class ListPresenter extends PagePresenter<String, ListFragment> {
        @Override
        public Observable<List<String>> loadPage(String previousKey, String nextKey, int pageSize) {
            asked.add(nextKey);
            // Page key n starts at (n - 1) * pageSize, capped at the list size: with page size 2,
            // key 3 starts at 4 and returns [e], and a key past the end gives an empty list.
            int from = Math.min((Integer.parseInt(nextKey) - 1) * pageSize, SERVER.size());
            // The slice is copied into a new ArrayList rather than returned as the subList view of
            // SERVER.
            return Observable.<List<String>>just(new ArrayList<>(SERVER.subList(from, Math.min(from + pageSize, SERVER.size()))));
        }
    }

    @RequiresPresenter(ListPresenter.class)
    public static class ListFragment extends StarterRecyclerViewFragment<String, ListPresenter> {
        final BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        ((TextView) helper.itemView).setText(item);
                    }
                };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Page size 2 makes the five items span three pages: [a, b], [c, d], [e].
            bindPageConfig(new PageConfig.Builder<String>().setAdapter(adapter).setPageSize(2).build());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_refresh_recyclerview;
        }
    }

    @After
    public void tearDown() {
        // Puts back the default IO scheduler so later tests do not run on the immediate one.
        RxJavaHooks.reset();
        asked.clear();
    }

    @Test
    public void loadsNextPageAndStopsAtTheLast() {
        // The immediate scheduler runs page loads on the calling thread, so one idle of the main
        // looper is enough for all three pages.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListFragment list = new ListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // after each page the load-more row, once laid out, asks for the next page
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("1", "2", "3"), asked);
        assertEquals(SERVER, list.adapter.getData());
        // After the short third page the page key reports no more data.
        assertFalse(list.getPageKey().hasMoreData());
        assertEquals(SERVER.size(), list.adapter.getItemCount()); // no load-more row after the last page
        // The swipe refresh layout is the first child of the fragment's root view.
        assertSame(list.getSwipeRefreshLayout(), ((ViewGroup) list.getView()).getChildAt(0));

        // A manual load-more request after the last page must not ask for a fourth page.
        list.onLoadMoreRequested();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1", "2", "3"), asked);
    }
}
