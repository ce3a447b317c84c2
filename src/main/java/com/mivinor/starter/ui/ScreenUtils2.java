/*
 * Provides screen size, density and unit conversions from the application's display metrics, plus
 * text measuring and window-based sizes that need an Activity. The metrics object is fetched once
 * from the app resources and kept in a static field, so all callers share one DisplayMetrics
 * instance. Each getter and converter first fills that cache if it is empty, then reads from it.
 * Conversions round by adding 0.5 before truncating to int.
 */
package com.mivinor.starter.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.mivinor.starter.app.StarterApp;

import java.lang.reflect.Method;

public final class ScreenUtils2 {

    private static DisplayMetrics metrics;

    /**
     * 获得屏幕相关信息
     */
    public static DisplayMetrics getDisplayMetrics() {
        if (metrics == null) {
            metrics = StarterApp.getAppResources().getDisplayMetrics();
        }
        return metrics;
    }


    /**
     * 获取当前屏幕的密度
     */
    public static float getDensity() {
        if (metrics == null) {
            // Called only for its side effect of filling the static cache; the return value is not
            // needed.
            getDisplayMetrics();
        }

        return metrics.density;
    }

    /**
     * 获取当前屏幕的scaledDensity
     */
    public static float getScaledDensity() {
        if (metrics == null) {
            getDisplayMetrics();
        }

        return metrics.scaledDensity;
    }

    /**
     * 获取当前屏幕的宽px值
     */
    public static int getScreenWidth() {
        if (metrics == null) {
            getDisplayMetrics();
        }
        return metrics.widthPixels;
    }

    /**
     * 获取当前屏幕的高px值
     */
    public static int getScreenHeight() {
        if (metrics == null) {
            getDisplayMetrics();
        }
        return metrics.heightPixels;
    }


    /**
     * px转dp
     */
    public static int pxToDp(float pxValue) {
        if (metrics == null) {
            getDisplayMetrics();
        }

        final float scale = metrics.density;
        // Example: 15 px at density 2.0 gives 7.5 + 0.5 = 8.0, which truncates to 8.
        return (int) ((pxValue / scale) + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        if (metrics == null) {
            getDisplayMetrics();
        }

        final float scale = metrics.density;
        // Example: 24 dp at density 1.5 gives 36.0 + 0.5 = 36.5, which truncates to 36.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从dp的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue, Context context) {
        // Uses the given context's own density instead of the cached metrics.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * px转sp
     */
    public static int pxToSp(float pxValue) {
        if (metrics == null) {
            getDisplayMetrics();
        }

        final float fontScale = metrics.scaledDensity;
        // scaledDensity includes the user's font size setting, so sp results differ from dp
        // results when that setting is not the default.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int spToPx(float spValue) {
        if (metrics == null) {
            getDisplayMetrics();
        }
        final float fontScale = metrics.scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 获取字符串的显示宽度
     */
    public static float measureTextWidth(float fontSizePx, String text) {
        // Creates a fresh Paint on each call, so only the text size is set and every other paint
        // setting stays at its default.
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(fontSizePx);
        float width = tempPaint.measureText(text);
        return width;
    }


    /**
     * 获取手机的屏幕尺寸（x,y轴）
     */
    public static int[] getRealScreenSize(Activity activity) {
        int[] dimen = new int[2];

        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // includes window decorations (status bar / navigation bar)
        try {
            // getRealMetrics is called through reflection; on failure the exception is printed and
            // the array stays {0, 0}. The local metrics variable hides the cached static field, so
            // the cache is left untouched.
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, metrics);
            dimen[0] = metrics.widthPixels;
            dimen[1] = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dimen;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect r = new Rect();
        Window window = activity.getWindow();
        // Takes the top edge of the window's visible display frame as the status bar height, as
        // measured from the decor view's current layout.
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        //statusBarHeight是上面所求的状态栏的高度
        int statusBarHeight = r.top;
        return statusBarHeight;
    }

}
