/*
 * Serializable request holder for fetching older system messages, keyed by a String msgId plus a
 * long sequence, with a continuity flag and a count; unlike GetHistoryReqBean, the message id here
 * is text, not a long.
 */
package com.torvodex.immodule.protocol.bean;

import java.io.Serializable;

public class GetHistorySysMsgReqBean implements Serializable {

    private static final long serialVersionUID = 3307104368872895865L;
    private String msgId;
    private long sequence;
    private boolean isContinuous;
    /**
     * 0 until set.
     */
    private int sysMsgCount;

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

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }
}
