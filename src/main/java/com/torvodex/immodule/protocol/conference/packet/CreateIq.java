/*
 * Builds a set-type create request whose body lists an optional subject, room jid and operator,
 * then one item element per member, in that order. The public constructor leaves subject and room
 * jid null, so those elements appear only if the setters fill them before the packet is
 * serialised.
 */
package com.torvodex.immodule.protocol.conference.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class CreateIq extends BaseConferenceIq {

    public static final String CREATE_TAG = "create";

    private List<Item> members = new ArrayList<Item>();
    private String subject;
    private String roomJid;
    private String operator;

    private CreateIq(String subject, String from, String orgId, String to, List<Item> members) {
        super(CREATE_TAG, orgId);
        this.setType(Type.set);
        this.setTo(to);
        this.subject = subject;
        this.roomJid = from;
        // A null members list keeps the empty list from the field initialiser, so getInnerXml sees
        // null only if setMembers later passes one.
        if (members != null) {
            this.members = members;
        }
    }

    public CreateIq(String orgId, String to, List<Item> members) {
        this(null, null, orgId, to, members);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (this.subject != null) {
            // The subject is free text, so it is escaped before being placed between tags.
            xml.append("<subject>" + StringUtils.escapeForXML(subject) + "</subject>");
        }

        if (this.roomJid != null) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }

        if (this.operator != null) {
            xml.append("<operator>" + operator + "</operator>");
        }

        if (this.members != null) {

            // Each member becomes a self-closing item element; a member with jid a@h and no
            // affiliation gives <item jid='a@h'/>.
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<Item> getMembers() {
        return members;
    }

    public void setMembers(List<Item> members) {
        this.members = members;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
