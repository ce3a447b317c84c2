/*
 * Holds an exam id, set at construction, plus a profile id and school id that stay null until
 * their setters run; there is no no-argument constructor, so an instance must always be built with
 * the exam id.
 */
package com.mivinor.module.company.model;

public class ExamTopicReq {

    private String examId;
    private String profileId;
    private String schoolId;

    public ExamTopicReq(String examId) {
        this.examId = examId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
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
}
