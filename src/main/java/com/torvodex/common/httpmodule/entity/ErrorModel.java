/*
 * Holds the status code, optional title and message of a server reply, set by Gson or by the
 * constructors, and reports success only when the status code is 200;
 * RxErrorHandlingCallAdapterFactory turns a reply of this type that is not a success into an
 * error.
 */
package com.torvodex.common.httpmodule.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorModel implements Serializable
{
    private static int SUCCESS = 200;
    /**
     * Starts at -1, so a reply without a statusCode key is never counted as a success.
     */
    @SerializedName("statusCode")
    private int mStatusCode = -1;
    
    private String mTitle;
    
    @SerializedName("message")
    private String mMessage;
    
    public ErrorModel()
    {
    }
    
    public ErrorModel(int statusCode, String message)
    {
        this.mStatusCode = statusCode;
        this.mMessage = message;
    }
    
    public ErrorModel(int statusCode, String title, String message)
    {
        this.mStatusCode = statusCode;
        this.mTitle = title;
        this.mMessage = message;
    }
    
    public String getMessage() {
    		return mMessage == null ? "" : mMessage;
    }
    
    public int getStatusCode() {
    		return mStatusCode;
    }
    
    public boolean isSuccess() {
    		return SUCCESS == this.getStatusCode();
    }
}
