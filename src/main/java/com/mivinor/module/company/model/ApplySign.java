/*
 * Serializable model of a sign-up form and the user's application to it. Every field is a plain
 * string except timeout and the related-object list. The raw audit code is stored as text and
 * turned into an APPLY_STATE only on read, so the stored value is never lost even when it is
 * unknown.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * A sign-up form and the user's application. auditResult: "0" waiting for review, "1" passed,
 * "2" refused, absent when the user has not applied.
 */
public class ApplySign implements Serializable {

    private String applyId;
    private String title;
    private String coverImg;
    private String introduction;
    private String shareUrl;
    private String detail;
    private String endTime;
    private String reason;
    /**
     * Holds the raw backend code; getAuditResult is the only place it is mapped to an enum.
     */
    private String auditResult;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean timeout;
    /**
     * Serializing an ApplySign also serializes this list, which is why RelatedObjsBean implements
     * Serializable as well.
     */
    private List<RelatedObjsBean> relatedObjs;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public List<RelatedObjsBean> getRelatedObjs() {
        return relatedObjs;
    }

    public void setRelatedObjs(List<RelatedObjsBean> relatedObjs) {
        this.relatedObjs = relatedObjs;
    }

    /**
     * Returns an enum while the setter takes a string, so a round trip through the setter and
     * getter changes the type. For example, setting "1" reads back as PASS.
     */
    public APPLY_STATE getAuditResult() {
        return APPLY_STATE.parse(auditResult);
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    /**
     * DEFAULT holds an empty code only as a placeholder, and parse never matches against it.
     */
    public enum APPLY_STATE {
        VERIFY("0"), PASS("1"), REFUSE("2"), DEFAULT("");

        private final String state;

        APPLY_STATE(String state) {
            this.state = state;
        }

        /**
         * Walks the constants in declaration order and returns the first non-DEFAULT one whose
         * code equals the argument. A null argument compares unequal to every code, so it returns
         * DEFAULT without throwing.
         */
        public static APPLY_STATE parse(String state) {
            for (APPLY_STATE value : values()) {
                // Skipping DEFAULT means an empty string does not match by code; it still ends at
                // DEFAULT through the fallback below.
                if (value != DEFAULT && value.state.equals(state)) {
                    return value;
                }
            }
            // Reached for null, empty or unknown codes; for example "3" gives DEFAULT, just like
            // an application that was never made.
            return DEFAULT;
        }
    }

    /**
     * Each related object is four strings for id, type, name and image URL, all null until set.
     */
    public static class RelatedObjsBean implements Serializable {

        private String relatedObjId;
        private String relatedObjType;
        private String relatedObjName;
        private String relatedObjImgUrl;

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
    }
}
