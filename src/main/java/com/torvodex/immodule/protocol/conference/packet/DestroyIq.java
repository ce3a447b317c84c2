/*
 * Builds a set-type destroy request addressed to the to argument, whose body carries only a
 * roomjid element taken from the from argument.
 */
package com.torvodex.immodule.protocol.conference.packet;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class DestroyIq extends BaseConferenceIq {

    public static final String DESTROY_TAG = "destroy";
    private String roomJid;
    private String reason;

    public DestroyIq(String from, String orgId, String to) {
        super(DESTROY_TAG, orgId);
        this.setType(Type.set);
        this.setTo(to);
        this.setRoomJid(from);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // With a null room jid the body is empty and the x element carries just its attributes.
        if (this.roomJid != null) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }
        return xml.toString();
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
