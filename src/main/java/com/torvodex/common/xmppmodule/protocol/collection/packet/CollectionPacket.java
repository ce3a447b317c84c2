/*
 * Abstract IQ base for collection requests: the element is always "collection" in namespace
 * "collection.star", it always carries oper="report", and a subclass supplies the inner XML.
 */
package com.torvodex.common.xmppmodule.protocol.collection.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public abstract  class CollectionPacket extends IQ implements ExtensionElement {
    public static final String ELEMENT = "collection";
    public static final String NAMESPACE = "collection.star";
    public static final String oper = "report";


    public CollectionPacket() {
        super(ELEMENT,NAMESPACE);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The attribute has to be written before rightAngleBracket, which ends the opening tag;
        // the result looks like <collection xmlns='collection.star' oper='report'>, followed by
        // the child XML.
        xml.attribute("oper", oper);
        xml.rightAngleBracket();
        xml.append(getChildXml());
        return xml;
    }

    /**
     * Must return ready-formed XML, because it is appended as is with no escaping.
     */
    public abstract String getChildXml();
}
