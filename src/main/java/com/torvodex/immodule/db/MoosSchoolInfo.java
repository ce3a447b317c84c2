/*
 * Serializable record of one school row: a nullable key and three nullable strings that
 * MoosSchoolInfoDao maps to the MOOS_SCHOOL_INFO table.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 慕校信息
 */
public class MoosSchoolInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null before insert, then set to the SQLite row id that the DAO writes back.
     */
    private Long id;
    private String schoolId;
    private String name;
    private String imageUrl;

    public MoosSchoolInfo() {
    }

    public MoosSchoolInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, in the order the DAO's readEntity passes them.
     */
    public MoosSchoolInfo(Long id, String schoolId, String name, String imageUrl) {
        this.id = id;
        this.schoolId = schoolId;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
