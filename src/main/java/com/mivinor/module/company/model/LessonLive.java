/*
 * LessonLive is a live-broadcast lesson. It keeps the server's raw status string and reads it
 * through the LIVE_STATE enum to answer state questions such as whether the lesson is live, in
 * preview or in playback. Extra live fields, including the start and end times, the speaker ids
 * and the play URLs, travel to and from Knowledge through the overridden parse and toKnowledge.
 * Some fields are left out of that conversion: the yw video URL and status and the logo fields are
 * filled only by Gson or by setters.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课程
 */
public class LessonLive extends Lesson implements Serializable {
    /**
     * Each constant maps to one server status code, and unknown codes fall back to ERROR.
     */
    public enum LIVE_STATE {
        PREVIEW("2"), LIVING("1"), OVER("3"), PLAYBACK("4"), ERROR("31");

        private final String state;

        LIVE_STATE(String state) {
            this.state = state;
        }

        /**
         * A null code and any code outside the listed five both return ERROR. For example, "5"
         * goes to the default branch and ends at the final return ERROR, while "31" reaches ERROR
         * explicitly.
         */
        public static LIVE_STATE parse(String state) {
            if (state == null) {
                return ERROR;
            }
            switch (state) {
                case "1":
                    return LIVING;
                case "2":
                    return PREVIEW;
                case "3":
                    return OVER;
                case "4":
                    return PLAYBACK;
                case "31":
                    return ERROR;
                default:
                    break;
            }
            return ERROR;
        }
    }

    private String subjectId;

    private List<String> seminarIds;

    private String videoStatus; // 直播状态
    private String liveUrl; // 视频播放地址

    private String ywPlayId;

    private String liveStartTime; // 直播开始时间
    private String liveEndTime; // 直播结束时间

    private List<String> speakerIds; // 讲师ID

    private String notifyStartType; // 是否通知订阅人
    private String updateTime; // 更新时间
    private String tvLogo;
    /**
     * The default of -1 holds when the JSON omits the flag, and isShowLogo is true only for 0, so
     * the logo stays hidden unless the server sends 0.
     */
    private int tvLogoFlag = -1;
    private String ywVideoUrl;
    private Integer ywVideoStatus;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public List<String> getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(List<String> seminarIds) {
        this.seminarIds = seminarIds;
    }

    /**
     * It returns ERROR for a null or unrecognised status string.
     */
    public LIVE_STATE getVideoStatus() {
        if (this.videoStatus == null) {
            return LIVE_STATE.ERROR;
        }
        return LIVE_STATE.parse(this.videoStatus);
    }

    /**
     * String.valueOf turns a null Integer into "null", so a missing status gives false. Only the
     * value 1 gives true.
     */
    public boolean isPlaybackOk() {
        return "1".equals(String.valueOf(ywVideoStatus));
    }

    /**
     * These checks re-parse the raw string on every call and keep no cached state, so a later
     * setVideoStatus takes effect at once.
     */
    public boolean isLiving() {
        return LIVE_STATE.parse(this.videoStatus) == LIVE_STATE.LIVING;
    }

    public boolean isPreview() {
        return LIVE_STATE.parse(this.videoStatus) == LIVE_STATE.PREVIEW;
    }

    public boolean isPlayback() {
        return LIVE_STATE.parse(this.videoStatus) == LIVE_STATE.PLAYBACK;
    }

    public boolean isError() {
        return LIVE_STATE.parse(this.videoStatus) == LIVE_STATE.ERROR;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getYwPlayId() {
        return ywPlayId;
    }

    public void setYwPlayId(String ywPlayId) {
        this.ywPlayId = ywPlayId;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public List<String> getSpeakerIds() {
        return speakerIds;
    }

    public void setSpeakerIds(List<String> speakerIds) {
        this.speakerIds = speakerIds;
    }

    public String getNotifyStartType() {
        return notifyStartType;
    }

    public void setNotifyStartType(String notifyStartType) {
        this.notifyStartType = notifyStartType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * subjectId is filled from the Knowledge live lesson id, and toKnowledge writes it back there.
     * The cast needs this to be a LessonLive.
     */
    @Override
    public Lesson parse(Knowledge knowledge) {
        LessonLive lesson = (LessonLive)super.parse(knowledge);
        lesson.setSubjectId(knowledge.getLiveLessonId());
        lesson.setSeminarIds(knowledge.getSeminarIds());
        lesson.setVideoStatus(knowledge.getVideoStatus());
        lesson.setLiveUrl(knowledge.getLiveUrl());
        lesson.setYwPlayId(knowledge.getYwPlayId());
        lesson.setLiveStartTime(knowledge.getLiveStartTime());
        lesson.setLiveEndTime(knowledge.getLiveEndTime());
        lesson.setSpeakerIds(knowledge.getSpeakerIds());
        lesson.setNotifyStartType(knowledge.getNotifyStartType());
        lesson.setUpdateTime(knowledge.getUpdateTime());
        return lesson;
    }

    @Override
    public Knowledge toKnowledge() {
        Knowledge knowledge = super.toKnowledge();
        knowledge.setLiveLessonId(subjectId);
        // The live type is set again here, even though the base method already stamped it.
        knowledge.setContentType(String.valueOf(TYPE_CONTENT_LIVE));
        knowledge.setSeminarIds(seminarIds);
        knowledge.setVideoStatus(videoStatus);
        knowledge.setLiveUrl(liveUrl);
        knowledge.setYwPlayId(ywPlayId);
        knowledge.setLiveStartTime(liveStartTime);
        knowledge.setLiveEndTime(liveEndTime);
        knowledge.setSpeakerIds(speakerIds);
        knowledge.setNotifyStartType(notifyStartType);
        knowledge.setUpdateTime(updateTime);
        return knowledge;
    }

    @Override
    public String toString() {
        return "LessonLive{" + "subjectId='" + subjectId + '\'' + ", seminarIds=" + seminarIds + ", videoStatus='"
            + videoStatus + '\'' + ", liveUrl='" + liveUrl + '\'' + ", ywPlayId='" + ywPlayId + '\''
            + ", liveStartTime='" + liveStartTime + '\'' + ", liveEndTime='" + liveEndTime + '\'' + ", speakerIds="
            + speakerIds + ", notifyStartType='" + notifyStartType + '\'' + ", updateTime='" + updateTime + '\'' + '}'
            + " " + super.toString();
    }

    public String getYwVideoUrl() {
        return ywVideoUrl;
    }

    public void setYwVideoUrl(String ywVideoUrl) {
        this.ywVideoUrl = ywVideoUrl;
    }

    /**
     * This is true only when tvLogoFlag is exactly 0. The -1 default and any other value hide the
     * logo.
     */
    public boolean isShowLogo() {
        return tvLogoFlag == 0;
    }

    public String getTvLogo() {
        return tvLogo;
    }

}
