/*
 * Unchecked exception whose getMessage and toString both return the fixed no-valid-login-account
 * text, with no way to replace it.
 */
package com.torvodex.common.xmppmodule.exception;

public class UnloginException extends RuntimeException
{
    String exceptionMessage = "has no valid login account ";

    @Override
    public String getMessage()
    {
        return exceptionMessage;
    }

    @Override
    public String toString()
    {
        return exceptionMessage;
    }

}
