package com.torvodex.common.httpmodule.retrofit;

import com.torvodex.common.httpmodule.utils.ServiceException;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * What a failed call hands its subscriber. getCode() is the backend statusCode when the backend
 * answered with an error, the HTTP status for a non-2xx reply, and -1 for network and other
 * failures.
 */
public class RetrofitException extends RuntimeException
{
    private final int code;

    private RetrofitException(String message, int code, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit)
    {
        return new RetrofitException(response.code() + " " + response.message() + " " + url, response.code(), null);
    }

    public static RetrofitException networkError(IOException exception)
    {
        return new RetrofitException(exception.getMessage(), -1, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception)
    {
        if (exception instanceof ServiceException)
        {
            return new RetrofitException(exception.getMessage(),
                    Integer.parseInt(((ServiceException)exception).getCode()), exception);
        }
        return new RetrofitException(exception.getMessage(), -1, exception);
    }

    public int getCode()
    {
        return code;
    }
}
