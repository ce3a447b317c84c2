/*
 * Tests that a BaseRecyclerBarFragment shows CompanyLoadView first, then swaps in its content
 * view, CompanyEmptyView or DefaultErrorView, depending on how the first page load ends. Each
 * open() puts a new ReplaySubject in the static answer field, hosts a new Screen in a
 * FragmentActivity and runs the main looper. The test then pushes a list, an empty list or an
 * error through answer. ScreenPresenter.loadPage returns answer.take(1), so each screen gets the
 * one value or error sent after its own open. awaitNot polls the first child of the content layout
 * until it is no longer the load view.
 */
package com.alverio.company.feature.base.page;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.base.BaseRecyclerBarFragment;
import com.alverio.company.widget.CompanyEmptyView;
import com.alverio.company.widget.CompanyLoadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivinor.starter.app.content.DefaultErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.subjects.ReplaySubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list screen with a toolbar (the company's content-bar list) shows its load view while the first
 * page loads, then the list, its empty view or its error view as the load ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ListScreenTest {

    /** What the next page load answers; replays, so it does not matter when the load subscribes. */
    static ReplaySubject<List<String>> answer;

    @Test
    public void loadingThenTheListItsEmptyViewOrItsErrorView() throws Exception {
        Screen screen = open();
        // Before any answer arrives, the first child of the content layout is the load view.
        assertTrue(shown(screen) instanceof CompanyLoadView);
        answer.onNext(Arrays.asList("a", "b"));
        View content = awaitNot(screen, CompanyLoadView.class);
        // With two items, the content view itself is shown and the adapter holds both.
        assertEquals(screen.getContentView(), content);
        assertEquals(2, screen.getRecyclerView().getAdapter().getItemCount());

        screen = open();
        answer.onNext(Collections.<String>emptyList());
        assertTrue(awaitNot(screen, CompanyLoadView.class) instanceof CompanyEmptyView);

        screen = open();
        answer.onError(new IOException("down"));
        assertTrue(awaitNot(screen, CompanyLoadView.class) instanceof DefaultErrorView);
    }

    private static Screen open() {
        // A new subject per screen, so the list, empty list or error sent for the previous screen
        // is not replayed into this one.
        answer = ReplaySubject.create();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Runs the work posted to the main thread so the first page load has started and the load
        // view is in place before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View shown(Screen screen) {
        return screen.getContentLayout().getChildAt(0);
    }

    private static View awaitNot(Screen screen, Class<?> loading) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about 6 s; the looper is idled each round to run whatever the
        // load posted to the main thread, then the child is checked again.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!loading.isInstance(shown(screen))) {
                return shown(screen);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("still loading");
    }

    @RequiresPresenter(ScreenPresenter.class)
    public static class Screen extends BaseRecyclerBarFragment<String, ScreenPresenter> {

        @Override
        protected int getLayoutId() {
            return R.layout.item_refresh_recyclerview;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            bindPageConfig(new PageConfig.Builder<String>()
                    .setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            helper.setText(android.R.id.text1, item);
                        }
                    })
                    .build());
        }
    }

    public static class ScreenPresenter extends PagePresenter<String, Screen> {
        @Override
        public Observable<List<String>> loadPage(String previousKey, String nextKey, int pageSize) {
            // take(1) ends the stream after the first list, and an error sent instead is passed on
            // unchanged.
            return answer.take(1);
        }
    }
}
