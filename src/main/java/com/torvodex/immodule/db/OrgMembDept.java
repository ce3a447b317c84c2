/*
 * Serializable data holder whose equality rests only on departmentId and profileId: two instances
 * with those values equal match even when their ids, weight or duty fields differ. hashCode mixes
 * the same two values, so hash sets and maps keep one entry per department and profile pair. All
 * other fields are plain state set through the full constructor or the setters.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 机构成员表关联部门
 */
public class OrgMembDept implements Serializable{
	
	/**
	 * Sets every field except modifyFlag, which starts at 0; the parameter _weight is stored in
	 * weight.
	 */
	public OrgMembDept(Long id, long memberId, long profileId,
					   long departmentId, long memberDeptId, long orgId, int _weight, String dutyName,
					   String dutyType, String pathName, String classId) {
		super();
		this.id = id;
		this.memberId = memberId;
		this.profileId = profileId;
		this.departmentId = departmentId;
		this.memberDeptId = memberDeptId;
		this.orgId = orgId;
		this.weight = _weight;
		this.dutyName = dutyName;
		this.dutyType = dutyType;
		this.pathName = pathName;
		this.classId = classId;
	}
	public OrgMembDept(){
		super() ;
	}
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -90983276967126272L;

	private Long id;

    private long memberId;
    private long profileId;
	private long departmentId;
    private long memberDeptId;
    private long orgId;
    private int weight;
    private String dutyName;
    private String dutyType;
    private String pathName;
    private String classId;

    /**
     * Neither constructor sets this, and equals and hashCode ignore it, so changing it never
     * alters equality.
     */
    private int modifyFlag ;

    @Override
	public boolean equals(Object o) {
		if(o == this){
			return true ;
		}
		if(o instanceof OrgMembDept){
			OrgMembDept otr = (OrgMembDept) o;
			// Only departmentId and profileId are compared; id, memberId, memberDeptId and the
			// rest are ignored.
			return departmentId == otr.departmentId && profileId == otr.profileId ;
		}
		// For an object of another type, or null, Object.equals compares identity, and since o is
		// not this the result is false.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Folds each 64-bit id into an int by XOR of its high and low halves, then combines them
		// with the usual 31 multiplier; departmentId 1 and profileId 2 give 31*1+2 = 33.
		int result = (int) (departmentId ^ (departmentId >>> 32));
		result = 31 * result + (int) (profileId ^ (profileId >>> 32));
		return result;
	}

	public int getModifyFlag() {
		return modifyFlag;
	}
	public void setModifyFlag(int modifyFlag) {
		this.modifyFlag = modifyFlag;
	}
	public Long  getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}
	public long getProfileId() {
		return profileId;
	}
	public void setProfileId(long profileId) {
		this.profileId = profileId;
	}
	public long getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(long departmentId) {
		this.departmentId = departmentId;
	}
	public long getMemberDeptId() {
		return memberDeptId;
	}
	public void setMemberDeptId(long memberDeptId) {
		this.memberDeptId = memberDeptId;
	}
	public long getOrgId() {
		return orgId;
	}
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public String getDutyName() {
		return dutyName;
	}
	public void setDutyName(String dutyName) {
		this.dutyName = dutyName;
	}
	public String getDutyType() {
		return dutyType;
	}
	public void setDutyType(String dutyType) {
		this.dutyType = dutyType;
	}
	public String getPathName() {
		return pathName;
	}
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}

}
