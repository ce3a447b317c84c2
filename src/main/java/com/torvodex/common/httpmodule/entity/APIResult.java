package com.torvodex.common.httpmodule.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The normalized answer {statusCode, message, data}; statusCode and message come from ErrorModel,
 * so a status other than 200 is turned into an error before the data is read.
 */
public class APIResult<T> extends ErrorModel
{
    @SerializedName("data")
    public T data;

    public T getData()
    {
        return data;
    }
}
