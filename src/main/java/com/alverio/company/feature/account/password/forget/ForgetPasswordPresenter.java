/*
 * Presenter for the password screens: it runs the password-change request through
 * AccountRepository and reacts to logout events from the shared LoginManager. It stays registered
 * as a login-status listener from onCreate to onDestroy. requestModifyPassword reports success or
 * failure to the view, which must implement ModifyPwdView. A logout event sends a view that
 * implements ModifyPwdLoginOutView to the login screen.
 */
package com.alverio.company.feature.account.password.forget;

import android.content.Context;
import android.os.Bundle;

import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.ModifyPasswordReq;
import com.alverio.company.feature.account.base.model.ModifyPasswordRes;
import com.alverio.company.feature.account.base.presenter.AccountBasePresenter;
import com.alverio.company.feature.account.base.view.AccountView;
import com.alverio.company.feature.account.password.modify.ModifyPwdLoginOutView;
import com.alverio.company.feature.account.password.modify.ModifyPwdView;
import com.torvodex.common.xmppmodule.protocol.LoginManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class ForgetPasswordPresenter<V extends AccountView>
        extends AccountBasePresenter<V> implements LoginManager.LoginStatusListener
{

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // Paired with the removal in onDestroy, so the singleton does not keep this presenter
        // after it is destroyed.
        LoginManager.getInstance().addLoginStatusListeners(this);
    }

    @Override
    protected void onDestroy()
    {
        LoginManager.getInstance().removeLoginStatusListeners(this);
        super.onDestroy();
    }

    public void requestModifyPassword(final Context context, final ModifyPasswordReq req)
    {
        // 1004 identifies the modify-password request
        stop(1004);
        // stop(1004) is called before the factory is registered and start(1004) after it, so each
        // call runs with its own context and req.
        restartableRequest(1004, new Func0<Observable<ModifyPasswordRes>>()
        {
            @Override
            public Observable<ModifyPasswordRes> call()
            {
                return buildRequest();
            }

            Observable<ModifyPasswordRes> buildRequest()
            {
                // The work runs on the io scheduler and results are observed on the main thread,
                // so the view callbacks can touch the UI.
                return AccountRepository.getInstance(context)
                        .resetPassword(req)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<V, ModifyPasswordRes>()
        {
            // Casts to ModifyPwdView, so the attached view must implement that interface or this
            // throws ClassCastException.
            @Override
            public void call(V v, ModifyPasswordRes res)
            {
                ((ModifyPwdView) v).onModifyPasswordSuccess(res);
            }
        }, new rx.functions.Action2<V, Throwable>()
        {
            @Override
            public void call(V v, Throwable e)
            {
                ((ModifyPwdView) v).onModifyPasswordFailed();
            }
        });
        start(1004);
    }


    public void logout()
    {
        LoginManager.getInstance().logout();
    }

    /**
     * Only logout is acted on; the other status callbacks are left empty.
     */
    @Override
    public void onLoginSuccess(int isReconnected)
    {

    }

    @Override
    public void onLoginFailed(LoginManager.LoginError error, String message)
    {

    }

    @Override
    public void onConnected()
    {

    }

    @Override
    public void onDisconnect(int code)
    {

    }

    @Override
    public void onLogout(String tag)
    {
        // The outer check skips scheduling when no view is attached. The inner check repeats it on
        // the main thread because the view can be dropped before the action runs.
        if (getView() != null)
        {
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0()
            {
                @Override
                public void call()
                {
                    V view = getView();
                    if (view != null)
                    {
                        ((ModifyPwdLoginOutView) view).navigateToLogin();
                    }
                }
            });
        }
    }
}
