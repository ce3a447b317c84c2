/*
 * Rewrites JSON response bodies into the common statusCode/message/data shape through
 * ProtocolCore.change2Protocol, logging the body before and after. Every other response passes
 * through untouched.
 */
package com.torvodex.common.httpmodule.retrofit;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.log4j.Logger;

/**
 * 返回结果拦截
 */
public class ResultInterceptor implements Interceptor
{

    private static final Charset UTF8 = Charset.forName("UTF-8");

    Logger logger = Logger.getLogger(ResultInterceptor.class);

    @Override
    public Response intercept(Chain chain)
            throws IOException
    {

        Response response = chain.proceed(chain.request());
        // The content type must match application/json;charset=UTF-8 as a string, ignoring case
        // only, so for example a plain application/json reply is not rewritten.
        if (response.body().contentType() == null
                || !response.body().contentType().toString().equalsIgnoreCase(MediaType.parse("application/json;charset=UTF-8").toString()))
        {
            return response;
        }
        BufferedSource source = response.body().source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        String old = buffer.clone().readString(UTF8);
        logger.info("old result body: "+old);
        old = ProtocolCore.change2Protocol(old);

        // The new body keeps the original content type and replaces the body on an otherwise
        // identical response.
        ResponseBody responseBodyNew = ResponseBody.create(response.body().contentType(), old);
        logger.info("new result body: "+old);
        return response.newBuilder().body(responseBodyNew).build();
    }
}
