/*
 * Builds an IQ get request for stored messages: a query element in the history.star namespace
 * whose children are any MsgItem entries first, then any HistoryQueryItem entries. Each
 * HistoryQueryItem names a conversation jid, a Role and the sequence numbers wanted. Those numbers
 * come either as an explicit list or as a range ending at a given number. The constructor takes
 * the query items by reference, while the jid items start empty and are filled through setJidItems
 * or getJidItems.
 */
package com.torvodex.immodule.protocol.chat.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class QueryHistoryMsgPacket  extends IQ  implements ExtensionElement {

    public static final String NAMESPACE="history.star";
    public static final String ELEMENT_NAME="query";

    /**
     * Serialized before queryItems; either list may be replaced, or set to null, through its
     * setter.
     */
    private List<MsgItem> jidItems = new ArrayList<>();
    private List<HistoryQueryItem> queryItems = new ArrayList<>();

    public QueryHistoryMsgPacket(String toJid, List<HistoryQueryItem> hItems) {
        super(ELEMENT_NAME, NAMESPACE);
        setType(Type.get);
        setTo(toJid);
        // The given list is stored as is, not copied, so a null argument simply yields no query
        // items.
        queryItems = hItems;
    }

    public List<MsgItem> getJidItems() {
        return jidItems;
    }

    public void setJidItems(List<MsgItem> jidItems) {
        this.jidItems = jidItems;
    }

    public List<HistoryQueryItem> getQueryItems() {
        return queryItems;
    }

    public void setQueryItems(List<HistoryQueryItem> queryItems) {
        this.queryItems = queryItems;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // No attributes are written, so the start tag is closed at once.
        xml.rightAngleBracket();
        if (jidItems != null) {
            for (MsgItem mi : jidItems) {
                xml.append(mi.toXml().toString());
            }
        }
        if (queryItems != null) {
            for (HistoryQueryItem ni : queryItems) {
                xml.append(ni.toXml().toString());
            }
        }
        return xml;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Produces one item element with an optional jid attribute and the text as CDATA content.
     */
    public static class MsgItem {
        private String jid;

        private String text;


        public String getText() {
            return text;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jd) {
            this.jid = jd;
        }

        public void setText(String text) {
            this.text = text;
        }

        public XmlStringBuilder toXml() {

            XmlStringBuilder xml = new XmlStringBuilder();
            xml.halfOpenElement("item");
            if (!TextUtils.isEmpty(jid)) {
                xml.attribute("jid", jid);
            }

            xml.rightAngleBracket();
            if (!TextUtils.isEmpty(text)) {
                // a "]]>" inside the text would end the CDATA section early
                xml.append("<![CDATA["+ text.replace("]]>", "]]]]><![CDATA[>") +"]]>");
            }

            xml.closeElement("item");

            return xml;
        }
    }

    /**
     * Describes one conversation to fetch. The two constructors choose between an explicit
     * sequence list and a numeric range that ends at seqNum.
     */
    public static class HistoryQueryItem {

        private String jid;

        private List<String> sequences;

        private QueryHistoryMsgPacket.Role role;

        private long seqNum;

        private int seqSpan;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public List<String> getSequences() {
            return sequences;
        }

        public void setSequences(List<String> sequences) {
            this.sequences = sequences;
        }

        public QueryHistoryMsgPacket.Role getRole() {
            return role;
        }

        public void setRole(QueryHistoryMsgPacket.Role role) {
            this.role = role;
        }

        public long getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(long seqNum) {
            this.seqNum = seqNum;
        }

        public int getSeqSpan() {
            return seqSpan;
        }

        public void setSeqSpan(int seqSpan) {
            this.seqSpan = seqSpan;
        }

        public HistoryQueryItem(String jid, QueryHistoryMsgPacket.Role role, long seqNum, int seqSpan) {
            this.jid = jid;
            this.role = role;
            this.seqNum = seqNum;
            this.seqSpan = seqSpan;
        }

        public HistoryQueryItem(String jid, QueryHistoryMsgPacket.Role role, List<String> sequences) {
            this.jid = jid;
            this.role = role;
            this.sequences = sequences;
        }

        public XmlStringBuilder toXml() {
            XmlStringBuilder xml =  new XmlStringBuilder();

            xml.openElement("item");

            if (!TextUtils.isEmpty(jid)) {
                xml.append("<jid>" + jid + "</jid>");
            }

            // A non-empty explicit sequence list takes precedence over seqNum, and its entries are
            // joined with commas, so ["5","7"] becomes <sequences>5,7</sequences>.
            if (sequences != null && sequences.size() != 0) {
                String temp = "";
                for (int i = 0; i < sequences.size(); i++) {
                    temp += sequences.get(i);
                    if (i < sequences.size() - 1) {
                        temp += ",";
                    }
                }
                xml.append("<sequences>" + temp + "</sequences>");
            } else if (seqNum > 0){
                String seqStr = "[";
                // The lower bound is clamped to 1. seqNum 100 with span 20 gives [80,100], while
                // seqNum 10 with span 20 gives [1,10] instead of a negative start.
                long seqNumLeft = seqNum - seqSpan > 0 ? seqNum - seqSpan : 1;
                seqStr += seqNumLeft + ",";
                seqStr += seqNum + "]";
                xml.append("<sequences>" + seqStr + "</sequences>");
            }

            // The enum constant name is written as is, for example <role>sender</role>.
            if (role != null) {
                xml.append("<role>" + role.toString() + "</role>");
            }

            xml.closeElement("item");

            return xml;
        }
    }

    public static enum Role
    {
        sender, receiver, all;
        /**
         * Lower-cases the text with Locale.US before valueOf, so "SENDER" maps to sender. Any
         * other text makes valueOf throw IllegalArgumentException, and a null value throws
         * NullPointerException.
         */
        public static QueryHistoryMsgPacket.Role fromString(String value)
        {
            return valueOf(value.toLowerCase(Locale.US) );
        }

    }
}
