/*
 * Extension element <error xmlns='error.star' code='...' desp='...'/> carrying an error code and
 * description as strings. Both start out as empty strings, so a fresh instance still writes both
 * attributes.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ErrorPacket implements ExtensionElement {
    public static final String ELEMENT = "error";
    public static final String NAME_SPACE = "error.star";
    private String code = "";
    private String desp = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    @Override
    public CharSequence toXML() {

        XmlStringBuilder xml = new XmlStringBuilder();
        // A raw "<error" is used so attributes can follow, and closeEmptyElement ends it with
        // "/>".
        xml.append("<" + ELEMENT);
        xml.xmlnsAttribute(NAME_SPACE);
        // Only null drops an attribute; for code "E1" and desp null the output is <error
        // xmlns='error.star' code='E1'/>.
        if (code != null) {
            xml.attribute("code", code);
        }
        if (desp != null) {
            xml.attribute("desp", desp);
        }
        xml.closeEmptyElement();
        return xml.toString();
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }
}
