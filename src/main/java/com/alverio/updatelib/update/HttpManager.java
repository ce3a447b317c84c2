package com.alverio.updatelib.update;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

/**
 * The network layer the update manager asks: the app implements it with its own HTTP stack.
 */
public interface HttpManager {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    /**
     * Result of a version check.
     */
    interface Callback {
        void onResponse(UpdateAppBean result);

        void onError(String error);
    }

    /**
     * Progress and result of an apk download.
     */
    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
