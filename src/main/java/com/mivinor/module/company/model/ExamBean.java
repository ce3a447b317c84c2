/*
 * Serializable question model used by the exam paper, the submit request and the scored result.
 * Every scalar field is a string, type and score included. options holds OptionsBean entries, each
 * with a label, a text, an image and three flags.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question: type "0" single choice (also judge), "1" multiple choice, "2" fill in, "3" short
 * answer. content is the user's answer, answer the right one (shown in review only).
 */
public class ExamBean implements Serializable {

    private String questionId;
    private String title;
    /**
     * Held as a string, so compare it with equals against "0" to "3"; == compares references and
     * can fail for equal text.
     */
    private String type;
    private String content;
    private String answer;
    private String analyze;
    private String stemImage;
    /**
     * A string, not a number: parse it before adding scores, and expect parsing to throw on null
     * or empty input.
     */
    private String score;
    private boolean write;
    /**
     * Null until set; code that loops over the options must check for null first.
     */
    private List<OptionsBean> options;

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

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * Must stay Serializable as well, since ExamBean holds a list of these and serializing a
     * question serializes its options.
     */
    public static class OptionsBean implements Serializable {

        private String name;
        private String details;
        private String imgUrl;
        /**
         * Three independent flags; nothing here links them, so one option may carry any mix of
         * them.
         */
        private boolean select;
        private boolean content;
        private boolean answer;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isContent() {
            return content;
        }

        public void setContent(boolean content) {
            this.content = content;
        }

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }
    }
}
