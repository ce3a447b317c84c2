package com.torvodex.common.httpmodule.utils;

import com.torvodex.common.httpmodule.entity.APIResult;

import rx.Observable;
import rx.functions.Func1;

public class DataUtils
{
    /**
     * Unwraps each answer to its data. Failed answers never get here: the call adapter has
     * already turned them into errors.
     */
    public static <T> Observable.Transformer<APIResult<T>, T> dataTransformer()
    {
        return new Observable.Transformer<APIResult<T>, T>()
        {
            @Override
            public Observable<T> call(Observable<APIResult<T>> results)
            {
                return results.map(new Func1<APIResult<T>, T>()
                {
                    @Override
                    public T call(APIResult<T> result)
                    {
                        return result.getData();
                    }
                });
            }
        };
    }
}
