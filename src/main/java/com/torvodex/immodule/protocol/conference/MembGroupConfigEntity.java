/*
 * Holds a member's own setting for one group, filled by MemberConfigParser. notice starts at -1
 * and stays there when the reply has no notice tag.
 */
package com.torvodex.immodule.protocol.conference;

import java.io.Serializable;

// 成员群组设置配置信息
public class MembGroupConfigEntity implements Serializable{

    private static final long serialVersionUID = 4389263948628848233L;

    private String groupJId;
    private int notice = -1;

    public String getGroupJId() {
        return groupJId;
    }

    public void setGroupJId(String groupJId) {
        this.groupJId = groupJId;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }
}
