/*
 * Shows the installed version and whether a newer one is known, and offers a manual update check
 * and a help page. The update tip is drawn first from the version stored in AppPrefs. After that,
 * UpdateVersionEvent posts on RxBus redraw it, through a subscription tied to this activity and
 * dropped in onDestroy.
 */
package com.alverio.company.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivinor.starter.ui.RxBus;
import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.event.UpdateVersionEvent;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.feature.setting.update.UpdateUtil;
import com.alverio.company.feature.web.WebPageActivity;
import com.alverio.updatelib.update.utils.AppUtils;

import rx.Subscription;
import rx.functions.Action1;

public class AboutActivity extends BaseToolbarActivity {

    @BindView(R.id.tv_app_version)
    TextView mTvVersion;

    @BindView(R.id.tv_update_tip)
    TextView mTvUpdateTip;

    @BindView(R.id.view_update_tip)
    View mViewUpdateTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_about);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();

        // The stored version covers a check that finished before this screen opened. The bus
        // subscription below covers a check that finishes while it is open.
        String newVersion = AppPrefs.getUpdateVersion();
        showUpdateTip(newVersion);

        //版本更新提示
        Subscription subscription = RxBus.getInstance().subscribe(UpdateVersionEvent.class, new Action1<UpdateVersionEvent>() {
            @Override
            public void call(UpdateVersionEvent o) {
                handleVersionEvent(o);
            }

            public void handleVersionEvent(UpdateVersionEvent event) {
                showUpdateTip(event.getNewVersion());
            }
        });

        // Registering under this activity lets onDestroy remove it with a single call, so the
        // listener does not keep the activity alive.
        RxBus.getInstance().addSubscription(this, subscription);
    }

    private void showUpdateTip(String newVersion) {
        // The tip is hidden when no version is known or it equals the installed one. If 1.2.0 is
        // installed and 1.3.0 is reported, the text reads "new version found V1.3.0" and the
        // marker view is shown.
        if (TextUtils.isEmpty(newVersion) || AppUtils.getVersionName(appContext).equals(newVersion)) {
            mTvUpdateTip.setText("已经是最新版本");
            mViewUpdateTip.setVisibility(View.GONE);
        } else {
            mTvUpdateTip.setText("发现新版本V" + newVersion);
            mViewUpdateTip.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("关于");

        mTvVersion.setText("V" + AppUtils.getVersionName(appContext));
    }

    @OnClick(R.id.tv_app_update)
    public void onUpdateClick() {
        // The manual-check flag marks this check as user-initiated, unlike any automatic check
        // elsewhere.
        new UpdateUtil(appContext)
                .setManualCheck(true)
                .checkUpdate();
    }

    @OnClick(R.id.tv_app_help)
    public void onHelpClick() {
        // Opens the protocol page in the in-app web page activity.
        WebPageActivity.startWithUrl(appContext, "http://admin.example/static/common/download/protocol.html");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription added for this activity, including the version-event one from
        // onPostCreate.
        RxBus.getInstance().removeSubscription(this);
    }
}
