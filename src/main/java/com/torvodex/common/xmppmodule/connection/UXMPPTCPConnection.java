/*
 * Runs an XMPP session over a plain TCP socket on Smack's connection base class, replacing its
 * SASL login with a token exchange driven by UAuthentication. connectInternal picks the server:
 * either the first resolved host or the address from the first load balancer that answers. It then
 * opens the socket, starts a daemon reader thread, and waits until that thread reports stream
 * features or an error. The reader thread (parsePackets) hands stanzas to Smack and token elements
 * to UAuthentication. login calls UAuthentication.authenticate and then adopts the jid it reports.
 * All output goes through write under writeLock, and the volatile done flag, set by each shutdown,
 * stops both writing and error reporting.
 */
package com.torvodex.common.xmppmodule.connection;

import com.torvodex.common.xmppmodule.connection.entity.LoadBalanceInfo;
import com.torvodex.common.xmppmodule.connection.packet.TokenManagement;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import com.torvodex.common.xmppmodule.protocol.common.provider.ErrorProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PlainStreamElement;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StreamOpen;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * TCP 连接：不走 SASL/TLS/资源绑定，而是用流级别的 token 登录（见 {@link UAuthentication}）。
 * 配置了负载均衡器时先向其取 xmpp 服务器地址，否则直接连接配置的 host:port。
 * <p>
 * 服务器的登录应答：
 * &lt;token-challenge&gt;（t-type, need-params, s-pkey），
 * &lt;token-result type='result' t-type='N'&gt;用客户端公钥加密的结果&lt;/token-result&gt;，
 * &lt;t-auth-result type='result'&gt;[sequence-id]&lt;/t-auth-result&gt;；
 * 失败时 type='error'，内含 &lt;error xmlns='error.star' code='..' desp='..'/&gt;。
 */
public class UXMPPTCPConnection extends AbstractXMPPConnection {

    private static final Logger LOGGER = Logger.getLogger(UXMPPTCPConnection.class);

    private final UXMPPTCPConnectionConfiguration config;

    /**
     * Created with this connection so the reader thread can pass it challenges and results. The
     * one instance serves every connect of this object.
     */
    private final UAuthentication uAuthentication;

    /**
     * Null until a connect that uses load balancers, and replaced by a fresh instance on each such
     * connect.
     */
    private LoadBalance loadBalance;

    /**
     * 是否伪登录
     */
    private boolean fakeLogin;

    private Socket socket;

    /**
     * Serializes writes so elements sent from different threads never interleave on the stream.
     */
    private final Object writeLock = new Object();

    /**
     * Set when the connection is being closed, so the reader stops and reports nothing more.
     */
    private volatile boolean done = true;

    /**
     * Written by the reader thread on failure and read by connectInternal after the features wait,
     * which is why it is volatile. It is cleared at each connect.
     */
    private volatile Exception readerException;

    public UXMPPTCPConnection(UXMPPTCPConnectionConfiguration config) {
        super(config);
        this.config = config;
        uAuthentication = new UAuthentication(this);
    }

    public UAuthentication getuAuthentication() {
        return uAuthentication;
    }

    public LoadBalance getLoadBalance() {
        return loadBalance;
    }

    public boolean isFakeLogin() {
        return fakeLogin;
    }

    public void setFakeLogin(boolean fakeLogin) {
        this.fakeLogin = fakeLogin;
    }

    @Override
    public boolean isSecureConnection() {
        // No TLS is negotiated, so the stream is always reported as unencrypted.
        return false;
    }

    @Override
    public boolean isUsingCompression() {
        return false;
    }

    @Override
    protected void connectInternal() throws SmackException, IOException, XMPPException {
        // Only the first resolved host address is used; the others are ignored.
        populateHostAddresses();
        if (hostAddresses == null || hostAddresses.isEmpty()) {
            throw new SmackException.ConnectionException(new IOException("no host for " + config.getServiceName()));
        }
        String serverHost = hostAddresses.get(0).getFQDN();
        int serverPort = hostAddresses.get(0).getPort();
        List<LoadBalanceInfo.ServerInfo> loadBalanceServers = config.getLoadBalanceServers();
        // A non-empty balancer list overrides the resolved host entirely. If no balancer answers,
        // the connect fails instead of falling back to the resolved host.
        if (loadBalanceServers != null && !loadBalanceServers.isEmpty()) {
            loadBalance = new LoadBalance(loadBalanceServers, config.getConnectTimeout());
            LoadBalanceInfo info = loadBalance.query();
            if (info == null) {
                throw new SmackException.ConnectionException(new IOException("no load balance server answered"));
            }
            serverHost = info.getXmppServerInfo().getIp();
            serverPort = info.getXmppServerInfo().getPort();
        }
        socket = new Socket();
        try {
            // The socket failure is wrapped so callers see a Smack connection error.
            socket.connect(new InetSocketAddress(serverHost, serverPort), config.getConnectTimeout());
        } catch (IOException e) {
            throw new SmackException.ConnectionException(e);
        }
        host = serverHost;
        port = serverPort;
        // done is cleared before the streams and reader thread exist, because write refuses to
        // send and the reader loop exits while done is true.
        done = false;
        readerException = null;
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
        // Runs before the parser is built, so the parser reads from whatever reader is in place
        // after debugger setup.
        initDebugger();

        final XmlPullParser parser;
        try {
            parser = PacketParserUtils.newXmppParser(reader);
        } catch (Exception e) {
            throw new IOException(e);
        }
        // A daemon thread, so it never keeps the process alive. It ends when done is set or an
        // error is thrown.
        Thread readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                parsePackets(parser);
            }
        }, "UXMPPTCPConnection reader (" + getConnectionCounter() + ")");
        readerThread.setDaemon(true);
        readerThread.start();

        try {
            // The stream header must go out before the wait, because the server sends features
            // only after it. The reader thread ends the wait with reportSuccess on features, or
            // with reportFailure through notifyConnectionError.
            write(new StreamOpen(config.getServiceName()).toXML());
            lastFeaturesReceived.checkIfSuccessOrWait();
        } catch (SmackException e) {
            shutdown(true);
            throw e;
        }
        // The wait can return without success, so both the stored reader error and the success
        // flag are checked. The thrown exception's cause may be null.
        if (readerException != null || !lastFeaturesReceived.wasSuccessful()) {
            shutdown(true);
            throw new SmackException.ConnectionException(readerException);
        }
        connected = true;
        callConnectionConnectedListener();
    }

    /**
     * 登录
     *
     * @param loginType XmppManager.LoginType 的值
     */
    public synchronized void login(String username, String password, String resource, String loginType)
            throws XMPPException, SmackException, IOException {
        // Requires a completed connect and no existing login; the base checks throw otherwise.
        throwNotConnectedExceptionIfAppropriate();
        throwAlreadyLoggedInExceptionIfAppropriate();
        tokenLogin(username, password, resource, loginType);
    }

    @Override
    protected void loginNonAnonymously(String username, String password, String resource)
            throws XMPPException, SmackException, IOException {
        // Smack's generic login path always uses login type "1".
        tokenLogin(username, password, resource, "1");
    }

    private void tokenLogin(String username, String password, String resource, String loginType)
            throws XMPPException, SmackException, IOException {
        // Any exception from the token exchange propagates from here, leaving user unchanged and
        // the post-login steps unrun.
        uAuthentication.authenticate(username, password, resource, loginType);
        // The jid from the server carries the resource.
        user = uAuthentication.getJid();
        // Smack's post-login bookkeeping runs only once user holds the jid from the server.
        afterSuccessfulLogin(false);
    }

    @Override
    protected void loginAnonymously() {
        throw new UnsupportedOperationException("the server has no anonymous login");
    }

    @Override
    protected void sendStanzaInternal(Stanza packet) throws SmackException.NotConnectedException {
        // Listeners hear of the stanza only after it was written and flushed; a failed write
        // throws first, so they are not called.
        write(packet.toXML());
        firePacketSendingListeners(packet);
    }

    @Override
    public void send(PlainStreamElement element) throws SmackException.NotConnectedException {
        write(element.toXML());
    }

    private void write(CharSequence xml) throws SmackException.NotConnectedException {
        synchronized (writeLock) {
            Writer out = writer;
            // Checks done and a null writer so that writes after a shutdown fail with
            // NotConnectedException.
            if (done || out == null) {
                throw new SmackException.NotConnectedException();
            }
            try {
                out.write(xml.toString());
                // Flushed per element so each one reaches the socket at once despite the buffered
                // writer.
                out.flush();
            } catch (IOException e) {
                throw new SmackException.NotConnectedException();
            }
        }
    }

    @Override
    protected void shutdown() {
        // The graceful variant, which sends the stream end tag before closing.
        shutdown(false);
    }

    /**
     * 立即关闭连接，不发送流结束标记
     */
    public synchronized void instantShutdown() {
        shutdown(true);
    }

    private void shutdown(boolean instant) {
        // The end tag is sent only on a graceful close of a still-open stream. A failed write is
        // ignored because the connection is being torn down anyway.
        if (!instant && !done) {
            try {
                write("</stream:stream>");
            } catch (SmackException.NotConnectedException e) {
                // already gone
            }
        }
        // Set before the socket closes, so the reader thread, whose blocked read then fails, finds
        // done set, and notifyConnectionError drops that failure.
        done = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            LOGGER.warn("close socket", e);
        }
        authenticated = false;
        connected = false;
        // Nulling both streams makes later write calls fail until the next connect rebuilds them.
        reader = null;
        writer = null;
    }

    private void notifyConnectionError(Exception e) {
        // Only the first error on an open connection is reported. Failures caused by a shutdown
        // arrive after done is set and are dropped.
        if (done) {
            return;
        }
        // The error is stored and reported to the features wait before shutting down, so a connect
        // still waiting wakes and sees the failure. Listeners hear of it last.
        readerException = e;
        lastFeaturesReceived.reportFailure(e);
        shutdown(true);
        callConnectionClosedOnErrorListener(e);
    }

    private void parsePackets(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            // done is rechecked after each event, so a shutdown from another thread stops the loop
            // at the next element.
            while (!done) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (Message.ELEMENT.equals(name) || IQ.IQ_ELEMENT.equals(name) || Presence.ELEMENT.equals(name)) {
                        parseAndProcessStanza(parser);
                    } else if ("stream".equals(name)) {
                        // The opening stream tag only records its id; its children arrive as later
                        // events.
                        streamId = parser.getAttributeValue("", "id");
                    } else if ("error".equals(name)) {
                        // A stream-level error aborts reading and reaches notifyConnectionError
                        // through the catch below.
                        throw new XMPPException.StreamErrorException(PacketParserUtils.parseStreamError(parser));
                    } else if ("features".equals(name)) {
                        parseFeatures(parser);
                        // Wakes connectInternal, which is waiting for the features.
                        lastFeaturesReceived.reportSuccess();
                    } else if (TokenManagement.TokenChallenge.ELEMENT.equals(name)) {
                        uAuthentication.parserChallenge(parser);
                    } else if (TokenManagement.TokenResult.ELEMENT.equals(name)) {
                        // For token-result and t-auth-result, the type attribute selects either
                        // error parsing or the success path.
                        if ("error".equals(parser.getAttributeValue("", "type"))) {
                            uAuthentication.authenticationError(parseAuthError(parser));
                        } else {
                            String tType = parser.getAttributeValue("", "t-type");
                            // nextText reads the whole result body and leaves the parser on the
                            // end tag.
                            uAuthentication.parserResult(tType, parser.nextText());
                        }
                    } else if (TokenManagement.TokenAuthResult.ELEMENT.equals(name)) {
                        if ("error".equals(parser.getAttributeValue("", "type"))) {
                            uAuthentication.authenticationError(parseAuthError(parser));
                        } else {
                            uAuthentication.parserAuthResult(parser);
                            // The auth result is parsed first, and only then is authentication
                            // marked complete.
                            uAuthentication.authenticated();
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // The server ended the stream. Because done is still false, the graceful
                    // shutdown answers with the stream end tag, and listeners then get a normal
                    // close instead of an error.
                    if ("stream".equals(parser.getName())) {
                        // The server closed the stream.
                        shutdown();
                        for (ConnectionListener listener : connectionListeners) {
                            listener.connectionClosed();
                        }
                        return;
                    }
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    // A socket that ends mid-stream counts as an error, so listeners get a
                    // closed-on-error notice.
                    throw new IOException("the server closed the connection without closing the stream");
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Every failure lands here, including exceptions thrown by UAuthentication callbacks,
            // and is reported at most once.
            notifyConnectionError(e);
        }
    }

    /**
     * Reads a failed token-result or t-auth-result. The exception's message is the server's error
     * code, e.g. "0210201".
     */
    private XMPPException.XMPPErrorException parseAuthError(XmlPullParser parser) throws Exception {
        // The start tag and its end tag share the same depth. The loop therefore consumes children
        // up to the matching end tag and leaves the parser there for the caller's next().
        int depth = parser.getDepth();
        ErrorPacket errorPacket = null;
        while (true) {
            int next = parser.next();
            // Only an error child is read; other children are skipped.
            if (next == XmlPullParser.START_TAG && ErrorPacket.ELEMENT.equals(parser.getName())) {
                errorPacket = new ErrorProvider().parse(parser);
            } else if (next == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
        }
        XMPPError error = new XMPPError(XMPPError.Condition.not_authorized, errorPacket);
        // With no error child the exception message is null. The condition is always
        // not_authorized.
        return new XMPPException.XMPPErrorException(errorPacket == null ? null : errorPacket.getCode(), error);
    }
}
