/*
 * Builds a set request whose transferowner element carries action, orgid and type attributes and,
 * inside them, the item children, the room JID and the operator. getIQChildElementBuilder writes
 * the attributes, closes the opening tag and then appends getInnerXml, so the children always
 * follow the attributes. The public constructor passes a null operator, so the operator element is
 * written only after setOperator.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * <pre>
 * @desc     转移群主
 *
 <iq type='set'>
 <transferowner action='' orgid='' type='0'>
 <item/>[0,n]
 <roomjid>roomjid</roomjid>
 <operator>operator</operator>
 </transferowner>
 </iq>
 * </pre>
 */

public class TransferOwnerIQ extends BaseConferenceIq {

    public static final String ELEMENT_NAME = "transferowner";
    /**
     * Defaults to "0", so the type attribute is written unless setTransferType sets it to null or
     * empty.
     */
    private String type = "0";
    private String roomJid;
    private String operator;
    private List<Item> items = new ArrayList<>();

    private TransferOwnerIQ(String roomJid, String operator, String orgId, String account, List<Item> items) {
        super(ELEMENT_NAME, orgId);
        setType(Type.set);
        setTo(account);
        this.roomJid = roomJid;
        this.operator = operator;
        // A null list keeps the empty default rather than replacing it.
        if (items != null) this.items = items;
    }

    public TransferOwnerIQ(String roomJid, String orgId, String account, List<Item> items) {
        this(roomJid, null, orgId, account, items);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xBuilder = new XmlStringBuilder();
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

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {
        // Each attribute is written only when non-empty, so an unset one simply drops out; with
        // only type "0" set, the tag opens as <transferowner type='0'>.
        if (!TextUtils.isEmpty(action))
            xml.attribute("action", action);
        if (!TextUtils.isEmpty(orgId))
            xml.attribute("orgid", orgId);
        if (!TextUtils.isEmpty(type))
            xml.attribute("type", type);
        // All attributes must be added before this call, because it closes the start tag.
        xml.rightAngleBracket();
        xml.append(getInnerXml());
        return xml;
    }

    public String getTransferType() {
        return type;
    }

    public void setTransferType(String type) {
        this.type = type;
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
