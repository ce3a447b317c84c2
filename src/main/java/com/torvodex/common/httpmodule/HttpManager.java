/*
 * Creates Retrofit service proxies for an API interface from the Retrofit that
 * RetrofitBuilder.get() holds at the time of the call.
 */
package com.torvodex.common.httpmodule;

import com.torvodex.common.httpmodule.retrofit.RetrofitBuilder;

import retrofit2.Retrofit;

public class HttpManager  {

    public static <S> S createService(Class<S> service){
        return retrofit().create(service);
    }

    private static Retrofit retrofit() {
        return RetrofitBuilder.get().retrofit();
    }

}
