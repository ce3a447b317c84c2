/*
 * Drives one activity through its load cycle under Robolectric. Each test builds ScreenActivity,
 * whose first resume asks ScreenPresenter to reload, and the presenter subscribes to the shared
 * static subject load. The test therefore decides when and how loading ends by calling onNext or
 * onError on that subject. After each push the main looper is idled so the delivery reaches the
 * activity. shown() then checks that exactly one child sits in the content root, which tells which
 * state view is up.
 */
package com.mivinor.starter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinor.starter.app.content.DefaultEmptyView;
import com.mivinor.starter.app.content.DefaultErrorView;
import com.mivinor.starter.app.content.DefaultLoadView;

import nucleus.factory.RequiresPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/** A load-once screen (StarterContentBarActivity + LoadPresenter) shows loading, then content, empty or error. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {

    /**
     * Static so the nested presenter, which the test never constructs, can reach it. Each test and
     * each retry install a fresh subject, since one that has errored cannot emit values again.
     */
    static PublishSubject<String> load;

    public static class ScreenPresenter extends LoadPresenter<String, ScreenActivity> {
        @Override
        public Observable<String> getObservable() {
            // Returns whatever load holds at the moment of the call, so a reload after load is
            // reassigned subscribes to the new subject.
            return load;
        }
    }

    /**
     * Tells the activity which presenter class to create for it.
     */
    @RequiresPresenter(ScreenPresenter.class)
    public static class ScreenActivity extends StarterContentBarActivity<String, ScreenPresenter> {
        TextView content;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new TextView(this);
            // The tests later find this TextView as the one child of getContentRoot once data is
            // shown.
            getContentView().addView(content);
        }

        @Override
        public void onFirstResume() {
            // Loading starts on the first resume, so setup() in setUp already leaves the load view
            // up before any test pushes data.
            getPresenter().reload();
        }

        @Override
        public void onNext(String data) {
            // An empty string counts as no data and goes to the empty view instead of
            // onDataLoaded; emptyResult pushes "" and expects DefaultEmptyView.
            if (data.isEmpty()) {
                getContentDelegate().showEmptyView();
            } else {
                super.onNext(data);
            }
        }

        @Override
        public void onDataLoaded(String data) {
            content.setText(data);
        }

        @Override
        public void onEmptyViewClick(View view) {
            getPresenter().reload();
        }

        @Override
        public void onErrorViewClick(View view) {
            // Retry: the presenter subscribes again to whatever load holds now, which the error
            // test replaces before clicking.
            getPresenter().reload();
        }
    }

    private ActivityController<ScreenActivity> controller;
    private ScreenActivity screen;

    @Before
    public void setUp() {
        // Work on the io scheduler runs on the calling thread instead of a background one, so
        // after a push only the main looper's queue is left to drain.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Created before the activity is built, so the first reload subscribes to this test's
        // subject.
        load = PublishSubject.create();
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        screen = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Undoes the io hook so it does not carry over into other test classes in the same JVM.
        RxJavaHooks.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown() {
        ViewGroup container = screen.getContentRoot();
        // Fails if more than one view is attached, so each check also proves the other state views
        // are gone.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void loadingThenContent() {
        assertTrue(shown() instanceof DefaultLoadView);

        load.onNext("course list");
        idle();

        assertSame(screen.content, shown());
        assertEquals("course list", screen.content.getText().toString());
    }

    @Test
    public void emptyResult() {
        load.onNext("");
        idle();

        assertTrue(shown() instanceof DefaultEmptyView);
    }

    @Test
    public void errorThenRetryFromTheErrorView() {
        load.onError(new RuntimeException("offline"));
        idle();
        assertTrue(shown() instanceof DefaultErrorView);

        // The old subject is terminated by onError and would signal its error straight away to the
        // retry subscription.
        load = PublishSubject.create();
        // The error view is the only child, so clicking it reaches onErrorViewClick and a reload.
        shown().performClick();
        idle();
        assertTrue(shown() instanceof DefaultLoadView);

        load.onNext("course list");
        idle();
        assertSame(screen.content, shown());
    }
}
