/*
 * One table row: a text value and an optional owner, which Table.toXml writes as <r
 * owner='...'>value</r>.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

public class Row {

    private String rValue;
    private String owner;

    public String getrValue() {
        return rValue;
    }

    public void setrValue(String rValue) {
        this.rValue = rValue;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner){
        this.owner = owner;
    }
}
