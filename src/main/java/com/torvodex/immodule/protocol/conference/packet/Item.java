/*
 * Represents one group member in request bodies: toXML renders it as a self-closing item element
 * with jid, affiliation and code attributes, each written only when non-null. Equality is decided
 * by member jid alone.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import java.io.Serializable;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class Item implements Serializable {

    private static final long serialVersionUID = 2034692877127664219L;
    private String affiliation;
    private String memberJid;
    private String errorCode;
    private String flag;

    /**
     * Takes affiliation first and jid second.
     */
    public Item(String affiliation, String jid) {
        this.affiliation = affiliation;
        this.memberJid = jid;

    }

    public Item() {
        this(null, null);
    }

    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Attributes are written in the order jid, affiliation, code; for jid a@h and error code
        // e1 the result is <item jid='a@h' code='e1'/>.
        xml.halfOpenElement("item");
        if (memberJid != null) {
            xml.attribute("jid", memberJid);
        }
        if (affiliation != null) {
            xml.attribute("affiliation", affiliation.toString());
        }
        if (errorCode != null) {
            xml.attribute("code", errorCode);
        }
        xml.closeEmptyElement();
        return xml;

    }

    public String getMemberJid() {
        return memberJid;
    }

    public void setMemberJid(String memberJid) {
        this.memberJid = memberJid;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // TextUtils.equals treats two null jids as equal, so two Items without jids compare
            // equal whatever their affiliation; a null argument falls through to Object.equals and
            // yields false.
            if (TextUtils.equals(((Item) obj).getMemberJid(), getMemberJid())) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.equals(obj);
        }
    }
}
