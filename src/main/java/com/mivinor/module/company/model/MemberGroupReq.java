/*
 * Holds the school id a member-group request is made for; it must be given at construction, since
 * there is no no-argument constructor.
 */
package com.mivinor.module.company.model;

public class MemberGroupReq {

    private String schoolId;

    public MemberGroupReq(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
