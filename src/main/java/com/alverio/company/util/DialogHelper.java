/*
 * Builds modal confirm dialogs from one inflated layout, dialog_sure, which holds a title, a
 * message, a confirm button, and a cancel button with a divider that only the two-button variant
 * makes visible. Each method fills the views, creates an AlertDialog and shows it only while the
 * activity is not finishing. It then puts the inflated layout in as the window content and sets
 * the width to 80% of the screen. Button clicks are throttled through CommonUtils.isFastClick,
 * dismiss the dialog and then run the optional ConfirmCallback or CancelCallback.
 */
package com.alverio.company.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.company.R;

public class DialogHelper {

    /**
     * Single-button dialog that back and outside taps cannot close, so only the confirm button
     * dismisses it. The context parameter is not read: inflation, dialog creation and screen size
     * all use activity. colorResId goes straight to setTextColor, so callers must pass a resolved
     * color value; FormValidator resolves it with getColor first.
     */
    public static void showSureDialog(Context context, String title, String content, int colorResId, Activity activity, final ConfirmCallback confirmCallback) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_sure, null);
        TextView tv_title = (TextView) linearLayout.findViewById(R.id.title_text);
        TextView tvContent = (TextView) linearLayout.findViewById(R.id.content_text);
        TextView sureButton = (TextView) linearLayout.findViewById(R.id.sure_button);
        TextView cancelButton = (TextView) linearLayout.findViewById(R.id.cancel_button);
        tv_title.setText(title);
        tvContent.setText(content);
        sureButton.setTextColor(colorResId);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // The content view is replaced after show(), once the AlertDialog has built its own
        // content on first show; set earlier, that default content would take its place.
        dialog.getWindow().setContentView(linearLayout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives 1080 * 0.8 = 864 pixels, and the cast drops
        // any fraction.
        params.width = (int) (CommonUtils.getDisplayMetrics(activity).widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that comes inside the fast-click window is ignored, so one quick double
                // tap cannot run the callback twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The dialog is dismissed before the callback runs, so the callback finds this
                // dialog already gone and can open another one.
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });

    }

    /**
     * @param confirmCallback 确定监听
     * @param cancelCallback 取消监听
     */
    public static void showTwoButtonDialog(String title, String content, String sureTell,String cancalTell,boolean mCancelable, Activity activity, final ConfirmCallback confirmCallback, final CancelCallback cancelCallback) {
        // Follows the same flow as showSureDialog, but the caller supplies both button labels. The
        // cancel button and its divider are made visible. mCancelable decides whether back closes
        // the dialog; outside taps never do.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_sure, null);
        TextView tv_title = (TextView) linearLayout.findViewById(R.id.title_text);
        TextView tvContent = (TextView) linearLayout.findViewById(R.id.content_text);
        TextView sureButton = (TextView) linearLayout.findViewById(R.id.sure_button);
        TextView cancelButton = (TextView) linearLayout.findViewById(R.id.cancel_button);
        View mSureCancleDividerView = linearLayout.findViewById(R.id.view_divider);
        tv_title.setText(title);
        tvContent.setText(content);
        sureButton.setText(sureTell);
        cancelButton.setVisibility(View.VISIBLE);
        mSureCancleDividerView.setVisibility(View.VISIBLE);
        cancelButton.setText(cancalTell);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        // With mCancelable true, back closes the dialog without calling either callback.
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(linearLayout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (CommonUtils.getDisplayMetrics(activity).widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) return;
                dialog.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
        // Mirrors the confirm handler: throttle, dismiss, then the optional cancel callback.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;
                dialog.dismiss();
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });

    }

    /**
     * Called after the confirm button has dismissed the dialog.
     */
    public interface ConfirmCallback {

        void onConfirm();
    }

    /**
     * Called only from the cancel button, never when back closes the dialog.
     */
    public interface CancelCallback {

        void onCancel();
    }

}
