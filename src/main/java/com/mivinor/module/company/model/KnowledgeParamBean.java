/*
 * Collects the filters of one knowledge search in setter-filled fields; nothing here checks or
 * defaults them, so any field left unset stays null.
 */
package com.mivinor.module.company.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the knowledge search: filter text, sort ("contentCreateTime" or "hotTimes"), type,
 * live status, categories, or an explicit id list.
 */
public class KnowledgeParamBean {

    private String schoolId;
    /**
     * Page number and page size are strings rather than ints, so any paging arithmetic needs
     * parsing by the caller, unlike PageVo, which holds such values as ints.
     */
    private String currPage;
    private String pageSize;
    private String filter;
    private String sortBy;
    private String contentType;
    private String videoStatus;
    /**
     * Declared as a concrete ArrayList rather than List, so the setter accepts only an ArrayList;
     * each entry is one category path of up to three levels.
     */
    private ArrayList<SelfTypesBean> selfTypes;
    /**
     * Kept as given; the getter returns this same list object, so changes made through it alter
     * the bean.
     */
    private List<String> contentId;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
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

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public ArrayList<SelfTypesBean> getSelfTypes() {
        return selfTypes;
    }

    public void setSelfTypes(ArrayList<SelfTypesBean> selfTypes) {
        this.selfTypes = selfTypes;
    }

    public List<String> getContentId() {
        return contentId;
    }

    public void setContentId(List<String> contentId) {
        this.contentId = contentId;
    }
}
