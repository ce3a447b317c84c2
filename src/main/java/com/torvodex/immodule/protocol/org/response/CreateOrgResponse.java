/*
 * Holds four string values, an org id, a dept id, a member and a dept member id, on top of what
 * BaseResponse carries, each read and written only through its plain getter and setter.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

/**
 * 创建机构的结果
 */
public class CreateOrgResponse extends BaseResponse {

    /**
     * All four fields stay null until their setters are called, and no setter checks or changes
     * the value it is given.
     */
    private String orgId;
    private String deptId;
    private String member;
    private String deptMemberId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getDeptMemberId() {
        return deptMemberId;
    }

    public void setDeptMemberId(String deptMemberId) {
        this.deptMemberId = deptMemberId;
    }
}
