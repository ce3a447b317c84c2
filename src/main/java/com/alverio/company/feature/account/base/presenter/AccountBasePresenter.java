/*
 * Base presenter for account screens: it runs account network calls as restartable requests and
 * hands the results to the attached view. Each public method follows the same sequence: stop the
 * request under its id, register a factory that builds the Observable together with success and
 * error callbacks, then start it. Calling a method again therefore restarts that kind of request.
 * Observables subscribe on the io scheduler and deliver on the Android main thread. The
 * member-list load first obtains a sign value and then requests members for the current user jid.
 * If any step fails, it logs out and clears the stored account.
 */
package com.alverio.company.feature.account.base.presenter;

import android.content.Context;

import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.ConfirmVerificationRes;
import com.alverio.company.feature.account.base.model.GetUserIdRes;
import com.alverio.company.feature.account.base.model.GetVerificationRes;
import com.alverio.company.feature.account.base.view.AccountView;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.entity.SignValue;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class AccountBasePresenter<V extends AccountView> extends RxPresenter<V> {

    /**
     * Each request kind has its own id, and stop, restartableRequest and start are all keyed on
     * it.
     */
    private static final int REQ_USER_ID = 1000;
    private static final int REQ_SEND_CODE = 1001;
    private static final int REQ_VERIFY_CODE = 1002;
    public static final int REQ_BIND_PHONE = 1003;
    public static final int REQ_RESET_PASSWORD = 1004;
    public static final int REQ_CHANGE_PHONE = 1005;
    private static final int REQ_MEMBER_LIST = 1006;

    public void sendVerificationCode(final Context context, final String phone) {
        // Called before re-registering, so an earlier request under this id is stopped before its
        // factory and callbacks are replaced.
        stop(REQ_SEND_CODE);
        restartableRequest(REQ_SEND_CODE, new Func0<Observable<GetVerificationRes>>() {
            @Override
            public Observable<GetVerificationRes> call() {
                // The factory body runs when the request starts, so the repository call is made
                // then, with the captured context and phone.
                return AccountRepository.getInstance(context)
                        .getVerificationCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<V, GetVerificationRes>() {
            @Override
            public void call(V view, GetVerificationRes res) {
                view.onCodeSent(res);
            }
        }, new Action2<V, Throwable>() {
            @Override
            public void call(V view, Throwable throwable) {
                // Any failure, whatever its cause, is reported as a failed send, and the throwable
                // is not passed on.
                view.onCodeFailed();
            }
        });
        start(REQ_SEND_CODE);
    }

    public void verifyCode(final Context context, final String phone, final String code) {
        stop(REQ_VERIFY_CODE);
        restartableRequest(REQ_VERIFY_CODE, new Func0<Observable<ConfirmVerificationRes>>() {
            @Override
            public Observable<ConfirmVerificationRes> call() {
                return AccountRepository.getInstance(context)
                        .confirmVerification(phone, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<V, ConfirmVerificationRes>() {
            @Override
            public void call(V view, ConfirmVerificationRes res) {
                view.onVerifySuccess(res);
            }
        }, new Action2<V, Throwable>() {
            @Override
            public void call(V view, Throwable throwable) {
                // Every verification error, including a network one, reaches the view as a wrong
                // code.
                view.onCodeWrong();
            }
        });
        start(REQ_VERIFY_CODE);
    }

    public void fetchUserId(final Context context, final String phone) {
        stop(REQ_USER_ID);
        restartableRequest(REQ_USER_ID, new Func0<Observable<GetUserIdRes>>() {
            @Override
            public Observable<GetUserIdRes> call() {
                return AccountRepository.getInstance(context)
                        .getUserId(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }, new Action2<V, GetUserIdRes>() {
            @Override
            public void call(V view, GetUserIdRes res) {
                view.onUserIdFound(res);
            }
        }, new Action2<V, Throwable>() {
            @Override
            public void call(V view, Throwable throwable) {
                // Unlike the other two calls, this one hands the actual throwable to the view.
                view.onRequestError(throwable);
            }
        });
        start(REQ_USER_ID);
    }

    /**
     * Callers supply their own success and error callbacks instead of fixed view methods.
     */
    public void loadMemberList(final rx.functions.Action2<V, List<MemberInfo>>
            onSuccess, final rx.functions.Action2<V, Throwable> error) {
        stop(REQ_MEMBER_LIST);
        restartableRequest(REQ_MEMBER_LIST, new Func0<Observable<List<MemberInfo>>>() {
            @Override
            public Observable<List<MemberInfo>> call() {
                String sId = (String) XmppModuleManager.getInstance().getClientConfig()
                        .getParam("profileId");
                List<String> ids = new ArrayList<>();
                ids.add(sId);
                Observable<SignValue> observable =
                        SignValueManager.getInstance().getSignValue();
                // The member request is chained after the sign value fetch, and the jid is read
                // inside flatMap at the moment the sign value arrives.
                return observable.flatMap(new Func1<SignValue, Observable<List<MemberInfo>>>() {
                    @Override
                    public Observable<List<MemberInfo>> call(SignValue signValue) {
                        String jid = XmppManager.getInstance().getUserJid();
                        return AccountRepository.getInstance(
                                MainApplication.getAppContext()).getMemberList(jid);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in either the sign value fetch or the member request logs the
                        // user out and clears the stored current account before the error reaches
                        // the error callback.
                        LoginManager.getInstance().logout();
                        AccountInfoDaoImpl.getInstance(
                                MainApplication.getAppContext()).clearCurrentAccount();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
            }
        }, onSuccess, error);
        start(REQ_MEMBER_LIST);
    }
}
