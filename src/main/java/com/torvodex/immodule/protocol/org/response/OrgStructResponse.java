/*
 * Organisation structure update as change sets: added, removed and updated lists of PersonInfo,
 * OrgMembDept, OrgMember and DepartmentInfo, a version string, single parent, child and main
 * DepartmentInfo values, member, person, department and organisation codes, and a String-to-String
 * extras map. Every field except extras starts null and is set through a plain setter; extras is
 * the only field created up front, and it is filled key by key through putExtra. Nothing here
 * links the version to the lists or keeps the lists consistent with each other.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉去企业组织架构响应
 */
public class OrgStructResponse extends BaseResponse {
    /**
     * Created eagerly as an empty HashMap so that putExtra can add entries without a null check;
     * there is no setter, so within this class the map instance is the same for the object's whole
     * life.
     */
    private Map<String, String> extras = new HashMap<>();
    private String version;

    public List<PersonInfo> getPersonsAdded() {
        return personsAdded;
    }

    /**
     * Returns the live map, not a copy, so entries added or removed through it change this
     * response directly.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Uses HashMap.put, so a repeated key replaces the earlier value, and null keys and values are
     * accepted.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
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

    /**
     * version is an opaque String here; this class does no comparison or ordering on it.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private List<OrgMembDept> memberDeptsAdded;
    private List<OrgMembDept> memberDeptsRemoved;
    private List<OrgMembDept> memberDeptsUpdated;
    private List<OrgMember> membersAdded;
    private List<OrgMember> membersRemoved;
    private List<OrgMember> membersUpdated;
    private List<PersonInfo> personsAdded;
    private List<PersonInfo> personsRemoved;
    private List<PersonInfo> personsUpdated;
    /**
     * Codes naming one member, person and department; stored as given, with no check that they
     * refer to entries in the lists.
     */
    private String memberCode;
    private String personCode;
    private String deptCode;
    /**
     * Three lists declared in one statement; like the other change lists they start null, not
     * empty.
     */
    private List<DepartmentInfo> deptsAdded, deptsRemoved, deptsUpdated;//部门

    public List<DepartmentInfo> getDeptsAdded() {
        return deptsAdded;
    }

    public void setDeptsAdded(List<DepartmentInfo> deptsAdded) {
        this.deptsAdded = deptsAdded;
    }

    public List<DepartmentInfo> getDeptsRemoved() {
        return deptsRemoved;
    }

    public void setDeptsRemoved(List<DepartmentInfo> deptsRemoved) {
        this.deptsRemoved = deptsRemoved;
    }

    public List<DepartmentInfo> getDeptsUpdated() {
        return deptsUpdated;
    }

    public void setDeptsUpdated(List<DepartmentInfo> deptsUpdated) {
        this.deptsUpdated = deptsUpdated;
    }

    /**
     * parentDept and childDept are single departments, unlike the lists above, and nothing checks
     * that one really is the other's parent.
     */
    private DepartmentInfo parentDept;
    private DepartmentInfo childDept;

    public DepartmentInfo getParentDept() {
        return parentDept;
    }

    public void setParentDept(DepartmentInfo parentDept) {
        this.parentDept = parentDept;
    }

    public DepartmentInfo getChildDept() {
        return childDept;
    }

    public void setChildDept(DepartmentInfo childDept) {
        this.childDept = childDept;
    }

    /**
     * mainDept is set independently of parentDept and childDept; nothing stops it from being the
     * same instance as either one.
     */
    private DepartmentInfo mainDept;

    public DepartmentInfo getMainDept() {
        return mainDept;
    }

    public void setMainDept(DepartmentInfo mainDept) {
        this.mainDept = mainDept;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * Organisation code declared last; like the other codes it is null until setOrgCode is called.
     */
    private String orgCode;

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
