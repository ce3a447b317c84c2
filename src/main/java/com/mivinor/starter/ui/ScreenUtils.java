/*
 * Static screen helpers: dp-to-pixel conversion from the app's display density, a shared snapshot
 * of display metrics and size, a typeface cache, soft-keyboard helpers that take the service from
 * a view's context, main-thread posting through StarterApp's handler, a shake animation and a
 * lookup of manifest meta-data. The static initializer reads the density and display info once,
 * when the class loads, so StarterApp must already be able to return its resources and context by
 * then.
 */
package com.mivinor.starter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.display.DisplayManagerCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivinor.starter.app.StarterApp;

import java.util.Hashtable;

public final class ScreenUtils {

    /**
     * density defaults to 1 and is overwritten in the static block. It is public and can be
     * changed.
     */
    public static float density = 1;

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * updateDisplayInfo fills displayMetrics and screenSize in place, so every caller reads the
     * same objects.
     */
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static Point screenSize = new Point();

    static {
        // The density comes from the app resources, not from displayMetrics.
        density = StarterApp.getAppResources().getDisplayMetrics().density;
        updateDisplayInfo();
    }

    public static void updateDisplayInfo() {
        try {
            Display[] displays = DisplayManagerCompat.getInstance(StarterApp.getAppContext())
                    .getDisplays();
            // With no display or with more than one, the metrics and size stay as they were, which
            // is all zeros on the first load.
            if (displays == null || displays.length != 1) return;
            Display display = displays[0];
            display.getMetrics(displayMetrics);
            // getSize does not exist before HONEYCOMB_MR2, so older devices use the separate width
            // and height getters.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                screenSize.set(display.getWidth(), display.getHeight());
            } else {
                display.getSize(screenSize);
            }
        } catch (Exception ignored) {
        }
    }

    public static int dpToPx(float dp) {
        // Otherwise the result is rounded up: 1 dp at density 1.5 gives ceil(1.5) = 2, while -3 dp
        // gives ceil(-4.5) = -4, which rounds toward zero.
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

    public static float dpToPxFloat(float dp) {
        if (dp == 0) {
            return 0;
        }
        return density * dp;
    }

    public static Typeface loadTypeface(String path) {
        // Hashtable locks each call on its own, but the check and the put must happen together, or
        // two threads could both load the same path.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(StarterApp.getAppContext().getAssets(),
                            path);
                    typefaceCache.put(path, typeface);
                } catch (Exception e) {
                    // A failed load returns null and caches nothing, so a later call tries again.
                    return null;
                }
            }
            return typefaceCache.get(path);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isKeyboardActive(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive(view);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Works like KeyboardUtils.hideKeyboardFromWindow, but takes the window token from the
        // view.
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // A delay of 0 uses a plain post.
        if (delay == 0) {
            StarterApp.getMainHandler().post(runnable);
        } else {
            StarterApp.getMainHandler().postDelayed(runnable, delay);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        StarterApp.getMainHandler().removeCallbacks(runnable);
    }

    public static void animateShake(final View view, final float offset, final int step) {
        // Each step moves the view to ±offset dp over 50 ms and then calls the next step from the
        // end listener. Starting at step 0 gives +o, -o, +o, -o, +o, then 0 at step 5; step 6
        // resets and stops. A start above 6 never reaches this stop case.
        if (step == 6) {
            ViewCompat.setTranslationX(view, 0);
            view.clearAnimation();
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", dpToPx(offset)));
        animatorSet.setDuration(50);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The sign of the offset flips on each step, and step 5 targets 0 so the view
                // returns to rest.
                animateShake(view, step == 5 ? 0 : -offset, step + 1);
            }
        });
        animatorSet.start();
    }

    /**
     * Returns null for null arguments, an unknown package, missing meta-data or a key with no
     * string value, since getString returns null when there is no mapping of that type.
     */
    public static String getMetaData(Context context, String metaName) {
        if (context == null || metaName == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                return bundle.getString(metaName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
