/*
 * Lists the steps one OkHttpHelper request reports. onBefore, onAfter and inProgress do nothing
 * unless overridden, while parsing and the outcome steps must be supplied.
 */
package com.alverio.updatelib.update.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps of one request made through {@link com.alverio.updatelib.update.okhttp.OkHttpHelper}.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Only FileDownloadCallback calls this, as it writes the file.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Runs on OkHttp's thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * A failed status wins over the exception. Example: code 500 gives "HTTP 500". An exception
     * without a message gives "null".
     */
    public String getErrorMessage(Exception e, Response response) {
        if (response != null && !response.isSuccessful()) {
            return "HTTP " + response.code();
        }
        return e == null ? "unknown error" : String.valueOf(e.getMessage());
    }
}
