/*
 * Serializable holder for a valid code, its expiry time and a sign; all three fields can be
 * changed through setters.
 */
package com.torvodex.common.httpmodule.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A valid code, the moment it expires and the sign computed from it.
 */
public class SignValue implements Serializable
{
    private String validCode;

    private Date expireTime;

    private String sign;

    /**
     * The sign starts null and stays null until setSign is called.
     */
    public SignValue(String validCode, Date expireTime)
    {
        this.validCode = validCode;
        this.expireTime = expireTime;
    }

    public String getValidCode()
    {
        return validCode;
    }

    public void setValidCode(String validCode)
    {
        this.validCode = validCode;
    }

    public Date getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(Date expireTime)
    {
        this.expireTime = expireTime;
    }

    public String getSign()
    {
        return sign;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    @Override
    public String toString()
    {
        // Prints all three fields, so a sign that was never set shows as sign='null'.
        return "SignValue{" + "validCode='" + validCode + '\'' + ", expireTime=" + expireTime + ", sign='" + sign + '\'' + '}';
    }
}
