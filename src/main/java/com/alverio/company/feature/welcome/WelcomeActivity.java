/*
 * Splash screen that decides where the user goes next. If a member, a login and a sign value are
 * all present, it jumps straight to the main screen; otherwise it waits 800 ms and runs an update
 * check, whose onCodeFailed callback asks WelcomePresenter to log in with the stored account. The
 * presenter then calls back into onMembersLoaded, which routes to the main screen or a preview
 * list, or into goToLogin on failure. Each of these exits finishes this activity, and the back key
 * is swallowed so the screen cannot be left mid-check.
 */
package com.alverio.company.feature.welcome;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.account.login.LoginActivity;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.feature.home.pre.PreviewActivity;
import com.alverio.company.feature.setting.update.UpdateUtil;
import com.alverio.company.util.LoadingUtil;
import com.alverio.company.util.statusbar.StatusBarUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.functions.Action1;

@RequiresPresenter(WelcomePresenter.class)
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements
        UpdateUtil.UpdateCallback {

    private RxPermissions permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set and the window background cleared before super.onCreate and
        // setContentView, so the inflated layout already uses AppTheme.
        setTheme(R.style.AppTheme);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_welcome);
        permissions = new RxPermissions(this);

        // All three checks must pass to skip login; if any is missing, the slower path below
        // re-establishes the session.
        if (AccountSession.getInstance().getMemberInfo() != null
                && LoginManager.getInstance().isLogin() && SignValueManager.getInstance().getValue() != null) {
            MainActivity.start(this, AccountSession.getInstance().getCurrentSchoolId());
            finish();
        } else {
            // Posting on the logo view runs the update check on the main thread 800 ms later,
            // leaving the splash visible first.
            findViewById(R.id.iv_logo).postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate();
                }
            }, 800);
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtil.clearStatusBarLightMode(this);
        final View firstLogoView = findViewById(R.id.iv_logo);
        final View secondLogo = findViewById(R.id.tv_copyright);

        String welcomeInfo = AppPrefs.getWelcomeInfo();
        if (TextUtils.isEmpty(welcomeInfo)) {
            return;
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(firstLogoView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(secondLogo, "alpha", 0f, 1f));
        set.setDuration(800);
        set.start();

        ImageView otherLogo = (ImageView) findViewById(R.id.iv_other_logo);
        Glide.with(this).load(welcomeInfo).into(otherLogo);
        ObjectAnimator.ofFloat(otherLogo, "alpha", 0.3f, 1f).setDuration(900).start();
    }

    protected void checkUpdate() {
        // A fresh UpdateUtil is built per call with this activity as its callback; onCodeFailed is
        // the callback that continues into auto-login.
        UpdateUtil mUpdateUtil = new UpdateUtil(appContext);
        mUpdateUtil.setCallback(this);
        mUpdateUtil.checkUpdate();
    }

    @Override
    public void onCodeFailed() {
        getPresenter().loadCurrentAccount();
    }

    /**
     * 加载机构列表后，展示
     */
    public void onMembersLoaded(List<MemberInfo> memberInfoList) {
        List<MemberInfo> list = memberInfoList;
        // Routes by count after hiding the loading indicator: exactly one member is stored in the
        // session and opens the main screen for its school; null or empty opens the preview with
        // an empty list; more than one opens the preview with the whole list. This screen finishes
        // in every case.
        LoadingUtil.getInstance(appContext).dismiss();
        if (list != null && list.size() == 1) {
            utils.show("登录成功");
            MemberInfo memberInfo = list.get(0);
            AccountSession.getInstance().setMemberInfo(memberInfo);
            MainActivity.start(appContext, memberInfo.getCurrentSchoolId());
        } else if (list == null || list.size() == 0) {
            PreviewActivity.start(this, new ArrayList<MemberInfo>());
        } else if (list != null && list.size() > 1) {
            PreviewActivity.start(this, list);
        }
        finish();
    }

    public void goToLogin() {
        // Pre-fills the login screen with the phone number of the most recently used account when
        // one is stored.
        AccountInfo account = AccountInfoDaoImpl.getInstance(this).getRecentAccount();
        if (account != null) {
            LoginActivity.startWithAccount(this, account.getPhone());
        } else {
            LoginActivity.start(this);
        }
        finish();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    public void requestPhoneStatePermission() {
        permissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean result) {
            }
        });
    }

    //禁止返回键关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
