/*
 * One row of the exam list: ids and display fields, with the status and the accuracy both kept as
 * strings.
 */
package com.mivinor.module.company.model;

/**
 * An exam of the list: status "1" open, "2" in progress, "3" done.
 */
public class ExamListRes {

    private String examId;
    private String title;
    private String coverImg;
    /**
     * Compare with equals against "1", "2" or "3"; any other value, null included, matches none of
     * them.
     */
    private String status;
    /**
     * A string as received; parse it before any numeric use.
     */
    private String selecteAccuracy;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSelecteAccuracy() {
        return selecteAccuracy;
    }

    public void setSelecteAccuracy(String selecteAccuracy) {
        this.selecteAccuracy = selecteAccuracy;
    }
}
