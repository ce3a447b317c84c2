/*
 * Filters for a seminar content query: school, filter text, a single seminar id or an array of
 * them, and paging values. Page number and size are strings, and both seminarId and seminarIds can
 * be set at once, with no rule here on which one wins.
 */
package com.mivinor.module.company.model;

public class SeminarContentParamBean {

    private String schoolId;
    private String filter;
    private String seminarId;
    private String currPage;
    private String pageSize;
    /**
     * The getter returns the array itself, so writing to its slots changes this bean.
     */
    private String[] seminarIds;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }

    public String getCurrPage() {
        return currPage;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String[] getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(String[] seminarIds) {
        this.seminarIds = seminarIds;
    }
}
