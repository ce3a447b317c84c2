/*
 * LessonSeminar is a course that groups other content. It adds a seminar id, a map of content
 * counts keyed by string, a live status code and the id of the subject now live. The live status
 * is read only through the has* methods, which turn the code into yes-or-no answers. parse and
 * toKnowledge carry all four fields and mark the Knowledge with the course content type.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 课程
 */
public class LessonSeminar extends Lesson implements Serializable {
    private String seminarId;

    /**
     * 包含各种类型
     */
    private HashMap<String, String> contentCount;
    /**
     * The valid values are 0 (no live), 1 (live now) and 2 (preview). Any other value makes every
     * has* method return false.
     */
    private int liveStatus = 0;//0 无直播 1直播 2预告
    private String livingSubjectId;

    public String getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }

    public HashMap<String, String> getContentCount() {
        return contentCount;
    }

    public void setContentCount(HashMap<String, String> contentCount) {
        this.contentCount = contentCount;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * With liveStatus 2, hasPreLive and hasLive are true and hasLiving is false. With 1, hasLiving
     * and hasLive are true.
     */
    public boolean hasPreLive() {
        return liveStatus == 2;
    }

    public boolean hasLiving() {
        return liveStatus == 1;
    }

    public boolean hasLive() {
        return liveStatus == 1 || liveStatus == 2;
    }

    public String getLivingSubjectId() {
        return livingSubjectId;
    }

    public void setLivingSubjectId(String livingSubjectId) {
        this.livingSubjectId = livingSubjectId;
    }

    @Override
    public Lesson parse(Knowledge knowledge) {
        // The cast relies on the base parse returning this, so parse must be called on a
        // LessonSeminar.
        LessonSeminar seminar = (LessonSeminar)super.parse(knowledge);
        seminar.setSeminarId(knowledge.getSeminarId());
        seminar.setContentCount(knowledge.getContentCount());
        seminar.setLiveStatus(knowledge.getLiveStatus());
        seminar.setLivingSubjectId(knowledge.getLivingSubjectId());
        return seminar;
    }

    @Override
    public Knowledge toKnowledge() {
        Knowledge knowledge = super.toKnowledge();
        knowledge.setContentType(String.valueOf(TYPE_CONTENT_COURSE));
        knowledge.setSeminarId(getSeminarId());
        knowledge.setContentCount(getContentCount());
        // The field is read directly because the class has no getter for liveStatus.
        knowledge.setLiveStatus(liveStatus);
        knowledge.setLivingSubjectId(getLivingSubjectId());
        return knowledge;
    }

    @Override
    public String toString() {
        return "LessonSeminar{" + "seminarId='" + seminarId + '\'' + "}" + " " + super.toString();
    }
}
