/*
 * Plain serializable holder for a message record. It keeps fromUser and toUser strings, org and
 * conversation ids, a message id, a sequence number, an unread count, an integer content type,
 * text content, a date and a nullable Long id. It only stores the values passed to its
 * constructors and setters.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can be null, unlike the primitive fields below.
     */
    private Long id;
    private String packetId;
    private String fromUser;
    private String toUser;
    private String orgid;
    private String conversationId;
    private String msgId;
    /**
     * sequence, unReadCount and contentType are primitives, so the no-argument and id-only
     * constructors leave them at 0.
     */
    private long sequence;
    private int unReadCount;
    private int contentType;
    private String content;
    /**
     * Held as a java.util.Date reference; the getter and setter hand out and keep that same
     * object, not a copy.
     */
    private java.util.Date date;

    /**
     * Leaves every field at its default: null for references and 0 for the numbers.
     */
    public SystemMsg() {
    }

    public SystemMsg(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order; passing null for id leaves the key unset.
     */
    public SystemMsg(Long id, String packetId, String fromUser, String toUser, String orgid, String conversationId, String msgId, long sequence, int unReadCount, int contentType, String content, java.util.Date date) {
        this.id = id;
        this.packetId = packetId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.orgid = orgid;
        this.conversationId = conversationId;
        this.msgId = msgId;
        this.sequence = sequence;
        this.unReadCount = unReadCount;
        this.contentType = contentType;
        this.content = content;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }
}
