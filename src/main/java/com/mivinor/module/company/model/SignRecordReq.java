/*
 * Carries the parameters of a paged sign record query: sign and profile ids, an optional creation
 * time and paging values. The constructors fill growing subsets of these fields, and setters can
 * change any of them later.
 */
package com.mivinor.module.company.model;

public class SignRecordReq {
    private String signId;
    private String createTime;
    private String profileId;
    private int pageSize;
    private String currPage;

    public SignRecordReq() {
    }

    /**
     * Leaves pageSize at 0 and createTime and currPage null.
     */
    public SignRecordReq(String signId, String profileId) {
        this.signId = signId;
        this.profileId = profileId;
    }

    /**
     * currPage is taken as a String here while pageSize is an int.
     */
    public SignRecordReq(String signId, String profileId, int pageSize, String currPage) {
        this.signId = signId;
        this.profileId = profileId;
        this.pageSize = pageSize;
        this.currPage = currPage;
    }

    /**
     * The only constructor that sets createTime.
     */
    public SignRecordReq(String signId, String profileId, String createTime, int pageSize, String currPage) {
        this.signId = signId;
        this.profileId = profileId;
        this.createTime = createTime;
        this.pageSize = pageSize;
        this.currPage = currPage;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCurrPage() {
        return currPage;
    }

    public void setCurrPage(String currPage) {
        this.currPage = currPage;
    }
}
