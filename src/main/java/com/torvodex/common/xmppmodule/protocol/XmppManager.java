/*
 * Holds one process-wide Smack XMPP connection and drives it through RxJava Observables, from
 * building it out of the module config to connecting, logging in, tearing down and sending
 * stanzas. init must supply the config first, because newConnection reads the server, port,
 * domain, resource and load-balance list from it. connect and loginIn run their bodies under the
 * shared lock, and loginCompose chains them so that login only starts after connect emits true.
 * Connection events are forwarded to registered listeners, and a successful authentication is
 * saved as the current account. Details found on connect, such as the file server and load-balance
 * addresses, are kept in fields for the getters.
 */
package com.torvodex.common.xmppmodule.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.CRConnectManager;
import com.torvodex.common.xmppmodule.connection.LoadBalance;
import com.torvodex.common.xmppmodule.connection.UAuthentication;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnectionConfiguration;
import com.torvodex.common.xmppmodule.connection.entity.LoadBalanceInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.common.packet.PresenceInfo;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;

import rx.Emitter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

/**
 * @Description: xmpp管理工具
 */
public class XmppManager {
    /**
     * Lazily created by getInstance and never reset, so every caller shares the same connection,
     * credentials and listener list.
     */
    private static XmppManager instance;
    /**
     * The one live connection. It is null until newConnection runs, and disconnect, disDiedconnect
     * or a stream conflict set it back to null so the next connect builds a fresh one.
     */
    private UXMPPTCPConnection connection;
    /**
     * Read each time a ping or auth event arrives, so setting it after the connection exists still
     * takes effect.
     */
    private CRConnectManager.PingStatusListener pingStatusListener;

    /**
     * 文件资源服务器地址
     */
    public String FILE_SERVER = "";
    /**
     * 负载均衡器ip和端口号
     */
    private String LOAD_BALANCE_IP = "";
    /**
     * Stays 0, with LOAD_BALANCE_IP empty, until handleConnectSuccess finds load-server info.
     */
    private int LOAD_BALANCE_PORT = 0;

    /**
     * Must be set through init before any call that reaches newConnection, getUserFullJid or
     * loginIn, since they dereference it.
     */
    private XmppModuleConfig xmppModuleConfig;

    /**
     * Filled by loginCompose and read back by saveAuthInfo and checkLogin; clearAuthInfo resets it
     * to empty.
     */
    private String userName = "";
    private String authInfo = "";
    private LoginType loginType = LoginType.phone_password;
    private String token = "";
    private String sequenceId = "";
    private String jid = "";
    private String profileId = "";

    /**
     * Serializes the bodies of connect, loginIn, disconnect and disDiedconnect, so a teardown
     * cannot null the connection halfway through a connect or login on another thread.
     */
    private Object lock = new Object();

    /**
     * 是否伪登录
     **/
    private boolean isFakeLogin = false;
    static boolean isLoginInRuning = false;

    private Logger logger = Logger.getLogger(XmppManager.class);

    /**
     * Lazy singleton; synchronized so that two threads racing on the first call still get one
     * instance.
     */
    public static synchronized XmppManager getInstance() {
        if (instance == null) {
            instance = new XmppManager();
        }
        return instance;
    }

    private XmppManager() {
    }

    public void init(XmppModuleConfig xmppModuleConfig) {
        this.xmppModuleConfig = xmppModuleConfig;
    }

    /**
     * Copy-on-write, so the forwarding loops in newConnection can iterate while listeners are
     * added or removed from other threads.
     */
    private CopyOnWriteArrayList<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    /**
     * Null listeners are ignored, so the forwarding loops never have to check for null.
     */
    public void addConnectListener(ConnectionListener connectionListener) {
        if (connectionListener != null) {
            connectionListeners.add(connectionListener);
        }
    }

    public void removeConnectListener(ConnectionListener connectionListener) {
        if (connectionListener != null) {
            connectionListeners.remove(connectionListener);
        }
    }

    private Subscription mConnectsubscribe;

    /**
     * Returns the connection at once, possibly before it is connected. It cancels any earlier
     * background connect and starts a new one on the io scheduler, whose result and errors are
     * discarded.
     */
    public synchronized UXMPPTCPConnection getConnection() {
        if (connection == null) {
            newConnection();
        }
        logger.info("xmmpplogin getConnection() 进入 xmppManager.connect() Thread ==" + Thread.currentThread().getId() +")(connection  == " + connection);
        // Dropping the previous subscription keeps at most one background connect attempt tracked
        // at a time.
        if ((mConnectsubscribe != null) && !(mConnectsubscribe.isUnsubscribed())) {
            logger.info("xmmpplogin mConnectsubscribe() 释放资源");
            mConnectsubscribe.unsubscribe();
        }
        mConnectsubscribe = connect().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        });

        return connection;
    }

    /**
     * @return 是否假登录
     */
    public boolean isFakeLogin() {
        return isFakeLogin;
    }

    /**
     * @param fakeLogin 是否假登录
     */
    public void setFakeLogin(boolean fakeLogin) {
        isFakeLogin = fakeLogin;
    }

    /**
     * 用户登录接口
     *
     * @param context   上下文
     * @param userName  用户名
     * @param authInfo  身份认证信息
     * @param loginType 登录类型（见 XmppManager.LoginType定义。1：手机号；2：u账号；3：手机验证码；4：邮箱）
     */
    public Observable<Boolean> login(final Context context, final String userName, final String authInfo,
                              final LoginType loginType) {
        // loginType is passed as an enum; its wire code ("1" to "5") comes from getVaule when the
        // login is sent.
        return loginCompose(context, userName, authInfo, loginType);
    }

    /**
     * 用户登录接口
     *
     * @param context  上下文
     * @param userName 用户名
     * @param authInfo 身份认证信息
     */
    public Observable<Boolean> login(final Context context, final String userName, final String authInfo) {
        return loginCompose(context, userName, authInfo, LoginType.phone_password);
    }

    /**
     * Stores the credentials before anything runs, because the authenticated callback in
     * newConnection calls saveAuthInfo, which reads these fields. It then chains connect into
     * loginIn. If connect errors, loginIn never runs and the error reaches the subscriber.
     */
    private Observable<Boolean> loginCompose(final Context context, final String userName, final String authInfo,
                                      final LoginType loginType) {
        XmppManager.this.userName = userName;
        XmppManager.this.authInfo = authInfo;
        XmppManager.this.loginType = loginType;
        logger.info("xmmpplogin loginCompose 进入 xmppManager.connect()  userName == " +userName +")(loginType == "+loginType);
        // The filter drops a false result so that only a confirmed connection leads into loginIn.
        // connect itself only ever emits true.
        return connect()
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return loginIn(context, userName, authInfo, loginType);
                    }
                }).doOnNext(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean ret) {

                    }
                });
    }

    /**
     * A cold Observable: nothing connects until it is subscribed. If already connected it just
     * emits true. Otherwise it connects, records the server info, and emits true then completes.
     * Failures are turned into errors whose message is one of the ERROR_ constants.
     */
    public Observable<Boolean> connect() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                synchronized (lock) {
                    logger.info("xmmpplogin lock锁 connect Thread ==" + Thread.currentThread().getId() +")(connection  == " + String.valueOf(connection));
                    // Builds the connection on demand, so callers need not call newConnection
                    // first.
                    if (connection == null) {
                        newConnection();
                    }
                    if (!connection.isConnected()) {
                        logger.info("connection未连接");
                        try {
                            connection.connect();
                            // Runs only after connect returns without throwing, so FILE_SERVER and
                            // the load-balance fields are updated only for a real connect.
                            handleConnectSuccess();
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } catch (SmackException e) {
                            // A ConnectionException is reported with the message
                            // ERROR_NET_EXCEPTION; other Smack exceptions pass through unchanged.
                            if (e instanceof SmackException.ConnectionException) {
                                Exception exception = new Exception(ERROR_NET_EXCEPTION);
                                subscriber.onError(exception);
                            } else {
                                subscriber.onError(e);
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            Exception exception = new Exception(ERROR_DATA_PROTOCOL_EXCEPTION);
                            subscriber.onError(exception);
                            e.printStackTrace();
                        } catch (XMPPException e) {
                            // An SASL failure maps to ERROR_AUTHORISED_ERROR; other XMPP errors
                            // pass through unchanged.
                            if (e instanceof SASLErrorException) {
                                Exception exception = new Exception(ERROR_AUTHORISED_ERROR);
                                subscriber.onError(exception);
                            } else {
                                subscriber.onError(e);
                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                            Exception exception = new Exception(UNKNOW_EXCEPTION);
                            subscriber.onError(exception);
                            e.printStackTrace();
                        }
                    } else {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }

    /**
     * Messages carried by the Exceptions that connect and loginIn emit, so subscribers can tell
     * failure kinds apart by getMessage.
     */
    public static final String ERROR_AUTHORISED_ERROR = "authorised_error";
    public static final String ERROR_DATA_PROTOCOL_EXCEPTION = "data_protocol_exception";
    public static final String ERROR_NET_EXCEPTION = "net_exception";
    public static final String UNKNOW_EXCEPTION = "unknow_exception";

    /**
     * Sends the login with the module resource and the login type code, under the lock. It emits
     * true only when the connection ends up authenticated, then completes either way. Any error,
     * including the empty-parameter check, triggers disconnect through doOnError.
     */
    private Observable<Boolean> loginIn(final Context context, final String userName, final String authInfo,
                                 final LoginType loginType) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                synchronized (lock) {
                    logger.info("xmmpplogin lock锁 loginIn thread == " + Thread.currentThread().getId());
                    // After clearAuthInfo, userName and authInfo are empty. checkLogin then ends
                    // here with the "login params can't be null" error, and doOnError disconnects.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(authInfo)
                            && loginType != null) {
                        try {
                            // Skips a second login on an already authenticated connection, so a
                            // repeated call just reports true.
                            if (!connection.isAuthenticated()) {
                                connection.login(userName, authInfo, xmppModuleConfig.getResource(),
                                        loginType.getVaule());
                            }
                            if (connection.isAuthenticated()) {
                                subscriber.onNext(true);
                            }
                            // Completion without onNext means the login returned but the
                            // connection is still not authenticated; the filter-free subscriber
                            // then sees no value.
                            subscriber.onCompleted();
                        } catch (XMPPException e) {
                            // 鉴权错误
                            subscriber.onError(e);
                            e.printStackTrace();
                        } catch (SmackException e) {
                            if (e instanceof SmackException.ConnectionException) {
                                Exception exception = new Exception(ERROR_NET_EXCEPTION);
                                subscriber.onError(exception);
                            } else {
                                // 无网或者网络不佳
                                subscriber.onError(e);
                            }
                            e.printStackTrace();
                        } catch (IOException e) {
                            // 数据协议错误
                            Exception exception = new Exception(ERROR_DATA_PROTOCOL_EXCEPTION);
                            subscriber.onError(exception);
                            e.printStackTrace();
                        }
                    } else {
                        subscriber.onError(new Exception("login params can't be null"));
                    }
                }
            }
        }).doOnError(new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Tears down the connection after any login failure, so the next attempt starts
                // from a new connection instead of a half-authenticated one.
                disconnect();
            }
        });
    }



    private void handleConnectSuccess() {
        LoadBalance loadBalance = connection.getLoadBalance();
        if (loadBalance != null && loadBalance.getLoadBalanceInfo() != null) {
            LoadBalanceInfo.ServerInfo serverInfo = loadBalance.getLoadBalanceInfo().getFileServerInfo();
            if (serverInfo != null) {
                FILE_SERVER =
                        String.format("http://%s:%d", serverInfo.getIp(), serverInfo.getPort());
            }

            // The same local variable is reused for the load-balance server itself, which fills
            // the IP and port fields.
            serverInfo = loadBalance.getLoadServerInfo();
            if (serverInfo != null) {
                LOAD_BALANCE_IP = serverInfo.getIp();
                LOAD_BALANCE_PORT = serverInfo.getPort();
            }
        }
    }

    /**
     * 断开连接
     */
    public synchronized void disconnect() {
        // Runs the graceful disconnect on the io scheduler and returns at once. The method's own
        // synchronized guards only the subscription, while the actual teardown waits on the lock.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                synchronized (lock) {
                    logger.info("xmmpplogin lock锁 disconnect Thread == "+Thread.currentThread().getId());
                    if (connection != null) {
                        connection.disconnect();
                        // Nulling the field makes the next connect or getConnection build a new
                        // connection rather than reuse the closed one.
                        connection = null;
                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * 断开连接（立即关闭）
     */
    public synchronized Observable disDiedconnect() {
        // Unlike disconnect, this returns a cold Observable: nothing happens until the caller
        // subscribes. It then uses instantShutdown rather than a graceful disconnect.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                synchronized (lock) {
                    logger.info("xmmpplogin lock锁 disDiedconnect Thread == "+Thread.currentThread().getId());
                    if (connection != null) {
                        connection.instantShutdown();
                        connection = null;
                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * create new a xmpp socket connection
     */
    public void newConnection() {
        // Builds a connection with TLS security mode disabled, the config's host, port, domain and
        // load-balance servers, and no automatic initial presence. It wires the ping manager,
        // connection listener and stanza loggers onto it. It overwrites the connection field
        // without closing any existing one.
        UXMPPTCPConnectionConfiguration.Builder configBuilder = UXMPPTCPConnectionConfiguration.builder();
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setLoadBalanceServers(xmppModuleConfig.getLoadBalanceServers())
                .setServiceName(xmppModuleConfig.getDomain())
                .setPort(xmppModuleConfig.getPort())
                .setHost(xmppModuleConfig.getIp()).setDebuggerEnabled(true)
                .setDebuggerEnabled(true).setSendPresence(false);
        UXMPPTCPConnectionConfiguration config = configBuilder.build();


        connection = new UXMPPTCPConnection(config);
        // REPLY_TIMEOUT is 15000 ms; it bounds how long nextResultOrThrow in sendStanza waits for
        // a reply.
        connection.setPacketReplyTimeout(REPLY_TIMEOUT);
        // Turns off roster loading at login, so authentication does not fetch the contact list.
        Roster.getInstanceFor(connection).setRosterLoadedAtLogin(false);//设置客户端登陆是不获取好友列表

        // 伪登录
        connection.setFakeLogin(isFakeLogin);

        // Each new connection gets its own CRConnectManager. Its ping and auth callbacks are
        // relayed to pingStatusListener, looked up at callback time.
        CRConnectManager connectManager = new CRConnectManager(connection);
        logger.info("xmmpplogin newConnection 完成 开始 .start() 方法Thread == " +Thread.currentThread().getId()+"isFakeLogin == "+ isFakeLogin);
        connectManager.start();
        connectManager.setListener(new CRConnectManager.PingStatusListener() {
            @Override
            public void onPingStatus(boolean status) {
                if (pingStatusListener != null) {
                    pingStatusListener.onPingStatus(status);
                }
            }

            @Override
            public void onAuthenticated(boolean status)
            {
                if (pingStatusListener != null)
                {
                    pingStatusListener.onAuthenticated(status);
                }
            }
        });
        // Sets Smack's global default for automatic reconnection to off.
        ReconnectionManager.setEnabledPerDefault(false);
        connection.addConnectionListener(new ConnectionListener() {
            @Override
            public void reconnectionSuccessful() {
                // After a reconnect, an available presence is sent again. The finally block makes
                // sure the outside listeners are told even if sending fails.
                try {
                    logger.info("xmmpplogin 重连 reconnectionSuccessful");
                    connection.sendStanza(new Presence(Presence.Type.available));
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.reconnectionSuccessful();
                    }
                }
            }

            @Override
            public void reconnectionFailed(Exception e) {
                for (ConnectionListener listener : connectionListeners) {
                    listener.reconnectionFailed(e);
                }
            }

            @Override
            public void reconnectingIn(int paramInt) {
                for (ConnectionListener listener : connectionListeners) {
                    listener.reconnectingIn(paramInt);
                }
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // Only a stream error with the conflict condition leads to re-creating the
                // connection; every closed-on-error event is still forwarded to the listeners
                // below.
                if (e instanceof XMPPException.StreamErrorException) {
                    XMPPException.StreamErrorException xe = (XMPPException.StreamErrorException) e;

                    StreamError sErro = xe.getStreamError();
                    StreamError.Condition condition = sErro.getCondition();

                    if (StreamError.Condition.conflict.equals(condition)) {
                        // 流冲突：清除认证信息后重新建立连接
                        clearAuthInfo();
                        // The field is nulled before getConnection, so getConnection builds a new
                        // connection and starts a background connect. Credentials are already
                        // cleared, so it connects without logging in.
                        connection = null;
                        logger.info("连接异常  connectionClosedOnError  getConnection(); 重新连接 Thread == " + Thread.currentThread().getId());
                        getConnection();

                    }
                    logger.error(e);
                }

                for (ConnectionListener listener : connectionListeners) {
                    listener.connectionClosedOnError(e);
                }
            }

            @Override
            public void connectionClosed() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.connectionClosed();
                }

            }

            @Override
            public void connected(XMPPConnection paramXMPPConnection) {
                for (ConnectionListener listener : connectionListeners) {
                    listener.connected(paramXMPPConnection);
                }
            }

            @Override
            public void authenticated(XMPPConnection paramXMPPConnection, boolean paramBoolean) {
                // Saves the token, jid and account before notifying listeners, so listeners that
                // read getToken or getUserJid see the new values.
                saveAuthInfo();
                for (ConnectionListener listener : connectionListeners) {
                    listener.authenticated(paramXMPPConnection, paramBoolean);
                }
            }

        });


        // Logs every outgoing stanza; StanzaTypeFilter on Stanza.class matches all stanza types.
        connection.addPacketInterceptor(new StanzaListener() {

            @Override
            public void processPacket(org.jivesoftware.smack.packet.Stanza paramPacket)
                    throws SmackException.NotConnectedException {
                if (paramPacket == null) {
                    return;
                }
                Logger.getLogger(XmppManager.class).info(" Send:" + paramPacket);
            }
        }, new StanzaTypeFilter(Stanza.class));
        // Logs every incoming stanza on Smack's async listener threads.
        connection.addAsyncStanzaListener(new StanzaListener() {

            @Override
            public void processPacket(Stanza paramPacket) throws SmackException.NotConnectedException {
                if (paramPacket == null) {
                    return;
                }
                Logger.getLogger(XmppManager.class).info(" Recv:" + paramPacket);
            }
        }, new StanzaTypeFilter(Stanza.class));
    }


    /**
     * 清除身份信息
     */
    public void clearAuthInfo() {
        if (connection != null) {
            connection.getuAuthentication().clearAuthenticationState();
        }
        XmppModuleManager.getInstance().getClientConfig().removeParam("accountDetail");

        token = "";
        sequenceId = "";
        jid = "";
        profileId = "";
        userName = "";
        authInfo = "";
        loginType = LoginType.phone_password;

        AccountInfoDaoImpl accountInfoDaoImpl = AccountInfoDaoImpl.getInstance(XmppModuleManager.getContext());

        try {
            accountInfoDaoImpl.clearCurrentAccount();
        } catch (AccountException e) {
            e.printStackTrace();
        } catch (UnloginException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存认证信息
     */
    public void saveAuthInfo() {
        // Called from the authenticated callback, so connection is non-null and authenticated
        // here. Example: a jid of "abc@d/r" stores jid "abc@d" and profileId "abc".
        UAuthentication authentication = connection.getuAuthentication();
        this.token = authentication.getToken();
        this.sequenceId = authentication.getSequenceId();
        this.jid = authentication.getJid().split("/")[0];
        this.profileId = jid.split("@")[0];
        AccountInfo curAccount = new AccountInfo();

        curAccount.setUserName(userName);
        curAccount.setAuthInfo(authInfo);
        // The stored login type is the string code, such as "1" for phone_password, which
        // LoginType.getLoginType maps back.
        curAccount.setLoginType(loginType.getVaule());
        curAccount.setJid(jid);
        curAccount.setProfileId(profileId);
        curAccount.setIsCurrentAccount(true);
        curAccount.setIsRecent(true);
        AccountInfoDaoImpl accountInfoDaoImpl = AccountInfoDaoImpl.getInstance(XmppModuleManager.getContext());
        accountInfoDaoImpl.setCurrentAccount(curAccount);
    }

    /**
     * Re-runs login with the cached credentials when there is no connection, it is not connected,
     * or it is not authenticated; the outcome is discarded. When the cached credentials are empty,
     * the attempt ends in loginIn's parameter error and a disconnect.
     */
    public void checkLogin() {
        if (connection == null || !connection.isConnected()
                || !connection.isAuthenticated()) {
            logger.info("daemonLogin ==>> loginXmpp(context)");
            XmppManager.getInstance()
                    .login(XmppModuleManager.getContext(), userName, authInfo, loginType)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean f) {

                        }
                    });

        }
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUserJid() {
        return jid;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Appends the module resource to the bare jid; before a login the jid is empty, giving "/"
     * plus the resource.
     */
    public String getUserFullJid() {
        return jid + "/" + xmppModuleConfig.getResource();
    }

    /**
     * Builds a full jid for any user as userId@serviceName/resource, using this client's resource.
     */
    public String getUserFullJid(String userId) {
        return userId + "@" + ServiceDomain.getServiceName() + "/" + xmppModuleConfig.getResource();
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getFileServer() {
        return FILE_SERVER;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    /**
     * 获取负载均衡器ip地址
     */
    public String getLoadBalanceIp() {
        return LOAD_BALANCE_IP;
    }

    /**
     * 获取负载均衡器端口号
     */
    public int getLoadBalancePort() {
        return LOAD_BALANCE_PORT;
    }

    public String getToken() {
        return this.token;
    }

    public String getLoadBalanceHostUrl() {
        return "http://" + getLoadBalanceIp() + ":" + getLoadBalancePort();
    }

    /**
     * With isFullAvailable true, the recursive call with false sends a plain available presence on
     * its own subscription, and then this presence goes out carrying a PresenceInfo extension.
     * Both sends run on the io scheduler, and errors are swallowed.
     */
    public void sendAvailable(boolean isFullAvailable) {
        Presence presence = new Presence(Presence.Type.available);
        if (isFullAvailable) {
            // Inside this branch isFullAvailable is true, so the extension always carries 1.
            PresenceInfo presenceInfo = new PresenceInfo(isFullAvailable ? 1 : 0);
            presence.addExtension(presenceInfo);
            sendAvailable(false);
        }

        sendPacket(presence).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Sends one unavailable presence; with isFullAvailable true it carries a PresenceInfo
     * extension with value 1. No plain presence is sent alongside, unlike sendAvailable.
     */
    public void sendUnAvailable(boolean isFullAvailable) {
        Presence presence = new Presence(Presence.Type.unavailable);
        if (isFullAvailable) {
            PresenceInfo presenceInfo = new PresenceInfo(isFullAvailable ? 1 : 0);
            presence.addExtension(presenceInfo);
        }

        sendPacket(presence).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * A cold Observable that sends the stanza without waiting for any reply. It emits "send packet
     * success" and completes, or errors when the connection or packet is null or the connection is
     * not connected.
     */
    public Observable<String> sendPacket(final Stanza packet) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (connection != null && packet != null) {
                    try {
                        connection.sendStanza(packet);
                        subscriber.onNext("send packet success");
                        subscriber.onCompleted();
                    } catch (SmackException.NotConnectedException connectedException) {
                        connectedException.printStackTrace();
                        subscriber.onError(connectedException);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new Throwable("can't connect server or packet is null"));
                }

            }
        });
    }

    /**
     * Sends the stanza and waits for the reply whose id matches it, up to the connection's 15 s
     * reply timeout. The reply is emitted cast to the caller's type S. An error reply, a timeout
     * or a missing connection each end as onError.
     */
    public <S extends Stanza> Observable<S> sendStanza(final Stanza stanza) {
        return Observable.create(new rx.functions.Action1<Emitter<S>>() {
            @Override
            public void call(Emitter<S> sEmitter) {
                if (connection == null) {
                    sEmitter.onError(new SmackException.NotConnectedException());
                } else {
                    try {
                        StanzaIdFilter stanzaIdFilter = new StanzaIdFilter(stanza);
                        // The collector is created before sending, so a fast reply cannot arrive
                        // before anything is listening for it.
                        S s = (S) connection.createPacketCollectorAndSend(stanzaIdFilter, stanza)
                                .nextResultOrThrow();
                        sEmitter.onNext(s);
                        sEmitter.onCompleted();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                        sEmitter.onError(e);
                    } catch (XMPPException.XMPPErrorException e) {
                        e.printStackTrace();
                        sEmitter.onError(e);
                    } catch (SmackException.NoResponseException e) {
                        e.printStackTrace();
                        sEmitter.onError(e);
                    }
                }
            }
        }, Emitter.BackpressureMode.NONE);
    }


    public void setPingStatusListener(CRConnectManager.PingStatusListener pingStatusListener) {
        this.pingStatusListener = pingStatusListener;
    }

    /**
     * Status codes, 1 for failure and 0 for success.
     */
    private static final int RESULT_FAILED = 1;
    private static final int RESULT_OK = 0;
    private static final long REPLY_TIMEOUT = 1000 * 15;

    /**
     * Maps the configured resource, compared ignoring case, to a terminal code: "tv" gives "T" and
     * everything else gives "A". It reads the config from XmppModuleManager rather than the
     * xmppModuleConfig field.
     */
    public String getTypeTerminal() {
        if ("tv".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())) {
            return "T";
        } else if ("android".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())) {
            return "A";
        } else {
            return "A";
        }
    }

    /**
     * Each login type carries the string code sent in the login request and stored in the account
     * record, "1" through "5" in declaration order.
     */
    public enum LoginType {
        phone_password("1"), uaccount_password("2"), phone_vertify_code("3"), email_password(
                "4"), phone_code("5");

        private String vaule;

        LoginType(String vaule) {
            this.vaule = vaule;
        }

        public String getVaule() {
            return vaule;
        }

        /**
         * Reverse of getVaule: "3" gives phone_vertify_code, and any code outside "1" to "5"
         * returns null, so callers must handle null.
         */
        public static LoginType getLoginType(String vaule) {
            switch (vaule) {
                case "1":
                    return phone_password;
                case "2":
                    return uaccount_password;
                case "3":
                    return phone_vertify_code;
                case "4":
                    return email_password;
                case "5":
                    return phone_code;
                default:
                    return null;
            }
        }

    }
}
