package com.alverio.company.feature.account.register;

import android.content.Context;
import android.os.Bundle;

import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.RegisterRes;
import com.alverio.company.feature.account.base.presenter.AccountBasePresenter;

import rx.e_2;
import rx.functions.Action2;
import rx.functions.Func0;

public class RegisterPresenter extends AccountBasePresenter<RegisterView> {
    @Override
    protected void a(Bundle savedState) {
        super.a(savedState);
    }

    @Override
    protected void g() {
        super.g();
    }

    /**
     * Starts registration for the given phone and password. The outcome reaches the attached
     * RegisterView through exactly one of the two callbacks below.
     */
    public void register(final Context context, final String phone, final String password) {
        int REGISTER_ID = 1003;
        d(REGISTER_ID);
        // The same REGISTER_ID is passed to all three calls, so changing it in one place means
        // changing it in all.
        b(REGISTER_ID, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public e_2<RegisterRes> createRequest() {
                // The repository is looked up from the captured context each time a request is
                // created.
                e_2<RegisterRes> vipcheck = AccountRepository.getInstance(context)
                        .registerUser(phone, password)
                        .d(rx.e.c.e())
                        .a(rx.a.b.a_2.a());
                return vipcheck;
            }
        }, new Action2<RegisterView, RegisterRes>() {
            @Override
            public void call(RegisterView target, RegisterRes registerRes) {
                target.onRegisterSuccess(registerRes);
            }
        }, new Action2<RegisterView, Throwable>() {
            @Override
            public void call(RegisterView target, Throwable throwable) {
                // The throwable is dropped, so the view learns only that registration failed, not
                // why.
                target.onRegisterError();
            }
        });
        c(REGISTER_ID);
    }
}
