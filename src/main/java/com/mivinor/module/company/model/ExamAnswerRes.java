package com.mivinor.module.company.model;

import java.io.Serializable;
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

    public static class InfoDetailsBean implements Serializable {

        private int pos;
        private String questionId;
        private String title;
        private String type;
        private String content;
        private String answer;
        private String analyze;
        private String stemImage;
        private String score;
        private boolean write;
        private List<ExamBean.OptionsBean> options;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnalyze() {
            return analyze;
        }

        public void setAnalyze(String analyze) {
            this.analyze = analyze;
        }

        public String getStemImage() {
            return stemImage;
        }

        public void setStemImage(String stemImage) {
            this.stemImage = stemImage;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public boolean isWrite() {
            return write;
        }

        public void setWrite(boolean write) {
            this.write = write;
        }

        public List<ExamBean.OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<ExamBean.OptionsBean> options) {
            this.options = options;
        }
    }
}
