/*
 * Builds an IQ set request whose child is an x element in the event.star namespace, with an
 * optional param and an optional code as attributes and no child content. The constructor fixes
 * the type, sender and recipient, and Smack reads the fields when it serializes the packet.
 */
package com.torvodex.immodule.protocol.chat.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public class EventPacket  extends IQ implements ExtensionElement {

    public static final String NAMESPACE="event.star";
    public static final String ELEMENT_NAME="x";
    public static final String DEFAULT_CODE = "001";

    String param;
    String code;


    public EventPacket(String from, String to, String param, String code) {
        super(ELEMENT_NAME, NAMESPACE);
        setType(Type.set);
        setFrom(from);
        setTo(to);
        this.code = code;
        this.param = param;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

        // A null or empty value leaves its attribute out entirely rather than writing an empty
        // attribute.
        if(!TextUtils.isEmpty(param)) {
            xml.attribute("param", param);
        }

        if (!TextUtils.isEmpty(code)) {
            xml.attribute("code", code);
        }

        xml.rightAngleBracket();

        return xml;
    }

    @Override
    public String getElementName() {
        return null;
    }

    @Override
    public String getNamespace() {
        return null;
    }
}
