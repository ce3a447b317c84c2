/*
 * Lists the addressees of a notice in three groups, did, mid and user, and writes them as a users
 * element with one child per entry, in that order.
 */
package com.torvodex.immodule.protocol.msg.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class NoticeUsers {
    private List<String> dids = new ArrayList<>();
    private List<String> mids = new ArrayList<>();
    private List<String> users = new ArrayList<>();

    public NoticeUsers() {

    }

    /**
     * The given lists are stored as they are, not copied; toXml skips any list that is null.
     */
    public NoticeUsers(List<String> dids, List<String> mids, List<String> users) {
        this.dids = dids;
        this.mids = mids;
        this.users = users;
    }

    /**
     * Writes '<users>' even when every list is empty. For example, dids [a] and users [b] give
     * '<users><did>a</did><user>b</user></users>'.
     */
    public String toXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.openElement("users");
        if (dids != null) {
            for (String str : dids) {
                xml.element("did", String.valueOf(str));
            }
        }
        if (mids != null) {
            for (String str : mids) {
                xml.element("mid", String.valueOf(str));
            }
        }
        if (users != null) {
            for (String str : users) {
                xml.element("user", String.valueOf(str));
            }
        }
        xml.closeElement("users");
        return xml.toString();
    }

    // Getters && Setters
    public List<String> getDids() {
        // Returns the stored list itself, which MessageConverter.toNoticeMessage appends dids to.
        return dids;
    }

    public void setDids(List<String> dids) {
        this.dids = dids;
    }

    public List<String> getMids() {
        return mids;
    }

    public void setMids(List<String> mids) {
        this.mids = mids;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
