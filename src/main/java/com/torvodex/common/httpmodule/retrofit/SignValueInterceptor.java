/*
 * Attaches the current sign as the validCode, sign and loginId query parameters to each outgoing
 * request while the sign has not expired. When it has expired, it starts one background refresh
 * through SignValueManager. Requests never wait for the refresh: with no sign or an expired one,
 * they go out unchanged. The isSignValue flag, set under the lock in startRefresh and cleared when
 * the refresh ends, keeps refreshes from overlapping.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.entity.SignValue;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class SignValueInterceptor implements Interceptor
{

    /**
     * volatile, so the reset made on the io thread is seen by startRefresh on request threads.
     */
    private volatile boolean isSignValue;
    
    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        Request original = chain.request();
        SignValue signValue = SignValueManager.getInstance().getValue();
        if(signValue != null) {
            if(isOk(signValue)) {
                HttpUrl.Builder urlBuilder = original.url().newBuilder();
                urlBuilder.addQueryParameter("validCode", signValue.getValidCode());
                urlBuilder.addQueryParameter("sign", signValue.getSign());
                urlBuilder.addQueryParameter("loginId", SignValueManager.getInstance().getLoginId());
                HttpUrl url = urlBuilder.build();
                original = original.newBuilder().url(url).build();
            } else if (startRefresh()) {
                // 签名过期且未在刷新时，后台重新获取签名
                Observable.just(false).filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // startRefresh() has already marked the refresh as running, which keeps a
                        // second refresh from starting alongside the first.
                        return !aBoolean;
                    }
                }).flatMap(new Func1<Boolean, Observable<SignValue>>() {
                    @Override
                    public Observable<SignValue> call(Boolean verify) {
                        return SignValueManager.getInstance().getSignValue();
                    }
                }).materialize().subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        isSignValue = true;
                    }
                }).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // materialize turns a failed fetch into a normal completion, so this reset
                        // runs on both success and failure, and subscribe() needs no error
                        // handler.
                        isSignValue = false;
                    }
                }).subscribe();
            }
        }
        return chain.proceed(original);
    }

    /**
     * The check and the set happen under one lock, so among concurrent requests only one gets true
     * and starts a refresh.
     */
    private synchronized boolean startRefresh() {
        if(isSignValue) {
            return false;
        }
        isSignValue = true;
        return true;
    }

    private boolean isOk(SignValue signValue) {
        if(signValue == null) {
            return false;
        }

        // A sign without an expiry time counts as expired, since 0 is before any current clock
        // value.
        long signValues = signValue.getExpireTime() != null ? signValue.getExpireTime().getTime() : 0;
        return (signValues - System.currentTimeMillis())> 0;
    }

}
