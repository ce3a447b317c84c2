/*
 * LessonAudio adds an audio lesson id, an audio URL, a cloud file id and seminar ids to the shared
 * lesson fields. Its parse and toKnowledge run the base copy first, then move these four fields
 * and mark the Knowledge with the audio content type.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

public class LessonAudio extends Lesson implements Serializable {
    private String audioLessonId;
    /**
     * 音频地址
     */

    private String audioUrl;
    private String cloudFileId;
    private List<String> seminarIds;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioLessonId() {
        return audioLessonId;
    }

    public void setAudioLessonId(String audioLessonId) {
        this.audioLessonId = audioLessonId;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public List<String> getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(List<String> seminarIds) {
        this.seminarIds = seminarIds;
    }

    @Override
    public Lesson parse(Knowledge knowledge) {
        // The cast works only because the base parse returns this, so parse must be called on a
        // LessonAudio instance.
        LessonAudio audio = (LessonAudio)super.parse(knowledge);
        audio.setAudioLessonId(knowledge.getAudioLessonId());
        audio.setSeminarIds(knowledge.getSeminarIds());
        audio.setCloudFileId(knowledge.getCloudFileId());
        audio.setAudioUrl(knowledge.getAudioUrl());
        return audio;
    }

    @Override
    public Knowledge toKnowledge() {
        Knowledge knowledge = super.toKnowledge();
        // This replaces the live type the base method stamped, so it must stay after the super
        // call.
        knowledge.setContentType(String.valueOf(TYPE_CONTENT_AUDIO));
        knowledge.setAudioLessonId(getAudioLessonId());
        knowledge.setSeminarIds(getSeminarIds());
        knowledge.setCloudFileId(getCloudFileId());
        knowledge.setAudioUrl(getAudioUrl());
        return knowledge;
    }

    @Override
    public String toString() {
        // The subclass fields are printed first, followed by the base class's own string.
        return "LessonAudio{" + "audioLessonId='" + audioLessonId + '\'' + ", cloudFileId='" + cloudFileId + '\''
            + ", seminarIds=" + seminarIds + '}' + " " + super.toString();
    }
}
