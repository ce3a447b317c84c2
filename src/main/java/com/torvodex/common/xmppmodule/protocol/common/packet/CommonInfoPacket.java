/*
 * Builds an operate IQ in the jabber:iq:group namespace with a list of Item children; request
 * attributes and reply fields share one set of string properties. Callers set attributes and add
 * items, for example through genItem or appendParam. getIQChildElementBuilder then writes every
 * non-null attribute, followed by each item's XML. status, text and code are written the same way
 * as the request attributes whenever they are set.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * &lt;operate xmlns='jabber:iq:group' app='..' oper='..' ser='..' user='..' version='..'&gt; with its
 * items; the reply carries status, text and code.
 */
public class CommonInfoPacket extends BaseIQ {

    public static final String ELEMENT = "operate";

    public static final String NAMESPACE = "jabber:iq:group";

    private String app;

    private String oper;

    private String ser;

    private String user;

    private String version;

    private String status;

    private String text;

    private String code;

    /**
     * Starts empty rather than null so appendParam can add to it at once; setItems may replace it,
     * including with null.
     */
    private List<Item> items = new ArrayList<Item>();

    public CommonInfoPacket(IQ.Type type) {
        super(type, TYPE_EXT_DEFAULT, ELEMENT, NAMESPACE);
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setSer(String ser) {
        this.ser = ser;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * One item with one table: the header is the keys joined with ",", the one row the values.
     */
    protected Item genItem(List<Pair<String, String>> params) {
        // Splits the pairs into keys and values in the same order, so position n of the header
        // names position n of the row. For pairs (a,1) and (b,2), the table header is "a,b" and
        // its single row is "1,2".
        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        for (Pair<String, String> param : params) {
            keys.add(param.first);
            values.add(param.second);
        }
        Row row = new Row();
        row.setrValue(TextUtils.join(",", values));
        List<Row> rows = new ArrayList<Row>();
        rows.add(row);
        Item item = new Item();
        item.getTables().add(new Table(TextUtils.join(",", keys), rows));
        return item;
    }

    /**
     * Adds one more item holding the single parameter.
     */
    protected void appendParam(String key, String value) {
        // Each call adds a separate item, so two calls give two items with one column each, not
        // one item with a two-column table.
        items.add(genItem(Collections.singletonList(Pair.create(key, value))));
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // optAttribute skips null values, so an unset field leaves no attribute at all; every
        // attribute must be written before rightAngleBracket closes the start tag.
        xml.optAttribute("app", app);
        xml.optAttribute("oper", oper);
        xml.optAttribute("ser", ser);
        xml.optAttribute("user", user);
        xml.optAttribute("version", version);
        xml.optAttribute("status", status);
        xml.optAttribute("text", text);
        xml.optAttribute("code", code);
        xml.rightAngleBracket();
        // Guards against setItems(null); with no items the element has only its attributes.
        if (items != null) {
            for (Item item : items) {
                xml.append(item.toXml());
            }
        }
        return xml;
    }
}
