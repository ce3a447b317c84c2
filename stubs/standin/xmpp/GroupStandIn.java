// Stand-in for the group service of the XMPP server (conference.y): the conference.star IQs that the
// IM module's GroupChatManager and protocol/conference packets send (create, querymucs, querymems,
// memmanage, invite, config, memconfig, setadmin, transferowner, atcount, destroy), the muc#admin
// affiliation change of MultiUserChat.revokeAdmin, and the groupchat messages sent to a room, which
// go to the sessions of every member, from the room, with the sender's full jid as msgattr's
// operator. It keeps the rooms, their members and settings, and the version of each change: the
// etag of a user's group list and of a room's member list is the version it was answered at, and a
// later query with it gets the changes since (flags add, modify, delete). Changes are pushed to the
// other members as IQ sets of the same action. Refusals carry <error xmlns='error.star' code desp/>.
// Installed on an XmppStandIn as IQ and message handler.
package standin.xmpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AccountStore;
import standin.AccountStore.Account;

public final class GroupStandIn implements XmppStandIn.IqHandler, XmppStandIn.MessageHandler {

    public static final String NAMESPACE = "conference.star";
    public static final String MUC_ADMIN_NS = "http://jabber.org/protocol/muc#admin";
    public static final String DOMAIN = "conference." + XmppStandIn.DOMAIN;

    /** The request lacks what it needs: known members to create with, a room. */
    public static final String ERR_BAD_REQUEST = "0240400";
    /** Only the owner (or an admin, where that is enough) may do it. */
    public static final String ERR_NOT_ALLOWED = "0240403";
    /** No such room, account or member of the room. */
    public static final String ERR_NOT_FOUND = "0240404";

    private static final String STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /** A user's place in a room; a member who left or was removed stays as gone for the change lists. */
    static final class Member {
        String affiliation;
        long added;
        long changed;
        boolean gone;
        int notice = 1;
        /** The number of the member's last message to the room (at joining, the room's last): @s after it count. */
        long lastSaid;
    }

    static final class Room {
        final String jid;
        String subject;
        String avatar = "";
        String orgId;
        int type;
        int invite = 1;
        int privacy;
        int needAudit;
        long changed;
        boolean destroyed;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        /** Invitations waiting for the owner or an admin (needaudit): invitee to inviter. */
        final Map<String, String> pending = new LinkedHashMap<String, String>();
        /** Messages that @ someone: {message number, sender}. */
        final List<Object[]> ats = new ArrayList<Object[]>();

        Room(String jid) {
            this.jid = jid;
        }

        Member current(String user) {
            Member m = members.get(user);
            return m == null || m.gone ? null : m;
        }
    }

    private final XmppStandIn server;
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
    private long version;
    private long said;
    private int pushes;

    private GroupStandIn(XmppStandIn server) {
        this.server = server;
    }

    /** Serves the group namespaces and the room messages on the server. */
    public static GroupStandIn install(XmppStandIn server) {
        GroupStandIn groups = new GroupStandIn(server);
        server.addIqHandler(NAMESPACE, groups);
        server.addIqHandler(MUC_ADMIN_NS, groups);
        server.addMessageHandler(DOMAIN, groups);
        return groups;
    }

    @Override
    public synchronized String handle(XmppStandIn server, String fromJid, Node iq) {
        Node x = iq.first();
        if (fromJid == null) {
            return error(iq, null, "not-authorized", null, null);
        }
        String user = XmppStandIn.bare(fromJid);
        String action = MUC_ADMIN_NS.equals(x.namespace) ? "admin" : String.valueOf(x.attr("action"));
        if ("create".equals(action)) {
            return create(iq, fromJid, x);
        } else if ("querymucs".equals(action)) {
            return result(iq, fromJid, x("querymucs", null, queryMucs(user, since(x.childText("etag")))));
        }
        Room room = rooms.get("admin".equals(action) ? iq.attr("to") : x.childText("roomjid"));
        Member me = room == null || room.destroyed ? null : room.current(user);
        if (me == null) {
            return error(iq, fromJid, "item-not-found", ERR_NOT_FOUND, "no such group");
        }
        boolean set = "set".equals(iq.attr("type"));
        boolean manager = "owner".equals(me.affiliation) || "admin".equals(me.affiliation);
        if ("querymems".equals(action)) {
            return result(iq, fromJid, x(action, null, queryMembers(room, since(x.childText("etag")))));
        } else if ("atcount".equals(action)) {
            int count = 0;
            for (Object[] at : room.ats) {
                count += (Long) at[0] > me.lastSaid && !user.equals(at[1]) ? 1 : 0;
            }
            return result(iq, fromJid, x(action, null, roomjid(room) + "<atcount>" + count + "</atcount>"));
        } else if ("memconfig".equals(action)) {
            if (set && x.childText("notice") != null) {
                me.notice = parseInt(x.childText("notice"), me.notice);
                me.changed = ++version;
                push(user, "set", action, room.orgId, roomjid(room) + "<notice>" + me.notice + "</notice>");
            }
            return result(iq, fromJid, x(action, null, roomjid(room) + "<notice>" + me.notice + "</notice>"));
        } else if ("config".equals(action)) {
            if (set && !manager) {
                return error(iq, fromJid, "forbidden", ERR_NOT_ALLOWED, "only the owner or an admin changes the settings");
            } else if (set) {
                room.subject = x.childText("subject") != null ? x.childText("subject") : room.subject;
                room.avatar = x.childText("avatar") != null ? x.childText("avatar") : room.avatar;
                room.invite = parseInt(x.childText("invite"), room.invite);
                room.privacy = parseInt(x.childText("privacy"), room.privacy);
                room.needAudit = parseInt(x.childText("needaudit"), room.needAudit);
                room.changed = ++version;
                pushToOthers(room, user, action, settings(room));
            }
            return result(iq, fromJid, x(action, room.orgId, settings(room)));
        } else if ("invite".equals(action)) {
            return invite(iq, fromJid, room, manager, x);
        } else if ("memmanage".equals(action)) {
            return memmanage(iq, fromJid, room, me, x);
        } else if (!Arrays.asList("destroy", "setadmin", "transferowner", "admin").contains(action)) {
            return error(iq, fromJid, "feature-not-implemented", null, null);
        } else if (!"owner".equals(me.affiliation)) {
            return error(iq, fromJid, "forbidden", ERR_NOT_ALLOWED, "only the owner may do that");
        } else if ("destroy".equals(action)) {
            room.destroyed = true;
            room.changed = ++version;
            // DestroyGroupParser keeps the operator element as the reason, and the client acts on "destroy".
            pushToOthers(room, user, action, roomjid(room) + "<operator>destroy</operator>");
            return result(iq, fromJid, x(action, room.orgId, roomjid(room)));
        }
        // setadmin, transferowner, and muc#admin (MultiUserChat.revokeAdmin): owner only
        List<Node> items = x.all("item");
        if (items.isEmpty()) {
            return error(iq, fromJid, "bad-request", ERR_BAD_REQUEST, "no member given");
        }
        for (Node item : items) {
            Member m = room.current(XmppStandIn.bare(String.valueOf(item.attr("jid"))));
            String aff = item.attr("affiliation");
            if (m == null || m == me || !("transferowner".equals(action) || "admin".equals(aff) || "member".equals(aff))) {
                return error(iq, fromJid, "not-acceptable", ERR_BAD_REQUEST, "no such member or affiliation");
            }
        }
        StringBuilder changed = new StringBuilder();
        long v = ++version;
        for (Node item : items) {
            String jid = XmppStandIn.bare(item.attr("jid"));
            Member m = room.current(jid);
            m.affiliation = "transferowner".equals(action) ? "owner" : item.attr("affiliation");
            m.changed = v;
            changed.append(item(jid, m.affiliation, null, null));
            if ("transferowner".equals(action)) {
                me.affiliation = "member";
                me.changed = v;
                changed.append(item(user, "member", null, null));
                break;
            }
        }
        String body = changed + roomjid(room) + "<operator>" + Node.esc(fromJid) + "</operator>";
        pushToOthers(room, user, "admin".equals(action) ? "setadmin" : action, body);
        return result(iq, fromJid, "admin".equals(action) ? "" : x(action, room.orgId, body));
    }

    // ---- create: the sender owns the room, the items are its members

    private String create(Node iq, String fromJid, Node x) {
        String owner = XmppStandIn.bare(fromJid);
        List<String> members = new ArrayList<String>();
        StringBuilder unknown = new StringBuilder();
        for (Node item : x.all("item")) {
            String jid = XmppStandIn.bare(String.valueOf(item.attr("jid")));
            if (account(jid) == null) {
                unknown.append(item(jid, item.attr("affiliation"), "404", null));
            } else if (!jid.equals(owner) && !members.contains(jid)) {
                members.add(jid);
            }
        }
        if (members.isEmpty()) {
            return error(iq, fromJid, "item-not-found", ERR_NOT_FOUND, "no such member to create the group with");
        }
        Room room = new Room("room" + (rooms.size() + 1) + "@" + DOMAIN);
        room.orgId = x.attr("orgid");
        room.type = parseInt(x.attr("createtype"), 1);
        room.needAudit = "1".equals(x.attr("needaudit")) ? 1 : 0;
        room.subject = x.childText("subject") != null ? x.childText("subject") : x.childText("name");
        if (room.subject == null || room.subject.isEmpty()) {
            StringBuilder names = new StringBuilder(account(owner).name);
            for (String jid : members) {
                names.append(", ").append(account(jid).name);
            }
            room.subject = names.toString();
        }
        room.changed = ++version;
        join(room, owner, "owner", room.changed);
        for (String jid : members) {
            join(room, jid, "member", room.changed);
        }
        rooms.put(room.jid, room);
        String body = roomjid(room) + "<subject>" + Node.esc(room.subject) + "</subject><operator>" + Node.esc(fromJid)
                + "</operator>" + memberItems(room) + unknown;
        pushToOthers(room, owner, "create", body);
        return result(iq, fromJid, x("create", room.orgId, body));
    }

    // ---- memmanage: member (add; with oper='invite' a member may invite where the room lets members
    // invite), none (leave, or remove someone the sender manages), owner (hand over), admin

    private String memmanage(Node iq, String fromJid, Room room, Member me, Node x) {
        String user = XmppStandIn.bare(fromJid);
        boolean owner = "owner".equals(me.affiliation);
        boolean manager = owner || "admin".equals(me.affiliation);
        for (Node item : x.all("item")) {
            String jid = XmppStandIn.bare(String.valueOf(item.attr("jid")));
            String aff = String.valueOf(item.attr("affiliation"));
            Member m = room.current(jid);
            String refused = null;
            if (!"member".equals(aff) && (m == null || m == me && !"none".equals(aff))) {
                return error(iq, fromJid, "item-not-found", ERR_NOT_FOUND, "not a member");
            } else if ("none".equals(aff)) {
                refused = "owner".equals(m.affiliation) ? "the owner hands the group over first"
                        : m != me && !(owner || manager && "member".equals(m.affiliation)) ? "only the owner or an admin removes members" : null;
            } else if ("owner".equals(aff) || "admin".equals(aff)) {
                refused = owner ? null : "only the owner may do that";
            } else if (!manager && !("invite".equals(x.attr("oper")) && room.invite == 1)) {
                refused = "only the owner or an admin adds members";
            }
            if (refused != null) {
                return error(iq, fromJid, "forbidden", ERR_NOT_ALLOWED, refused);
            }
        }
        long v = ++version;
        List<String> told = new ArrayList<String>();
        StringBuilder items = new StringBuilder();
        for (Node item : x.all("item")) {
            String jid = XmppStandIn.bare(item.attr("jid"));
            String aff = item.attr("affiliation");
            Member m = room.current(jid);
            if (m == null && !"member".equals(aff)) {
                continue;
            } else if ("none".equals(aff)) {
                m.gone = true;
                m.changed = v;
                told.add(jid);
            } else if ("owner".equals(aff)) {
                m.affiliation = "owner";
                m.changed = v;
                me.affiliation = "member";
                me.changed = v;
            } else if ("admin".equals(aff)) {
                m.affiliation = "admin";
                m.changed = v;
            } else if (account(jid) == null) {
                items.append(item(jid, aff, "404", null));
                continue;
            } else if (m == null) {
                join(room, jid, "member", v);
            }
            items.append(item(jid, room.members.get(jid).gone ? "none" : room.members.get(jid).affiliation, null, null));
        }
        room.changed = v;
        String body = roomjid(room) + "<operator>" + Node.esc(fromJid) + "</operator>" + items;
        pushToOthers(room, user, "memmanage", body);
        for (String jid : told) {
            if (!jid.equals(user)) {
                push(jid, "set", "memmanage", room.orgId, body);
            }
        }
        return result(iq, fromJid, x("memmanage", room.orgId, body));
    }

    // ---- invite (status invite, accept, reject): a member invites; where the room needs audit and the
    // inviter does not manage it, the invitation waits for the owner or an admin to accept or reject

    private String invite(Node iq, String fromJid, Room room, boolean manager, Node x) {
        String status = String.valueOf(x.attr("status"));
        Node member = x.child("item");
        String invitee = XmppStandIn.bare(String.valueOf(x.childText("invitejid") != null ? x.childText("invitejid")
                : member == null ? null : member.attr("jid")));
        if (account(invitee) == null) {
            return error(iq, fromJid, "item-not-found", ERR_NOT_FOUND, "no such account");
        }
        boolean joins;
        if ("accept".equals(status) || "reject".equals(status)) {
            if (!manager || room.pending.remove(invitee) == null) {
                return error(iq, fromJid, "forbidden", manager ? ERR_NOT_FOUND : ERR_NOT_ALLOWED, "no invitation to decide");
            }
            joins = "accept".equals(status);
        } else if (room.invite != 1 && !manager) {
            return error(iq, fromJid, "forbidden", ERR_NOT_ALLOWED, "members may not invite here");
        } else {
            joins = room.needAudit != 1 || manager;
            if (!joins && room.current(invitee) == null) {
                room.pending.put(invitee, XmppStandIn.bare(fromJid));
            }
        }
        if (joins && room.current(invitee) == null) {
            long v = ++version;
            join(room, invitee, "member", v);
            room.changed = v;
            pushToOthers(room, XmppStandIn.bare(fromJid), "memmanage", roomjid(room) + "<operator>" + Node.esc(fromJid)
                    + "</operator>" + item(invitee, "member", null, null));
        }
        return result(iq, fromJid, x("invite", null, roomjid(room)));
    }

    // ---- group messages

    @Override
    public synchronized boolean handleMessage(XmppStandIn server, String fromJid, Node message) {
        String user = XmppStandIn.bare(fromJid);
        Room room = rooms.get(XmppStandIn.bare(String.valueOf(message.attr("to"))));
        Member me = room == null || room.destroyed ? null : room.current(user);
        if (me == null || !"groupchat".equals(message.attr("type"))) {
            server.sendTo(user, "<message type='error' id='" + Node.esc(message.attr("id")) + "' from='"
                    + Node.esc(message.attr("to")) + "' to='" + Node.esc(fromJid) + "'><error type='cancel'><not-acceptable xmlns='"
                    + STANZAS_NS + "'/></error></message>");
            return false;
        }
        Node attrs = null;
        for (Node c : message.children) {
            attrs = "msgattr".equals(c.name) ? c : attrs;
        }
        if (attrs == null) {
            try {
                attrs = XmppStandIn.parse("<msgattr xmlns='msgattr.star' isHasAt='false' type='0' notify='0'/>");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            message.children.add(attrs);
        }
        attrs.attrs.put("operator", fromJid);
        me.lastSaid = ++said;
        if ("true".equals(attrs.attr("isHasAt"))) {
            room.ats.add(new Object[]{said, user});
        }
        boolean sent = false;
        for (Map.Entry<String, Member> m : room.members.entrySet()) {
            if (!m.getValue().gone) {
                sent |= server.deliver(m.getKey(), room.jid, message);
            }
        }
        return sent;
    }

    // ---- change lists

    /** The user's rooms: all current ones for no etag, else those changed since, flagged. */
    private String queryMucs(String user, long since) {
        StringBuilder sb = new StringBuilder("<etag>" + version + "</etag>");
        for (Room r : rooms.values()) {
            Member m = r.members.get(user);
            String flag = m == null ? null : flag(m, m.gone || r.destroyed, m.gone ? m.changed : Math.max(m.changed, r.changed), since);
            if (flag == null) {
                continue;
            }
            int numbers = 0;
            for (Member each : r.members.values()) {
                numbers += each.gone ? 0 : 1;
            }
            sb.append("<item jid='").append(r.jid).append('\'').append(flag.isEmpty() ? "" : " flag='" + flag + "'")
                    .append("><subject>").append(Node.esc(r.subject)).append("</subject>")
                    .append(r.avatar.isEmpty() ? "" : "<avatar>" + Node.esc(r.avatar) + "</avatar>")
                    .append("<type>").append(r.type).append("</type><numbers>").append(numbers)
                    .append("</numbers><notice>").append(m.notice).append("</notice>")
                    .append(r.orgId == null ? "" : "<orgid>" + Node.esc(r.orgId) + "</orgid>").append("</item>");
        }
        return sb.toString();
    }

    private String queryMembers(Room room, long since) {
        StringBuilder sb = new StringBuilder(roomjid(room) + "<etag>" + version + "</etag>");
        for (Map.Entry<String, Member> e : room.members.entrySet()) {
            Member m = e.getValue();
            String flag = flag(m, m.gone, m.changed, since);
            if (flag != null) {
                sb.append(item(e.getKey(), m.gone ? "none" : m.affiliation, null, flag));
            }
        }
        return sb.toString();
    }

    /** "" for a full list (no etag), add / modify / delete for a change since the etag, null for none. */
    private static String flag(Member m, boolean gone, long changed, long since) {
        if (since < 0) {
            return gone ? null : "";
        } else if (gone) {
            return m.added > since || changed <= since ? null : "delete";
        }
        return m.added > since ? "add" : changed > since ? "modify" : null;
    }

    private long since(String etag) {
        try {
            long since = Long.parseLong(String.valueOf(etag).trim());
            return since > version ? -1 : since;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void join(Room room, String jid, String affiliation, long v) {
        Member m = new Member();
        m.affiliation = affiliation;
        m.added = v;
        m.changed = v;
        m.lastSaid = said;
        room.members.put(jid, m);
        room.pending.remove(jid);
    }

    // ---- xml

    private void pushToOthers(Room room, String user, String action, String body) {
        for (Map.Entry<String, Member> m : room.members.entrySet()) {
            if (!m.getValue().gone && !m.getKey().equals(user)) {
                push(m.getKey(), "set", action, room.orgId, body);
            }
        }
    }

    private void push(String to, String type, String action, String orgId, String body) {
        server.sendTo(to, "<iq type='" + type + "' id='conference-" + (++pushes) + "' from='" + DOMAIN + "' to='"
                + Node.esc(to) + "'>" + x(action, orgId, body) + "</iq>");
    }

    private static String x(String action, String orgId, String body) {
        return "<x xmlns='" + NAMESPACE + "' action='" + action + "'"
                + (orgId == null || orgId.isEmpty() ? "" : " orgid='" + Node.esc(orgId) + "'") + ">" + body + "</x>";
    }

    private static String roomjid(Room room) {
        return "<roomjid>" + room.jid + "</roomjid>";
    }

    private static String settings(Room r) {
        return roomjid(r) + "<subject>" + Node.esc(r.subject) + "</subject><avatar>" + Node.esc(r.avatar) + "</avatar><invite>"
                + r.invite + "</invite><privacy>" + r.privacy + "</privacy><needaudit>" + r.needAudit + "</needaudit>";
    }

    private static String memberItems(Room room) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Member> m : room.members.entrySet()) {
            sb.append(item(m.getKey(), m.getValue().affiliation, null, null));
        }
        return sb.toString();
    }

    private static String item(String jid, String affiliation, String code, String flag) {
        return "<item jid='" + Node.esc(jid) + "'" + (affiliation == null ? "" : " affiliation='" + Node.esc(affiliation) + "'")
                + (code == null ? "" : " code='" + code + "'") + (flag == null || flag.isEmpty() ? "" : " flag='" + flag + "'") + "/>";
    }

    /** The account of a jid of the domain, or null. */
    static Account account(String jid) {
        String bare = XmppStandIn.bare(String.valueOf(jid));
        return bare.endsWith("@" + XmppStandIn.DOMAIN) ? AccountStore.byProfileId(bare.substring(0, bare.indexOf('@'))) : null;
    }

    static String result(Node iq, String to, String payload) {
        return "<iq type='result' id='" + Node.esc(iq.attr("id")) + "' from='" + Node.esc(iq.attr("to")) + "'"
                + (to == null ? "" : " to='" + Node.esc(to) + "'") + ">" + payload + "</iq>";
    }

    /** An IQ error with its condition and, when code is given, the error.star element the module reads. */
    static String error(Node iq, String to, String condition, String code, String desp) {
        return "<iq type='error' id='" + Node.esc(iq.attr("id")) + "' from='" + Node.esc(iq.attr("to")) + "'"
                + (to == null ? "" : " to='" + Node.esc(to) + "'") + "><error type='cancel'><" + condition + " xmlns='"
                + STANZAS_NS + "'/>" + (code == null ? "" : "<error xmlns='error.star' code='" + code + "' desp='"
                + Node.esc(desp) + "'/>") + "</error></iq>";
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
