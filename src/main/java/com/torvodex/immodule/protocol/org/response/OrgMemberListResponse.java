/*
 * Batch result for organisation members as change sets: added, removed and updated lists for
 * OrgMembDept, OrgMember and PersonInfo, plus orgCode, deptCode and listCode. Field for field it
 * matches OrgMemberDetailResponse, but it is a separate type, so a change to one does not carry
 * over to the other. All fields start null, the setters keep the caller's references, and no list
 * is checked against another, so the same member may sit in both the added and the removed list.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;

import java.util.List;

/**
 * 批量查询OrgMember信息的响应
 */
public class OrgMemberListResponse extends BaseResponse {
    /**
     * Organisation code of the batch; no format or null check is applied when it is set.
     */
    private String orgCode;

    public List<OrgMember> getMembersAdded() {
        return membersAdded;
    }

    public void setMembersAdded(List<OrgMember> membersAdded) {
        this.membersAdded = membersAdded;
    }

    public List<OrgMember> getMembersRemoved() {
        return membersRemoved;
    }

    public void setMembersRemoved(List<OrgMember> membersRemoved) {
        this.membersRemoved = membersRemoved;
    }

    public List<OrgMember> getMembersUpdated() {
        return membersUpdated;
    }

    public void setMembersUpdated(List<OrgMember> membersUpdated) {
        this.membersUpdated = membersUpdated;
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }


    /**
     * listCode sits between accessors but is an ordinary field; it reads back null until
     * setListCode stores a value.
     */
    private String listCode;

    public List<PersonInfo> getPersonsAdded() {
        return personsAdded;
    }

    public void setPersonsAdded(List<PersonInfo> personsAdded) {
        this.personsAdded = personsAdded;
    }

    public List<PersonInfo> getPersonsRemoved() {
        return personsRemoved;
    }

    public void setPersonsRemoved(List<PersonInfo> personsRemoved) {
        this.personsRemoved = personsRemoved;
    }

    public List<PersonInfo> getPersonsUpdated() {
        return personsUpdated;
    }

    public void setPersonsUpdated(List<PersonInfo> personsUpdated) {
        this.personsUpdated = personsUpdated;
    }

    public List<OrgMembDept> getMemberDeptsAdded() {
        return memberDeptsAdded;
    }

    public void setMemberDeptsAdded(List<OrgMembDept> memberDeptsAdded) {
        this.memberDeptsAdded = memberDeptsAdded;
    }

    public List<OrgMembDept> getMemberDeptsRemoved() {
        return memberDeptsRemoved;
    }

    public void setMemberDeptsRemoved(List<OrgMembDept> memberDeptsRemoved) {
        this.memberDeptsRemoved = memberDeptsRemoved;
    }

    public List<OrgMembDept> getMemberDeptsUpdated() {
        return memberDeptsUpdated;
    }

    public void setMemberDeptsUpdated(List<OrgMembDept> memberDeptsUpdated) {
        this.memberDeptsUpdated = memberDeptsUpdated;
    }

    /**
     * Each change list defaults to null rather than empty, so callers must tell "not sent" from
     * "no changes" by checking for null.
     */
    private List<OrgMembDept> memberDeptsAdded;
    private List<OrgMembDept> memberDeptsRemoved;
    private List<OrgMembDept> memberDeptsUpdated;
    private List<OrgMember> membersAdded;
    private List<OrgMember> membersRemoved;
    private List<OrgMember> membersUpdated;
    private List<PersonInfo> personsAdded;
    private List<PersonInfo> personsRemoved;
    private List<PersonInfo> personsUpdated;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Department code, kept apart from orgCode with nothing linking the two.
     */
    private String deptCode;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }
}
