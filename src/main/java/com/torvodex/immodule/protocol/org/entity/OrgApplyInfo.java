/*
 * Plain serializable holder for one application to join an org, with getters and setters and no
 * logic. Every field is a String, including joinStatus and createTime, so nothing here parses,
 * checks or converts values; unset fields stay null.
 */
package com.torvodex.immodule.protocol.org.entity;

import java.io.Serializable;

/**
 * 机构加入申请
 */
public class OrgApplyInfo implements Serializable {

    /**
     * Fixed, so compatible field changes keep older serialized forms readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * applyId and orgId are plain strings; nothing here requires either to be set.
     */
    private String applyId;
    private String orgId;
    private String profileId;
    private String userName;
    private String no;
    private String name;
    private String email;
    private String telOffice;
    /**
     * A String, not an enum, so any value is accepted.
     */
    private String joinStatus;
    private String createTime;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelOffice() {
        return telOffice;
    }

    public void setTelOffice(String telOffice) {
        this.telOffice = telOffice;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
