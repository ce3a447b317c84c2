/*
 * Wraps a list of SystemMsg; the list is null until setSystemMsgs, and the getter returns the
 * stored reference, so a caller's changes to it show in this entity.
 */
package com.torvodex.immodule.protocol.entity;

import java.io.Serializable;
import com.torvodex.immodule.db.SystemMsg;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<SystemMsg> systemMsgs;

    public List<SystemMsg> getSystemMsgs() {
        return systemMsgs;
    }

    public void setSystemMsgs(List<SystemMsg> systemMsgs) {
        this.systemMsgs = systemMsgs;
    }
}
