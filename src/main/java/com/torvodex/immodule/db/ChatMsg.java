/*
 * Holds one chat message as a Serializable bean: users, conversation, sequence, content, send and
 * receive state, download and play progress and date, filled through the full constructor or
 * through setters. equals and hashCode depend only on packetId, so two instances built separately
 * for the same packet count as one in lists and hash-based collections. msgObject is transient and
 * not a constructor argument, so only setMsgObject sets it, and it is null after Java
 * deserialization. ChatMsgType pairs each body kind with a fixed integer code.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class ChatMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null; the one-argument constructor sets only this field and leaves every
     * other field at null, 0 or false.
     */
    private Long id;
    private String packetId;
    private String fromUser;
    private String toUser;
    private String conversationId;
    private int srcType;
    private String msgType;
    private long sequence;
    private double localMsgId;
    private int type;
    private String content;
    private boolean isHasAt;
    private int sndRcvState;
    private int showSndRcvState;
    private boolean isListen;
    private int downloadStatus;
    private double sendFailedId;
    private int failedCode;
    private int unReadCount;
    private java.util.Date date;
    private String disposePath;
    private int notify;
    private int progress;
    private boolean isPlaying;
    /**
     * transient keeps this object out of Java serialization, so a deserialized copy has a null
     * msgObject even if the original had one set.
     */
    private transient Object msgObject;

    public ChatMsg() {
    }

    public ChatMsg(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order except msgObject, so objects built here start with a
     * null msgObject.
     */
    public ChatMsg(Long id, String packetId, String fromUser, String toUser, String conversationId, int srcType, String msgType, long sequence, double localMsgId, int type, String content, boolean isHasAt, int sndRcvState, int showSndRcvState, boolean isListen, int downloadStatus, double sendFailedId, int failedCode, int unReadCount, java.util.Date date, String disposePath, int notify, int progress, boolean isPlaying) {
        this.id = id;
        this.packetId = packetId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.conversationId = conversationId;
        this.srcType = srcType;
        this.msgType = msgType;
        this.sequence = sequence;
        this.localMsgId = localMsgId;
        this.type = type;
        this.content = content;
        this.isHasAt = isHasAt;
        this.sndRcvState = sndRcvState;
        this.showSndRcvState = showSndRcvState;
        this.isListen = isListen;
        this.downloadStatus = downloadStatus;
        this.sendFailedId = sendFailedId;
        this.failedCode = failedCode;
        this.unReadCount = unReadCount;
        this.date = date;
        this.disposePath = disposePath;
        this.notify = notify;
        this.progress = progress;
        this.isPlaying = isPlaying;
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

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public double getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(double localMsgId) {
        this.localMsgId = localMsgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsHasAt() {
        return isHasAt;
    }

    public void setIsHasAt(boolean isHasAt) {
        this.isHasAt = isHasAt;
    }

    public int getSndRcvState() {
        return sndRcvState;
    }

    public void setSndRcvState(int sndRcvState) {
        this.sndRcvState = sndRcvState;
    }

    public int getShowSndRcvState() {
        return showSndRcvState;
    }

    public void setShowSndRcvState(int showSndRcvState) {
        this.showSndRcvState = showSndRcvState;
    }

    public boolean getIsListen() {
        return isListen;
    }

    public void setIsListen(boolean isListen) {
        this.isListen = isListen;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public double getSendFailedId() {
        return sendFailedId;
    }

    public void setSendFailedId(double sendFailedId) {
        this.sendFailedId = sendFailedId;
    }

    public int getFailedCode() {
        return failedCode;
    }

    public void setFailedCode(int failedCode) {
        this.failedCode = failedCode;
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

    public String getDisposePath() {
        return disposePath;
    }

    public void setDisposePath(String disposePath) {
        this.disposePath = disposePath;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public Object getMsgObject() {
        return msgObject;
    }

    public void setMsgObject(Object msgObject) {
        this.msgObject = msgObject;
    }

    /**
     * Writes the same isPlaying field as setIsPlaying; either can be used.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /** Same message when the packet ids match (copies arrive through broadcasts). */
    @Override
    public boolean equals(Object o) {
        // The identity check comes first, so a message with a null packetId still equals itself
        // even though the comparison below would return false.
        if (o == this) {
            return true;
        }
        if (o instanceof ChatMsg) {
            ChatMsg other = (ChatMsg) o;
            // With a null packetId on this side the result is false, so two distinct messages
            // without packet ids are never equal; a null other.packetId also gives false through
            // String.equals.
            return packetId != null && packetId.equals(other.packetId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only packetId, matching equals: equal messages share a hash, and every message
        // without a packet id hashes to 0. Changing packetId while the message is in a HashSet or
        // is a HashMap key leaves it stored under the old hash.
        return packetId == null ? 0 : packetId.hashCode();
    }

    /** Body types, as registered in MsgTypeRegistry. */
    public enum ChatMsgType {
        /**
         * Each constant carries its numeric code; for example, VOICE.getType() returns 2 and
         * PROMPT.getType() returns 6.
         */
        TEXT(1), VOICE(2), FILE(3), SMS(4), RICH_TEXT(5), PROMPT(6);

        private final int type;

        ChatMsgType(int type) {
            this.type = type;
        }

        /**
         * Returns the code given in the constant's declaration, not its ordinal; TEXT has code 1
         * but ordinal 0.
         */
        public int getType() {
            return type;
        }
    }
}
