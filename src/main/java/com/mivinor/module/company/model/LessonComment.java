/*
 * Holds one comment with its author details, time, a collapse flag and an optional nested reply,
 * and offers a factory that fills just the fields needed to post a new comment. The factory leaves
 * the id, author name, avatar, time, collapse flag and reply null or false, to be filled from
 * stored data later.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

/**
 * A comment on a lesson (subjectId), with the optional reply of the lecturer.
 */
public class LessonComment implements Serializable {

    private String commentId;
    private String schoolId;
    private String subjectId;
    private String contentType;
    private String profileId;
    private String profileName;
    private String avator;
    private String content;
    private String createTime;
    /**
     * A primitive, so it is false unless set.
     */
    private boolean collapsed;
    /**
     * Null when no reply has been set.
     */
    private ReplyMapBean replyMap;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public ReplyMapBean getReplyMap() {
        return replyMap;
    }

    public void setReplyMap(ReplyMapBean replyMap) {
        this.replyMap = replyMap;
    }

    /**
     * Builds a comment from the five given values only, and lessonId lands in subjectId.
     * commentId, createTime, profileName, avator, collapsed and replyMap stay unset, which fits a
     * new comment that has no id yet. Example: createCommentParams(s, l, t, p, "hi") gives
     * schoolId s, subjectId l, contentType t, profileId p and content "hi".
     */
    public static LessonComment createCommentParams(String schoolId, String lessonId, String contentType, String profileId, String content) {
        LessonComment comment = new LessonComment();
        comment.setSchoolId(schoolId);
        comment.setSubjectId(lessonId);
        comment.setContentType(contentType);
        comment.setProfileId(profileId);
        comment.setContent(content);
        return comment;
    }

    /**
     * Reply attached to a comment: who replied, the reply text and when, all strings stored as
     * given with no parsing.
     */
    public static class ReplyMapBean implements Serializable {

        private String replyProfileId;
        private String replyContent;
        private String replyTime;

        public String getReplyProfileId() {
            return replyProfileId;
        }

        public void setReplyProfileId(String replyProfileId) {
            this.replyProfileId = replyProfileId;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }
    }
}
