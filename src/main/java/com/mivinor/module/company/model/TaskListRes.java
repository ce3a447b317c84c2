/*
 * One row of a task list with a title, cover, end time, introduction and two state codes, all kept
 * as strings.
 */
package com.mivinor.module.company.model;

/**
 * A task of the list: state "5" not qualified yet, "9" qualified; combState "2" ended.
 */
public class TaskListRes {

    private String taskId;
    private String title;
    private String coverImg;
    private String endTime;
    private String introduction;
    /**
     * Compared as text, e.g. "9".equals(getState()); this class gives no meaning to codes other
     * than those in its class comment.
     */
    private String state;
    /**
     * Kept apart from state, so one row can be qualified ("9") and ended ("2") at once; nothing
     * here ties the two fields together.
     */
    private String combState;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCombState() {
        return combState;
    }

    public void setCombState(String combState) {
        this.combState = combState;
    }
}
