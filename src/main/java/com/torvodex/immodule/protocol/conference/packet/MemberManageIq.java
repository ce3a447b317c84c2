/*
 * Builds a set-type member management request that names a room and lists members as item
 * elements, with the from argument as the recipient address. The five-argument form passes flag to
 * the base class as oper along with an empty status, so flag appears as an oper attribute while
 * status, being empty, is left out.
 */
package com.torvodex.immodule.protocol.conference.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class MemberManageIq extends BaseConferenceIq {

    public static final String MEMBER_MANAGE_TAG = "memmanage";
    public static String INVITE_TAG = "invite";
    private List<Item> members = new ArrayList<Item>();
    private String roomJid;
    private String flag;

    public MemberManageIq(String from, String roomJid, String orgId, List<Item> members) {
        super(MEMBER_MANAGE_TAG, orgId);
        this.setType(Type.set);
        this.setTo(from);
        this.roomJid = roomJid;
        // A null list keeps the empty default, giving a body with just the room jid.
        if (members != null) {
            this.members = members;
        }
    }

    public MemberManageIq(String from, String roomJid, String orgId, List<Item> members, String flag) {
        super(MEMBER_MANAGE_TAG, orgId, "", flag);
        this.setType(Type.set);
        this.setTo(from);
        this.roomJid = roomJid;
        if (members != null) {
            this.members = members;
        }
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (this.roomJid != null) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }
        if (this.members != null) {

            // Each member adds one self-closing item, so three members yield three item elements
            // after roomjid.
            for (Item item : members) {
                xml.append(item.toXML().toString());
            }
        }
        return xml.toString();
    }


    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public List<Item> getMembers() {
        return members;
    }

    public void setMembers(List<Item> members) {
        this.members = members;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
