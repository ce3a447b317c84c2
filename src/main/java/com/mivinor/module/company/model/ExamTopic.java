/*
 * Wrapper whose only field is the data object, so the paper sits one level down. DataBean is
 * Serializable while ExamTopic is not, so only the inner object can go where serialization is
 * required. DataBean holds the ids, title, detail, several int counts and flags, the duration and
 * the question list.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * An exam paper: its rules and its questions.
 */
public class ExamTopic {

    /**
     * Null until set; callers must check it before reading any exam data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its list holds ExamBean objects, which are Serializable along with their options, so the
     * whole paper can be serialized in one piece.
     */
    public static class DataBean implements Serializable {

        private String examId;
        private String jobId;
        private String title;
        /**
         * Primitive ints read 0 when they are never set, so a zero count or duration cannot be
         * told apart from a missing one.
         */
        private int selectNum;
        private int multipleNum;
        private int answerNum;
        private int duration;
        private String detail;
        /**
         * A string, while the counts above are ints, so it must be parsed before any numeric
         * comparison.
         */
        private String maxTimes;
        private String examFlag;
        /**
         * Ints, not booleans, so tests on them compare numbers; an unset value reads 0.
         */
        private int isUpper;
        private int isMonitor;
        private int faceSec;
        /**
         * Null until set; it has the same element type as the list that ExamSubmitReq sends back.
         */
        private List<ExamBean> examInfos;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

        public int getMultipleNum() {
            return multipleNum;
        }

        public void setMultipleNum(int multipleNum) {
            this.multipleNum = multipleNum;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(int answerNum) {
            this.answerNum = answerNum;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getMaxTimes() {
            return maxTimes;
        }

        public void setMaxTimes(String maxTimes) {
            this.maxTimes = maxTimes;
        }

        public String getExamFlag() {
            return examFlag;
        }

        public void setExamFlag(String examFlag) {
            this.examFlag = examFlag;
        }

        public int getIsUpper() {
            return isUpper;
        }

        public void setIsUpper(int isUpper) {
            this.isUpper = isUpper;
        }

        public int getIsMonitor() {
            return isMonitor;
        }

        public void setIsMonitor(int isMonitor) {
            this.isMonitor = isMonitor;
        }

        public int getFaceSec() {
            return faceSec;
        }

        public void setFaceSec(int faceSec) {
            this.faceSec = faceSec;
        }

        public List<ExamBean> getExamInfos() {
            return examInfos;
        }

        public void setExamInfos(List<ExamBean> examInfos) {
            this.examInfos = examInfos;
        }
    }
}
