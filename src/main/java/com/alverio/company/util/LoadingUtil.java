/*
 * Shows one loading dialog shared across the app. getInstance makes a new helper bound to the
 * given context each time, but the Dialog is static and reused until it is dismissed. Every show
 * variant reapplies the layout, registers this object as dismiss listener, turns off outside-tap
 * cancel and shows the dialog. onDismiss clears both statics, so the next show builds a new Dialog
 * for the current context. dismiss expects the context to be an Activity.
 */
package com.alverio.company.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.alverio.company.R;

public class LoadingUtil implements DialogInterface.OnDismissListener {

    private Context context;
    /**
     * Because it is static, a dialog created for one activity stays in use by later instances with
     * other contexts until it is dismissed.
     */
    private static Dialog dialog;

    @SuppressLint("StaticFieldLeak")
    private static LoadingUtil instance;

    private LoadingUtil(Context context) {
        this.context = context;
    }

    /**
     * Not cached: each call replaces instance with a helper bound to the new context.
     */
    public static LoadingUtil getInstance(Context context) {
        instance = new LoadingUtil(context);
        return instance;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
        }
        // The layout is reapplied on every show, so any earlier message goes back to the layout
        // default. For example, calling show() after showWithMessage("Saving") drops "Saving".
        dialog.setContentView(R.layout.layout_loading);
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showWithMessage(String message) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
        }
        dialog.setContentView(R.layout.layout_loading);
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        // The message view can be found only after setContentView has installed the layout.
        TextView mTipTextView = (TextView) dialog.findViewById(R.id.tv_loading_msg);
        mTipTextView.setText(message);
        dialog.show();
    }

    public void showCancelable(boolean isCancelable) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
        }
        dialog.setContentView(R.layout.layout_loading);
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    public void showMessageCancelable(String message, boolean isCancelable) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog);
        }
        dialog.setContentView(R.layout.layout_loading);
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        TextView mTipTextView = (TextView) dialog.findViewById(R.id.tv_loading_msg);
        mTipTextView.setText(message);
        dialog.show();
    }

    public void dismiss() {
        try {
            // The dialog is dismissed only while the activity is alive. Otherwise both statics are
            // dropped without a dismiss, so the next show creates a new Dialog. A context that is
            // not an Activity makes the cast throw; the catch prints the exception and leaves both
            // statics set.
            if (dialog != null && isActivityAlive((Activity) context)) {
                dialog.dismiss();
            } else {
                dialog = null;
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDelayed(int delay) {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one. delay is in milliseconds.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    private boolean isActivityAlive(Activity act) {
        if (act == null) {
            return false;
        }
        return !act.isFinishing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parameter hides the static field, so the field is named through the class.
        LoadingUtil.dialog = null;
        LoadingUtil.instance = null;
    }
}
