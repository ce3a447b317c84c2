/*
 * Unchecked exception carrying a replaceable message that defaults to a no-valid-login-account
 * text; getMessage and toString both return only that message.
 */
package com.torvodex.common.xmppmodule.exception;

public class AccountException extends RuntimeException
{
    String exceptionMessage = "has no valid login account ";

    @Override
    public String getMessage()
    {
        return exceptionMessage;
    }

    public void setMessage(String msg)
    {
        exceptionMessage = msg;
    }

    @Override
    public String toString()
    {
        return exceptionMessage;
    }

}
