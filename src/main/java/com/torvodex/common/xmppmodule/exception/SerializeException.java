/*
 * Checked exception that adds no state of its own: its four constructors hand an optional message
 * and cause straight to Exception.
 */
package com.torvodex.common.xmppmodule.exception;

public class SerializeException extends Exception
{
    
    /**
     * Fixed serial version keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 3266081774837346961L;

    public SerializeException()
    {
        super();
    }
    
    public SerializeException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public SerializeException(String message)
    {
        super(message);
    }
    
    public SerializeException(Throwable cause)
    {
        super(cause);
    }
    
}
