/*
 * Serializable request holder for fetching older notices: a long sequence, how many notices to
 * get, a continuity flag and a notice id. It only stores what the caller sets.
 */
package com.torvodex.immodule.protocol.bean;

import java.io.Serializable;

public class GetHistoryNoticeReqBean implements Serializable {

    private static final long serialVersionUID = 1282976554690825189L;
    private long sequence;
    private int  noticeCount;
    private boolean isContinuous;
    private String noticeId;


    //会话id
    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    //获取的消息数量
    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    /**
     * The field is isContinuous but the accessors are isContinuous/setContinuous, so bean-based
     * mappers see a property named continuous while field-based ones see isContinuous.
     */
    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
