/*
 * Response holder for a list of reliable notices. The list is null until setNotices stores one,
 * and it is kept by reference, not copied.
 */
package com.torvodex.immodule.protocol.chat.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.ReliableNotice;

import java.util.List;

public class ReliableNoticeResponse extends BaseResponse {

    List<ReliableNotice> notices;

    public List<ReliableNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<ReliableNotice> notices) {
        this.notices = notices;
    }
}
