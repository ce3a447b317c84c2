/*
 * Request holding four ids: profile, school, exam and job. Only the default constructor exists, so
 * each id stays null until its setter runs; ExamStartReq holds the same four ids but sets them all
 * at construction.
 */
package com.mivinor.module.company.model;

public class ExamExitReq {

    private String profileId;
    private String schoolId;
    private String examId;
    private String jobId;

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
}
