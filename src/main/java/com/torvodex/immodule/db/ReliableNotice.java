/*
 * Holds one notice as a serializable bean of fifteen private fields, each with a plain getter and
 * setter and no validation. The full constructor covers fourteen of them and leaves users null, so
 * that list must be supplied through setUsers. The primitive fields sequence, unReadCount and
 * srcType start at 0 whenever one of the shorter constructors is used.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 可靠通知（通知中心）
 */
public class ReliableNotice implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized notices from being read
     * back.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String packetId;
    private String notificationType;
    private String noticeId;
    private String orgid;
    private String conversationId;
    /**
     * A long, so it can never be null and reads as 0 when never set.
     */
    private long sequence;
    private String subject;
    private String content;
    private int unReadCount;
    /**
     * Kept by reference: the Date passed to the constructor or to setDate is the same object that
     * getDate returns later.
     */
    private java.util.Date date;
    private int srcType;
    private String fromUser;
    private String toUser;
    /**
     * Not transient and not set by any constructor. It is serialized along with the notice, so the
     * List stored here and its elements must be serializable, or writing the object throws
     * NotSerializableException.
     */
    private java.util.List<String> users;

    public ReliableNotice() {
    }

    public ReliableNotice(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position. Neighbouring String parameters such as packetId,
     * notificationType and noticeId accept each other's values without a compile error, so their
     * order must match exactly.
     */
    public ReliableNotice(Long id, String packetId, String notificationType, String noticeId, String orgid, String conversationId, long sequence, String subject, String content, int unReadCount, java.util.Date date, int srcType, String fromUser, String toUser) {
        this.id = id;
        this.packetId = packetId;
        this.notificationType = notificationType;
        this.noticeId = noticeId;
        this.orgid = orgid;
        this.conversationId = conversationId;
        this.sequence = sequence;
        this.subject = subject;
        this.content = content;
        this.unReadCount = unReadCount;
        this.date = date;
        this.srcType = srcType;
        this.fromUser = fromUser;
        this.toUser = toUser;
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

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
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

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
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

    public java.util.List<String> getUsers() {
        return users;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getUsers and go
     * into any serialized copy.
     */
    public void setUsers(java.util.List<String> users) {
        this.users = users;
    }
}
