/*
 * Detail of an application to join an organisation, grouped by state: for each of applied, pending
 * and rejected it keeps a list of PersonInfo, a list of OrgMembDept and a list of OrgMember, plus
 * the application codes, an OrgApplyInfo, a remark and a status string. The three lists of one
 * state are independent fields, and nothing here keeps them the same length or in step, so a
 * caller filling pendingPersons has to fill pendingMembers and pendingDepts itself if they are to
 * match. All fields start null, and the setters store references without copying.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.protocol.org.entity.OrgApplyInfo;

import java.util.List;

/**
 * 获取企业申请详情
 */
public class OrgApplyDetailResponse extends BaseResponse {
    /**
     * 已申请企业人员列表
     */
    private List<PersonInfo> applyPersons;
    /**
     * 待审批企业人员列表
     */
    private List<PersonInfo> pendingPersons;
    /**
     * 已驳回企业人员列表
     */
    private List<PersonInfo> rejectedPersons;
    /**
     * 申请码
     */
    private String applyCode;
    /**
     * 已申请部门列表
     */
    private List<OrgMembDept> applyDepts;
    /**
     * 待审批部门列表
     */
    private List<OrgMembDept> pendingDepts;
    /**
     * 已拒绝部门列表
     */
    private List<OrgMembDept> rejectedDepts;
    /**
     * 组织编码
     */
    private String applyOrgCode;
    /**
     * 已申请企业人员信息列表
     */
    private List<OrgMember> applyMembers;
    /**
     * 待审批企业人员信息列表
     */
    private List<OrgMember> pendingMembers;
    /**
     * 已拒绝企业人员信息列表
     */
    private List<OrgMember> rejectedMembers;
    /**
     * 申请企业信息
     */
    private OrgApplyInfo applyInfo;
    /**
     * Free-text remark on the application; null until setApplyRemark is called.
     */
    private String applyRemark;
    /**
     * 企业申请状态
     */
    private String applyStatus;

    /**
     * The getters in this class return the stored list itself, which may be null, so a caller
     * iterating it should check for null first.
     */
    public List<PersonInfo> getApplyPersons() {
        return applyPersons;
    }

    public void setApplyPersons(List<PersonInfo> applyPersons) {
        this.applyPersons = applyPersons;
    }

    public List<PersonInfo> getPendingPersons() {
        return pendingPersons;
    }

    public void setPendingPersons(List<PersonInfo> pendingPersons) {
        this.pendingPersons = pendingPersons;
    }

    public List<PersonInfo> getRejectedPersons() {
        return rejectedPersons;
    }

    public void setRejectedPersons(List<PersonInfo> rejectedPersons) {
        this.rejectedPersons = rejectedPersons;
    }

    public List<OrgMembDept> getApplyDepts() {
        return applyDepts;
    }

    public void setApplyDepts(List<OrgMembDept> applyDepts) {
        this.applyDepts = applyDepts;
    }

    public List<OrgMembDept> getPendingDepts() {
        return pendingDepts;
    }

    public void setPendingDepts(List<OrgMembDept> pendingDepts) {
        this.pendingDepts = pendingDepts;
    }

    public List<OrgMembDept> getRejectedDepts() {
        return rejectedDepts;
    }

    public void setRejectedDepts(List<OrgMembDept> rejectedDepts) {
        this.rejectedDepts = rejectedDepts;
    }

    public List<OrgMember> getApplyMembers() {
        return applyMembers;
    }

    public void setApplyMembers(List<OrgMember> applyMembers) {
        this.applyMembers = applyMembers;
    }

    public List<OrgMember> getPendingMembers() {
        return pendingMembers;
    }

    public void setPendingMembers(List<OrgMember> pendingMembers) {
        this.pendingMembers = pendingMembers;
    }

    public List<OrgMember> getRejectedMembers() {
        return rejectedMembers;
    }

    public void setRejectedMembers(List<OrgMember> rejectedMembers) {
        this.rejectedMembers = rejectedMembers;
    }

    /**
     * applyStatus is a plain String, so no set of allowed values is enforced here; whatever the
     * caller stores is returned unchanged.
     */
    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Neither applyOrgCode nor applyCode is validated; null or empty strings are stored and
     * returned as given.
     */
    public String getApplyOrgCode() {
        return applyOrgCode;
    }

    public void setApplyOrgCode(String applyOrgCode) {
        this.applyOrgCode = applyOrgCode;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    /**
     * Returns the same OrgApplyInfo instance passed to setApplyInfo, so later changes to that
     * object show through this getter.
     */
    public OrgApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(OrgApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }


    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }
}
