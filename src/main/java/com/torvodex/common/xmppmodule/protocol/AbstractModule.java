/*
 * Base for protocol modules that share a nullable connection and a static cached thread pool, and
 * offers two ways to send an IQ and report the reply through OnInteractResult. The
 * interactWithServer overloads check the connection, then send on a pool thread with a reply
 * callback bounded by OUT_TIME. The BaseIQ variant maps the reply through processBaseIQ into a
 * payload, while the IQ variant reports only success or "set". The sendIQ pair wraps a blocking
 * send-and-wait in an Observable, and its callback form runs that on the io scheduler and answers
 * on the Android main thread.
 */
package com.torvodex.common.xmppmodule.protocol;

import com.torvodex.common.xmppmodule.protocol.common.packet.BaseIQ;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import com.torvodex.common.xmppmodule.protocol.externsion.packet.ExternsionPacket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.ErrorIQ;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XMPPError;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 协议类基类。这个类不允许直接实例化，必须使用它的子类。这个类主要方便与对协议的自动处理。
 * 
 */
public abstract class AbstractModule
{

    /**
     * Reply timeout in milliseconds (5 * 1000 = 5000) given to sendStanzaWithResponseCallback;
     * when it lapses without a matching reply, the exception callback runs instead of the stanza
     * listener.
     */
    protected static final long OUT_TIME = 5 * 1000;
    
    protected static final String SUCCESS_INFO = "success!";
    
    protected static final String FAILED_INFO = "falied!";
    
    /**
     * Assigned by subclasses when they start; every send path checks it for null first, and both
     * interactWithServer overloads also require it to be connected.
     */
    protected XMPPConnection connection = null;

    /**
     * Static, so one pool, which creates threads on demand and reuses idle ones, serves every
     * module instance for the interactWithServer sends.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public abstract void start(XMPPConnection paramConnection);

    public abstract void stop();

    public abstract void init();

    /**
     * 当IQ包的返回IQ值的type为result类型时才认为操作成功
     */
    protected void interactWithServer(final BaseIQ sendIQ, final OnInteractResult onInteractResult)
    {
        // With no connection, or one that is not connected, the callback runs at once on the
        // caller's thread with (false, null, null) and nothing is sent.
        if (null == connection || !connection.isConnected())
        {
            onInteractResult.onResult(false, null, null);
            return;
        }

        // The send is moved onto the shared pool, so this method returns before the stanza goes
        // out and every later callback runs on a thread other than the caller's.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The reply listener is registered before the stanza is sent, so a fast reply
                    // with the matching stanza id is not missed. It is removed once the reply
                    // arrives or OUT_TIME passes without one.
                    connection.sendStanzaWithResponseCallback(sendIQ, new StanzaIdFilter((Stanza)sendIQ), new StanzaListener()
                    {
                        
                        @Override
                        public void processPacket(Stanza stanza)
                            throws SmackException.NotConnectedException
                        {
                            // Only a reply carrying the same stanza id as sendIQ reaches this
                            // point; processBaseIQ turns it into the single onResult call.
                            processBaseIQ(sendIQ, stanza, onInteractResult);
                        }
                    }, new ExceptionCallback()
                    {
                        @Override
                        public void processException(Exception exception)
                        {
                            // An error reply comes here as an exception; it is handled as the
                            // reply it was.
                            if (exception instanceof XMPPException.XMPPErrorException)
                            {
                                // The server error is rebuilt into an error IQ answering sendIQ,
                                // so processBaseIQ can read the ErrorPacket code or condition text
                                // from it like any error reply.
                                processBaseIQ(sendIQ, IQ.createErrorResponse(sendIQ, ((XMPPException.XMPPErrorException)exception).getXMPPError()), onInteractResult);
                                return;
                            }
                            // Any other exception, such as the timeout after OUT_TIME, is reported
                            // as a failure with no packet and no param.
                            onInteractResult.onResult(false, null, null);
                        }
                    }, OUT_TIME);
                }
                catch (SmackException.NotConnectedException e)
                {
                    // The send itself failed before any reply could come, so it is reported the
                    // same way as a timeout.
                    e.printStackTrace();
                    onInteractResult.onResult(false, null, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onInteractResult.onResult(false, null, null);
                }
            }
        };
        
        cachedThreadPool.execute(runnable);
    }

    /**
     * Turns one reply into one onResult call. A non-result reply fails with param set to the
     * ErrorPacket code when the error carries that extension, else the error's condition text,
     * else null. A result reply succeeds only with the expected payload: for extension type 1 the
     * param is the ExternsionPacket data form, or null for another class; otherwise the reply must
     * be a CommonInfoPacket and its items become the param. For example, a plain result IQ
     * answering a request with extension type 0 yields (false, packet, null).
     */
    private void processBaseIQ(BaseIQ sendIQ, Stanza stanza, OnInteractResult onInteractResult)
    {
        IQ packet = (IQ)stanza;
        if (!packet.getType().equals(IQ.Type.result))
        {
            
            if (stanza instanceof ErrorIQ)
            {
                ErrorIQ errIq = (ErrorIQ)stanza;
                XMPPError error = errIq.getError();
                if (error != null)
                {
                    ErrorPacket errorPacket =
                        (ErrorPacket)error.getExtension(
                            ErrorPacket.ELEMENT,
                            ErrorPacket.NAME_SPACE);
                    if (errorPacket != null)
                    {
                        onInteractResult.onResult(false, packet,
                            errorPacket.getCode());
                    }
                    else
                    {
                        onInteractResult.onResult(false, packet,
                            error.getConditionText());
                    }
                }
                else
                {
                    onInteractResult.onResult(false, packet, null);
                }
            }
            else
            {
                onInteractResult.onResult(false, packet, null);
            }
            
            return;
        }
        // 处理扩展包
        if (sendIQ.getExternsionType() == 1)
        {
            if (packet instanceof ExternsionPacket)
            {
                onInteractResult.onResult(true, packet,
                    ((ExternsionPacket)packet).getDataForm());
            }
            else
            {
                onInteractResult.onResult(true, packet, null);
            }
        }
        else
        {
            if (packet instanceof CommonInfoPacket)
            {
                
                onInteractResult.onResult(true, packet,
                    ((CommonInfoPacket)packet).getItems());
            }
            else
            {
                onInteractResult.onResult(false, packet, null);
            }
        }
        
    }

    /**
     * 当IQ包的返回IQ值的type为result类型时才认为操作成功
     */
    public <Q extends IQ> Observable<Q> sendIQ(final IQ sendIQ)
    {
     
        // Nothing is sent until subscription, and each subscriber sends the IQ again; the work
        // blocks whatever thread subscribes until a reply arrives or the wait times out.
        // BackpressureMode.NONE suffices because at most one item is emitted.
        return Observable.create(new Action1<Emitter<Q>>()
        {
            @Override
            public void call(
                Emitter<Q> emitter)
            {
                
            	
                // Only null is checked here; a connection that has closed surfaces instead as
                // NotConnectedException from the send below.
                if (null == connection )
                {
                	emitter.onError(new SmackException.NotConnectedException());
                	
                    return;
                }

                try
                {
                	StanzaIdFilter filter = new StanzaIdFilter(sendIQ);
                	 
                	 
                	// Registers a collector for replies with this stanza id before sending, then
                	// waits; nextResultOrThrow throws XMPPErrorException for an error reply and
                	// NoResponseException when no reply comes in time.
                	IQ iq = connection.createPacketCollectorAndSend(filter, sendIQ).nextResultOrThrow();
                	
                    if (iq.getType() == IQ.Type.result) {
                        
                        // The cast is unchecked, so a reply whose class does not match the
                        // subscriber's Q fails only where the subscriber uses it as Q.
                        emitter.onNext( (Q)(iq));
                        emitter.onCompleted();
                    } else {
                        // An error occurred.
                        XMPPError error =  iq.getError();
                        emitter.onError(new XMPPException.XMPPErrorException(error));
                       
                    }

                }
                catch (SmackException.NotConnectedException e)
                {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                catch (XMPPException.XMPPErrorException e)
                {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }

            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * 当IQ包的返回IQ值的type为result类型时才认为操作成功
     */
    public void sendIQ(final IQ sendIQ, final OnInteractResult onInteractResult)
    {

        // A result reply gives (true, reply, null); any error, including a server error reply or a
        // timeout, gives (false, null, null), so this callback never sees error details.
        sendIQ(sendIQ).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(new Action1<IQ>()
        {
            
            @Override
            public void call(IQ iq)
            {
                if (iq.getType() == IQ.Type.result){
                    onInteractResult.onResult(true, iq, null);
                }else{
                    onInteractResult.onResult(false, iq, "set");
                }
                
            }
        }, new Action1<Throwable>()
        {
            
            @Override
            public void call(Throwable throwable)
            {
                onInteractResult.onResult(false, null, null);
                
            }
        });

    }

    /**
     * 当IQ包的返回IQ值的type为result类型时才认为操作成功
     */
    protected void interactWithServer(final IQ sendIQ, final OnInteractResult onInteractResult)
    {
        // Same precondition as the BaseIQ overload: without a connected connection the callback
        // gets (false, null, null) at once.
        if (null == connection || !connection.isConnected())
        {
            onInteractResult.onResult(false, null, null);
            return;
        }

        // Java picks the BaseIQ overload whenever the argument's static type is BaseIQ, so only
        // other IQs land here, and their replies are passed on without any payload mapping.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    connection.sendStanzaWithResponseCallback(sendIQ, new StanzaIdFilter((Stanza)sendIQ), new StanzaListener()
                    {
                        
                        @Override
                        public void processPacket(Stanza stanza)
                            throws SmackException.NotConnectedException
                        {
                            IQ packet = (IQ)stanza;
                            if (!packet.getType().equals(IQ.Type.result))
                            {
                                // A non-result reply is passed through with "set" as param, the
                                // same marker the callback form of sendIQ uses.
                                onInteractResult.onResult(false, packet, "set");
                                return;
                            }else{
                                onInteractResult.onResult(true, packet, null);
                            }
                            
                            
                        }
                    }, new ExceptionCallback()
                    {
                        @Override
                        public void processException(Exception exception)
                        {
                            // An error reply comes here as an exception; it is handled as the
                            // reply it was.
                            if (exception instanceof XMPPException.XMPPErrorException)
                            {
                                // Unlike the BaseIQ overload, the rebuilt error IQ is handed over
                                // unread, with "set" as param rather than an error code.
                                onInteractResult.onResult(false, IQ.createErrorResponse(sendIQ, ((XMPPException.XMPPErrorException)exception).getXMPPError()), "set");
                                return;
                            }
                            onInteractResult.onResult(false, null, null);
                        }
                    }, OUT_TIME);
                }
                catch (SmackException.NotConnectedException e)
                {
                    e.printStackTrace();
                    onInteractResult.onResult(false, null, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onInteractResult.onResult(false, null, null);
                }
            }
        };
        
        cachedThreadPool.execute(runnable);

    }

    /**
     * 处理收到的包
     * 
     * @param packet
     */
    protected abstract void handlerPacket(Stanza packet);

    /**
     * 销毁所占的内容，包括取消订阅等等
     */
    public abstract void destory();

    /**
     * Param depends on the path: ErrorPacket code or condition text on error, data form or items
     * from processBaseIQ, "set" from the IQ paths, else null; packet is null whenever no reply was
     * received.
     */
    public interface OnInteractResult
    {
        void onResult(boolean success, Stanza packet, Object param);
    }

    public interface OnInteractListener
    {
        void onResult(boolean success, Object param);
    }

}
