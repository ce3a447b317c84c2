/*
 * Shows toasts through one process-wide instance. getInstance creates it lazily with the
 * application context, so the instance does not hold on to a caller's Activity. Null or empty text
 * shows nothing.
 */
package com.alverio.company.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast统一处理
 */
@SuppressLint("ShowToast")
public class ToastUtil {
    public static ToastUtil instance;
    final Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so concurrent first calls create only one instance. Contexts passed after the
     * first call are ignored.
     */
    public static synchronized ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void showText(int resid, int time) {
        showMessage(context.getText(resid), time);
    }

    public void showMessage(CharSequence msg, int time) {
        // TextUtils.isEmpty is true for both null and "". time is the toast duration, such as
        // Toast.LENGTH_SHORT.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, time).show();
        }
    }

    public void show(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
