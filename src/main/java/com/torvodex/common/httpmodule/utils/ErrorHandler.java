package com.torvodex.common.httpmodule.utils;

import com.torvodex.common.httpmodule.retrofit.RetrofitException;

import org.apache.log4j.Logger;

/**
 * Common handling of a failed load: the failure is logged; the screen shows its own error view.
 */
public class ErrorHandler
{
    private static Logger logger = Logger.getLogger(ErrorHandler.class);

    public static void handleThrowable(Throwable throwable)
    {
        if (throwable instanceof RetrofitException)
        {
            logger.error("request failed, code " + ((RetrofitException)throwable).getCode() + ": " + throwable.getMessage());
        }
        else
        {
            logger.error("request failed", throwable);
        }
    }
}
