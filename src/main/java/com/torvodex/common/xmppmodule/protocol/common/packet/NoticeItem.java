/*
 * Plain holder for the four string fields of one notice item: type, action text, organisation id
 * and department id. Each has a getter and setter with no validation or defaults, so every field
 * stays null until it is set.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

/**
 * One item of an organisation notice (notify IQ).
 */
public class NoticeItem {

    private String type;

    private String actionText;

    private String orgId;

    private String departmentInfoID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDepartmentInfoID() {
        return departmentInfoID;
    }

    public void setDepartmentInfoID(String departmentInfoID) {
        this.departmentInfoID = departmentInfoID;
    }
}
