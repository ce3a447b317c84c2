/*
 * Entity for one row of the etag table: a boxed id that stays null until an insert assigns one,
 * plus a school id and an etag string.
 */
package com.mivinor.module.company.model;

/**
 * The last page-sync etag of a school.
 */
public class EtagActivties {

    /**
     * Boxed so that null can mean not yet stored; the DAO's hasKey tests exactly that.
     */
    private Long id;
    private String schoolId;
    private String eTag;

    public EtagActivties() {
    }

    public EtagActivties(Long id, String schoolId, String eTag) {
        this.id = id;
        this.schoolId = schoolId;
        this.eTag = eTag;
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

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
