// Stand-in for the IM services of the XMPP server (session.y, history.y, publish.y, relnotice.y and the
// corp message feed sent from <schoolId>@corpmsg.y): it keeps each user's conversations with their
// message sequences (per conversation, contiguous from 1), the unread state and the sync anchor,
// and the reliable notices with their recipients and readers, and answers the session.star /
// history.star / publish.star / relnotice.star IQs from them.
// Seed: the "im" key of stubs/standin/seed.json (corp feeds per school, notices); each account of
// standin.AccountStore gets the feeds of its companies. Installed on an XmppStandIn as IQ handlers.
package standin.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.AccountStore;

public final class ImStandIn implements XmppStandIn.IqHandler {

    public static final String SESSION_NS = "session.star";
    public static final String HISTORY_NS = "history.star";
    public static final String PUBLISH_NS = "publish.star";
    public static final String RELNOTICE_NS = "relnotice.star";

    private static final int LATEST_COUNT = 15;
    private static final String DOMAIN = "y";

    /** One stored message of a conversation. */
    static final class Msg {
        final long seq;
        final String id;
        final int type;
        final String body;
        final String date;

        Msg(long seq, String id, int type, String body, String date) {
            this.seq = seq;
            this.id = id;
            this.type = type;
            this.body = body;
            this.date = date;
        }
    }

    /** A conversation of one user with a peer (a corp feed jid), messages in sequence order. */
    static final class Conversation {
        final String peer;
        final List<Msg> msgs = new ArrayList<Msg>();
        long readSeq;
        long changeMark;
        boolean active;

        Conversation(String peer) {
            this.peer = peer;
        }

        long maxSeq() {
            return msgs.size();
        }
    }

    /** A reliable notice sent by a user of an org to recipients (profile ids), some of whom have read it. */
    static final class Notice {
        final long seq;
        final JsonObject data;
        final List<String> recipients = new ArrayList<String>();
        final List<String> readers = new ArrayList<String>();

        Notice(long seq, JsonObject data) {
            this.seq = seq;
            this.data = data;
            for (JsonElement e : data.getAsJsonArray("recipients")) {
                recipients.add(e.getAsString());
            }
            for (JsonElement e : data.getAsJsonArray("read")) {
                readers.add(e.getAsString());
            }
        }
    }

    private static final Map<XmppStandIn, ImStandIn> INSTALLED =
            Collections.synchronizedMap(new WeakHashMap<XmppStandIn, ImStandIn>());

    private final XmppStandIn server;
    private final JsonObject feeds;
    private final Map<String, Notice> notices = new LinkedHashMap<String, Notice>();
    private final Map<String, Map<String, Conversation>> users = new LinkedHashMap<String, Map<String, Conversation>>();
    private long mark;

    private ImStandIn(XmppStandIn server) {
        this.server = server;
        JsonObject im = new JsonParser().parse(new InputStreamReader(
                ImStandIn.class.getResourceAsStream("/standin/seed.json"), Charset.forName("UTF-8")))
                .getAsJsonObject().getAsJsonObject("im");
        feeds = im == null ? new JsonObject() : im.getAsJsonObject("corpFeeds");
        if (im != null && im.has("notices")) {
            for (JsonElement e : im.getAsJsonArray("notices")) {
                notices.put(e.getAsJsonObject().get("id").getAsString(), new Notice(notices.size() + 1, e.getAsJsonObject()));
            }
        }
    }

    /** Serves the IM namespaces on the server. */
    public static ImStandIn install(XmppStandIn server) {
        ImStandIn im = new ImStandIn(server);
        for (String ns : new String[]{SESSION_NS, HISTORY_NS, PUBLISH_NS, RELNOTICE_NS}) {
            server.addIqHandler(ns, im);
        }
        INSTALLED.put(server, im);
        return im;
    }

    /** The IM services installed on the server. */
    public static ImStandIn of(XmppStandIn server) {
        return INSTALLED.get(server);
    }

    @Override
    public synchronized String handle(XmppStandIn server, String fromJid, Node iq) {
        if (fromJid == null) {
            return reply(iq, fromJid, "error", "<error type='auth'><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>");
        }
        String user = XmppStandIn.bare(fromJid);
        Node payload = iq.first();
        String ns = payload.namespace;
        String out;
        if (SESSION_NS.equals(ns)) {
            out = session(user, payload);
        } else if (HISTORY_NS.equals(ns)) {
            out = history(user, payload);
        } else if (PUBLISH_NS.equals(ns)) {
            publish(user, payload);
            out = "";
        } else {
            out = relnotice(user, payload);
            if (out == null) {
                return reply(iq, fromJid, "error", "<error type='cancel'><forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>");
            }
        }
        return reply(iq, fromJid, "result", out);
    }

    private static String reply(Node iq, String to, String type, String payload) {
        return "<iq type='" + type + "' id='" + Node.esc(iq.attr("id")) + "' from='" + Node.esc(iq.attr("to")) + "'"
                + (to == null ? "" : " to='" + Node.esc(to) + "'") + ">" + payload + "</iq>";
    }

    /**
     * A new corp headline from the school to the user: it takes the next sequence of that
     * conversation and is sent to the user's sessions (false when none is connected).
     */
    public synchronized boolean pushCorpHeadline(String userBare, String schoolId, int type, String bodyXml) {
        Conversation c = conversations(userBare).get(corpJid(schoolId));
        if (c == null) {
            c = new Conversation(corpJid(schoolId));
            conversations(userBare).put(c.peer, c);
        }
        Msg m = append(c, type, bodyXml, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return server.sendTo(userBare, messageXml(userBare, c, m));
    }

    /** Whether the user has said (publish.star) that the conversation with this jid is open. */
    public synchronized boolean isActive(String userBare, String peerJid) {
        Conversation c = conversations(userBare).get(peerJid);
        return c != null && c.active;
    }

    // ---- session.star: the conversation table since the client's anchor

    private String session(String userBare, Node x) {
        String anchor = x.childText("lastAnchor");
        long since = -1;
        try {
            since = Long.parseLong(anchor);
        } catch (NumberFormatException e) {
            since = -1;
        }
        boolean full = since < 0 || since > mark;
        StringBuilder rows = new StringBuilder();
        int sid = 0;
        for (Conversation c : conversations(userBare).values()) {
            sid++;
            if (!full && c.changeMark <= since) {
                continue;
            }
            rows.append("<r>").append(sid).append(',').append(c.peer).append(',').append(c.maxSeq()).append(',')
                    .append(c.maxSeq() - c.readSeq).append(",0</r>");
        }
        return "<x xmlns='session.star' action='" + attr(x.attr("action")) + "' dataid='"
                + attr(x.attr("dataid")) + "' synType='" + (full ? "fullScale" : "partScale") + "'>"
                + "<item><h>sid,jid,maxsequence,status,flag</h>" + rows + "</item>"
                + "<lastAnchor>" + mark + "</lastAnchor></x>";
    }

    // ---- history.star: messages by sequence list, by [from,to] window, or the latest ones

    private String history(String userBare, Node query) {
        StringBuilder out = new StringBuilder("<query xmlns='history.star'>");
        for (Node item : query.all("item")) {
            String jid = item.childText("jid");
            Conversation c = conversations(userBare).get(jid);
            if (c == null) {
                continue;
            }
            for (Msg m : select(c, item.childText("sequences"))) {
                out.append("<item jid='").append(attr(jid)).append("'>").append(escape(messageXml(userBare, c, m)))
                        .append("</item>");
            }
        }
        return out.append("</query>").toString();
    }

    private static List<Msg> select(Conversation c, String sequences) {
        List<Msg> ret = new ArrayList<Msg>();
        if (sequences == null || sequences.trim().isEmpty()) {
            for (long s = Math.max(1, c.maxSeq() - LATEST_COUNT + 1); s <= c.maxSeq(); s++) {
                ret.add(c.msgs.get((int) s - 1));
            }
        } else if (sequences.trim().startsWith("[")) {
            String[] range = sequences.trim().replace("[", "").replace("]", "").split(",");
            long from = Long.parseLong(range[0].trim());
            long to = Long.parseLong(range[1].trim());
            for (long s = Math.max(1, from); s <= Math.min(to, c.maxSeq()); s++) {
                ret.add(c.msgs.get((int) s - 1));
            }
        } else {
            for (String s : sequences.split(",")) {
                long seq = Long.parseLong(s.trim());
                if (seq >= 1 && seq <= c.maxSeq()) {
                    ret.add(c.msgs.get((int) seq - 1));
                }
            }
        }
        return ret;
    }

    // ---- publish.star: the user opens (1) or leaves (0) a conversation; opening reads it

    private void publish(String userBare, Node publish) {
        for (Node item : publish.all("item")) {
            Conversation c = conversations(userBare).get(item.childText("jid"));
            if (c != null) {
                c.active = "1".equals(item.childText("action"));
                if (c.active) {
                    c.readSeq = c.maxSeq();
                    c.changeMark = ++mark;
                }
            }
        }
    }

    // ---- relnotice.star: read counts (relcount) or readers and unreaders (query) of the user's own notices

    /** Null (refused) for another type, or a notice that is unknown or that the user did not send. */
    private String relnotice(String userBare, Node x) {
        String type = x.attr("type");
        if (!"relcount".equals(type) && !"query".equals(type)) {
            return null;
        }
        StringBuilder out = new StringBuilder("<relnotice xmlns='relnotice.star' type='" + type + "' orgid='"
                + attr(x.attr("orgid")) + "'>");
        for (Node asked : x.all("notice")) {
            Notice n = notices.get(asked.attr("id"));
            if (n == null || !userBare.equals(n.data.get("from").getAsString() + "@" + DOMAIN)) {
                return null;
            }
            List<String> unread = new ArrayList<String>(n.recipients);
            unread.removeAll(n.readers);
            String date = n.data.get("date").getAsString();
            out.append("<notice id='").append(attr(asked.attr("id"))).append("' sequence='").append(n.seq)
                    .append("' date='").append(date).append("' etag='").append(date).append("' from='")
                    .append(attr(n.data.get("from").getAsString())).append("' orgid='")
                    .append(attr(n.data.get("orgid").getAsString())).append("'><subject>")
                    .append(escape(n.data.get("subject").getAsString())).append("</subject><details>")
                    .append(escape(n.data.get("details").getAsString())).append("</details>");
            if ("relcount".equals(type)) {
                out.append("<rnum>").append(n.readers.size()).append("</rnum><urnum>").append(unread.size()).append("</urnum>");
            } else {
                out.append("<rnum>").append(users(n.readers)).append("</rnum><urnum>").append(users(unread)).append("</urnum>");
            }
            out.append("</notice>");
        }
        return out.append("</relnotice>").toString();
    }

    private static String users(List<String> profileIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : profileIds) {
            sb.append("<user>").append(escape(id)).append("</user>");
        }
        return sb.toString();
    }

    // ---- data

    private Map<String, Conversation> conversations(String userBare) {
        Map<String, Conversation> convs = users.get(userBare);
        if (convs == null) {
            convs = new LinkedHashMap<String, Conversation>();
            users.put(userBare, convs);
            seedUser(userBare, convs);
        }
        return convs;
    }

    /** The user is the account whose profileId is the jid's local part; its companies' feeds are copied in. */
    private void seedUser(String userBare, Map<String, Conversation> convs) {
        AccountStore.Account account = AccountStore.byProfileId(userBare.split("@")[0]);
        if (account == null) {
            return;
        }
        for (String company : account.companies) {
            JsonObject feed = feeds.getAsJsonObject(company);
            if (feed != null) {
                convs.put(corpJid(company), seedFeed(company, feed));
            }
        }
    }

    private Conversation seedFeed(String schoolId, JsonObject feed) {
        Conversation c = new Conversation(corpJid(schoolId));
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(feed.get("start").getAsString()).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("im.corpFeeds." + schoolId + ".start", e);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : feed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            int repeat = m.has("repeat") ? m.get("repeat").getAsInt() : 1;
            for (int r = 1; r <= repeat; r++) {
                String date = f.format(new Date(start + 60000L * (c.maxSeq() + 1)));
                if (m.get("type").getAsInt() == 5) {
                    append(c, 5, "<richText><title>" + escape(m.get("title").getAsString()) + "</title><abstract>"
                            + escape(m.get("abstract").getAsString()) + "</abstract><iconUrl>"
                            + escape(m.get("iconUrl").getAsString()) + "</iconUrl><url>"
                            + escape(m.get("url").getAsString()) + "</url></richText>", date);
                } else {
                    append(c, 1, "<sections><s type='0'>" + escape(m.get("text").getAsString().replace("{n}", "" + r))
                            + "</s></sections>", date);
                }
            }
        }
        return c;
    }

    private Msg append(Conversation c, int type, String body, String date) {
        long seq = c.maxSeq() + 1;
        Msg m = new Msg(seq, c.peer.split("@")[0] + "-" + seq, type, body, date);
        c.msgs.add(m);
        c.changeMark = ++mark;
        return m;
    }

    private static String corpJid(String schoolId) {
        return schoolId + "@corpmsg." + DOMAIN;
    }

    /** The headline as the client reads it: body text, its attributes, and sequence/date/status. */
    private static String messageXml(String userBare, Conversation c, Msg m) {
        return "<message type='headline' from='" + attr(c.peer) + "' to='" + attr(userBare) + "' id='" + attr(m.id) + "'>"
                + "<body>" + escape(m.body) + "</body>"
                + "<msgattr xmlns='msgattr.star' isHasAt='false' type='" + m.type + "' notify='1'/>"
                + "<x xmlns='jabber:x:data' type='result'>"
                + "<field var='sequence'><value>" + m.seq + "</value></field>"
                + "<field var='date'><value>" + m.date + "</value></field>"
                + "<field var='status'><value>" + (m.seq > c.readSeq ? 1 : 0) + "</value></field>"
                + "</x></message>";
    }

    // ---- xml helpers

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String attr(String s) {
        return escape(s == null ? "" : s).replace("'", "&apos;").replace("\"", "&quot;");
    }
}
