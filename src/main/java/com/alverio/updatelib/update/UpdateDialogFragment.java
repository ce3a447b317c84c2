/*
 * Shows the found version to the user and drives the download and install from the dialog's update
 * button. The answer lives in the fragment's arguments, so it is still there when the system
 * recreates the fragment. The manager is attached separately, so it may be missing. onCreateDialog
 * builds the AlertDialog, and onStart replaces the update button's click handling so that a tap
 * does not close the dialog. The download then reports into the dialog's message, and a finished
 * file goes to the system installer.
 */
package com.alverio.updatelib.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * The update offer: version, what changed and an update button that downloads the apk and opens the
 * installer. A mandatory update (constraint) has no "later" button and cannot be cancelled.
 */
public class UpdateDialogFragment extends DialogFragment {

    private static final String ARG_BEAN = "update_app_bean";

    private UpdateAppManager updateAppManager;
    private boolean downloading;

    public static UpdateDialogFragment newInstance(UpdateAppBean bean) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    void setUpdateAppManager(UpdateAppManager updateAppManager) {
        this.updateAppManager = updateAppManager;
    }

    public UpdateAppBean getUpdateApp() {
        return (UpdateAppBean) getArguments().getSerializable(ARG_BEAN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UpdateAppBean bean = getUpdateApp();
        // A mandatory update turns off both back-press and outside-touch cancelling.
        setCancelable(!bean.isConstraint());
        // With size "12M" and a log, the message becomes the size line, a blank line, then the
        // log. With neither, the message is empty.
        String message = TextUtils.isEmpty(bean.getUpdateLog()) ? "" : bean.getUpdateLog();
        if (!TextUtils.isEmpty(bean.getTargetSize())) {
            message = "新版本大小：" + bean.getTargetSize() + "\n\n" + message;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(message)
                .setPositiveButton("升级", null);
        if (!bean.isConstraint()) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart has shown the dialog by this point, so getButton returns the real button.
        final AlertDialog dialog = (AlertDialog) getDialog();
        // The dialog stays while downloading, so a mandatory update cannot be skipped.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(dialog);
            }
        });
    }

    private void startDownload(final AlertDialog dialog) {
        // The flag ignores repeated taps while a download runs. An empty apk link does nothing at
        // all.
        if (downloading || TextUtils.isEmpty(getUpdateApp().getApkFileUrl())) {
            return;
        }
        if (updateAppManager == null) {
            // Recreated without its manager: hand the apk link to the system instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUpdateApp().getApkFileUrl())));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "无法打开下载链接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Reset in onError and onResponse, so after a failed download another tap tries again.
        downloading = true;
        updateAppManager.download(new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                dialog.setMessage("正在下载…");
            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress comes as 0..1. Example: 0.456 becomes 46%.
                dialog.setMessage("正在下载… " + Math.round(progress * 100) + "%");
            }

            @Override
            public void onError(String error) {
                downloading = false;
                dialog.setMessage("下载失败：" + error);
            }

            @Override
            public void onResponse(File file) {
                downloading = false;
                // The fragment may have been detached during the download. Then the file stays on
                // disk but the installer is not opened.
                if (getActivity() != null) {
                    install(file);
                }
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the installer is started as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
