/*
 * LessonRich is a rich-text lesson that adds its own lesson id and seminar ids to the shared
 * fields. parse and toKnowledge carry those two fields and mark the Knowledge with the rich
 * content type. schoolName is held only on this object and is not moved in either direction.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图文课程
 */
public class LessonRich extends Lesson implements Serializable {
    private String richLessonId;

    private List<String> seminarIds;

    private String schoolName;

    public String getRichLessonId() {
        return richLessonId;
    }

    public void setRichLessonId(String richLessonId) {
        this.richLessonId = richLessonId;
    }

    public List<String> getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(List<String> seminarIds) {
        this.seminarIds = seminarIds;
    }

    @Override
    public Lesson parse(Knowledge knowledge) {
        // The cast relies on the base parse returning this, so parse must be called on a
        // LessonRich.
        LessonRich rich = (LessonRich)super.parse(knowledge);
        rich.setRichLessonId(knowledge.getRichLessonId());
        rich.setSeminarIds(knowledge.getSeminarIds());
        return rich;
    }

    @Override
    public Knowledge toKnowledge() {
        Knowledge knowledge = super.toKnowledge();
        // This overwrites the live type set by the base method, so it must come after the super
        // call.
        knowledge.setContentType(String.valueOf(TYPE_CONTENT_RICH));
        knowledge.setRichLessonId(getRichLessonId());
        knowledge.setSeminarIds(getSeminarIds());
        return knowledge;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public String toString() {
        return "LessonRich{" + "richLessonId='" + richLessonId + '\'' + ", seminarIds=" + seminarIds + '}' + " "
            + super.toString();
    }
}
