/*
 * Base activity that registers itself with ActivityStackManager and binds ButterKnife views after
 * creation. It collects Rx subscriptions and unsubscribes them all in onDestroy. It hides the soft
 * keyboard when a touch lands outside the focused EditText, unless the touch falls inside a view
 * registered with addDontHideView. Static helpers convert between Intent and Bundle, keeping the
 * intent's data URI under the "_uri" key.
 */
package com.mivinor.starter.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivinor.starter.app.swipeback.SwipeBackActivity;
import com.mivinor.starter.ui.ActivityStackManager;
import com.mivinor.starter.ui.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public class StarterActivity<P extends nucleus.presenter.Presenter> extends SwipeBackActivity<P> {
    /**
     * Every subscription added here is unsubscribed together in onDestroy.
     */
    private final SubscriptionList subscriptions = new SubscriptionList();
    protected Context appContext;

    /**
     * Views whose on-screen area keeps the keyboard open when tapped.
     */
    private List<View> dontHideViews = new ArrayList<>();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }

    /**
     * Created in onCreate and released in onDestroy; isPresenterAttached reports its keyboard
     * visibility and is false once it is released.
     */
    private KeyboardHelper presenterHolder;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.pushActivity(this);
        presenterHolder = KeyboardHelper.create(this);
        appContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Bound in onPostCreate so subclasses have already set their layout in onCreate.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.finishActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenterHolder != null) {
            presenterHolder.release();
            presenterHolder = null;
        }
        if (dontHideViews != null) dontHideViews.clear();
        subscriptions.unsubscribe();
    }

    /*点击页面空白隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture triggers at most one hide, and the event is
        // always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                IBinder windowToken = v.getWindowToken();
                if (windowToken != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Example: a registered view at window position (100,200) sized 50x40 covers x 100–150 and
        // y 200–240, edges excluded; a tap at (120,220) returns false and the keyboard stays.
        List<View> localViews = new ArrayList<>(dontHideViews);
        for (View localView : localViews) {
            int[] loc = new int[]{0, 0};
            localView.getLocationInWindow(loc);
            int left = loc[0];
            int right = loc[0] + localView.getWidth();
            int top = loc[1];
            int bottom = localView.getHeight() + top;
            float x = event.getX();
            float y = event.getY();
            if (x > left && x < right && y > top && y < bottom) {
                return false;
            }
        }
        // A null or non-EditText focus never hides the keyboard; for an EditText, any touch
        // outside its bounds does.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    public void addDontHideView(View view) {
        // Adding the same view twice has no effect.
        if (!dontHideViews.contains(view)) dontHideViews.add(view);
    }

    public boolean isPresenterAttached() {
        return presenterHolder != null && presenterHolder.isKeyboardVisible();
    }

    /**
     * Example: an intent with a data URI and the extra "id"=5 gives a bundle holding "_uri" and
     * "id". A null intent gives an empty bundle.
     */
    public static Bundle bundleFromIntent(Intent intent) {
        Bundle b = new Bundle();
        if (intent == null) return b;

        Uri data = intent.getData();
        if (data != null) {
            b.putParcelable("_uri", data);
        }
        if (intent.getExtras() != null) {
            b.putAll(intent.getExtras());
        }
        return b;
    }

    public static Intent intentFromBundle(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle == null) return intent;

        // Reverses bundleFromIntent: "_uri" becomes the intent's data and is then removed from the
        // extras.
        Uri uri = bundle.getParcelable("_uri");
        if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtras(bundle);
        intent.removeExtra("_uri");
        return intent;
    }
}
