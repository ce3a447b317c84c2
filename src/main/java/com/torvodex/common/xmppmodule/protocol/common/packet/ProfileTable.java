/*
 * Table variant with its own p field that always writes the p attribute when p is not null. Table,
 * by contrast, also skips the "-p" default.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class ProfileTable extends Table {

    /**
     * Hides Table's p, so getP, setP and toXml here all use this field, which starts out null.
     */
    String p;
    public String getP() {
        return p;
    }

    public void setP(String p){
        this.p = p;
    }

    @Override
    public String toXml() {
        XmlStringBuilder b = new XmlStringBuilder();
        b.append("<table");
        // For p "x" the opening tag is <table p='x'>; header and rows are written the same way as
        // in Table.
        if(p != null){
            b.attribute("p", p);
        }
        b.append(">");
        if (h != null) {
            b.element("h", h);
        }
        if (rs != null) {
            for (Row mRow : rs) {
                b.append("<" + "r");
                if (!TextUtils.isEmpty(mRow.getOwner())) {
                    b.attribute("owner", mRow.getOwner());
                }
                b.append(">");
                b.escape(mRow.getrValue());
                b.append("</" + "r" + ">");
            }
        }
        b.closeElement("table");
        return b.toString();
    }
}
