/*
 * Header string plus a list of rows, serialized as <table><h>...</h><r>...</r></table> with an
 * optional p attribute. The no-argument constructor starts with an empty row list. The
 * two-argument one keeps whatever list it is given.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class Table {


    String h;
    List<Row> rs;
    /**
     * "-p" marks p as unset: toXml writes the attribute only when p is neither null nor "-p".
     */
    String p = "-p";
    public Table(){
        rs = new ArrayList<Row>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change the table.
     */
    public Table(String h,List<Row> rs){
        this.h = h;
        this.rs = rs;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public List<Row> getR() {
        return rs;
    }

    public void setR(List<Row> r) {
        this.rs = r;
    }

    public void setP(String p){
        this.p = p;
    }

    public String getP(){
        return p;
    }

    public String toXml() {
        XmlStringBuilder b = new XmlStringBuilder();
        b.halfOpenElement("table");
        if(p != null && !p.equals("-p")){
            b.attribute("p",p);
        }
        b.rightAngleBracket();
        if (h != null) {
            b.element("h", h);
        }
        // A null row list writes no rows. Row values are escaped, and owner is written only when
        // it is not empty. For h "a,b" and rows "1" and "2", the output is
        // <table><h>a,b</h><r>1</r><r>2</r></table>.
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
