/*
 * Extension element that carries one int code as its text, serialized as a notice element in its
 * own namespace. The value is fixed at construction.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class PresenceInfo implements ExtensionElement {
    public static final String ELEMENT = "notice";
    public static final String NAMESPACE = "jabber:33e9:star";
    private int value = 0;

    public PresenceInfo(int code) {
        this.value = code;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(ELEMENT);
        xml.xmlnsAttribute(NAMESPACE);
        // For code 3 this writes <notice xmlns='jabber:33e9:star'>3</notice>; the ">" also closes
        // the tag opened by halfOpenElement.
        xml.append(">" + value).append("</" + ELEMENT + ">");
        return xml.toString();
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
