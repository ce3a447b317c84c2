/*
 * Wraps Retrofit's RxJava 1 call adapter so that each Observable returned by a service interface
 * reports failures in one way and retries once after refreshing credentials. Each reply of type
 * ErrorModel whose status is not 200 is turned into a ServiceException. Every error is then
 * converted to a RetrofitException. retryWhen then decides, per error code, whether to clear the
 * cached visit token and sign, fetch a new sign and resubscribe. The token and sign state lives in
 * VisitTokenManager and SignValueManager, not here.
 */
package com.torvodex.common.httpmodule.retrofit;

import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.httpmodule.entity.ErrorModel;
import com.torvodex.common.httpmodule.utils.ServiceException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * 封装rxjava的返回数据，处理错误返回错误封装
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory
{
    /**
     * The stock RxJava adapter factory does the actual call-to-Observable conversion; this class
     * only decorates its result.
     */
    private final RxJavaCallAdapterFactory original;
    
    private RxErrorHandlingCallAdapterFactory()
    {
        original = RxJavaCallAdapterFactory.create();
    }
    
    public static CallAdapter.Factory create()
    {
        return new RxErrorHandlingCallAdapterFactory();
    }
    
    /**
     * 重写get方法,封装rxJava返回
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit)
    {
        // Every return type is wrapped, and the wrapper delegates responseType and adaptation to
        // the adapter the stock factory chose.
        return new RxCallAdapterWrapper<>(retrofit, original.get(returnType, annotations, retrofit));
    }
    
    // CallAdapter接口
    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Observable<?>>
    {
        private final Retrofit retrofit;
        
        private final CallAdapter<R, ?> wrapped;
        
        public RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped)
        {
            this.retrofit = retrofit;
            this.wrapped = wrapped;
        }
        
        /**
         * 重写返回参数
         */
        @Override
        public Type responseType()
        {
            return wrapped.responseType();
        }
        
        // 重新adapt的专用的封装
        @Override
        public Observable<?> adapt(Call<R> call)
        {
            // Order of steps: the map runs first, so a ServiceException from an ErrorModel reply
            // also goes through onErrorResumeNext and becomes a RetrofitException that retryWhen
            // can inspect.
            return ((Observable<?>)wrapped.adapt(call)).map(new Func1()
            {
                @Override
                public Object call(Object resp)
                {
                    // Replies of other types pass through even when they carry an error status.
                    if (resp instanceof ErrorModel)
                    {
                        ErrorModel errorModel = (ErrorModel)resp;
                        if (!errorModel.isSuccess())
                        {
                            // The code is passed as its decimal text, for example -1 for a reply
                            // that had no statusCode.
                            throw new ServiceException(errorModel.getStatusCode() + "", errorModel.getMessage());
                        }
                    }
                    return resp;
                }
            }).onErrorResumeNext(new Func1<Throwable, Observable>()
            {
                @Override
                public Observable call(Throwable throwable)
                {
                    // The stream stays in the error state; only the type of the error changes.
                    return Observable.error(asRetrofitException(throwable));
                }
            }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>()
            {
                @Override
                public Observable<?> call(Observable<? extends Throwable> notification)
                {
                    // For the first failure, the listed codes refresh credentials and return the new
                    // sign Observable. Any other failure is handed back unchanged.
                    return notification.flatMap(new Func1<Throwable, Observable<?>>()
                    {
                        // One flag per subscription, since retryWhen calls its function once per
                        // subscription. After the first RetrofitException, any further error ends
                        // the stream, so a call is retried at most once.
                        private boolean retried;
                        
                        @Override
                        public Observable<?> call(Throwable throwable)
                        {
                            if (throwable instanceof RetrofitException && !retried)
                            {
                                retried = true;
                                // 清除缓存的令牌和签名，重新获取签名后重试
                                if (((RetrofitException)throwable).getCode() == 40000001)
                                {
                                    VisitTokenManager.getInstance().invalide();
                                    SignValueManager.getInstance().invalide();
                                    // When the new sign Observable emits, retryWhen resubscribes
                                    // to the original call, which sends the request again. The
                                    // same holds for each branch below, and a failed sign fetch
                                    // ends the stream with that error.
                                    return SignValueManager.getInstance().getSignValue();
                                }
                                if (((RetrofitException)throwable).getCode() == 40000006)
                                {
                                    VisitTokenManager.getInstance().invalide();
                                    SignValueManager.getInstance().invalide();
                                    return SignValueManager.getInstance().getSignValue();
                                }

                                if (((RetrofitException)throwable).getCode() == 40000008)
                                {
                                    VisitTokenManager.getInstance().invalide();
                                    SignValueManager.getInstance().invalide();
                                    return SignValueManager.getInstance().getSignValue();
                                }

                                if (((RetrofitException)throwable).getCode() == 40000999)
                                {
                                    VisitTokenManager.getInstance().invalide();
                                    SignValueManager.getInstance().invalide();
                                    return SignValueManager.getInstance().getSignValue();
                                }
                                // 仅清除签名，重新获取签名后重试
                                if (((RetrofitException)throwable).getCode() == 40000003)
                                {
                                    SignValueManager.getInstance().invalide();
                                    return SignValueManager.getInstance().getSignValue();
                                }
                                if (((RetrofitException)throwable).getCode() == 10000401)
                                {
                                    SignValueManager.getInstance().invalide();
                                    return SignValueManager.getInstance().getSignValue();
                                }
                                
                            }
                            // Errors that are not RetrofitExceptions, unlisted codes and any error
                            // after the retry end the stream with the error as received.
                            return Observable.error(throwable);
                        }
                    });
                }
            });
        }
        
        /**
         * Maps an error to a RetrofitException. HTTP status errors keep the request URL, the
         * response and the Retrofit instance, I/O failures become network errors, and anything
         * else becomes an unexpected error.
         */
        private RetrofitException asRetrofitException(Throwable throwable)
        {
            if (throwable instanceof HttpException)
            {
                HttpException httpException = (HttpException)throwable;
                Response response = httpException.response();
                return RetrofitException
                    .httpError(response.raw().request().url().toString(), response, retrofit);
            }
            if (throwable instanceof IOException)
            {
                return RetrofitException.networkError((IOException)throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
