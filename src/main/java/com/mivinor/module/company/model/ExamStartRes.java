/*
 * Serializable holder of an exam id, a job id and a start time, all strings; the time is not
 * parsed here, so any time arithmetic must parse it first.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

public class ExamStartRes implements Serializable {

    private String examId;
    private String jobId;
    private String startTime;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
