/*
 * Request holding a profile id and an exam id, both set by the constructor; schoolId is not a
 * constructor argument, so it stays null until its setter is called.
 */
package com.mivinor.module.company.model;

public class ExamAnswerReq {

    private String profileId;
    private String examId;
    private String schoolId;

    public ExamAnswerReq(String profileId, String examId) {
        this.profileId = profileId;
        this.examId = examId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
