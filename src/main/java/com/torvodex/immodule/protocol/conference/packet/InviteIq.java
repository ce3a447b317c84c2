/*
 * Builds a set-type invite request: status goes out as the status attribute, and the body names
 * the room, the invited jid, a thread, a manager and optionally one member item. The orgId
 * argument is used as the recipient address and an empty string is passed up as orgId, so no orgid
 * attribute is written.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class InviteIq extends BaseConferenceIq {

    public static final String INVITE_TAG = "invite";
    private String requestStatus;
    private String roomJid;
    private String inviteJid;
    private String thread;
    private String manager;
    private MemberItem member;

    public InviteIq(String status, String roomJid, String inviteJid, String thread, String manager,
                    MemberItem member, String orgId) {
        // status is passed to the base class so it appears as an attribute, and it is also kept in
        // requestStatus.
        super(INVITE_TAG, "", status);
        this.setTo(orgId);
        this.setType(Type.set);
        this.requestStatus = status;
        this.roomJid = roomJid;
        this.inviteJid = inviteJid;
        this.thread = thread;
        this.manager = manager;
        this.member = member;
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // These checks use TextUtils.isEmpty, so an empty string is skipped just like null.
        if (!TextUtils.isEmpty(roomJid)) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }

        if (!TextUtils.isEmpty(inviteJid)) {
            xml.append("<invitejid>" + inviteJid + "</invitejid>");
        }

        if (!TextUtils.isEmpty(thread)) {
            xml.append("<thread>" + thread + "</thread>");
        }

        if (!TextUtils.isEmpty(manager)) {
            xml.append("<manager>" + manager + "</manager>");
        }

        if (member != null) {
            xml.append(member.toXml());
        }
        return xml.toString();
    }

    /**
     * Describes one member in the invite; toXml renders it as an item element with jid and
     * affiliation attributes, each only when non-empty, and an explicit </item> closing tag
     * instead of a self-closing one.
     */
    public static class MemberItem {
        public static String MEMBER_TAG = "member";
        private String jid;
        private String affiliation;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getAffiliation() {
            return affiliation;
        }

        public void setAffiliation(String affiliation) {
            this.affiliation = affiliation;
        }

        public String toXml() {
            XmlStringBuilder xml = new XmlStringBuilder();
            xml.append("<item ");
            if (!TextUtils.isEmpty(jid)) {
                xml.attribute("jid", jid);
            }
            if (!TextUtils.isEmpty(affiliation)) {
                xml.attribute("affiliation", affiliation);
            }
            xml.rightAngleBracket();
            xml.closeElement("item");
            return xml.toString();
        }
    }

}
