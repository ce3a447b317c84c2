/*
 * Wraps one Activity so soft-keyboard calls can be made without passing it each time, and hands
 * the keyboard work to KeyboardUtils. The activity must be non-null at creation. After release the
 * reference is dropped: the two hide methods then swallow the resulting exception, and
 * isKeyboardVisible passes null on.
 */
package com.mivinor.starter.ui;

import android.app.Activity;

/**
 * <pre>
 * desc   : 键盘工具类
 * </pre>
 */
public class KeyboardHelper {

    private Activity activity;

    public static KeyboardHelper create(Activity activity) {
        return new KeyboardHelper(activity);
    }

    private KeyboardHelper(Activity activity) {
        Preconditions.checkNotNullWithMessage(activity, "activity == null");
        this.activity = activity;
    }

    public void release() {
        this.activity = null;
    }

    /** 隐藏键盘 */
    public void hideKeyboard() {
        try {
            // Acts only when a view in the activity has focus, since that view's window token is
            // needed.
            if (activity.getCurrentFocus() != null) {
                KeyboardUtils.hideKeyboardFromWindow(activity, activity.getCurrentFocus().getWindowToken());
            }
        } catch (Exception e) {
        }
    }

    /** 强制显示或隐藏键盘*/
    public void forceHideKeyboard() {
        try {
            KeyboardUtils.toggleKeyboard(activity);
        } catch (Exception e) {
        }
    }

    /** 当前的软键盘是否展示 */
    public boolean isKeyboardVisible() {
        return KeyboardUtils.isKeyboardActive(activity);
    }

    private boolean isActivityGone() {
        if (activity == null || activity.isFinishing()) return true;
        return false;
    }
}
