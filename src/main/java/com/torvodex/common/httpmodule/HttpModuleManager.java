/*
 * Singleton module for the HTTP layer. initial stores the application context, takes this module's
 * config from the ClientManager, publishes its base URL, and builds Retrofit with it.
 * VisitTokenManager later reads the stored context for SharedPreferences, so initial has to run
 * before it.
 */
package com.torvodex.common.httpmodule;

import android.content.Context;

import com.torvodex.common.basecommon.ClientManager;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.basecommon.ModuleConfig;
import com.torvodex.common.httpmodule.retrofit.RetrofitBuilder;

public class HttpModuleManager implements Module {

    private static final String MODULE_NAME = "httpmodule";

    private static HttpModuleManager instance = new HttpModuleManager();

    private HttpConfig httpConfig;

    private Context mContext;

    public static HttpModuleManager getInstance() {
        return instance;
    }

    public HttpConfig getConfig() {
        return httpConfig;
    }

    public Context appContext() {
        return mContext;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void initial(Context context, ClientManager clientManager) {

        this.mContext = context;

        ModuleConfig config = clientManager.getModuleConfig(getModuleName());

        // A config registered under "httpmodule" of any other type, or none at all, falls back to
        // a fresh HttpConfig with an empty base URL.
        if (config != null && config instanceof HttpConfig) {
            httpConfig = (HttpConfig) config;
        } else {

            httpConfig = new HttpConfig();

            final String baseUrl = "";
            httpConfig.setBaseUrl(baseUrl);
        }

        //生成Retrofit单例
        String baseUrl = httpConfig.getBaseUrl();

        // Exposes the base URL to other code as the "httpBaseUrl" param of the client config.
        clientManager.getConfig().setParam("httpBaseUrl", baseUrl);

        new RetrofitBuilder.Builder()
                .baseUrl(baseUrl)
                .build(); // 构建Retrofit
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
