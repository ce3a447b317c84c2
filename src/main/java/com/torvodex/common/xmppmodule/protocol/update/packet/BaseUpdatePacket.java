/*
 * Common base for the update IQs. Each one serializes as <upgrade xmlns="upgrade.star" oper="...">
 * wrapping subclass XML, with the oper value and the body supplied by the subclass.
 */
package com.torvodex.common.xmppmodule.protocol.update.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public abstract class BaseUpdatePacket extends IQ implements ExtensionElement {

    public static final String NAMESPACE = "upgrade.star";
    public static final String ELEMENT = "upgrade";
    /**
     * Single-letter terminal codes written into the <type> element by the subclasses.
     */
    public static final String TYPE_ANDROID = "A";
    public static final String TYPE_IOS = "I";
    public static final String TYPE_MAC = "M";
    public static final String TYPE_windows = "W";

    /**
     * Filled from parsed XML through setOper; serialization does not read it and writes
     * getChildOperation() instead.
     */
    private String oper = "";

    public BaseUpdatePacket(){
        super(ELEMENT,NAMESPACE);
    }

    protected BaseUpdatePacket(String element, String namespace){
        super(element, namespace);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder builder) {
        // Attributes must be added before rightAngleBracket closes the start tag; Smack writes the
        // closing </upgrade> after the appended body.
        builder.attribute("oper", getChildOperation());
        builder.rightAngleBracket();
        builder.append(getChildXml());
        return builder;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public abstract String getChildOperation();

    public abstract String getChildXml();

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
