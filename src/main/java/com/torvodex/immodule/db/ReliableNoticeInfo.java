/*
 * Holds one row of the RELIABLE_NOTICE_INFO table: a notice id, a jid and a read flag, with a
 * nullable id as the table key.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 可靠通知的接收人已读状态
 */
public class ReliableNoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String noticeId;
    private String jid;
    /**
     * Exposed through getIsRead and setIsRead, which ReliableNoticeInfoDao calls; defaults to
     * false.
     */
    private boolean isRead;

    public ReliableNoticeInfo() {
    }

    public ReliableNoticeInfo(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which is how readEntity passes them.
     */
    public ReliableNoticeInfo(Long id, String noticeId, String jid, boolean isRead) {
        this.id = id;
        this.noticeId = noticeId;
        this.jid = jid;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
