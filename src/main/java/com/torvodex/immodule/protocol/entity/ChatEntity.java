/*
 * Holds the data for one conversation in the conversation list as plain fields with getters and
 * setters and no logic, so no value is checked or derived from another. Unset strings stay null
 * and unset numbers stay 0. It is Serializable, so a whole entity can be written out and read back
 * through Java serialization.
 */
package com.torvodex.immodule.protocol.entity;

import java.io.Serializable;

/**
 * 会话列表中的一个会话
 */
public class ChatEntity implements Serializable {

    /**
     * A fixed serialVersionUID lets forms written before a compatible field change still be read:
     * added fields come back with defaults, and fields no longer declared are skipped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here requires it to be set; a new entity holds null.
     */
    private String conversationId;
    private String conversationType;
    private String jid;
    private String name;
    private String iconUrl;
    private String phone;
    /**
     * sex, type and msgType are bare ints with no constants declared here, so the codes they hold
     * are set by callers.
     */
    private int sex;
    private int type;
    private int msgType;
    private String lastMsg;
    /**
     * Stored as a String rather than a number, so any ordering by it depends on the format callers
     * use.
     */
    private String lastTime;
    private String lastMsgName;
    private int membCount;
    private String groupType;
    private String fromGroupMembJid;
    private int meetingAttendance;
    private String meetingResource;
    /**
     * unReadCount and unReadCount2 are separate counters with separate setters; nothing here adds
     * or ties them together.
     */
    private int unReadCount;
    private int unReadCount2;
    private String remindContent;
    /**
     * A long, while its companions remindContent and remindFromName are strings; all three are set
     * independently.
     */
    private long remindSequence;
    private String remindFromName;
    private String draft;
    private String orgId;
    /**
     * top and topTime are separate fields; setting one leaves the other as it was.
     */
    private int top;
    private long topTime;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLastMsgName() {
        return lastMsgName;
    }

    public void setLastMsgName(String lastMsgName) {
        this.lastMsgName = lastMsgName;
    }

    public int getMembCount() {
        return membCount;
    }

    public void setMembCount(int membCount) {
        this.membCount = membCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getFromGroupMembJid() {
        return fromGroupMembJid;
    }

    public void setFromGroupMembJid(String fromGroupMembJid) {
        this.fromGroupMembJid = fromGroupMembJid;
    }

    public int getMeetingAttendance() {
        return meetingAttendance;
    }

    public void setMeetingAttendance(int meetingAttendance) {
        this.meetingAttendance = meetingAttendance;
    }

    public String getMeetingResource() {
        return meetingResource;
    }

    public void setMeetingResource(String meetingResource) {
        this.meetingResource = meetingResource;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount2() {
        return unReadCount2;
    }

    public void setUnReadCount2(int unReadCount2) {
        this.unReadCount2 = unReadCount2;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public long getRemindSequence() {
        return remindSequence;
    }

    public void setRemindSequence(long remindSequence) {
        this.remindSequence = remindSequence;
    }

    public String getRemindFromName() {
        return remindFromName;
    }

    public void setRemindFromName(String remindFromName) {
        this.remindFromName = remindFromName;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}
