/*
 * Builds a set request with a setadmin element that lists zero or more item children, then the
 * room JID, then the operator, in that order. Only the public constructor can be called from
 * outside, and it passes a null operator, so the operator element appears only after setOperator
 * is called.
 */
package com.torvodex.immodule.protocol.conference.packet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * <pre>
 * @desc    设置/撤销管理员
 *
 <iq type='set'>
 <setadmin>
 <item/>[0,n]
 <roomjid>roomjid</roomjid>
 <operator>operator</operator>
 </setadmin>
 </iq>
 * </pre>
 */

public class SetAdminIQ extends BaseConferenceIq {

    public static final String ELEMENT_NAME = "setadmin";
    private String roomJid;
    private String operator;
    private List<Item> items = new ArrayList<>();

    private SetAdminIQ(String roomJid, String operator, String orgId, String account, List<Item> items) {
        super(ELEMENT_NAME, orgId);
        setType(Type.set);
        setTo(account);
        this.roomJid = roomJid;
        this.operator = operator;
        // A null list keeps the empty default, so getInnerXml then writes only roomjid and
        // operator.
        if (items != null) this.items = items;
    }

    public SetAdminIQ(String roomJid, String orgId, String account, List<Item> items) {
        this(roomJid, null, orgId, account, items);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xBuilder = new XmlStringBuilder();
        // setItems can still store null, which this check covers; each item serializes itself
        // through toXML and is appended as markup without further escaping.
        if (items != null) {
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                xBuilder.append(item.toXML().toString());
            }
        }
        if (roomJid != null) {
            xBuilder.element("roomjid", roomJid);
        }
        if (operator != null) {
            xBuilder.element("operator", operator);
        }
        return xBuilder.toString();
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
