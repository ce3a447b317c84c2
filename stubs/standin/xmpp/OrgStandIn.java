// Stand-in for the organisation, presence and secretary services of the XMPP server, as the IM
// module asks them: the org operations get-org, search-profile and get-is-in-same-org
// (jabber:iq:group, to group.y), answered from the seed's "companies" and the accounts of
// standin.AccountStore with their companies; the presence.star probe, answered per jid from the
// sessions (online when an available session of the account is connected); and sec.star getconfig,
// the profile of the company secretary (sec.y, seed key "im".secretary) for an account of a company.
// Refusals carry <error xmlns='error.star' code desp/>. Installed on an XmppStandIn as IQ handler.
package standin.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AccountStore;
import standin.AccountStore.Account;

public final class OrgStandIn implements XmppStandIn.IqHandler {

    public static final String GROUP_NS = "jabber:iq:group";
    public static final String PRESENCE_NS = "presence.star";
    public static final String SEC_NS = "sec.star";

    /** search-profile refused: the page size is not 1 to 100. */
    public static final String ERR_BAD_PAGE = "0230400";
    /** sec.star refused: the account belongs to no company, so it has no secretary. */
    public static final String ERR_NO_SECRETARY = "0250404";
    /** presence.star refused: a probed jid is no account. */
    public static final String ERR_NO_USER = "0260404";

    private static final String[] OPERS = {"get-org", "search-profile", "get-is-in-same-org"};

    private final XmppStandIn server;
    private final JsonObject seed;

    private OrgStandIn(XmppStandIn server) {
        this.server = server;
        seed = new JsonParser().parse(new InputStreamReader(
                OrgStandIn.class.getResourceAsStream("/standin/seed.json"), Charset.forName("UTF-8"))).getAsJsonObject();
    }

    public static OrgStandIn install(XmppStandIn server) {
        OrgStandIn org = new OrgStandIn(server);
        for (String oper : OPERS) {
            server.addIqHandler(GROUP_NS + "#" + oper, org);
        }
        server.addIqHandler(PRESENCE_NS, org);
        server.addIqHandler(SEC_NS, org);
        return org;
    }

    @Override
    public String handle(XmppStandIn server, String fromJid, Node iq) {
        Account me = fromJid == null ? null : GroupStandIn.account(fromJid);
        if (me == null) {
            return GroupStandIn.error(iq, fromJid, "not-authorized", null, null);
        }
        Node payload = iq.first();
        Node item = payload.child("item");
        if (SEC_NS.equals(payload.namespace)) {
            JsonObject secretary = seed.getAsJsonObject("im").getAsJsonObject("secretary");
            if (me.companies.isEmpty()) {
                return GroupStandIn.error(iq, fromJid, "item-not-found", ERR_NO_SECRETARY, "no company, no secretary");
            }
            return GroupStandIn.result(iq, fromJid, "<sec xmlns='sec.star' action='getconfig'><item type='1'>"
                    + "<h>avator,name,sex,birthday,hometown,address,area,school</h><r>" + Node.esc(csv(secretary, "avatar"))
                    + "," + Node.esc(csv(secretary, "name")) + ",0,,,,,</r></item></sec>");
        } else if (PRESENCE_NS.equals(payload.namespace)) {
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> r : XmppStandIn.rows(item)) {
                String jid = XmppStandIn.bare(String.valueOf(r.get("userJid")));
                if (GroupStandIn.account(jid) == null) {
                    return GroupStandIn.error(iq, fromJid, "item-not-found", ERR_NO_USER, "no such user " + jid);
                }
                rows.append("<r>").append(Node.esc(jid)).append(',').append(server.isOnline(jid) ? 1 : 0).append("</r>");
            }
            return GroupStandIn.result(iq, fromJid, "<presence xmlns='presence.star' oper='probe'><item status='200'><table>"
                    + "<h>userJid,status</h>" + rows + "</table></item></presence>");
        }
        String oper = payload.attr("oper");
        StringBuilder rows = new StringBuilder();
        String columns;
        if ("get-org".equals(oper)) {
            columns = "org-id,name,py-name,pyjc-name";
            for (Map<String, String> r : XmppStandIn.rows(item)) {
                JsonObject company = company(r.get("org-id"));
                if (company != null) {
                    String name = company.get("name").getAsString();
                    rows.append("<r>").append(Node.esc(csv(company, "schoolId"))).append(',').append(Node.esc(csv(company, "name")))
                            .append(',').append(Node.esc(name.toLowerCase().replace(" ", ""))).append(',')
                            .append(Node.esc(initials(name))).append("</r>");
                }
            }
        } else if ("get-is-in-same-org".equals(oper)) {
            columns = "profile-id-1,profile-id-2,is-same-org";
            for (Map<String, String> r : XmppStandIn.rows(item)) {
                Account a = AccountStore.byProfileId(r.get("profile-id-1"));
                Account b = AccountStore.byProfileId(r.get("profile-id-2"));
                boolean same = false;
                for (String company : a == null || b == null ? new ArrayList<String>() : a.companies) {
                    same |= b.companies.contains(company);
                }
                rows.append("<r>").append(Node.esc(r.get("profile-id-1"))).append(',').append(Node.esc(r.get("profile-id-2")))
                        .append(',').append(same ? 1 : 0).append("</r>");
            }
        } else {
            // search-profile: the accounts of the sender's companies whose name holds the word, one page
            Map<String, String> query = XmppStandIn.rows(item).isEmpty() ? null : XmppStandIn.rows(item).get(0);
            int start = query == null ? 0 : parseInt(query.get("start-index"));
            int size = query == null ? 0 : parseInt(query.get("page-size"));
            if (size < 1 || size > 100 || start < 0) {
                return GroupStandIn.error(iq, fromJid, "bad-request", ERR_BAD_PAGE, "page size must be 1 to 100");
            }
            String word = String.valueOf(query.get("name")).replace("%", "").toLowerCase();
            List<Account> found = new ArrayList<Account>();
            for (Account a : AccountStore.all()) {
                boolean colleague = false;
                for (String company : a.companies) {
                    colleague |= me.companies.contains(company);
                }
                if (colleague && a.name.toLowerCase().contains(word)) {
                    found.add(a);
                }
            }
            found = found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
            return GroupStandIn.result(iq, fromJid, "<operate xmlns='jabber:iq:group' status='200'>" + (found.isEmpty()
                    ? "<item status='204'/>" : server.itemOf(null, "profile-id,user-name,name,avatar,sex,mobile,actived,improved,type",
                    found.toArray(new Account[0]))) + "</operate>");
        }
        return GroupStandIn.result(iq, fromJid, "<operate xmlns='jabber:iq:group' status='200'>" + (rows.length() == 0
                ? "<item status='204'/>" : "<item status='200'><table><h>" + columns + "</h>" + rows + "</table></item>") + "</operate>");
    }

    private JsonObject company(String schoolId) {
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("schoolId").getAsString().equals(schoolId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            sb.append(part.isEmpty() ? "" : part.substring(0, 1).toLowerCase());
        }
        return sb.toString();
    }

    private static String csv(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString().replace(",", " ") : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
