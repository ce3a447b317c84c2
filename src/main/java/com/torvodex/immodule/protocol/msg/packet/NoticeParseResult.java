/*
 * Holds the two lists that MessageConverter.parseNoticeResult builds from one stanza: the notices
 * and the per-recipient read records. Both stay null until set.
 */
package com.torvodex.immodule.protocol.msg.packet;

import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.ReliableNoticeInfo;

import java.util.List;

public class NoticeParseResult {
    // Notices解析结果
    private List<ReliableNotice> notices;

    // NoticeInfo地址信息
    private List<ReliableNoticeInfo> noticeInfos;

    public List<ReliableNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<ReliableNotice> notices) {
        this.notices = notices;
    }

    public List<ReliableNoticeInfo> getNoticeInfos() {
        return noticeInfos;
    }

    public void setNoticeInfos(List<ReliableNoticeInfo> noticeInfos) {
        this.noticeInfos = noticeInfos;
    }
}
