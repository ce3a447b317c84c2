/*
 * Runs GET requests through one shared OkHttpClient and delivers each callback step on the main
 * thread. GetBuilder makes a RequestCall holding the request and a caller-chosen id. execute posts
 * onBefore, enqueues the call, then posts either onResponse or onError, each followed by onAfter.
 * parseNetworkResponse runs on OkHttp's thread before anything is posted, so heavy work such as
 * writing a file stays off the main thread.
 */
package com.alverio.updatelib.update.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.alverio.updatelib.update.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small OkHttp front for the update library: {@code OkHttpHelper.get().url(u).build().execute(cb)}.
 * The callback's steps run on the main thread, its parsing on OkHttp's thread.
 */
public class OkHttpHelper {

    /**
     * Created together with mainHandler in client(). Both are shared by every request.
     */
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * synchronized so that threads racing on the first call do not create two clients.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        // Called first so that mainHandler exists even if no request has been made yet.
        client();
        mainHandler.post(runnable);
    }

    public static class GetBuilder {
        private String url;
        /**
         * Defaults to 0 and is handed back to every callback step, so one callback can tell
         * requests apart.
         */
        private int id;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder id(int id) {
            this.id = id;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build(), id);
        }
    }

    public static class RequestCall {
        private final Request request;
        private final int id;

        RequestCall(Request request, int id) {
            this.request = request;
            this.id = id;
        }

        public <T> void execute(final Callback<T> callback) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Posted rather than run inline. Handler posts run in order, so onBefore
                    // always comes before the outcome posted later for this request.
                    callback.onBefore(request, id);
                }
            });
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // No response exists on this path, so null is passed. getErrorMessage
                            // copes with that.
                            callback.onError(call, null, e, id);
                            callback.onAfter(id);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        // A non-2xx status such as 404 becomes an exception, so it takes the error
                        // path with the response attached.
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response's code is : " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, id);
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    } catch (final Exception e) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, response, e, id);
                                callback.onAfter(id);
                            }
                        });
                    } finally {
                        // Closing in finally releases the connection whether parsing succeeded or
                        // threw. The posted steps only use the parsed result and the response's
                        // status, not its body.
                        response.close();
                    }
                }
            });
        }
    }
}
