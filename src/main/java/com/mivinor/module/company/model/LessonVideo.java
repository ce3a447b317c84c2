/*
 * LessonVideo is a video lesson that adds its lesson id, a play URL, seminar ids, a status string,
 * a duration and logo fields to the shared ones. Playability comes from the status string, and
 * whether the logo shows comes from a flag. Only the lesson id and seminar ids pass through parse
 * and toKnowledge. The rest are filled by Gson or by setters.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频课程
 */
public class LessonVideo extends Lesson implements Serializable {

    /**
     * TYPE exposes this class's content type code as a constant, for callers that need it.
     */
    public static final int TYPE = TYPE_CONTENT_VIDEO;
    private String videoLessonId;

    private String videoUrl;
    private List<String> seminarIds;

    private String videoStatus; //播放状态  当status为1时才可以播放

    private Long duration;
    private String tvLogo;
    /**
     * When the JSON omits the flag it stays -1, and isShowLogo returns false.
     */
    private int tvLogoFlag = -1;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLessonId() {
        return videoLessonId;
    }

    public void setVideoLessonId(String videoLessonId) {
        this.videoLessonId = videoLessonId;
    }

    public List<String> getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(List<String> seminarIds) {
        this.seminarIds = seminarIds;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean isShowLogo() {
        return tvLogoFlag == 0;
    }

    public String getTvLogo() {
        return tvLogo;
    }

    /**
     * Only the exact string "1" counts as playable. A null, empty or other status gives false.
     */
    public boolean isOk() {
        return "1".equals(videoStatus);
    }

    @Override
    public Lesson parse(Knowledge knowledge) {
        // The cast needs this to be a LessonVideo. videoUrl, duration and videoStatus are not
        // copied here and keep their current values.
        LessonVideo video = (LessonVideo)super.parse(knowledge);
        video.setVideoLessonId(knowledge.getVideoLessonId());
        video.setSeminarIds(knowledge.getSeminarIds());
        return video;
    }

    @Override
    public Knowledge toKnowledge() {
        Knowledge knowledge = super.toKnowledge();
        // This overwrites the base live type, so it must stay after the super call.
        knowledge.setContentType(String.valueOf(TYPE_CONTENT_VIDEO));
        knowledge.setVideoLessonId(getVideoLessonId());
        knowledge.setSeminarIds(getSeminarIds());
        return knowledge;
    }

    @Override
    public String toString() {
        return "LessonVideo{" + "videoLessonId='" + videoLessonId + '\'' + ", seminarIds=" + seminarIds + '}' + " "
            + super.toString();
    }

}
