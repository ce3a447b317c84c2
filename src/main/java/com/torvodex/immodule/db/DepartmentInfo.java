/*
 * Holds one department record as a serializable bean whose fields are set through the constructors
 * or setters and read back through getters, with no checks on any value. Identity rests on
 * departmentId alone: equals and hashCode ignore the row id, the name and every other field, so
 * two instances loaded separately for the same department compare equal and hash alike.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 部门信息
 */
public class DepartmentInfo implements Serializable {

    /**
     * Kept at 1; serialized forms are matched on this number, so it must change when a field
     * change makes older serialized data incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nullable row key, null until one is assigned; it takes no part in equals or hashCode.
     */
    private Long id;
    private String departmentName;
    private long departmentId;
    private long orgId;
    private long parentId;
    private int weight;
    /**
     * Boxed, so unlike the other numeric fields it can hold null and defaults to null rather than
     * 0.
     */
    private Integer type;
    private int count;
    private long clickTime;
    private int moosFlag;
    private String logo;
    private String schoolId;
    private String classId;
    private String memeberId;
    /**
     * Neither modifyFlag nor ceal is taken by the full constructor, so both stay 0 unless their
     * setters are called.
     */
    private int modifyFlag;
    private int ceal;

    public DepartmentInfo() {
    }

    public DepartmentInfo(Long id) {
        this.id = id;
    }

    /**
     * departmentId, orgId and parentId are adjacent long parameters, so swapping two of them
     * compiles but stores the wrong ids.
     */
    public DepartmentInfo(Long id, String departmentName, long departmentId, long orgId, long parentId, int weight, Integer type, int count, long clickTime, int moosFlag, String logo, String schoolId, String classId, String memeberId) {
        this.id = id;
        this.departmentName = departmentName;
        this.departmentId = departmentId;
        this.orgId = orgId;
        this.parentId = parentId;
        this.weight = weight;
        this.type = type;
        this.count = count;
        this.clickTime = clickTime;
        this.moosFlag = moosFlag;
        this.logo = logo;
        this.schoolId = schoolId;
        this.classId = classId;
        this.memeberId = memeberId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public int getMoosFlag() {
        return moosFlag;
    }

    public void setMoosFlag(int moosFlag) {
        this.moosFlag = moosFlag;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getMemeberId() {
        return memeberId;
    }

    public void setMemeberId(String memeberId) {
        this.memeberId = memeberId;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public int getCeal() {
        return ceal;
    }

    public void setCeal(int ceal) {
        this.ceal = ceal;
    }

    /** Same department when the department ids match. */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false; subclass instances are
        // compared by departmentId as well.
        if (o instanceof DepartmentInfo) {
            return departmentId == ((DepartmentInfo) o).departmentId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, so ids that are
        // equal under equals hash alike; e.g. 0x100000002 gives 1 ^ 2 = 3.
        return (int) (departmentId ^ (departmentId >>> 32));
    }
}
