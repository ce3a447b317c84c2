/*
 * Keeps the XMPP session alive by pinging the server in a self-rescheduling loop. The constructor
 * registers a listener on the given connection that retunes the shared wait interval and sets
 * isDone when the connection closes or ends on a conflict error. start submits one pass of
 * pingServerRunnable to Constants.cachedThreadPool. Each pass waits on lock for the interval,
 * pings XmppManager's current connection, picks the next interval from the result, reports to the
 * PingStatusListener and resubmits itself until isDone is set. A failed ping on a connection that
 * still reports connected and authenticated triggers disDiedconnect, then a fake login and
 * checkLogin.
 */
package com.torvodex.common.xmppmodule.connection;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;

import rx.functions.Action1;

public class CRConnectManager{

    private static final Logger LOGGER = Logger.getLogger(PingManager.class.getName());
    private final WeakReference<UXMPPTCPConnection> weakRefConnection;
    private PingStatusListener listener;
    /**
     * Static, so shared by every instance: 10 s before the first login, 120 s while the session is
     * healthy, 8 s after a failed ping or reconnect, and 0 after an error close. lock.wait(0)
     * blocks until notified rather than returning at once.
     */
    private static volatile int CHECK_INTERAL_TIME = 10000;
    /**
     * Once true, the pass that is running does not resubmit itself, which ends the loop; nothing
     * here sets it back to false.
     */
    private  boolean isDone = false;
    /**
     * Monitor the ping pass waits on, so an error close can cut the wait short with notify.
     */
    private Object  lock = new Object();
    private Logger logger = Logger.getLogger(CRConnectManager.class);
    public CRConnectManager(UXMPPTCPConnection connection) {
        connection.addConnectionListener(new ConnectionListener() {

            @Override
            public void connected(XMPPConnection connection) {

            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {
                CHECK_INTERAL_TIME = 120000;
                LOGGER.info("登录成功："+CHECK_INTERAL_TIME);
            }

            @Override
            public void connectionClosed() {
                LOGGER.info("连接被关闭："+CHECK_INTERAL_TIME);
                isDone = true;
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // A stream conflict error ends the loop without waking it. Any other error sets
                // the interval to 0 and notifies, so a waiting pass pings at once.
                if(e instanceof XMPPException.StreamErrorException){
                    StreamError streamError = ((XMPPException.StreamErrorException)e).getStreamError();
                    if(StreamError.Condition.conflict == streamError.getCondition()){
                        isDone = true;
                        return;
                    }
                }
                CHECK_INTERAL_TIME = 0;
                synchronized (lock){
                    lock.notify();
                }
                LOGGER.info("xmmpplogin 连接出错关闭："+CHECK_INTERAL_TIME);
            }

            @Override
            public void reconnectingIn(int seconds) {

            }

            @Override
            public void reconnectionSuccessful() {
                CHECK_INTERAL_TIME = 120000;
                LOGGER.info("重连登录成功："+CHECK_INTERAL_TIME);
            }

            @Override
            public void reconnectionFailed(Exception e) {
                CHECK_INTERAL_TIME = 8000;
                LOGGER.info("重连登录失败："+CHECK_INTERAL_TIME);
            }
        });
        weakRefConnection = new WeakReference<UXMPPTCPConnection>(connection);

    }

    /**
     * Submits a single pass, and the pass calls start again itself. Calling start while a loop is
     * already running adds a second loop that shares the same lock, interval and isDone.
     */
    public void start(){
        Constants.cachedThreadPool.execute(pingServerRunnable);
    }


    /**
     * 每隔 CHECK_INTERAL_TIME 毫秒 ping 一次服务器
     */
    private final Runnable pingServerRunnable = new Runnable() {
        private static final int TRIES = 1;
        private static final int DELTA = 1000;

        @Override
        public void run() {
                synchronized (lock) {
                    try {
                        // Returns when the interval elapses or early on notify; an interrupt is
                        // printed and the pass goes on to the ping.
                        lock.wait(CHECK_INTERAL_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Pings XmppManager's current connection rather than the one given to the
                // constructor. A null connection ends the pass without resubmitting, which stops
                // the loop.
                UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
            logger.info("xmmpplogin ServerPingTask run():"+connection+"Thread == "+Thread.currentThread().getId());
                if (connection == null) {
                    return;
                }

                boolean res = false;

                // With TRIES at 1 there is a single attempt; the DELTA pause only comes before
                // later attempts, and an interrupt during it ends the pass.
                for (int attempt = 0; attempt < TRIES; attempt++) {
                    if (attempt != 0) {
                        // Delay further execution by DELTA
                        try {
                            Thread.sleep(DELTA);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }

                    try {
                        // A connection that is not both connected and authenticated is not pinged
                        // and counts as a failure.
                        if (connection.isConnected() && connection.isAuthenticated()) {
                            res = pingMyServer(false);
                        }
                    }catch (SmackException e) {
                        logger.warn("SmackError while pinging server", e);
                        res = false;
                    }

                    if (res)
                        break;
                }
                LOGGER.info("xmmpplogin ServerPingTask res="+res);
                if (!res) {
                    // Only a connection that looks alive but did not answer is torn down;
                    // otherwise the 8 s interval set below just retries sooner.
                    if (connection.isConnected() && connection.isAuthenticated())
                    {
                        logger.info("xmmpplogin ping失败，断开连接");
                        XmppManager.getInstance().disDiedconnect()
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.schedulers.Schedulers.io())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                   // Runs on an io thread once disDiedconnect emits, so the isDone
                                   // check at the end of this pass may already have run and
                                   // scheduled one more pass.
                                   isDone = true;
                                    XmppManager.getInstance().setFakeLogin(true);
                                    logger.info("xmmpplogin   XmppManager.getInstance()isFakeLogin == "+
                                            XmppManager.getInstance().isFakeLogin()+")"+"(Thread == "
                                            +Thread.currentThread().getId());
                                    XmppManager.getInstance().checkLogin();
                                    logger.info("xmmpplogin   XmppManager.getInstance()isFakeLogin == "+
                                            XmppManager.getInstance().isFakeLogin()+")"+"(Thread == "
                                            +Thread.currentThread().getId());
                                    logger.info("xmmpplogin   XmppManager.getInstance()isFakeLogin == "+
                                            XmppManager.getInstance().isFakeLogin()+")"+"(Thread == "
                                            +Thread.currentThread().getId());

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable o) {
                                    logger.info("xmmpplogin   throwable == "+o);
                                }
                            });
                    }
                    CHECK_INTERAL_TIME = 8000;
                    LOGGER.info("xmmpplogin ping失败："+CHECK_INTERAL_TIME);
                }else{
                    // A successful ping waits 120 s before the next one.
                    CHECK_INTERAL_TIME = 120000;
                    LOGGER.info("xmmpplogin ping通："+CHECK_INTERAL_TIME);
                }

                // connection is non-null here because a null one returned earlier; the listener
                // gets the ping result and then the current authenticated state.
                if (listener != null) {
                    listener.onPingStatus(res);
                    logger.info("xmmpplogin onAuthenticated connection == "+connection);
                    if(connection!= null)
                    listener.onAuthenticated(connection.isAuthenticated());
                }
                if (!isDone) {
                    start();
                }
        }
    };

    /**
     * Called after each pass with whether the ping succeeded and whether the connection is
     * authenticated.
     */
    public interface PingStatusListener {
        void onPingStatus(boolean status);

        void onAuthenticated(boolean isAuth);
    }
    /**
     * Sends a Stanzas to the server. The server will response the ping message with a pong.
     *
     * @param pingAddress The XMPP address to ping.
     * @param pingTimeout The time to wait for a reply in milliseconds
     * @return true if a reply was received from the server, otherwise false.
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public boolean ping(String pingAddress, long pingTimeout) throws SmackException.NotConnectedException, SmackException.NoResponseException {
        Ping ping = new Ping(pingAddress);
        try {
            // Sends the Ping and waits up to pingTimeout ms for a reply carrying the same stanza
            // id; a timeout raises NoResponseException, which propagates to the caller.
            XmppManager.getInstance().getConnection().createPacketCollectorAndSend(new StanzaIdFilter(ping), ping).nextResultOrThrow(pingTimeout);
        } catch (XMPPException e) {
            // An error reply still counts as a pong when the server itself was pinged.
            return pingAddress.equals(XmppManager.getInstance().getConnection().getServiceName());
        }
        return true;
    }

    /**
     * Sends a Stanzas to the server. The server will response the ping message with a pong.
     *
     * @param pingAddress The XMPP address to ping.
     * @return true if a reply was received from the server, otherwise false.
     * @throws SmackException.NotConnectedException
     * @throws SmackException.NoResponseException
     */
    public boolean ping(String pingAddress) throws SmackException.NotConnectedException, SmackException.NoResponseException {
        // Waits as long as the connection's packet reply timeout.
        return ping(pingAddress, XmppManager.getInstance().getConnection().getPacketReplyTimeout());
    }

    public boolean pingMyServer() throws SmackException.NotConnectedException {
        return pingMyServer(true);
    }

    /**
     * A server that does not answer in time yields false instead of an exception, while
     * NotConnectedException still propagates.
     */
    public boolean pingMyServer(boolean notify) throws SmackException.NotConnectedException {

        boolean res = false;
        try {
            res = ping(XmppManager.getInstance().getConnection().getServiceName());
        } catch (SmackException.NoResponseException e) {
        }

        return res;
    }

    /**
     * May be set at any time; each pass reads it after its ping.
     */
    public void setListener(PingStatusListener listener) {
        logger.info("xmmpplogin 设置ping监听器 listener == "+listener);
        this.listener = listener;
    }


}
