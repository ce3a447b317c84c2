/*
 * Carries one task's details together with the list of items linked to it. Each item records its
 * id, type, name, image, whether watching is forced and whether it is finished. The forced-watch
 * value is stored as a string, and isForceWatch turns it into a boolean, so callers can test the
 * rule without comparing strings themselves.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task and its items: relatedObjType "8" course, "5" exam, "10" sign-in.
 */
public class TaskInfoRes implements Serializable {

    private String taskId;
    private String title;
    private String coverImg;
    private String endTime;
    private String address;
    private String introduction;
    /**
     * Left as a string; this class gives no meaning to its values.
     */
    private String state;
    /**
     * Null until set; the getter returns the list itself, not a copy.
     */
    private List<RelatedObjsBean> relatedObjs;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<RelatedObjsBean> getRelatedObjs() {
        return relatedObjs;
    }

    public void setRelatedObjs(List<RelatedObjsBean> relatedObjs) {
        this.relatedObjs = relatedObjs;
    }

    public static class RelatedObjsBean implements Serializable {

        private String relatedObjId;
        /**
         * Compared as text, so a value such as "08" would not match "8".
         */
        private String relatedObjType;
        private String relatedObjName;
        private String relatedObjImgUrl;
        /**
         * Raw string value; isForceWatch reads it to give a boolean.
         */
        private String forceWatch;
        /**
         * A primitive, so it is false when never set.
         */
        private boolean finished;

        public String getRelatedObjId() {
            return relatedObjId;
        }

        public void setRelatedObjId(String relatedObjId) {
            this.relatedObjId = relatedObjId;
        }

        public String getRelatedObjType() {
            return relatedObjType;
        }

        public void setRelatedObjType(String relatedObjType) {
            this.relatedObjType = relatedObjType;
        }

        public String getRelatedObjName() {
            return relatedObjName;
        }

        public void setRelatedObjName(String relatedObjName) {
            this.relatedObjName = relatedObjName;
        }

        public String getRelatedObjImgUrl() {
            return relatedObjImgUrl;
        }

        public void setRelatedObjImgUrl(String relatedObjImgUrl) {
            this.relatedObjImgUrl = relatedObjImgUrl;
        }

        public String getForceWatch() {
            return forceWatch;
        }

        public void setForceWatch(String forceWatch) {
            this.forceWatch = forceWatch;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        /**
         * True only for the exact string "1": null, "0", "true" or " 1" all give false. Putting
         * the literal first means a null field returns false instead of throwing.
         */
        public boolean isForceWatch() {
            return "1".equals(forceWatch);
        }
    }
}
