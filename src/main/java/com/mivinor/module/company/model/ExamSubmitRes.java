/*
 * Reply holding an exam id and corScore, both as strings; parse corScore before using it as a
 * number.
 */
package com.mivinor.module.company.model;

public class ExamSubmitRes {

    private String examId;
    private String corScore;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getCorScore() {
        return corScore;
    }

    public void setCorScore(String corScore) {
        this.corScore = corScore;
    }
}
