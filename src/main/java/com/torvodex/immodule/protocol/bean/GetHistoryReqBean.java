/*
 * Serializable request holder for fetching message history: the last message id, how many to get,
 * whether they must be continuous, and the ids of messages known to be missing. It only stores
 * values.
 */
package com.torvodex.immodule.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class GetHistoryReqBean implements Serializable {
    private static final long serialVersionUID = 2219383427482775725L;

    private long messageId; //最后一条消息Id
    private int msgCount; //需要获取的消息总条数
    private boolean isContinuous; //消息是否连续
    private List<String> absentIds;//丢失的消息Id

    public boolean isContinuous() {
        return isContinuous;
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public List<String> getAbsentIds() {
        return absentIds;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through;
     * absentIds is null until set.
     */
    public void setAbsentIds(List<String> absentIds) {
        this.absentIds = absentIds;
    }
}
