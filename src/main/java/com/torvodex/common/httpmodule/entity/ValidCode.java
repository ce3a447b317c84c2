/*
 * Carries a validation code, its expiry time as text and an optional VisitToken, all read from
 * JSON by Gson; toString shows only the code and the expiry.
 */
package com.torvodex.common.httpmodule.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidCode implements Serializable
{
    /**
     * Gson reads this from either the validToken or the validCode key, but always writes it back
     * under validToken.
     */
    @SerializedName(value = "validToken", alternate = "validCode")
    private String validCode;
    @SerializedName(value = "expireTime")
    private String expireTime;
    
    private VisitToken visitToken;

    public VisitToken getVisitToken() {
        return visitToken;
    }

    public void setVisitToken(VisitToken visitToken) {
        this.visitToken = visitToken;
    }

    public String getValidCode()
    {
        return validCode;
    }

    public void setValidCode(String validCode)
    {
        this.validCode = validCode;
    }

    public String getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

    @Override
    public String toString()
    {
        return "ValidCode{" + "validCode='" + validCode + '\'' + ", expireTime='" + expireTime + '\'' + '}';
    }
}
