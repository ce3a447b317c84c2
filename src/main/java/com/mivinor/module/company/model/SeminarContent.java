/*
 * Describes one seminar item read from JSON with Gson: ids, a numeric content type, title,
 * ordering weight, live times, durations, a video URL and status, and file details. The is*
 * methods derive type and status: type checks compare contentType with constants (most reuse
 * Lesson's values), and status checks compare the videoStatus string with fixed codes.
 */
package com.mivinor.module.company.model;

import com.google.gson.annotations.SerializedName;

public class SeminarContent {

    /**
     * Gson writes this field under the key personQues and fills it from either personQues or
     * selecteAccuracy when reading.
     */
    @SerializedName(value = "personQues", alternate = "selecteAccuracy")
    private String selecteAccuracy;

    /**
     * 培训学习类型
     */
    //直播
    public static final int TYPE_LIVE = Lesson.TYPE_CONTENT_LIVE;
    //视频
    public static final int TYPE_VIDEO = Lesson.TYPE_CONTENT_VIDEO;
    //富文本
    public static final int TYPE_RICH = Lesson.TYPE_CONTENT_RICH;
    //音频
    public static final int TYPE_AUDIO = Lesson.TYPE_CONTENT_AUDIO;
    //课件
    public static final int TYPE_COURSEWARE = Lesson.TYPE_CONTENT_COURSEWARE;
    //课程
    public static final int TYPE_COURSE = Lesson.TYPE_CONTENT_COURSE;
    //考试
    public static final int TYPE_EXAM = 5;

    //音频
    public static final int TYPE_SOURCE_AUDIO = Lesson.TYPE_CONTENT_AUDIO_RESOURCE;
    //视频
    public static final int TYPE_SOURCE_VIDEO = Lesson.TYPE_CONTENT_VIDEO_RESOURCE;

    private String seminarContentId;
    /**
     * Boxed, so it stays null until set or parsed; isOver() returns it as is, so a caller that
     * unboxes it must handle null, while setOver takes only a primitive.
     */
    private Boolean isOver;
    private String seminarId;
    private String contentId;

    /**
     * Only tells that the item is live content; whether it is upcoming, running or replayable
     * comes from videoStatus in the three checks below.
     */
    public boolean isLive() {
        return contentType == TYPE_LIVE;
    }

    /**
     * Calling equals on the literal makes a null videoStatus give false instead of throwing; 4
     * means playback, 2 preview, 1 living, and any other value makes all three false.
     */
    public boolean isPlayback() {
        return "4".equals(videoStatus);
    }

    public boolean isPreview() {
        return "2".equals(videoStatus);
    }

    public boolean isLiving() {
        return "1".equals(videoStatus);
    }

    /**
     * Each type check is an exact int comparison; if two constants share a value, both checks are
     * true for it. TYPE_EXAM is fixed at 5 rather than taken from Lesson.
     */
    public boolean isVideo() {
        return contentType == TYPE_VIDEO;
    }

    public boolean isCourseWare() {
        return contentType == TYPE_COURSEWARE;
    }

    public boolean isRich() {
        return contentType == TYPE_RICH;
    }

    public boolean isAudio() {
        return contentType == TYPE_AUDIO;
    }

    public boolean isCourse() {
        return contentType == TYPE_COURSE;
    }

    public boolean isExam() {
        return contentType == TYPE_EXAM;
    }

    public boolean isSourceAudio() {
        return contentType == TYPE_SOURCE_AUDIO;
    }

    public boolean isSourceVideo() {
        return contentType == TYPE_SOURCE_VIDEO;
    }

    /**
     * Starts at -1 rather than 0, so content whose JSON lacks a type keeps -1 and isExam(), which
     * compares with 5, is false for it.
     */
    private int contentType = -1;
    private String title;
    //培训排序
    private int weight;
    private String schoolId;
    private int visitTimes;
    private String shareUrl;
    private String createUserId;
    /**
     * Live times stay as the raw strings received; no parsing or start-before-end check is made.
     */
    private String liveStartTime;
    private String liveEndTime;
    /**
     * duration has a getter and setter, while ywDuration is read only through getPlaybackDuration;
     * both are boxed and stay null when absent.
     */
    private Long duration;
    private Long ywDuration;//点播视频播放时长
    private String videoUrl;
    /**
     * Read only by isPlayback, isPreview and isLiving; there is no getter or setter for it.
     */
    private String videoStatus;
    private Integer fileSize;

    /**
     * Starts as an empty string, so getFileType returns "" rather than null unless set or parsed
     * to null.
     */
    private String fileType = "";

    public String getSeminarContentId() {
        return seminarContentId;
    }

    public void setSeminarContentId(String seminarContentId) {
        this.seminarContentId = seminarContentId;
    }

    public Boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public String getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(int visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getPlaybackDuration() {
        return ywDuration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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



    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSelecteAccuracy() {
        return selecteAccuracy;
    }

    public void setSelecteAccuracy(String selecteAccuracy) {
        this.selecteAccuracy = selecteAccuracy;
    }

    /**
     * Leaves out selecteAccuracy, videoStatus and ywDuration.
     */
    @Override
    public String toString() {
        return "SeminarContent{" +
                "seminarContentId='" + seminarContentId + '\'' +
                ", seminarId='" + seminarId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentType=" + contentType +
                ", title='" + title + '\'' +
                ", weight=" + weight +
                ", schoolId='" + schoolId + '\'' +
                ", visitTimes=" + visitTimes +
                ", shareUrl='" + shareUrl + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", liveStartTime='" + liveStartTime + '\'' +
                ", liveEndTime='" + liveEndTime + '\'' +
                ", isOver=" + isOver +
                ", fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                ", duration=" + duration +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
