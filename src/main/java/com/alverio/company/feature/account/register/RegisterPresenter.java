/*
 * Sends one phone-and-password registration request and hands its result to the attached
 * RegisterView. register cancels any earlier request under the same id and registers a request
 * factory with a success callback and an error callback. It then starts the request, which runs on
 * the io scheduler and returns its result on the Android main thread.
 */
package com.alverio.company.feature.account.register;

import android.content.Context;
import android.os.Bundle;

import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.RegisterRes;
import com.alverio.company.feature.account.base.presenter.AccountBasePresenter;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class RegisterPresenter extends AccountBasePresenter<RegisterView> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Because stop runs first, calling register again while a request is still pending drops the
     * older one, so only the latest phone and password reach the view.
     */
    public void register(final Context context, final String phone, final String password) {
        // stop, restartableFirst and start must all get this same id, or they would address
        // different requests.
        int REGISTER_ID = 1003;
        stop(REGISTER_ID);
        // The factory builds a new Observable each time it is called, using the captured context,
        // phone and password.
        restartableFirst(REGISTER_ID, new Func0() {
            @Override
            public Object call() {
                return createRequest();
            }

            public Observable<RegisterRes> createRequest() {
                Observable<RegisterRes> vipcheck = AccountRepository.getInstance(context)
                        .registerUser(phone, password)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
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
                target.onRegisterError();
            }
        });
        start(REGISTER_ID);
    }
}
