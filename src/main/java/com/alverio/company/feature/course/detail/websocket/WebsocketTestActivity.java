/*
 * Hosts a CourseInteractFragment, built from a constant id string, in an empty single-pane layout,
 * and rebuilds it whenever LoginManager reports a successful login. The activity registers as a
 * login-status listener in onCreate and removes itself in onDestroy, so callbacks reach it only
 * while it exists. The other status callbacks do nothing.
 */
package com.alverio.company.feature.course.detail.websocket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.detail.interact.CourseInteractFragment;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

public class WebsocketTestActivity extends AppCompatActivity implements LoginManager.LoginStatusListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WebsocketTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_ui_singlepane_empty);
        LoginManager.getInstance().addLoginStatusListeners(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rootContainer, CourseInteractFragment.newInstance("000000000000000"));
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeLoginStatusListeners(this);
    }

    @Override
    public void onLoginSuccess(int i) {
        // Posted to the main handler so the fragment swap runs on the main thread whatever thread
        // LoginManager calls from; commitAllowingStateLoss lets it go through after the activity
        // has saved its state, where commit would throw.
        MainApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rootContainer, CourseInteractFragment.newInstance("000000000000000"));
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onLoginFailed(LoginManager.LoginError loginError, String s) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnect(int i) {

    }

    @Override
    public void onLogout(String s) {

    }
}
