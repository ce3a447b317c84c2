/*
 * Binds a mobile number to the current account, then logs in with that number and starts loading
 * the member list. bindMobile sends the bind request under REQUEST_BIND_MOBILE. On success it
 * starts a LoginManager phone-code login with the number and login code from the response. Because
 * the presenter is registered as a login status listener between onCreate and onDestroy, the login
 * outcome returns through onLoginSuccess or onLoginFailed. Those callbacks then either load the
 * members into the view or show an error.
 */
package com.alverio.company.feature.account.bind;

import android.os.Bundle;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.BindMobile;
import com.alverio.company.feature.account.base.presenter.AccountBasePresenter;
import com.alverio.company.util.ToastUtil;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 绑定手机号码
 * 1bindmobile
 * 2登录
 * 3showMemberList
 */
public class BindMobilePresenter extends AccountBasePresenter<BindMobileView> implements LoginManager.LoginStatusListener {

    /**
     * Key for the bind request's restartable; stop, restartableFirst and start in bindMobile all
     * use this same key, so a new bind call replaces any earlier one.
     */
    private static final int REQUEST_BIND_MOBILE = 1005;

    /**
     * manage listeners
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registering here is what lets the login started from a successful bind report back to
        // onLoginSuccess or onLoginFailed; without it, bindMobile would log in but the view would
        // never hear the result.
        LoginManager.getInstance().addLoginStatusListeners(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the LoginManager singleton stops calling back into a presenter whose view
        // is gone.
        LoginManager.getInstance().removeLoginStatusListeners(this);
    }

    /**
     * send bind mobile request
     */
    public void bindMobile(final String account, final String code) {
        // Cancels any bind still in flight under this key before the factory is registered again,
        // so repeated taps do not stack two binds and two logins.
        stop(REQUEST_BIND_MOBILE);

        // Registers the factory with a success action and an error action under the key; nothing
        // is sent until start below runs.
        restartableFirst(
                REQUEST_BIND_MOBILE,
                new Func0() {
                    @Override
                    public Object call() {
                        return request();
                    }

                    public Observable<BindMobile> request() {
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread, where the view actions below touch the UI.
                        return AccountRepository.getInstance(MainApplication.getInstance())
                                .bindMobile(account, code)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },

                new Action2<BindMobileView, BindMobile>() {
                    @Override
                    public void call(BindMobileView view, BindMobile bm) {
                        String mobile = bm.getMobile();
                        String loginCode = bm.getLoginCode();
                        // The loading indicator is left up here on purpose: the login is
                        // asynchronous, and the flow only ends in showMemberList or showError once
                        // onLoginSuccess or onLoginFailed fires.
                        LoginManager.getInstance()
                                .login(MainApplication.getInstance(), mobile, loginCode,
                                        XmppManager.LoginType.phone_code);
                    }
                },

                new Action2<BindMobileView, Throwable>() {
                    @Override
                    public void call(BindMobileView view, Throwable throwable) {
                        // 40001015    绑定手机号码失败，该手机号码已经被其它微信用户绑定
                        if (throwable instanceof RetrofitException) {
                            // Only this server code gets a toast; any other failure, including
                            // non-Retrofit errors, just hides the loading indicator with no
                            // message.
                            if (((RetrofitException) throwable).getCode() == 40001015) {
                                ToastUtil.getInstance(MainApplication.getInstance())
                                        .show("手机号已经被其它微信用户绑定");
                            }
                        }
                        // Hidden for every failure so the user can edit the input and try again.
                        view.hideLoading();
                    }
                }
        );

        // Launches the request registered above.
        start(REQUEST_BIND_MOBILE);
    }

    @Override
    public void onLoginSuccess(int process) {
        // Only process value 1 leads to loading members; any other value is ignored.
        if (process == 1) { //获取成员列表
            String username = XmppManager.getInstance().getConnection().getuAuthentication().getUsername();
            String password = XmppManager.getInstance().getConnection().getuAuthentication().getPassword();
            String fullJid = XmppManager.getInstance().getUserFullJid();
            XmppManager.LoginType loginType = XmppManager.getInstance().getLoginType();
            // Signing is set up from the live connection's credentials and login type before
            // loadMemberList runs, so that request can be signed with them; reversing the order
            // would request members before signing is initialised.
            SignValueManager.getInstance().init(fullJid, username, password, loginType.getVaule());
            // On success the list goes to showMemberList; on failure the view shows its error
            // state.
            loadMemberList(
                    new Action2<BindMobileView, List<MemberInfo>>() {
                        @Override
                        public void call(BindMobileView view, List<MemberInfo> memberInfos) {
                            view.showMemberList(memberInfos);
                        }
                    },

                    new Action2<BindMobileView, Throwable>() {
                        @Override
                        public void call(BindMobileView view, Throwable throwable) {
                            view.showError();
                        }
                    }
            );
        }
    }

    @Override
    public void onLoginFailed(LoginManager.LoginError error, String msg) {
        if (getView() != null) {
            // This callback may arrive off the main thread, so showing the error is posted to a
            // main-thread worker.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    // The view is read again inside the task because it may have detached between
                    // scheduling and running.
                    BindMobileView view = getView();
                    if (view != null) {
                        view.showError();
                    }
                }
            });
        }
    }

    /**
     * Logout, connect and disconnect events need no handling in the bind flow.
     */
    @Override
    public void onLogout(String n) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnect(int code) {

    }

}
