/*
 * Asks the server for a newer app version and decides whether to show the update dialog.
 * checkUpdate builds an UpdateAppManager. It passes a fixed service name and the installed version
 * name as parameters and uses the external cache "apk" directory as the target path. When a result
 * arrives, it records the newest version in AppPrefs and posts an UpdateVersionEvent on RxBus. It
 * then either shows the dialog or reports through the callback. manualCheck, showDialog and
 * callback are read when the result callbacks fire. openMarket separately opens an app store page
 * for a package.
 */
package com.alverio.company.feature.setting.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivinor.starter.ui.RxBus;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.event.UpdateVersionEvent;
import com.alverio.company.feature.setting.update.protocol.UpdateAppHttpUtil;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.updatelib.update.CheckUpdateCallback;
import com.alverio.updatelib.update.UpdateAppBean;
import com.alverio.updatelib.update.UpdateAppManager;
import com.alverio.updatelib.update.listener.UpdateAppListener;
import com.alverio.updatelib.update.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtil {
    private Context context;
    /**
     * Only consulted for an automatic check that has a callback and finds an optional update. True
     * shows the dialog and false hands over to callback.onCodeFailed.
     */
    private boolean showDialog;
    /**
     * When true, a loading indicator shows during the request and a toast appears when no update
     * exists. Every new version then shows the dialog.
     */
    private boolean manualCheck;
    public UpdateCallback callback;

    public UpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * 是否点击"检查更新"
     *
     * @param manualCheck 标记
     * @return UpdateUtil
     */
    public UpdateUtil setManualCheck(boolean manualCheck) {
        this.manualCheck = manualCheck;
        return this;
    }

    /**
     * 在非强制升级时显示升级框
     *
     * @param showDialog 是否显示
     * @return UpdateUtil
     */
    public UpdateUtil setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("serviceName", "qddandroid");
        String ver_ = AppUtils.getVersionName(context);
        params.put("version", ver_);

        // context is cast to Activity, so this object must be built with an Activity context or
        // this line throws ClassCastException.
        new UpdateAppManager.Builder()
                .setActivity((Activity)context)
                .setHttpManager(new UpdateAppHttpUtil())
                .setPost(false)
                .setParams(params)
                .setTargetPath(context.getExternalCacheDir() + "/apk")
                .setUpdateAppListener(new UpdateAppListener()
                {
                    @Override
                    public void onUpdateApp(UpdateAppBean updateApp)
                    {
                    }
                })
                .build()
                .checkNewApp(new CheckUpdateCallback() {
                    @Override
                    public void onBefore() {
                        if (manualCheck) {
                            LoadingUtil.getInstance(context).show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Called whether or not onBefore showed the indicator.
                        LoadingUtil.getInstance(context).dismiss();
                    }

                    @Override
                    public void onNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        //版本号
                        AppPrefs.setUpdateVersion(updateApp.getNewVersion());
                        //通知版本更新
                        RxBus.getInstance().post(new UpdateVersionEvent(updateApp.getNewVersion()));
                        // Only an automatic check with a callback can skip the dialog, and only
                        // for an optional update with showDialog false, which calls onCodeFailed
                        // instead. For example, with manualCheck false, a callback set and
                        // isConstraint() true, the dialog shows even when showDialog is false.
                        if (!manualCheck && null != callback) {
                            if (!updateApp.isConstraint()) {
                                if (showDialog) {
                                    updateAppManager.showDialogFragment();
                                } else {
                                    callback.onCodeFailed();
                                }
                            } else {
                                updateAppManager.showDialogFragment();
                            }
                        } else {
                            updateAppManager.showDialogFragment();
                        }
                    }

                    @Override
                    public void onNoNewApp(String error) {
                        // When there is no update, an automatic check with a callback reports
                        // onCodeFailed. The stored version is then cleared to an empty string, and
                        // a manual check shows the up-to-date toast.
                        if (!manualCheck && null != callback) {
                            callback.onCodeFailed();
                        }
                        AppPrefs.setUpdateVersion("");
                        if (manualCheck) {
                            ToastUtil.getInstance(context).show("当前已是最新版本");
                        }
                    }
                });
    }

    public void openMarket(String appPkg, String marketPkg) {
        try {
            // A blank app package returns before any intent is built. A blank marketPkg leaves the
            // intent unrestricted, so any app that handles market URIs can take it.
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK allows the start from a non-Activity context. If no app handles the URI,
            // the ActivityNotFoundException is caught and only its stack trace is printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateCallback{
        void onCodeFailed();
    }
}
