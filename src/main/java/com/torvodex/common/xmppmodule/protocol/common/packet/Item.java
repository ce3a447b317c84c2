/*
 * Models one item element of an operate IQ: a set of string attributes plus an ordered list of
 * Table children. toXml serializes it into a standalone XML fragment, which the enclosing packet
 * appends.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * One item of an operate IQ: its attributes and its tables.
 */
public class Item {

    private String etag;

    private String status;

    private String text;

    private String desp;

    private String code;

    private String hashKey;

    private String hashValue;

    /**
     * getTables returns this list itself, so callers such as CommonInfoPacket.genItem add tables
     * by changing it directly.
     */
    private List<Table> tables = new ArrayList<Table>();

    public List<Table> getTables() {
        return tables;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getHashValue() {
        return hashValue;
    }

    /**
     * &lt;item etag='..'&gt; followed by the tables.
     */
    public String toXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Only etag is written as an attribute and is omitted when null; the tables follow inside
        // the element in list order.
        xml.halfOpenElement("item");
        xml.optAttribute("etag", etag);
        xml.rightAngleBracket();
        for (Table table : tables) {
            xml.append(table.toXml());
        }
        xml.closeElement("item");
        return xml.toString();
    }
}
