// Stand-in for the company's XMPP server (domain "y"), for the app's xmppmodule to talk to on
// 127.0.0.1. It speaks what that client speaks: the stream and its (empty) features; the token
// login (token-get -> token-challenge -> token-response -> token-result -> t-auth -> t-auth-result,
// RSA both ways and the MD5 sign of t-auth) checked against the accounts of
// stubs/standin/seed.json ("accounts") and the verification codes of standin.CodeStore; the
// jabber:iq:group "operate" IQs of the profile and org apps; upgrade.star (the seed's "xmppUpgrade"),
// collection.star, token.star (push token) and ping IQs; presence, <message> routing to the sessions
// of the recipient, logout, and the stream conflict that ends an older session of the same jid (kick).
// Other IQ namespaces can be served through addIqHandler
// (ImStandIn serves the IM ones: session, history, publish, relnotice, and pushes the corp feed;
// OrgStandIn the org operations get-org, search-profile, get-is-in-same-org, presence.star and
// sec.star; GroupStandIn conference.star and, through addMessageHandler, the room messages).
// The accounts are those of standin.AccountStore (the seed's "accounts", shared with the REST
// stand-in in one JVM); the profile columns the backend keeps besides them live here.
package standin.xmpp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import standin.AccountStore;
import standin.AccountStore.Account;
import standin.CodeStore;

public class XmppStandIn {

    public static final String DOMAIN = "y";

    /** Login refused: wrong password or verification code, unknown account, unknown login type. */
    public static final String ERR_BAD_CREDENTIALS = "0210101";
    /** t-auth refused: no such token grant or a stale sequence id (the client drops its token). */
    public static final String ERR_TOKEN_INVALID = "0210201";
    /** t-auth refused: the sign does not match the token (the client drops its token). */
    public static final String ERR_BAD_SIGN = "0210202";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /** Serves one IQ namespace: returns the reply stanza, or null to send none. */
    public interface IqHandler {
        String handle(XmppStandIn server, String fromJid, Node iq);
    }

    /** Serves the messages sent to the jids of one domain (a group service): true when a session took it. */
    public interface MessageHandler {
        boolean handleMessage(XmppStandIn server, String fromJid, Node message);
    }

    /** Profile columns of an account besides those of AccountStore; modify-profile changes them. */
    static final class Profile {
        String birthday = "";
        String address = "";
        String hometown = "";
        String school = "";
        int sex;
        int improved;
        String modifyTime = "2026-01-01 00:00:00";
    }

    /** What a token-result handed out for a full jid. */
    static final class Grant {
        final Account account;
        final String token;
        String sequenceId;

        Grant(Account account, String token, String sequenceId) {
            this.account = account;
            this.token = token;
            this.sequenceId = sequenceId;
        }
    }

    private final int requestedPort;
    private final Map<String, Profile> profiles = new HashMap<String, Profile>();
    private final Map<String, Grant> grants = new ConcurrentHashMap<String, Grant>();
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> terminalReports = new ConcurrentHashMap<String, String>();
    private final Map<String, IqHandler> iqHandlers = new ConcurrentHashMap<String, IqHandler>();
    private final Map<String, MessageHandler> messageHandlers = new ConcurrentHashMap<String, MessageHandler>();
    private final AtomicLong sequence = new AtomicLong(1);
    private final AtomicInteger tokenRequests = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair serverKeys;
    private volatile String[] upgrade;
    private ServerSocket serverSocket;

    /** @param port the port on 127.0.0.1, 0 for any free one */
    public XmppStandIn(int port) {
        this.requestedPort = port;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            serverKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ImStandIn.install(this);
        GroupStandIn.install(this);
        OrgStandIn.install(this);
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                XmppStandIn.class.getResourceAsStream("/standin/seed.json"), UTF8)).getAsJsonObject();
        if (seed.has("xmppUpgrade")) {
            JsonObject u = seed.getAsJsonObject("xmppUpgrade");
            setUpgrade(u.get("version").getAsString(), u.get("url").getAsString(), u.get("desc").getAsString());
        }
    }

    public synchronized void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Socket socket = serverSocket.accept();
                        Session session = new Session(socket);
                        sessions.add(session);
                        Thread t = new Thread(session, "xmpp-standin-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "xmpp-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // ignore
        }
        for (Session s : sessions) {
            s.close();
        }
    }

    // ------------------------------------------------------------------ state seen from outside

    /** True while an authenticated, available session of the bare jid is connected. */
    public boolean isOnline(String bareJid) {
        for (Session s : sessions) {
            if (s.account != null && s.available && bare(s.fullJid).equals(bareJid)) {
                return true;
            }
        }
        return false;
    }

    /** "brand:token" of the push token the bare jid reported, or null. */
    public String getPushToken(String bareJid) {
        return pushTokens.get(bareJid);
    }

    /** How many token-get requests (full logins, as opposed to token re-use) were received. */
    public int getTokenRequestCount() {
        return tokenRequests.get();
    }

    /** Ends every session of the bare jid with a conflict stream error (kicked offline). */
    public void kick(String bareJid) {
        for (Session s : sessions) {
            if (s.fullJid != null && bare(s.fullJid).equals(bareJid)) {
                s.conflict();
            }
        }
    }

    /** The version getUpgradeInfo offers to clients with an older version. */
    public void setUpgrade(String version, String url, String desc) {
        upgrade = new String[]{version, url, desc};
    }

    /** Serves a namespace, or one oper of it as "namespace#oper". */
    public void addIqHandler(String namespace, IqHandler handler) {
        iqHandlers.put(namespace, handler);
    }

    public void addMessageHandler(String domain, MessageHandler handler) {
        messageHandlers.put(domain, handler);
    }

    /** Sends a stanza to every session of the bare jid; false when none is connected. */
    public boolean sendTo(String bareJid, String xml) {
        boolean sent = false;
        for (Session s : sessions) {
            if (s.fullJid != null && bare(s.fullJid).equals(bareJid)) {
                sent |= s.send(xml);
            }
        }
        return sent;
    }

    /** Routes a <message> stanza as a server does: to the sessions of its {@code to}, {@code from} the sender's full jid. */
    boolean route(String fromFullJid, Node message) {
        String to = message.attr("to");
        // a jid of a domain with a handler (a room of the group service) is served by it
        MessageHandler handler = to == null ? null : messageHandlers.get(bare(to).substring(bare(to).indexOf('@') + 1));
        if (handler != null) {
            return handler.handleMessage(this, fromFullJid, message);
        }
        return to != null && deliver(to, fromFullJid, message);
    }

    /** Sends the message to every session of the bare jid of {@code toJid} with those from and to; false when none took it. */
    boolean deliver(String toJid, String fromJid, Node message) {
        message.attrs.put("from", fromJid);
        message.attrs.put("to", toJid);
        return sendTo(bare(toJid), message.toXml());
    }

    private Profile profile(Account a) {
        synchronized (profiles) {
            Profile p = profiles.get(a.profileId);
            if (p == null) {
                p = new Profile();
                profiles.put(a.profileId, p);
            }
            return p;
        }
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    // ------------------------------------------------------------------ one client connection

    final class Session implements Runnable {
        private final Socket socket;
        private Writer out;
        private String cPkey;
        private String loginType;
        volatile String fullJid;
        volatile Account account;
        volatile boolean available;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), UTF8);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new InputStreamReader(socket.getInputStream(), UTF8));
                while (true) {
                    int event = parser.next();
                    if (event == XmlPullParser.END_DOCUMENT) {
                        break;
                    } else if (event == XmlPullParser.START_TAG && parser.getDepth() == 1) {
                        send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                                + " xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN
                                + "' id='" + Long.toHexString(random.nextLong()) + "' version='1.0'>"
                                + "<stream:features></stream:features>");
                    } else if (event == XmlPullParser.START_TAG) {
                        handle(Node.read(parser));
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                close();
            }
        }

        synchronized boolean send(String xml) {
            try {
                out.write(xml);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            sessions.remove(this);
            available = false;
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }

        void conflict() {
            send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
            close();
        }

        private void handle(Node stanza) throws Exception {
            if ("token-get".equals(stanza.name)) {
                tokenRequests.incrementAndGet();
                cPkey = stanza.childText("c-pkey");
                loginType = stanza.childText("t-type");
                send("<token-challenge><t-type>" + Node.esc(loginType) + "</t-type><need-params>"
                        + needParams(loginType) + "</need-params><s-pkey>"
                        + Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded())
                        + "</s-pkey></token-challenge>");
            } else if ("token-response".equals(stanza.name)) {
                tokenResponse(stanza.text.toString());
            } else if ("t-auth".equals(stanza.name)) {
                tokenAuth(stanza);
            } else if ("presence".equals(stanza.name)) {
                available = account != null && !"unavailable".equals(stanza.attr("type"));
            } else if ("message".equals(stanza.name) && account != null) {
                route(fullJid, stanza);
            } else if ("iq".equals(stanza.name)) {
                String reply = iq(this, stanza);
                if (reply != null) {
                    send(reply);
                }
            }
        }

        private void tokenResponse(String encrypted) throws Exception {
            Node request = parse("<r>" + new String(rsaDecrypt(encrypted), UTF8) + "</r>");
            String type = request.childText("t-type");
            Node params = request.child("params");
            String tel = params == null ? null : params.childText("tel");
            String resource = params == null ? null : params.childText("res");
            Account found = null;
            if ("1".equals(type)) {
                Account a = AccountStore.byPhone(tel);
                found = a != null && a.password.equals(params.childText("pwd")) ? a : null;
            } else if ("2".equals(type)) {
                Account a = AccountStore.byProfileId(bare(String.valueOf(params.childText("jid"))).split("@")[0]);
                found = a != null && a.password.equals(params.childText("pwd")) ? a : null;
            } else if ("3".equals(type) || "5".equals(type)) {
                String code = params.childText("3".equals(type) ? "ver" : "code");
                found = CodeStore.check(tel, code) ? AccountStore.byPhone(tel) : null;
            }
            if (found == null) {
                send("<token-result type='error' t-type='" + Node.esc(type) + "'>"
                        + errorPacket(ERR_BAD_CREDENTIALS, "wrong account, password or code") + "</token-result>");
                return;
            }
            String jid = found.profileId + "@" + DOMAIN + "/" + (resource == null || resource.isEmpty() ? "android" : resource);
            Grant grant = new Grant(found, Long.toHexString(random.nextLong() | Long.MIN_VALUE),
                    String.valueOf(sequence.getAndIncrement()));
            grants.put(jid, grant);
            String result = "<t-type>" + type + "</t-type><jid>" + jid + "</jid><token>" + grant.token
                    + "</token><sequence-id>" + grant.sequenceId + "</sequence-id>";
            send("<token-result type='result' t-type='" + Node.esc(type) + "'>" + rsaEncrypt(cPkey, result) + "</token-result>");
        }

        private void tokenAuth(Node auth) throws Exception {
            String jid = auth.childText("jid");
            Grant grant = jid == null ? null : grants.get(jid);
            if (grant == null || !grant.sequenceId.equals(auth.childText("sequence-id"))) {
                send("<t-auth-result type='error'>" + errorPacket(ERR_TOKEN_INVALID, "token invalid") + "</t-auth-result>");
                return;
            }
            Node versionInfo = auth.child("version-info");
            String[][] signed = {
                    {"device-token", auth.childText("device-token")},
                    {"jid", jid},
                    {"sequence-id", auth.childText("sequence-id")},
                    {"version-info", versionInfo == null ? null : "<version>" + versionInfo.childText("version")
                            + "</version><channel-id>" + versionInfo.childText("channel-id") + "</channel-id>"},
                    {"token", grant.token}};
            StringBuilder sb = new StringBuilder();
            for (String[] field : signed) {
                sb.append('<').append(field[0]).append('>').append(field[1]).append("</").append(field[0]).append('>');
            }
            if (!md5Hex(sb.toString()).equalsIgnoreCase(String.valueOf(auth.childText("sign")).trim())) {
                send("<t-auth-result type='error'>" + errorPacket(ERR_BAD_SIGN, "bad sign") + "</t-auth-result>");
                return;
            }
            for (Session other : sessions) {
                if (other != this && jid.equals(other.fullJid)) {
                    other.conflict();
                }
            }
            grant.sequenceId = String.valueOf(sequence.getAndIncrement());
            fullJid = jid;
            account = grant.account;
            send("<t-auth-result type='result'><sequence-id>" + grant.sequenceId + "</sequence-id></t-auth-result>");
        }
    }

    private static String needParams(String type) {
        if ("1".equals(type)) {
            return "tel,pwd,res";
        } else if ("2".equals(type)) {
            return "jid,pwd,res";
        } else if ("3".equals(type)) {
            return "tel,ver,res";
        } else if ("5".equals(type)) {
            return "tel,code,res";
        }
        return "";
    }

    private static String errorPacket(String code, String desp) {
        return "<error xmlns='error.star' code='" + code + "' desp='" + Node.esc(desp) + "'/>";
    }

    // ------------------------------------------------------------------ IQs

    private String iq(Session session, Node iq) {
        String type = iq.attr("type");
        Node payload = iq.first();
        if (!"get".equals(type) && !"set".equals(type)) {
            return null;
        }
        String ns = payload == null ? "" : payload.namespace;
        IqHandler handler = payload == null ? null : iqHandlers.get(ns + "#" + payload.attr("oper"));
        handler = handler != null ? handler : iqHandlers.get(ns);
        if (handler != null) {
            return handler.handle(this, session.fullJid, iq);
        }
        if ("urn:xmpp:ping".equals(ns)) {
            return result(session, iq, "");
        } else if ("jabber:iq:group".equals(ns) && "operate".equals(payload.name)) {
            return operate(session, iq, payload);
        } else if ("upgrade.star".equals(ns) && "getUpgradeInfo".equals(payload.attr("oper"))) {
            return result(session, iq, upgradeInfo(payload.childText("version")));
        } else if (session.account == null) {
            return error(session, iq, "not-authorized", null, null);
        } else if ("collection.star".equals(ns)) {
            terminalReports.put(bare(session.fullJid), payload.childText("terminal-type") + ":"
                    + payload.childText("app-version") + ":" + payload.childText("channelId"));
            return result(session, iq, "");
        } else if ("token.star".equals(ns)) {
            Node field = payload.child("field");
            String jid = bare(session.fullJid);
            String value = field == null ? null : field.childText("desc") + ":" + field.childText("value");
            if (field != null && "deviceToken".equals(field.attr("var"))) {
                pushTokens.put(jid, value);
            } else if (field != null && value.equals(pushTokens.get(jid))) {
                pushTokens.remove(jid);
            }
            return result(session, iq, "");
        }
        return error(session, iq, "service-unavailable", null, null);
    }

    private String result(Session session, Node iq, String payload) {
        return "<iq type='result' id='" + Node.esc(iq.attr("id")) + "' from='"
                + Node.esc(iq.attr("to") == null ? DOMAIN : iq.attr("to")) + "'"
                + (session.fullJid == null ? "" : " to='" + session.fullJid + "'") + ">" + payload + "</iq>";
    }

    private String error(Session session, Node iq, String condition, String code, String desp) {
        return "<iq type='error' id='" + Node.esc(iq.attr("id")) + "' from='"
                + Node.esc(iq.attr("to") == null ? DOMAIN : iq.attr("to")) + "'"
                + (session.fullJid == null ? "" : " to='" + session.fullJid + "'") + "><error type='cancel'><"
                + condition + " xmlns='" + STANZAS_NS + "'/>" + (code == null ? "" : errorPacket(code, desp))
                + "</error></iq>";
    }

    private String upgradeInfo(String clientVersion) {
        String[] latest = upgrade;
        StringBuilder sb = new StringBuilder("<upgrade xmlns='upgrade.star' oper='getUpgradeInfo'>");
        if (latest == null || compareVersions(latest[0], clientVersion) <= 0) {
            sb.append("<version>").append(Node.esc(clientVersion)).append("</version>");
        } else {
            sb.append("<version>").append(Node.esc(latest[0])).append("</version><item><config-id>1</config-id>")
                    .append("<target-version>").append(Node.esc(latest[0])).append("</target-version>")
                    .append("<url>").append(Node.esc(latest[1])).append("</url>")
                    .append("<fileName>").append(Node.esc(latest[1].substring(latest[1].lastIndexOf('/') + 1))).append("</fileName>")
                    .append("<upgrade-mode>1</upgrade-mode><desc>").append(Node.esc(latest[2])).append("</desc>")
                    .append("<needClean>0</needClean><verify-code>").append(md5Hex(latest[1])).append("</verify-code></item>");
        }
        return sb.append("</upgrade>").toString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ jabber:iq:group operate

    /** Rows of the first table of an item: each row split at the header's commas. */
    static List<Map<String, String>> rows(Node item) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Node table = item == null ? null : item.child("table");
        if (table == null) {
            return list;
        }
        String[] keys = String.valueOf(table.childText("h")).split(",", -1);
        for (Node r : table.all("r")) {
            String[] values = r.text.toString().split(",", -1);
            Map<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < keys.length && i < values.length; i++) {
                row.put(keys[i], values[i]);
            }
            list.add(row);
        }
        return list;
    }

    private String operate(Session session, Node iq, Node op) {
        String oper = op.attr("oper");
        List<Node> items = op.all("item");
        Node first = items.isEmpty() ? null : items.get(0);
        StringBuilder out = new StringBuilder();
        synchronized (profiles) {
            if ("get-profile-summary".equals(oper)) {
                for (Node item : items) {
                    List<Map<String, String>> r = rows(item);
                    Account a = r.isEmpty() ? null : AccountStore.byProfileId(r.get(0).get("profile-id"));
                    if (a == null || profile(a).modifyTime.equals(item.attr("etag"))) {
                        out.append("<item status='204'/>");
                    } else {
                        out.append(itemOf(profile(a).modifyTime, "profile-id,name,avatar,sex,pyjc-name,py-name,modify-time,mobile,type,modify-flag,actived", a));
                    }
                }
            } else if ("get-user-name".equals(oper)) {
                Account a = rows(first).isEmpty() ? null : AccountStore.byPhone(rows(first).get(0).get("mobile"));
                out.append(a == null ? "<item status='204'/>" : itemOf(null, "user-name", a));
            } else if ("get-profile".equals(oper) || "get-profile-mobile".equals(oper)) {
                Node table = first == null ? null : first.child("table");
                String columns = table == null || table.attr("p") == null ? "profile-id,name,avatar,sex" : table.attr("p");
                List<Account> found = new ArrayList<Account>();
                for (Map<String, String> r : rows(first)) {
                    Account a = "get-profile".equals(oper) ? AccountStore.byProfileId(r.get("profile-id")) : AccountStore.byPhone(r.get("mobile"));
                    if (a != null) {
                        found.add(a);
                    }
                }
                out.append(found.isEmpty() ? "<item status='204'/>" : itemOf(null, columns, found.toArray(new Account[0])));
            } else if ("get-member-profile".equals(oper)) {
                Account a = rows(first).isEmpty() ? null : AccountStore.byProfileId(rows(first).get(0).get("profile-id"));
                if (a == null) {
                    return error(session, iq, "item-not-found", "0230404", "no such member");
                }
                out.append(profile(a).modifyTime.equals(first.attr("etag")) ? "<item status='204'/>" : itemOf(profile(a).modifyTime,
                        "profile-id,user-name,name,avatar,email,company,sex,mobile,tel,birthday,address,hometown,school,"
                                + "qr-code,actived,pyjc-name,py-name,s-mobile,improved,type,modify-flag", a));
                StringBuilder members = new StringBuilder("<item status='200'><table><h>user-name,member-id,org-id,name,modify-flag,profile-id</h>");
                for (String company : a.companies) {
                    members.append("<r>").append(a.profileId).append(',').append(company).append(a.profileId).append(',')
                            .append(company).append(',').append(csv(a.name)).append(",1,").append(a.profileId).append("</r>");
                }
                out.append(a.companies.isEmpty() ? "<item status='204'/>" : members.append("</table></item>"));
                out.append("<item status='204'/>");
            } else if ("add-profile".equals(oper)) {
                Map<String, String> r = rows(first).isEmpty() ? new HashMap<String, String>() : rows(first).get(0);
                if (r.get("mobile") == null || AccountStore.byPhone(r.get("mobile")) != null) {
                    out.append("<item status='409' text='mobile registered'/>");
                } else {
                    Account a = AccountStore.register(r.get("mobile"),
                            r.containsKey("name") ? r.get("name") : r.get("mobile"), String.valueOf(r.get("password")));
                    profile(a).sex = r.containsKey("sex") ? parseInt(r.get("sex")) : 0;
                    profile(a).improved = r.containsKey("improved") ? parseInt(r.get("improved")) : 0;
                    out.append(itemOf(null, "profile-id", a));
                }
            } else if ("modify-profile".equals(oper)) {
                if (session.account == null) {
                    return error(session, iq, "not-authorized", null, null);
                }
                String failure = modifyProfile(session.account, op.attr("ser"), rows(first).isEmpty() ? null : rows(first).get(0));
                if (failure != null) {
                    return error(session, iq, "not-acceptable", "0230406", failure);
                }
                profile(session.account).modifyTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date());
                out.append("<item status='200'/>");
            } else {
                return error(session, iq, "feature-not-implemented", null, null);
            }
        }
        return result(session, iq, "<operate xmlns='jabber:iq:group' status='200'>" + out + "</operate>");
    }

    /**
     * improve-profile: the profile columns; bind-mobile (ProfileAPI.setBindPhone sends the new phone
     * and its verification code in that row); without ser: profile-id, password (the new one) and
     * old-password, as ModifyPwdPacket names them. Returns why it was refused, or null.
     */
    private String modifyProfile(Account a, String ser, Map<String, String> r) {
        if (r == null) {
            return "no data";
        }
        Profile p = profile(a);
        if ("improve-profile".equals(ser)) {
            a.avatar = r.containsKey("avatar") ? r.get("avatar").replace("<![CDATA[", "").replace("]]>", "") : a.avatar;
            a.name = r.containsKey("name") ? r.get("name") : a.name;
            p.sex = r.containsKey("sex") ? parseInt(r.get("sex")) : p.sex;
            p.birthday = r.containsKey("birthday") ? r.get("birthday") : p.birthday;
            p.address = r.containsKey("address") ? r.get("address") : p.address;
            p.hometown = r.containsKey("hometown") ? r.get("hometown") : p.hometown;
            p.school = r.containsKey("school") ? r.get("school") : p.school;
            p.improved = 1;
            return null;
        } else if ("bind-mobile".equals(ser)) {
            String phone = r.get("profile-id");
            if (!CodeStore.check(phone, r.get("mobile"))) {
                return "wrong verification code";
            }
            if (AccountStore.byPhone(phone) != null && AccountStore.byPhone(phone) != a) {
                return "mobile already bound";
            }
            a.phone = phone;
            return null;
        } else if (r.containsKey("old-password")) {
            if (!a.password.equals(r.get("old-password"))) {
                return "wrong password";
            }
            AccountStore.setPassword(a.profileId, r.get("password"));
            return null;
        }
        return "unknown change";
    }

    private static String csv(String value) {
        return value == null ? "" : value.replace(",", " ");
    }

    private String column(Account a, String key) {
        Profile p = profile(a);
        if ("profile-id".equals(key) || "user-name".equals(key)) {
            return a.profileId;
        } else if ("name".equals(key)) {
            return a.name;
        } else if ("avatar".equals(key)) {
            return a.avatar;
        } else if ("sex".equals(key)) {
            return String.valueOf(p.sex);
        } else if ("py-name".equals(key)) {
            return a.name.toLowerCase().replace(" ", "");
        } else if ("pyjc-name".equals(key)) {
            StringBuilder initials = new StringBuilder();
            for (String part : a.name.trim().split("\\s+")) {
                initials.append(part.isEmpty() ? "" : part.substring(0, 1).toLowerCase());
            }
            return initials.toString();
        } else if ("modify-time".equals(key)) {
            return p.modifyTime;
        } else if ("mobile".equals(key)) {
            return a.phone;
        } else if ("email".equals(key)) {
            return a.email;
        } else if ("company".equals(key)) {
            return a.companies.isEmpty() ? "" : a.companies.get(0);
        } else if ("birthday".equals(key)) {
            return p.birthday;
        } else if ("address".equals(key)) {
            return p.address;
        } else if ("hometown".equals(key)) {
            return p.hometown;
        } else if ("school".equals(key)) {
            return p.school;
        } else if ("improved".equals(key)) {
            return String.valueOf(p.improved);
        } else if ("actived".equals(key) || "type".equals(key) || "modify-flag".equals(key)) {
            return "1";
        }
        return "";
    }

    String itemOf(String etag, String columns, Account... rows) {
        StringBuilder sb = new StringBuilder("<item status='200'");
        if (etag != null) {
            sb.append(" etag='").append(Node.esc(etag)).append('\'');
        }
        sb.append("><table><h>").append(columns).append("</h>");
        for (Account a : rows) {
            sb.append("<r>");
            String[] keys = columns.split(",");
            for (int i = 0; i < keys.length; i++) {
                sb.append(i == 0 ? "" : ",").append(Node.esc(csv(column(a, keys[i]))));
            }
            sb.append("</r>");
        }
        return sb.append("</table></item>").toString();
    }

    // ------------------------------------------------------------------ crypto and parsing

    private byte[] rsaDecrypt(String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64.trim());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        int block = ((RSAKey) serverKeys.getPrivate()).getModulus().bitLength() / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            plain.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return plain.toByteArray();
    }

    private static String rsaEncrypt(String publicKeyBase64, String text) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKeyBase64.trim())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        byte[] data = text.getBytes(UTF8);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            encrypted.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return Base64.getEncoder().encodeToString(encrypted.toByteArray());
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Node parse(String xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return Node.read(parser);
    }

    /** Runs the stand-in: {@code XmppStandIn [port]} (default 5222). */
    public static void main(String[] args) throws Exception {
        XmppStandIn server = new XmppStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        server.start();
        System.out.println("XMPP stand-in for domain " + DOMAIN + " listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
