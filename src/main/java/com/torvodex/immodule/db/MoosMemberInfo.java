/*
 * Serializable record of one member row: a nullable key plus seven nullable strings that
 * MoosMemberInfoDao maps to the MOOS_MEMBER_INFO table. The id-like values classMemberId, classId,
 * schoolId and profileId are kept as plain text, not as references the database checks.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 慕校班级成员
 */
public class MoosMemberInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; after that it holds the SQLite row id set by the DAO.
     */
    private Long id;
    private String classMemberId;
    private String classId;
    private String schoolId;
    private String profileId;
    private String name;
    private String pyName;
    private String pyjcName;

    public MoosMemberInfo() {
    }

    public MoosMemberInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in table column order and is used by the DAO to build an entity from a
     * cursor row, so the argument order must match the columns.
     */
    public MoosMemberInfo(Long id, String classMemberId, String classId, String schoolId, String profileId, String name, String pyName, String pyjcName) {
        this.id = id;
        this.classMemberId = classMemberId;
        this.classId = classId;
        this.schoolId = schoolId;
        this.profileId = profileId;
        this.name = name;
        this.pyName = pyName;
        this.pyjcName = pyjcName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassMemberId() {
        return classMemberId;
    }

    public void setClassMemberId(String classMemberId) {
        this.classMemberId = classMemberId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public String getPyjcName() {
        return pyjcName;
    }

    public void setPyjcName(String pyjcName) {
        this.pyjcName = pyjcName;
    }
}
