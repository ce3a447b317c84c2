/*
 * Result model holding summary figures and a list of answered questions. Every summary figure is a
 * string, so callers must parse them before any arithmetic. The question list reuses ExamBean
 * through InfoDetailsBean, which adds only a position.
 */
package com.mivinor.module.company.model;

import java.util.List;

/**
 * The scored paper of the user's last submission.
 */
public class ExamAnswerRes {

    private String cost;
    private String corScore;
    private String answerCorScore;
    private String selecteAccuracy;
    private String selecteCorScore;
    private String maxTimes;
    /**
     * Null until set. Each entry is a full ExamBean, so code that takes a question can also take
     * one of these.
     */
    private List<InfoDetailsBean> infoDetails;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCorScore() {
        return corScore;
    }

    public void setCorScore(String corScore) {
        this.corScore = corScore;
    }

    public String getAnswerCorScore() {
        return answerCorScore;
    }

    public void setAnswerCorScore(String answerCorScore) {
        this.answerCorScore = answerCorScore;
    }

    public String getSelecteAccuracy() {
        return selecteAccuracy;
    }

    public void setSelecteAccuracy(String selecteAccuracy) {
        this.selecteAccuracy = selecteAccuracy;
    }

    public String getSelecteCorScore() {
        return selecteCorScore;
    }

    public void setSelecteCorScore(String selecteCorScore) {
        this.selecteCorScore = selecteCorScore;
    }

    public String getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(String maxTimes) {
        this.maxTimes = maxTimes;
    }

    public List<InfoDetailsBean> getInfoDetails() {
        return infoDetails;
    }

    public void setInfoDetails(List<InfoDetailsBean> infoDetails) {
        this.infoDetails = infoDetails;
    }

    /** One answered question: the question itself with its position in the paper. */
    public static class InfoDetailsBean extends ExamBean {

        /**
         * An unset position reads as 0.
         */
        private int pos;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
