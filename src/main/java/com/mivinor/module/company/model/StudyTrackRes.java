/*
 * Holds one entry of a study track result: the content it refers to, its type, state and video
 * status, dates and times, a cover image, an introduction and learning progress. It only stores
 * values, with a plain getter and setter per field, and implements Serializable; all fields are
 * strings or ints.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

public class StudyTrackRes implements Serializable {

    /**
     * combState, videoStatus and state are kept as raw strings; nothing here interprets their
     * values.
     */
    private String combState;
    private String videoStatus;
    private String state;
    private String contentId;
    /**
     * contentType and dayFlag are primitive ints, so they read 0 when never set, while the string
     * fields read null.
     */
    private int contentType;
    private String coverImageUrl;
    /**
     * createDayTime, createTime and endTime are unparsed strings; no format or order between them
     * is checked.
     */
    private String createDayTime;
    private String createTime;                  // 日期
    private int dayFlag;
    private String endTime;
    private String introduction;                  // 内容介绍
    /**
     * learingRate and learingTime are strings too, so no numeric range is enforced on the rate
     * here.
     */
    private String learingRate;                  // 学习率
    private String learingTime;                  // 学习时间
    private String title;

    public String getCombState() {
        return combState;
    }

    public void setCombState(String combState) {
        this.combState = combState;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getCreateDayTime() {
        return createDayTime;
    }

    public void setCreateDayTime(String createDayTime) {
        this.createDayTime = createDayTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDayFlag() {
        return dayFlag;
    }

    public void setDayFlag(int dayFlag) {
        this.dayFlag = dayFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLearingRate() {
        return learingRate;
    }

    public void setLearingRate(String learingRate) {
        this.learingRate = learingRate;
    }

    public String getLearingTime() {
        return learingTime;
    }

    public void setLearingTime(String learingTime) {
        this.learingTime = learingTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
