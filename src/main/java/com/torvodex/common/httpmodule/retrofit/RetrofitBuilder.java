/*
 * Holds one process-wide Retrofit instance along with the base URL and OkHttpClient it is built
 * from. Builder.build copies its settings onto the singleton RetrofitBuilder and drops the cached
 * Retrofit. The next retrofit() or create() call then builds a fresh one from those settings, so
 * Builder.build has to run first. When no client is supplied, Builder assembles one whose
 * interceptors add headers, add sign parameters, log traffic and normalize JSON replies.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.torvodex.common.httpmodule.HttpModuleManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import org.apache.log4j.Logger;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit加载器
 */
public class RetrofitBuilder
{
    static Logger logger = Logger.getLogger(RetrofitBuilder.class);
    /**
     * Static, so it is shared across all callers and reset only by Builder.build.
     */
    private static Retrofit mRetrofit;
    
    private String baseUrl;
    
    private OkHttpClient client;
    
    private RetrofitBuilder()
    {
    }
    
    public static synchronized RetrofitBuilder get()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Override this method to use a custom subclass of {@link Retrofit.Builder}.
     */
    protected Retrofit.Builder newRetrofitBuilder()
    {
        return new Retrofit.Builder();
    }

    public OkHttpClient okHttpClient()
    {
        return client;
    }
    
    public Retrofit retrofit()
    {

        // Built lazily once and then reused; Retrofit rejects a null base URL, so this fails if no
        // Builder.build has set one.
        if(null == mRetrofit){
            logger.info("初始化。。。");
            // Converter order matters: Retrofit tries factories in order, so String and primitive
            // types go to the scalars converter before Gson sees them.
            mRetrofit = newRetrofitBuilder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory
                            .create())
                    .client(client)
                    .build();
        }
        return mRetrofit;
    }
    
    public <T> T create(Class<T> service)
    {
        return get().retrofit().create(service);
    }

    private static class SingletonHolder{
    	private static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    }
    /**
     * 建造者模式
     */
    public static class Builder
    {
        private String baseUrl;
        
        private String accept;
        
        private OkHttpClient mClient;
        
        private Headers.Builder headerBuilder;
        
        public RetrofitBuilder build()
        {
            ensureSaneDefaults();
            RetrofitBuilder rtfBuilder = RetrofitBuilder.get();
            rtfBuilder.baseUrl = baseUrl;
            rtfBuilder.client = mClient;
            // Forces retrofit() to rebuild with the new URL and client.
            mRetrofit = null;
            return rtfBuilder;
        }
        
        private void ensureSaneDefaults()
        {
            
            // If addHeader was never called, defaultClient uses a default header builder of its
            // own, separate from the one stored just below.
            if (mClient == null)
            {
                mClient = defaultClient();
            }
            
            if (headerBuilder == null)
            {
                headerBuilder = defaultHeader();
            }
        }
        
        private OkHttpClient defaultClient()
        {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            Headers.Builder headerBuilder = this.headerBuilder != null ? this.headerBuilder : defaultHeader();
            // The HeaderInterceptor keeps this same builder and rebuilds the headers per request,
            // so addHeader calls made later on this Builder still reach requests; a client passed
            // to client() gets none of these headers.
            okHttpBuilder.addInterceptor(new HeaderInterceptor(headerBuilder));
            okHttpBuilder.addInterceptor(new SignValueInterceptor());
            // 日志显示级别
            UMHttpLoggingInterceptor.Level level = UMHttpLoggingInterceptor.Level.BODY;
            // 新建log拦截器
            UMHttpLoggingInterceptor loggingInterceptor =
                    new UMHttpLoggingInterceptor(new UMHttpLoggingInterceptor.Logger()
                    {
                        @Override
                        public void log(String message)
                        {
                            message = message.replace("\n","");
                            // 打印retrofit日志
                            logger.info("http message == " + message);
                        }
                    });
            loggingInterceptor.setLevel(level);
            // OkHttp runs these interceptors in the order added on the way out and in reverse on
            // the way back. The logger therefore sees requests after the headers and sign
            // parameters are added, and responses after ResultInterceptor has rewritten them.
            okHttpBuilder.addInterceptor(loggingInterceptor);
            // 返回结果拦截
            okHttpBuilder.addInterceptor(new ResultInterceptor());
            
            okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
            return okHttpBuilder.build();
        }
        
        public Builder client(OkHttpClient client)
        {
            this.mClient = client;
            return this;
        }
        
        public Builder baseUrl(String baseUrl)
        {
            this.baseUrl = baseUrl;
            return this;
        }
        
        public Builder accept(String accept)
        {
            this.accept = accept;
            return this;
        }
        
        public Builder addHeader(String name, String value)
        {
            if (headerBuilder == null)
            {
                headerBuilder = defaultHeader();
            }
            // set replaces any earlier value for the name, including the default app-id header.
            headerBuilder.set(name, value);
            return this;
        }
        
        private Headers.Builder defaultHeader()
        {
            String appId = HttpModuleManager.getInstance().getConfig().getAppId();
            Headers.Builder builder = new Headers.Builder();
            if(appId != null && appId.length() > 0)
                builder.add("app-id", appId);
            return builder;
        }
    }
}
