/*
 * Paged request for a profile's exams in one school. The constructor sets only the profile and the
 * school; currPage and pageSize are ints that read 0 until set, so a caller who skips them sends
 * page 0 with size 0.
 */
package com.mivinor.module.company.model;

public class ExamListReq {

    private String profileId;
    private String schoolId;
    private int currPage;
    private int pageSize;

    public ExamListReq(String profileId, String schoolId) {
        this.profileId = profileId;
        this.schoolId = schoolId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
