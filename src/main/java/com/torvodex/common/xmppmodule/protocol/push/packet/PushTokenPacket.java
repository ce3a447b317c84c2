/*
 * IQ of type set that carries a push token to the server. The child element "x" in namespace
 * "token.star" holds a type attribute and one field element. The field's desc is the push channel
 * or brand, its value is the token, and a boolean picks whether the var reads as a register or a
 * cancel request. Building the XML needs a non-empty operation type; without one, the field is
 * left out.
 */
package com.torvodex.common.xmppmodule.protocol.push.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class PushTokenPacket extends IQ implements ExtensionElement {

    public static final String ELEMENT = "x";
    public static final String NAME_SPACE = "token.star";
    /**
     * These two strings are the only var values the field ever emits.
     */
    public static String CANCELDEVICETOKEN = "cancelDeviceToken";
    public static String DEVICETOKEN = "deviceToken";
    public static final String SUBMIT_TYPE = "submit";
    private String oper_type;

    Field field = new Field();

    /**
     * The desc argument becomes the field's desc element and content becomes its value element;
     * submit_type becomes the child's type attribute.
     */
    public PushTokenPacket(boolean falg, String desc, String content, String submit_type, String to, String from) {
        super(PushTokenPacket.ELEMENT, PushTokenPacket.NAME_SPACE);
        this.field.setType_sellphone(desc);
        this.field.setValue(content);
        field.setFalg(falg);
        setOperType(submit_type);
        setTo(to);
        setFrom(from);
        setType(Type.set);
    }

    public Field getFiled() {
        return field;
    }

    public void setFiled(Field field) {
        this.field = field;
    }

    public String getOperType() {
        return oper_type;
    }

    public void setOperType(String oper_type) {
        this.oper_type = oper_type;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder iqChildElementBuilder) {

        // With an empty or null operation type, neither the attribute nor the field is written, so
        // the child element carries no content.
        if (!TextUtils.isEmpty(oper_type)) {
            iqChildElementBuilder.attribute("type", oper_type);
            iqChildElementBuilder.rightAngleBracket();
            if (field != null) {
                iqChildElementBuilder.append(field.toXml());
            }

        }
        return iqChildElementBuilder;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    /**
     * Builds the single field element inside the IQ child, and keeps the register/cancel choice in
     * falg.
     */
    class Field {
        String type = "multi-single";
        String var = "";
        String type_sellphone;
        String value;
        boolean falg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVar() {
            return var;
        }

        public void setVar(String var) {
            this.var = var;
        }

        public String getType_sellphone() {
            return type_sellphone;
        }

        public void setType_sellphone(String type_sellphone) {
            this.type_sellphone = type_sellphone;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isFalg() {
            return falg;
        }

        public void setFalg(boolean falg) {
            this.falg = falg;
        }

        /**
         * Example: with falg true, desc "huawei" and value "abc", the result is a field with type
         * 'multi-single' and var 'deviceToken' that wraps <desc>huawei</desc><value>abc</value>.
         */
        public String toXml() {
            XmlStringBuilder xsb = new XmlStringBuilder();
            xsb.append("<field");
            if (type != null) {
                xsb.attribute("type", type);
            }
            // The var text itself is never written; it only gates the attribute, and since it
            // starts as "" the attribute is emitted unless var is set to null.
            if (var != null) {
                if (falg) {
                    xsb.attribute("var", DEVICETOKEN);
                } else {
                    xsb.attribute("var", CANCELDEVICETOKEN);
                }

            }
            xsb.rightAngleBracket();
            if (type_sellphone != null) {
                xsb.element("desc", type_sellphone);
            }
            if (value != null) {
                xsb.element("value", value);
            }
            xsb.closeElement("field");
            return xsb.toString();

        }

    }
}
