/*
 * Runnable base that holds one public parameter set through its constructors; run and the
 * synchronized baseMothed do nothing, so subclasses supply all behaviour.
 */
package com.torvodex.common.xmppmodule.protocol;

/**
 * 
 * runable的父类
 * 
 */
public class BaseRunable implements Runnable
{
    
    public Object param;
    
    public BaseRunable()
    {
        
    }
    
    public BaseRunable(String param)
    {
        this.param = param;
    }
    
    public BaseRunable(Object param)
    {
        this.param = param;
    }
    
    public synchronized void baseMothed()
    {
    }
    
    @Override
    public void run()
    {
        
    }
    
}
