package com.torvodex.common.httpmodule.utils;

/**
 * A backend answer whose statusCode is not 200: the code as text and the backend's message.
 */
public class ServiceException extends RuntimeException
{
    private final String code;

    public ServiceException(String code, String message)
    {
        super(message);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }
}
