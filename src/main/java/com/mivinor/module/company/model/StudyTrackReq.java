/*
 * Holds the parameters of a paged study track query for a school and profile plus an isPC string,
 * and implements Serializable. Its single constructor sets every field, and setters can change
 * each later.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

public class StudyTrackReq implements Serializable {

    private String schoolId;
    private String profileId;
    private String isPC;
    private int pageSize;
    private int currPage;

    /**
     * Unlike SignRecordReq, currPage here is an int; isPC is kept as a string with no check on its
     * value.
     */
    public StudyTrackReq(String schoolId, String profileId, String isPC, int pageSize, int currPage) {
        this.schoolId = schoolId;
        this.profileId = profileId;
        this.isPC = isPC;
        this.pageSize = pageSize;
        this.currPage = currPage;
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

    public String getIsPC() {
        return isPC;
    }

    public void setIsPC(String isPC) {
        this.isPC = isPC;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }
}
