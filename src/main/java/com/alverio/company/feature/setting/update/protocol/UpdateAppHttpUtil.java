/*
 * Adapts the update library's HttpManager to this app's networking. asyncGet runs the version
 * check through UpdateVersionApi. It hands the parsed UpdateAppBean, or the error's message, to
 * the library callback on the main thread. download fetches the package file with the library's
 * OkHttpHelper and forwards each download event to the given FileCallback.
 */
package com.alverio.company.feature.setting.update.protocol;

import android.support.annotation.NonNull;

import com.alverio.updatelib.update.HttpManager;
import com.alverio.updatelib.update.UpdateAppBean;
import com.alverio.updatelib.update.okhttp.OkHttpHelper;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uses two libraries:
 * 1.OkHttp
 * 2.retrofit + rxjava 若依赖包不是这两个,需要在操作完成后调用callback接口返回结果
 */

public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步get请求
     *
     * @param url      请求链接
     * @param params   请求后缀新增参数
     * @param callBack 返回
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {

        // The request goes to the fixed VersionApi endpoint and carries only params as its query.
        // subscribeOn io keeps the network work off the caller's thread, and observeOn main
        // delivers both outcomes on the UI thread.
        UpdateVersionApi.getInstance().checkVersion(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<UpdateAppBean>() {
                    @Override
                    public void call(UpdateAppBean updateAppBean) {
                        onSuccess(updateAppBean);
                    }

                    public void onSuccess(UpdateAppBean bean) {
                        callBack.onResponse(bean);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFailure(throwable);
                    }

                    public void onFailure(Throwable e) {
                        // getMessage() can be null for some exceptions, and that null is passed to
                        // onError as it is.
                        callBack.onError(e.getMessage());
                    }
                });
    }

    /**
     * 异步post请求
     * 若依赖包不是okhttp
     *
     * @param url      请求链接
     * @param params   请求后缀新增参数
     * @param callBack 返回
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {

    }

    /**
     * 下载
     * 若依赖包不是OkHttp
     * 下面的下载实现需要自己实现
     *
     * @param url          下载链接
     * @param path         下载保存目录
     * @param fileName     下载保存文件名称
     * @param fileCallback 下载回调
     */
    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final HttpManager.FileCallback fileCallback) {
        // Each OkHttp download event is forwarded to the library callback: progress with its
        // total, errors as text built by getErrorMessage from the exception and response, and the
        // saved file on success.
        OkHttpHelper.get().url(url).build().execute(new com.alverio.updatelib.update.okhttp.callback.FileDownloadCallback(path, fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                fileCallback.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                fileCallback.onError(getErrorMessage(e, response));
            }

            @Override
            public void onResponse(File file, int id) {
                fileCallback.onResponse(file);
            }

            @Override
            public void onBefore(Request request, int id) {
                // super.onBefore runs before the library is told that the download is starting.
                super.onBefore(request, id);
                fileCallback.onBefore();
            }
        });
    }
}
