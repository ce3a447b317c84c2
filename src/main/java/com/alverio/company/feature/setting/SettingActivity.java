/*
 * Settings hub that opens the reminder, security and about screens, clears the cache, and logs
 * out. Cache clearing and logout each go through a one-item ListDialog kept in the shared dialog
 * field. Logout asks LogoutPresenter and shows a loading indicator. logout() and logoutFailed()
 * then close that indicator and either return to login or show a failure toast.
 */
package com.alverio.company.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.mivinor.starter.ui.ActivityStackManager;
import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.setting.presenter.LogoutPresenter;
import com.alverio.company.util.CacheUtil;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.ToastUtil;
import com.alverio.company.widget.dialog.ListDialog;
import com.alverio.company.widget.dialog.listener.ItemClickListener;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;

import nucleus.factory.RequiresPresenter;

/**
 * The annotation names the presenter type that getPresenter() returns for the logout request.
 */
@RequiresPresenter(LogoutPresenter.class)
public class SettingActivity extends BaseToolbarActivity<LogoutPresenter> {
    /**
     * Both confirmation dialogs use this one field, so opening either replaces the earlier
     * reference.
     */
    private ListDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_setting);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();
    }

    @OnClick({R.id.tv_remind, R.id.tv_safe, R.id.tv_cache, R.id.tv_about, R.id.tv_exit})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_remind:
                RemindActivity.start(appContext);
                break;
            case R.id.tv_safe:
                AccountSecurityActivity.start(appContext);
                break;
            case R.id.tv_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_about:
                AboutActivity.start(appContext);
                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        String[] listData = new String[]{
                "退出登录",
        };

        // A one-item list: tapping the only entry confirms the action, so the click position is
        // not checked.
        dialog = new ListDialog(appContext, listData, null);
        dialog.setMessage("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                .setTitleSize(13.0F)
                .setItemSize(15.0F)
                .setButtonSize(15.0F)
                .show();
        // The click listener is attached after show(), so it is in place only once the dialog is
        // visible.
        dialog.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check and reset leave the field empty once the dialog is closed, ready
                // for the next dialog.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                // The loading indicator stays up until logout() or logoutFailed() dismisses it.
                getPresenter().logout();
                LoadingUtil.getInstance(appContext).show();
            }
        });
    }

    private void showClearCacheDialog() {
        String[] listData = new String[]{
                "清除缓存数据",
        };

        dialog = new ListDialog(appContext, listData, null);
        dialog.setMessage("将删除示例应用本地缓存数据")
                .setTitleSize(13.0F)
                .setItemSize(15.0F)
                .setButtonSize(15.0F)
                .show();
        dialog.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    // The size is read before clearing, so the toast reports what was removed. If
                    // the size were "3.2M", the toast would read "cleared 3.2M cache".
                    String cacheSize = CacheUtil.getCacheSize(appContext);
                    CacheUtil.clearCache(appContext);

                    ToastUtil.getInstance(appContext).show("已清除" + cacheSize + "缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("设置");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Success path of a logout. It clears the stored school id and closes the loading indicator.
     * It then opens login, pre-filled with the most recent account's phone when one is stored, or
     * a blank login otherwise.
     */
    public void logout(){
        AppPrefs.setSchoolId("");
        LoadingUtil.getInstance(appContext).dismiss();
        AccountInfoDaoImpl iAccount=AccountInfoDaoImpl.getInstance(appContext);
        AccountInfo accountInfo=iAccount.getRecentAccount();
        if(accountInfo != null){
            String phone=accountInfo.getPhone();
            LoginActivity.startWithAccount(appContext,phone);
        }else{
            LoginActivity.start(appContext);
        }
        // Login is started first, then ActivityStackManager is asked to finish the activities
        // other than LoginActivity.
        ActivityStackManager.finishOthersExcept(LoginActivity.class);
    }

    /**
     * Failure path: the loading indicator is closed and the user stays signed in on this screen.
     */
    public void logoutFailed(){
        LoadingUtil.getInstance(appContext).dismiss();
        ToastUtil.getInstance(appContext).show("退出失败");
    }
}
