/*
 * Adds every header from a shared Headers.Builder to each outgoing request before passing the
 * request down the OkHttp chain.
 */
package com.torvodex.common.httpmodule.retrofit;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor
{
    private Headers.Builder builder;
    
    public HeaderInterceptor(Headers.Builder builder)
    {
        this.builder = builder;
    }
    
    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        Request original = chain.request();
        
        if (builder == null)
        {
            builder = new Headers.Builder();
        }
        
        Request.Builder requestBuilder = original.newBuilder();
        // The builder is rebuilt on every request, so headers set on it later still reach new
        // requests; for a name with several values, only the last value is sent.
        Headers headers = this.builder.build();
        for (String key : headers.names())
        {
            requestBuilder.addHeader(key, headers.get(key));
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
