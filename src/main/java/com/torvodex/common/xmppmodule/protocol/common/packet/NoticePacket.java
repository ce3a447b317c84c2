/*
 * IQ for element "notify" in "jabber:iq:group" that holds a list of NoticeItem. When serialized,
 * it writes only the empty notify element, so the items are never part of outgoing XML.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public class NoticePacket extends IQ implements ExtensionElement {
    public static final String ELEMENT = "notify";
    public static final String NAMESPACE = "jabber:iq:group";

    private List<NoticeItem> items = new ArrayList<NoticeItem>();

    public NoticePacket() {
        super(ELEMENT, NAMESPACE);
    }

    public List<NoticeItem> getItems() {
        return items;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the opening tag and adds no children, which leaves items unwritten.
        xml.rightAngleBracket();
        return xml;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
