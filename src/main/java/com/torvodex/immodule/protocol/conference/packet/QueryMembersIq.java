/*
 * Builds a member query for one room, sent with Smack's default get type to the from address; the
 * body carries the room jid, an optional etag and any member items in the list. The members list
 * starts empty, so a freshly built query holds only roomjid and etag.
 */
package com.torvodex.immodule.protocol.conference.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class QueryMembersIq extends BaseConferenceIq {

    private List<Item> members = new ArrayList<Item>();
    public static final String QUERY_MEMBERS_TAG = "querymems";
    private String roomJid;
    private String etag;

    public QueryMembersIq() {
        super(ELEMENT, NAMESPACE);
    }

    public QueryMembersIq(String from, String roomJid, String orgId, String etag) {
        super(QUERY_MEMBERS_TAG, orgId);
        // orgId goes to the base class as the orgid attribute; roomJid and etag only affect the
        // body.
        this.roomJid = roomJid;
        this.etag = etag;
        this.setTo(from);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (this.roomJid != null) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }
        // A null etag omits the element entirely; an empty one still writes <etag></etag>.
        if (this.etag != null) {
            xml.append("<etag>" + etag + "</etag>");
        }
        if (this.members != null) {

            for (Item item : members) {
                xml.append(item.toXML().toString());
            }
        }
        return xml.toString();
    }

    public List<Item> getMembers() {
        return members;
    }

    public void setMembers(List<Item> members) {
        this.members = members;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
