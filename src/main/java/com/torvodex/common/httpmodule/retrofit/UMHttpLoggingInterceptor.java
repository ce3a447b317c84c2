/*
 * Logs HTTP exchanges through OkHttp's interceptor chain at a chosen level. Each call reads the
 * level once. NONE passes the request straight on. The other levels log the request line and, by
 * level, its headers and body, then time the call and log the response's status line, headers and
 * body.
 */
package com.torvodex.common.httpmodule.retrofit;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes each exchange to a Logger: BASIC the request and status lines, HEADERS also the headers,
 * BODY also the bodies (read from a copy, so the caller still gets the whole body).
 */
public class UMHttpLoggingInterceptor implements Interceptor
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level
    {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger
    {
        void log(String message);
    }

    private final Logger logger;

    private volatile Level level = Level.NONE;

    public UMHttpLoggingInterceptor(Logger logger)
    {
        this.logger = logger;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain)
        throws IOException
    {
        // The level is volatile and may change at any time, so one local copy keeps the whole
        // exchange at a single level.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE)
        {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        logger.log("--> " + request.method() + ' ' + request.url());
        if (logHeaders)
        {
            log(request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null)
        {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(charset(requestBody.contentType())));
        }
        logger.log("--> END " + request.method());

        // Only the time spent in proceed is measured, not the request logging above.
        long start = System.nanoTime();
        Response response;
        try
        {
            response = chain.proceed(request);
        }
        catch (IOException e)
        {
            logger.log("<-- HTTP FAILED: " + e);
            // The failure is rethrown after logging so the caller still sees it.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logger.log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders)
        {
            log(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null)
        {
            BufferedSource source = responseBody.source();
            // Asks the source to buffer the entire body; cloning that buffer lets the log read it
            // without consuming the bytes the caller will read.
            source.request(Long.MAX_VALUE);
            logger.log(source.buffer().clone().readString(charset(responseBody.contentType())));
        }
        logger.log("<-- END HTTP");
        return response;
    }

    private void log(Headers headers)
    {
        for (int i = 0; i < headers.size(); i++)
        {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType)
    {
        // Uses the charset named in the content type, else UTF-8; for example "application/json"
        // with no charset parameter, or no content type at all, falls back to UTF-8.
        Charset charset = contentType != null ? contentType.charset(UTF8) : null;
        return charset != null ? charset : UTF8;
    }
}
