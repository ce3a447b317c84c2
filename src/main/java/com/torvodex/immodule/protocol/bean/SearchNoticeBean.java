/*
 * Serializable search result row pairing a ReliableNotice with a PersonInfo, a count and a
 * conversation id string. It holds values only; the object fields are null and count is 0 until
 * their setters run.
 */
package com.torvodex.immodule.protocol.bean;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.db.ReliableNotice;

import java.io.Serializable;

public class SearchNoticeBean implements Serializable {

    /**
     * Fixed so that Java-serialized instances stay readable while the field layout is unchanged;
     * changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -7707498887201414897L;
    private PersonInfo personInfo;
    private ReliableNotice notice;
    private int count;
    private String conversationId;

    public ReliableNotice getNotice() {
        return notice;
    }

    public void setNotice(ReliableNotice notice) {
        this.notice = notice;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
