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

import rx.e.c;
import rx.e_2;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.d;

/**
 * Shared presenter for account screens. It handles verification codes, user id lookup and member
 * list loading, each tracked as a restartable request under its own id.
 */
public class AccountBasePresenter<V extends AccountView> extends RxPresenter<V> {

    /**
     * Request ids must stay distinct, because cancelling one id must not touch another request.
     * The public ids are visible outside this class.
     */
    private static final int REQ_USER_ID = 1000;
    private static final int REQ_SEND_CODE = 1001;
    private static final int REQ_VERIFY_CODE = 1002;
    public static final int REQ_BIND_PHONE = 1003;
    public static final int REQ_RESET_PASSWORD = 1004;
    public static final int REQ_CHANGE_PHONE = 1005;
    private static final int REQ_MEMBER_LIST = 1006;

    public void sendVerificationCode(final Context context, final String phone) {
        // Any earlier request under the same id is cancelled before the new one is registered, so
        // repeated calls do not stack.
        cancelRequest(REQ_SEND_CODE);
        restartableRequest(REQ_SEND_CODE, new Func0<e_2<GetVerificationRes>>() {
            @Override
            public e_2<GetVerificationRes> call() {
                return AccountRepository.getInstance(context)
                        .getVerificationCode(phone)
                        .d(c.e())
                        .a(rx.a.b.a_2.a());
            }
        }, new d<V, GetVerificationRes>() {
            @Override
            public void a(V view, GetVerificationRes res) {
                view.onCodeSent(res);
            }
        }, new d<V, Throwable>() {
            @Override
            public void a(V view, Throwable throwable) {
                // Every error, including network failure, is reported as onCodeFailed, and the
                // throwable is not passed on.
                view.onCodeFailed();
            }
        });
        finishRequest(REQ_SEND_CODE);
    }

    public void verifyCode(final Context context, final String phone, final String code) {
        cancelRequest(REQ_VERIFY_CODE);
        restartableRequest(REQ_VERIFY_CODE, new Func0<e_2<ConfirmVerificationRes>>() {
            @Override
            public e_2<ConfirmVerificationRes> call() {
                return AccountRepository.getInstance(context)
                        .confirmVerification(phone, code)
                        .d(c.e())
                        .a(rx.a.b.a_2.a());
            }
        }, new d<V, ConfirmVerificationRes>() {
            @Override
            public void a(V view, ConfirmVerificationRes res) {
                view.onVerifySuccess(res);
            }
        }, new d<V, Throwable>() {
            @Override
            public void a(V view, Throwable throwable) {
                // Every failure is reported as a wrong code, including errors unrelated to the
                // code itself.
                view.onCodeWrong();
            }
        });
        finishRequest(REQ_VERIFY_CODE);
    }

    public void fetchUserId(final Context context, final String phone) {
        cancelRequest(REQ_USER_ID);
        restartableRequest(REQ_USER_ID, new Func0<e_2<GetUserIdRes>>() {
            @Override
            public e_2<GetUserIdRes> call() {
                return AccountRepository.getInstance(context)
                        .getUserId(phone)
                        .d(c.e())
                        .a(rx.a.b.a_2.a());
            }
        }, new d<V, GetUserIdRes>() {
            @Override
            public void a(V view, GetUserIdRes res) {
                view.onUserIdFound(res);
            }
        }, new d<V, Throwable>() {
            @Override
            public void a(V view, Throwable throwable) {
                // Unlike the code requests, this passes the throwable through, so the view can
                // tell failure types apart.
                view.onRequestError(throwable);
            }
        });
        finishRequest(REQ_USER_ID);
    }

    public void loadMemberList(final rx.functions.d<V, List<MemberInfo>>
            onSuccess2, final rx.functions.d<V, Throwable> error) {
        cancelRequest(REQ_MEMBER_LIST);
        restartableRequest(REQ_MEMBER_LIST, new Func0<e_2<List<MemberInfo>>>() {
            @Override
            public e_2<List<MemberInfo>> call() {
                String sId = (String) XmppModuleManager.getInstance().getClientConfig()
                        .getParam("profileId");
                List<String> ids = new ArrayList<>();
                ids.add(sId);
                // A sign value is fetched first. The member list is then requested with the
                // current user JID, not with the sign value itself.
                e_2<SignValue> observable =
                        SignValueManager.getInstance().getSignValue();
                return observable.n(new Func1<SignValue, e_2<List<MemberInfo>>>() {
                    @Override
                    public e_2<List<MemberInfo>> call(SignValue signValue) {
                        String jid = XmppManager.getInstance().getUserJid();
                        return AccountRepository.getInstance(
                                MainApplication.getAppContext()).getMemberList(jid);
                    }
                }).b(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Given a Throwable, this logs the user out and clears the stored current
                        // account, so a failed member list load ends the session.
                        LoginManager.getInstance().logout();
                        AccountInfoDaoImpl.getInstance(
                                MainApplication.getAppContext()).clearCurrentAccount();
                    }
                })
                .d(c.e())
                .a(rx.a.b.a_2.a());
            }
        }, onSuccess2, error);
        finishRequest(REQ_MEMBER_LIST);
    }
}
