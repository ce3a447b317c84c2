/*
 * Performs the automatic login behind the welcome screen and then loads the user's members.
 * loadCurrentAccount reads the stored current account and hands its phone, auth info and login
 * type to LoginManager. Because the presenter registers itself as a login listener in onCreate and
 * removes itself in onDestroy, the result comes back through onLoginSuccess or onLoginFailed. A
 * successful login seeds SignValueManager from the live connection and runs loadMembers, whose
 * result or error is passed to the view; failures at each step end at the view's goToLogin.
 */
package com.alverio.company.feature.welcome;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.base.api.AccountRepository;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.httpmodule.entity.SignValue;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class WelcomePresenter extends RxPresenter<WelcomeActivity> implements LoginManager.LoginStatusListener {

    /**
     * Ids that keep the account read and the member load apart as separate restartable requests.
     */
    private static final int LOAD_ACCOUNT_REQUEST = 1000;
    private static final int LOAD_MEMBERS_REQUEST = 1001;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        LoginManager.getInstance().addLoginStatusListeners(this);
    }

    public void loadCurrentAccount() {
        // Stopping first drops any earlier run under the same id before the factory is registered
        // again and started.
        stop(LOAD_ACCOUNT_REQUEST);
        restartableRequest(LOAD_ACCOUNT_REQUEST, new Func0() {
            @Override
            public Object call() {
                // Emits exactly one value, the stored current account read with the view as
                // context, and then completes.
                return Observable.create(new Action1() {
                    @Override
                    public void call(Object o) {
                        emit((Emitter<AccountInfo>) o);
                    }

                    public void emit(Emitter<AccountInfo> emitter) {
                        emitter.onNext(AccountInfoDaoImpl.getInstance(getView()).getCurrentAccount());
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.NONE);
            }
        }, new Action2<WelcomeActivity, AccountInfo>() {
            @Override
            public void call(WelcomeActivity activity, AccountInfo accountInfo) {
                // The stored login type string is mapped back to the XMPP login type before
                // logging in.
                String loginType = accountInfo.getLoginType();
                LoginManager.getInstance().login(activity, accountInfo.getPhone()
                        , accountInfo.getAuthInfo(), XmppManager.LoginType.getLoginType(loginType));
            }
        }, new Action2<WelcomeActivity, Throwable>() {
            @Override
            public void call(WelcomeActivity activity, Throwable throwable) {
                // If reading the stored account fails, auto-login is abandoned and the user is
                // sent to the login screen.
                activity.goToLogin();
            }
        });
        start(LOAD_ACCOUNT_REQUEST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeLoginStatusListeners(this);
    }

    //==========================================================实现login的listener==============================================================

    @Override
    public void onConnected() {

    }

    @Override
    public void onLoginSuccess(int resultCode) {
        // Only result code 1 continues; other codes are ignored here.
        if (resultCode == 1) {
            // Credentials are taken from the authenticated connection, and SignValueManager is
            // initialised before loadMembers, whose chain starts from getSignValue.
            String username = XmppManager.getInstance().getConnection().getuAuthentication().getUsername();
            String password = XmppManager.getInstance().getConnection().getuAuthentication().getPassword();
            String jid = XmppManager.getInstance().getUserFullJid();
            XmppManager.LoginType type = XmppManager.getInstance().getLoginType();
            SignValueManager.getInstance().init(jid, username, password, type.getVaule());
            loadMembers(new Action2<WelcomeActivity, List<MemberInfo>>() {
                @Override
                public void call(WelcomeActivity activity, List<MemberInfo> memberInfoList) {
                    activity.onMembersLoaded(memberInfoList);
                }
            }, new Action2<WelcomeActivity, Throwable>() {
                @Override
                public void call(WelcomeActivity activity, Throwable throwable) {
                    activity.goToLogin();
                }
            });
        }
    }

    @Override
    public void onLoginFailed(LoginManager.LoginError error, String ext) {
        // Both tokens are invalidated before leaving. The view check is needed because the
        // listener stays registered for the whole presenter lifetime and can fire while no view is
        // attached.
        VisitTokenManager.getInstance().invalide();
        SignValueManager.getInstance().invalide();
        if (getView() != null)
            getView().goToLogin();
    }

    @Override
    public void onLogout(String reason) {
    }

    @Override
    public void onDisconnect(int i) {

    }

    //==========================================================实现login的listener================================================================

    public void loadMembers(final Action2<WelcomeActivity, List<MemberInfo>> onSuccess, Action2<WelcomeActivity, Throwable> onError) {
        // Waits for the sign value, then fetches members on an IO thread and delivers onSuccess or
        // onError on the main thread.
        stop(LOAD_MEMBERS_REQUEST);
        restartableRequest(LOAD_MEMBERS_REQUEST, new Func0() {
            @Override
            public Object call() {
                String profileId = (String) XmppModuleManager.getInstance().getClientConfig().getParam("profileId");
                List<String> schoolIds = new ArrayList<>();
                schoolIds.add(profileId);
                return SignValueManager.getInstance().getSignValue()
                        .flatMap(new Func1() {

                            @Override

                            public Object call(Object o) {
                                SignValue value = (SignValue) o;
                                return fetchMembers(value);
                            }

                            // Picks the source by the saved school id: with none, the full member
                            // list for the user's JID is returned; with one, the single member for
                            // that school is fetched and wrapped in a one-element list, so both
                            // branches emit List<MemberInfo>.
                            public Observable<List<MemberInfo>> fetchMembers(SignValue apiResult) {
                                String jid = XmppManager.getInstance().getUserJid();
                                String schoolId = AppPrefs.getSchoolId();
                                Observable<List<MemberInfo>> memberList = AccountRepository.getInstance(MainApplication.getAppContext()).getMemberList(jid);
                                Observable<List<MemberInfo>> memberInfo = AccountRepository.getInstance(MainApplication.getAppContext()).getMemberInfo(schoolId, jid).map(new Func1() {
                                    @Override
                                    public Object call(Object o) {
                                        MemberInfo info = (MemberInfo) o;
                                        return toList(info);
                                    }

                                    private List<MemberInfo> toList(MemberInfo info) {
                                        List<MemberInfo> list = new ArrayList<>();
                                        list.add(info);
                                        return list;
                                    }
                                });
                                return TextUtils.isEmpty(schoolId) ? memberList : memberInfo;
                            }
                        })
                        .doOnError(new Action1() {
                            @Override
                            public void call(Object o) {
                                Throwable throwable = (Throwable) o;
                                handleError(throwable);
                            }

                            // On any error in the chain, the user is logged out and the stored
                            // current account is cleared before the caller's onError runs.
                            public void handleError(Throwable throwable) {
                                LoginManager.getInstance()
                                        .logout();
                                AccountInfoDaoImpl.getInstance(MainApplication.getAppContext())
                                        .clearCurrentAccount();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }, onSuccess, onError);
        start(LOAD_MEMBERS_REQUEST);

    }
}
