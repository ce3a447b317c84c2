/*
 * Smack extension element carrying the attributes of a message body. setBody sets the body text
 * and attaches one element; getBodies reads that one element back and pairs a copy of its
 * attributes with every body of the message; Provider builds the element from parsed XML. The
 * message field exists only on objects from getBodies and is not written by toXML.
 */
package com.torvodex.immodule.protocol.msg.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息体的属性（是否@、消息体类型、提醒方式、群消息的实际发送者）。
 * Smack 的 &lt;body&gt; 只保留文本，这些属性随消息放在
 * &lt;msgattr xmlns='msgattr.star' isHasAt='false' type='5' notify='0' operator='a@y'/&gt; 里。
 */
public class MsgBodyElement implements ExtensionElement {

    public static final String ELEMENT = "msgattr";
    public static final String NAMESPACE = "msgattr.star";

    private String message;
    private boolean isHasAt;
    private int type;
    private int notify;
    private String operator;

    public MsgBodyElement(boolean isHasAt, int type, int notify, String operator) {
        this.isHasAt = isHasAt;
        this.type = type;
        this.notify = notify;
        this.operator = operator;
    }

    /**
     * 发送：消息体文本加上它的属性
     */
    public static void setBody(Message message, String body, boolean isHasAt, int type, int notify, String operator) {
        // Smack keeps only text in the body, so the attributes travel as a separate extension on
        // the same message.
        message.setBody(body);
        message.addExtension(new MsgBodyElement(isHasAt, type, notify, operator));
    }

    /**
     * 收到：每个消息体带上消息的属性（没有属性时为默认值）
     */
    public static List<MsgBodyElement> getBodies(Message message) {
        // Null when the message has no such extension or no provider for this element and
        // namespace is registered with Smack.
        MsgBodyElement attrs = message.getExtension(ELEMENT, NAMESPACE);
        List<MsgBodyElement> bodies = new ArrayList<>();
        for (Message.Body body : message.getBodies()) {
            // Each body gets its own copy holding the same attribute values; with no extension the
            // defaults are false, 0, 0 and null.
            MsgBodyElement element = attrs == null ? new MsgBodyElement(false, 0, 0, null)
                    : new MsgBodyElement(attrs.isHasAt, attrs.type, attrs.notify, attrs.operator);
            element.message = body.getMessage();
            bodies.add(element);
        }
        return bodies;
    }

    /**
     * 群消息的实际发送者
     */
    public static String getOperator(Message message) {
        MsgBodyElement attrs = message.getExtension(ELEMENT, NAMESPACE);
        // Null when the message carries no attribute element.
        return attrs == null ? null : attrs.operator;
    }

    public String getMessage() {
        return message;
    }

    public boolean getIsHasAt() {
        return isHasAt;
    }

    public int getType() {
        return type;
    }

    public int getNotify() {
        return notify;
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
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // isHasAt, type and notify are always written, so a missing value comes out as false or 0.
        xml.attribute("isHasAt", String.valueOf(isHasAt));
        xml.attribute("type", type);
        xml.attribute("notify", notify);
        // operator is written only when non-empty, so null and the empty string both give no
        // attribute.
        if (operator != null && operator.length() > 0) {
            xml.attribute("operator", operator);
        }
        xml.closeEmptyElement();
        return xml;
    }

    public static class Provider extends ExtensionElementProvider<MsgBodyElement> {
        @Override
        public MsgBodyElement parse(XmlPullParser parser, int initialDepth) {
            // A missing isHasAt parses as false, since Boolean.parseBoolean(null) is false.
            MsgBodyElement element = new MsgBodyElement(
                    Boolean.parseBoolean(parser.getAttributeValue("", "isHasAt")),
                    parseInt(parser.getAttributeValue("", "type")),
                    parseInt(parser.getAttributeValue("", "notify")),
                    parser.getAttributeValue("", "operator"));
            return element;
        }

        /**
         * Example: a missing attribute or a value like x both give 0, so a malformed notify reads
         * as 0 rather than failing the parse.
         */
        private static int parseInt(String value) {
            try {
                return value == null ? 0 : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
