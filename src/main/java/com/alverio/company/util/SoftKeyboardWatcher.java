package com.alverio.company.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible window height. The first layout sets the baseline. A drop of more than 200
 * px counts as the keyboard showing and a rise of more than 200 px as it hiding, and each resets
 * the baseline. Smaller changes are ignored without moving the baseline. The layout listener is
 * never removed.
 */
public class SoftKeyboardWatcher {
    private View decorView;
    int previousHeight;
    private KeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                System.out.println(height + "");
                // Zero means no height has been measured yet.
                if (previousHeight == 0) {
                    previousHeight = height;
                    return;
                }
                if (previousHeight == height) {
                    return;
                }
                if (previousHeight - height > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - height);
                    }
                    previousHeight = height;
                    return;
                }
                if (height - previousHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - previousHeight);
                    }
                    previousHeight = height;
                    return;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener keyboardListener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(keyboardListener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden(int keyboardSize);
    }

}
