/*
 * Serializable record of one member of an organisation, holding ids, contact and phone settings,
 * and identity labels. Two instances are equal when their profileId and orgId match, and hashCode
 * combines only those two fields, so the other fields do not affect set or map lookups.
 * getPriorityIdName picks one identity label out of the ';'-separated identityName. The ranking is
 * "老师" first, then "家长", then "学生".
 */
package com.torvodex.immodule.db;

import android.text.TextUtils;

import java.io.Serializable;

/**集团成员
 */

public class OrgMember implements Serializable{

    /**
     * The fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 2603905034779173672L;

    // 老师 家长 学生
    public static final String teacher = "teacher";
    public static final String parent = "parent";
    public static final String student = "student";
	
    /**
     * The id is a nullable Long, unlike the primitive ids below, so "not yet assigned" can be told
     * apart from zero.
     */
    private Long id;

    private String jid;

    /**
     * Defaults to 0 when the no-arg constructor is used.
     */
    private long memberId = 0L;  //用户成员id

    private String email = null;

    private String phoneNum = null;

    //成员所在的组织ID
    private long orgId;

    /**
     * Together with orgId, the only state used by equals and hashCode.
     */
    private long profileId;

    private int no;

    private String remarkName;

    private String callPhone;

    private String answerPhone;

    private String netPhoneUserId;

    private String meetUserId;

    private String meetUserPwd;

    private int netPhoneSwitcher;

    private int meetSwitcher;

    private int joinType;
    //身份标识 多个身份以；分隔
    private String identityName;
    //子女姓名
    private String childrenName;
    //子女与家长关系
    private String childRelationship;

    /**
     * Not set by the full constructor, so it stays 0 unless setModifyFlag is called.
     */
    private int modifyFlag;
    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public OrgMember() {
    }

    /**
     * The parameter order differs from the field order: remarkName comes before email and
     * phoneNum. Positional callers have to follow the parameter list.
     */
    public OrgMember(Long id, String jid, long memberId, long orgId,
                     long profileId, int no, String remarkName, String email,
                     String phoneNum, String callPhone, String answerPhone,
                     String netPhoneUserId, String meetUserId, String meetUserPwd, int netPhoneSwitcher,
                     int meetSwitcher, int joinType, String identityName, String childrenName,String childRelationship) {
        super();
        this.id = id;
        this.jid = jid;
        this.memberId = memberId;
        this.orgId = orgId;
        this.profileId = profileId;
        this.no = no;
        this.remarkName = remarkName;
        this.email = email;
        this.phoneNum = phoneNum;
        this.callPhone = callPhone;
        this.answerPhone = answerPhone;
        this.netPhoneUserId = netPhoneUserId;
        this.meetUserId = meetUserId;
        this.meetUserPwd = meetUserPwd;
        this.netPhoneSwitcher = netPhoneSwitcher;
        this.meetSwitcher = meetSwitcher;
        this.joinType = joinType;
        this.identityName = identityName;
        this.childrenName = childrenName;
        this.childRelationship = childRelationship;
    }

    @Override
    public boolean equals(Object obj) {
        // Two OrgMembers match on profileId and orgId alone. For example, two objects with
        // profileId 7 and orgId 3 are equal even if their names and phones differ.
        if (obj == this){
            return true;
        }
        if (obj instanceof OrgMember){
            OrgMember orgMember = (OrgMember)obj;
            if (this.profileId != orgMember.profileId || this.orgId != orgMember.orgId){
                return false;
            }
            return true;
        }
        // For an object that is not an OrgMember, Object.equals only holds when it is the same
        // reference, which was already ruled out above, so this returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR-ing its high and low halves, then combines the two
        // hashes with 31. Equal objects therefore always get equal hashes.
        int result = (int) (profileId ^ (profileId >>> 32));
        result = 31 * result + (int) (orgId ^ (orgId >>> 32));
        return result;
    }

    /**
     * identityName must be non-null, since contains is called on it. When it holds no ';', the
     * whole string is returned unchanged.
     */
    public String getPriorityIdName(){
        String priorityIdName = this.identityName;
        if (this.identityName.contains(";")){
            String[] split = this.identityName.split(";");
            for (int i = 0; i < split.length; i++){
                String idName = split[i];
                // "老师" wins outright and ends the scan, wherever it appears in the list.
                if (TextUtils.equals("老师",idName)){
                    return idName;
                }else if (TextUtils.equals("家长",idName)){
                    priorityIdName = idName;
                    continue;
                }else if (TextUtils.equals("学生",idName)){
                    // "学生" replaces the current choice only when that choice is not "家长". "家长"
                    // always replaces it, so "学生;家长" and "家长;学生" both give "家长". Labels that are
                    // not recognised leave the choice unchanged.
                    if (!TextUtils.equals("家长",priorityIdName)){
                        priorityIdName = idName;
                        continue;
                    }
                }
            }
            // If no segment is recognised, priorityIdName still holds the original string,
            // separators included. For example, "a;b" returns "a;b".
            return priorityIdName;
        }
        return priorityIdName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getOrgId() {
        return this.orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getProfileId() {
        return this.profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public int getNo() {
        return this.no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getCallPhone() {
        return this.callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public String getAnswerPhone() {
        return this.answerPhone;
    }

    public void setAnswerPhone(String answerPhone) {
        this.answerPhone = answerPhone;
    }

    public String getNetPhoneUserId() {
        return this.netPhoneUserId;
    }

    public void setNetPhoneUserId(String netPhoneUserId) {
        this.netPhoneUserId = netPhoneUserId;
    }

    public String getMeetUserId() {
        return this.meetUserId;
    }

    public void setMeetUserId(String meetUserId) {
        this.meetUserId = meetUserId;
    }

    public String getMeetUserPwd() {
        return this.meetUserPwd;
    }

    public void setMeetUserPwd(String meetUserPwd) {
        this.meetUserPwd = meetUserPwd;
    }

    public int getNetPhoneSwitcher() {
        return netPhoneSwitcher;
    }

    public void setNetPhoneSwitcher(int netPhoneSwitcher) {
        this.netPhoneSwitcher = netPhoneSwitcher;
    }

    public int getMeetSwitcher() {
        return meetSwitcher;
    }

    public void setMeetSwitcher(int meetSwitcher) {
        this.meetSwitcher = meetSwitcher;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getChildrenName() {
        return childrenName;
    }

    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
    }

    public String getChildRelationship() {
        return childRelationship;
    }

    public void setChildRelationship(String childRelationship) {
        this.childRelationship = childRelationship;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
