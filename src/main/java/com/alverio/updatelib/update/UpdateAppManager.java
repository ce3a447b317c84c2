/*
 * Checks the server for a newer version of the installed app and, if one exists, shows the update
 * offer and downloads the apk. The Builder collects the activity, the app's HttpManager, GET or
 * POST, request params, the download folder and an optional listener, and build() fixes them.
 * checkNewApp stores the answer in updateApp when its version is newer, and showDialogFragment and
 * download both read that stored answer. So a check must have reached onNewApp before the dialog
 * can show anything or a download can start.
 */
package com.alverio.updatelib.update;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alverio.updatelib.update.listener.UpdateAppListener;
import com.alverio.updatelib.update.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server (through the app's {@link HttpManager}) for the newest version and, when it is
 * newer than the installed one, offers it in {@link UpdateDialogFragment}.
 */
public class UpdateAppManager {

    /**
     * Tag the update dialog is added under in the activity's support FragmentManager.
     */
    static final String DIALOG_TAG = "update_app_dialog";

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private final UpdateAppListener updateAppListener;
    /**
     * Set only when a check finds a newer version. A later check that finds none does not clear
     * it, so the last offer found stays.
     */
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.httpManager = builder.httpManager;
        this.updateUrl = builder.updateUrl;
        this.post = builder.post;
        this.params = builder.params;
        this.targetPath = builder.targetPath;
        this.updateAppListener = builder.updateAppListener;
    }

    /**
     * onBefore, the request, onAfter, then onNewApp when the answer names a version newer than the
     * installed one, else onNoNewApp (also with the error text when the request failed).
     */
    public void checkNewApp(final CheckUpdateCallback callback) {
        // Runs synchronously, before the request is handed to the HttpManager.
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(UpdateAppBean result) {
                // onAfter comes before the outcome callback on both the success and the error
                // path.
                callback.onAfter();
                // A null answer or a blank version counts as "no new version", so such answers
                // reach onNoNewApp and not onError.
                if (hasNewApp(result)) {
                    updateApp = result;
                    callback.onNewApp(result, UpdateAppManager.this);
                } else {
                    callback.onNoNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.onNoNewApp(error);
            }
        };
        // The same params map is sent either way; only the HTTP method changes.
        if (post) {
            httpManager.asyncPost(updateUrl, params, httpCallback);
        } else {
            httpManager.asyncGet(updateUrl, params, httpCallback);
        }
    }

    private boolean hasNewApp(UpdateAppBean bean) {
        if (bean == null || bean.getNewVersion() == null || bean.getNewVersion().trim().isEmpty()) {
            return false;
        }
        // Compares the parts as numbers. Example: server "1.10" against installed "1.9" compares
        // 10 with 9, gives 1, and counts as newer. "2.0" against "2.0.0" gives 0, so it is not
        // newer.
        return AppUtils.compareVersion(bean.getNewVersion(), AppUtils.getVersionName(activity)) > 0;
    }

    /**
     * Shows the update dialog for the version found by the last check. Nothing happens when the
     * activity is gone or cannot host a dialog fragment.
     */
    public void showDialogFragment() {
        // Needs a FragmentActivity, because the dialog is a support DialogFragment.
        if (updateApp == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Showing a fragment after the state is saved makes the transaction throw, so the offer is
        // skipped instead.
        if (fm.isStateSaved()) {
            return;
        }
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(updateApp);
        // The manager is not kept in the fragment's arguments. A dialog recreated by the system
        // has none and falls back to opening the apk link.
        dialog.setUpdateAppManager(this);
        dialog.show(fm, DIALOG_TAG);
    }

    UpdateAppBean getUpdateApp() {
        return updateApp;
    }

    /**
     * Downloads the apk into the target path; the listener is told first.
     */
    void download(HttpManager.FileCallback fileCallback) {
        if (updateAppListener != null) {
            updateAppListener.onUpdateApp(updateApp);
        }
        // Saves to the target folder under a name built from the version. Example: newVersion
        // "2.3.1" gives "app-2.3.1.apk".
        httpManager.download(updateApp.getApkFileUrl(), targetPath,
                "app-" + updateApp.getNewVersion() + ".apk", fileCallback);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl = "";
        private boolean post;
        /**
         * Starts as an empty map, so requests have a params map unless setParams is given null.
         */
        private Map<String, String> params = new HashMap<>();
        private String targetPath;
        private UpdateAppListener updateAppListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUpdateAppListener(UpdateAppListener updateAppListener) {
            this.updateAppListener = updateAppListener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
