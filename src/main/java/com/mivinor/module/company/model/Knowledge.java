/*
 * Holds one learning item, such as a course, live session, video, rich-text or audio lesson, as
 * Gson fills it from JSON and as Java serialization carries it. The int type constants take their
 * values from KnowledgeType codes. The isLive-style checks compare those codes, as decimal
 * strings, with the stored contentType. getKnowledgeId and getContentType both pick the first
 * non-empty lesson id in the fixed order seminarId, richLessonId, videoLessonId, audioLessonId,
 * liveLessonId, so when any of them is set the returned id and type refer to the same field. The
 * remaining members store and return values.
 */
package com.mivinor.module.company.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @description 课程列表
 */
public class Knowledge implements Serializable {

    /**
     * Java serialization compares this value with the one written into a serialized Knowledge, so
     * changing it makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 24L;

    /**
     * Each constant copies a KnowledgeType codeId, e.g. LIVE gives 0 and COURSE gives 8. The type
     * checks below turn these into "0" and "8" with String.valueOf before comparing them with
     * contentType.
     */
    public static final int TYPE_CONTENT_LIVE = KnowledgeType.LIVE.getCodeId();
    public static final int TYPE_CONTENT_VIDEO = KnowledgeType.VIDEO.getCodeId();
    public static final int TYPE_CONTENT_RICH = KnowledgeType.IMAGETEXT.getCodeId();
    public static final int TYPE_CONTENT_AUDIO = KnowledgeType.VOICE.getCodeId();
    public static final int TYPE_CONTENT_COURSEWARE = KnowledgeType.COURSEWARE.getCodeId();
    public static final int TYPE_CONTENT_AUDIO_RESOURCE = KnowledgeType.VOICERESOURCE.getCodeId();
    public static final int TYPE_CONTENT_VIDEO_RESOURCE = KnowledgeType.VIDEORESOURCE.getCodeId();
    public static final int TYPE_CONTENT_EXAM = KnowledgeType.EXAM.getCodeId();
    public static final int TYPE_CONTENT_COURSE = KnowledgeType.COURSE.getCodeId();
    public static final int TYPE_CONTENT_TASK = KnowledgeType.TASK.getCodeId();
    public static final int TYPE_CONTENT_SIGN = KnowledgeType.SIGN.getCodeId();

    private Long id;
    /**
     * Recomputed and overwritten on every getKnowledgeId call, so a value put here by JSON or the
     * constructor does not survive that call.
     */
    private String knowledgeId;
    //上传视频课程ID
    private String videoLessonId;
    //图文课程ID
    private String richLessonId;
    //新课程ID
    private String seminarId;
    //直播课程ID
    @SerializedName(value = "subjectId")
    private String liveLessonId;
    //音频课ID
    private String audioLessonId;

    private String audioUrl;
    /**
     * Read back only when no lesson id is non-empty (see getContentType), and read directly by the
     * isLive-style checks.
     */
    private String contentType;
    private String title;//标题
    private String summaryDesc;//摘要
    /**
     * With Gson, either JSON key "detailDesc" or "introduce" fills this field, and serialization
     * writes it as "detailDesc".
     */
    @SerializedName(value = "detailDesc", alternate = {"introduce"})
    private String detailDesc;//描述
    /**
     * Likewise reads "coverImageUrl" or "coverImage" and writes "coverImageUrl".
     */
    @SerializedName(value = "coverImageUrl", alternate = {"coverImage"})
    private String coverImageUrl;//封面图片路径
    private String schoolId;
    private String createUserId;
    private List<String> seminarIds;
    private List<SelfTypesBean> SelfTypes;//分类
    /**
     * Kept by reference, so a map passed in or handed out is the same object this instance holds.
     */
    private HashMap<String, String> contentCount;//内容统计信息

    private String cloudFileId;
    /**
     * Reads "upperStatus" or "isUpper". The -1 initializer survives when the JSON lacks the key,
     * so -1 marks a status never supplied, apart from the 0 and 1 values in the field comment.
     */
    @SerializedName(value = "upperStatus", alternate = {"isUpper"})
    private int upperStatus = -1;//是否上架0：否 1：是
    /**
     * hiddenStatus, discussStatus and browseStatus use the same -1 "not supplied" default as
     * upperStatus.
     */
    private int hiddenStatus = -1;//是否隐藏0：否 1：是
    private int discussStatus = -1;//是否开启评论0：否 1：是
    private int browseStatus = -1;//是否访客浏览0：否 1：是
    /**
     * Boxed, so it stays null when absent, unlike the int status fields that default to -1.
     */
    private Long duration;//时长 ms 课程ID的下课程总时长
    private String hotTime;
    private String visitTimes;//访问次数

    /**
     * Held as a String, so checks must compare string codes such as "2", not ints.
     */
    private String videoStatus;//视频转码状态：0待转码；1转码中；2转码完成；3转码失败；10本地视频待上传；转码进度
    private String liveUrl;//直播回放地址
    private String liveStartTime;//直播开始时间
    private String ywPlayId;//欢拓直播课ID

    private String liveEndTime;//直播结束时间
    private String notifyStartType;//直播开课-提醒类型
    private String updateTime;//直播开课-更新时间

    private List<String> speakerIds;

    //直播0:未开始;1:直播中;2:已结束;3:暂停中
    private int liveStatus = 0;
    //直播课程id
    private String livingSubjectId;

    /**
     * With Gson this constructor runs during deserialization, which is what lets the -1 status
     * defaults and the liveStatus 0 default take effect.
     */
    public Knowledge() {
    }

    /**
     * Assigns every field from its argument, including knowledgeId and contentType, though
     * getKnowledgeId recomputes the id and getContentType prefers any non-empty lesson id over the
     * passed type. The -1 defaults do not apply here, so callers must pass the statuses. Lists and
     * the map are stored as given, not copied.
     */
    public Knowledge(Long id, String knowledgeId,
                     String videoLessonId, String richLessonId, String seminarId, String liveLessonId,
                     String audioLessonId, String audioUrl,
                     String contentType, String title, String summaryDesc, String detailDesc,
                     String coverImageUrl, String schoolId, String createUserId, List<String> seminarIds,
                     List<SelfTypesBean> selfTypes, HashMap<String, String> contentCount,
                     String cloudFileId, int upperStatus, int hiddenStatus, int discussStatus, int browseStatus,
                     Long duration, String hotTime,
                     String visitTimes, String videoStatus, String liveUrl,
                     String liveStartTime, String ywPlayId, String liveEndTime,
                     String notifyStartType, String updateTime,
                     List<String> speakerIds, int liveStatus, String livingSubjectId) {
        this.id = id;
        this.knowledgeId = knowledgeId;

        this.videoLessonId = videoLessonId;
        this.richLessonId = richLessonId;
        this.seminarId = seminarId;
        this.liveLessonId = liveLessonId;
        this.audioLessonId = audioLessonId;
        this.audioUrl = audioUrl;
        this.contentType = contentType;
        this.title = title;
        this.summaryDesc = summaryDesc;
        this.detailDesc = detailDesc;
        this.coverImageUrl = coverImageUrl;
        this.schoolId = schoolId;
        this.createUserId = createUserId;
        this.seminarIds = seminarIds;
        this.SelfTypes = selfTypes;
        this.contentCount = contentCount;

        this.cloudFileId = cloudFileId;
        this.upperStatus = upperStatus;
        this.hiddenStatus = hiddenStatus;
        this.discussStatus = discussStatus;
        this.browseStatus = browseStatus;
        this.duration = duration;
        this.hotTime = hotTime;
        this.visitTimes = visitTimes;
        this.videoStatus = videoStatus;
        this.liveUrl = liveUrl;
        this.liveStartTime = liveStartTime;
        this.ywPlayId = ywPlayId;
        this.liveEndTime = liveEndTime;
        this.notifyStartType = notifyStartType;
        this.updateTime = updateTime;
        this.speakerIds = speakerIds;
        this.liveStatus = liveStatus;
        this.livingSubjectId = livingSubjectId;
    }

    /**
     * Reads the stored contentType field, not getContentType(). So an item with only liveLessonId
     * set and no contentType gives false here, while getContentType returns "0". Because equals is
     * called on the constant string, a null contentType yields false rather than throwing.
     */
    public boolean isLive() {
        return String.valueOf(TYPE_CONTENT_LIVE).equals(contentType);
    }

    /**
     * Matches the rich-text code "2" in the stored field only, under the same rule as isLive.
     */
    public boolean isImage() {
        return String.valueOf(TYPE_CONTENT_RICH).equals(contentType);
    }

    /**
     * Matches the audio code "3" in the stored field only.
     */
    public boolean isAudio() {
        return String.valueOf(TYPE_CONTENT_AUDIO).equals(contentType);
    }

    /**
     * Matches the video code "1" in the stored field only.
     */
    public boolean isVideo() {
        return String.valueOf(TYPE_CONTENT_VIDEO).equals(contentType);
    }

    /**
     * Matches "8" in the stored field only; a non-empty seminarId alone does not make this true.
     */
    public boolean isCourse() {
        return String.valueOf(TYPE_CONTENT_COURSE).equals(contentType);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoLessonId() {
        return videoLessonId;
    }

    public void setVideoLessonId(String videoLessonId) {
        this.videoLessonId = videoLessonId;
    }

    public String getRichLessonId() {
        return richLessonId;
    }

    public void setRichLessonId(String richLessonId) {
        this.richLessonId = richLessonId;
    }

    public String getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }

    public String getLiveLessonId() {
        return liveLessonId;
    }

    public void setLiveLessonId(String liveLessonId) {
        this.liveLessonId = liveLessonId;
    }

    public String getAudioLessonId() {
        return audioLessonId;
    }

    public void setAudioLessonId(String audioLessonId) {
        this.audioLessonId = audioLessonId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Takes the first id that is neither null nor empty, in the order seminarId, richLessonId,
     * videoLessonId, audioLessonId, liveLessonId, and stores it back into knowledgeId. Example:
     * seminarId "" and richLessonId "r1" give "r1", and the field now holds "r1".
     */
    public String getKnowledgeId() {
        // Resetting first discards any value from setKnowledgeId or JSON. With no lesson id set,
        // the result is an empty string, never null.
        knowledgeId = "";
        if (seminarId != null && seminarId.length() > 0) {
            knowledgeId = seminarId;
        } else if (richLessonId != null && richLessonId.length() > 0) {
            knowledgeId = richLessonId;
        } else if (videoLessonId != null && videoLessonId.length() > 0) {
            knowledgeId = videoLessonId;
        } else if (audioLessonId != null && audioLessonId.length() > 0) {
            knowledgeId = audioLessonId;
        } else if (liveLessonId != null && liveLessonId.length() > 0) {
            knowledgeId = liveLessonId;
        }
        return knowledgeId;
    }

    /**
     * Uses the same priority order as getKnowledgeId and maps the chosen field to its
     * KnowledgeType code as a string. Example: seminarId "s1" and videoLessonId "v1" give "8",
     * because seminarId is checked before videoLessonId. Unlike getKnowledgeId, nothing is written
     * back.
     */
    public String getContentType() {
        if (seminarId != null && seminarId.length() > 0) {
            return String.valueOf(TYPE_CONTENT_COURSE);
        } else if (richLessonId != null && richLessonId.length() > 0) {
            return String.valueOf(TYPE_CONTENT_RICH);
        } else if (videoLessonId != null && videoLessonId.length() > 0) {
            return String.valueOf(TYPE_CONTENT_VIDEO);
        } else if (audioLessonId != null && audioLessonId.length() > 0) {
            return String.valueOf(TYPE_CONTENT_AUDIO);
        } else if (liveLessonId != null && liveLessonId.length() > 0) {
            return String.valueOf(TYPE_CONTENT_LIVE);
        }
        // Reached only when all five lesson ids are null or empty; the stored contentType may
        // itself be null.
        return contentType;
    }

    /**
     * Changes only what the isLive-style checks see and the fallback in getContentType; it cannot
     * override a non-empty lesson id.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummaryDesc() {
        return summaryDesc;
    }

    public void setSummaryDesc(String summaryDesc) {
        this.summaryDesc = summaryDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public List<String> getSeminarIds() {
        return seminarIds;
    }

    public void setSeminarIds(List<String> seminarIds) {
        this.seminarIds = seminarIds;
    }

    public List<SelfTypesBean> getSelfTypes() {
        return SelfTypes;
    }

    public void setSelfTypes(List<SelfTypesBean> selfTypes) {
        this.SelfTypes = selfTypes;
    }

    /**
     * Returns -1 when neither JSON nor a setter supplied a value.
     */
    public int getUpperStatus() {
        return upperStatus;
    }

    public void setUpperStatus(int upperStatus) {
        this.upperStatus = upperStatus;
    }

    public int getHiddenStatus() {
        return hiddenStatus;
    }

    public void setHiddenStatus(int hiddenStatus) {
        this.hiddenStatus = hiddenStatus;
    }

    public int getDiscussStatus() {
        return discussStatus;
    }

    public void setDiscussStatus(int discussStatus) {
        this.discussStatus = discussStatus;
    }

    public int getBrowseStatus() {
        return browseStatus;
    }

    public void setBrowseStatus(int browseStatus) {
        this.browseStatus = browseStatus;
    }

    public String getHotTime() {
        return hotTime;
    }

    public void setHotTime(String hotTime) {
        this.hotTime = hotTime;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getVideoStatus() {
        return videoStatus;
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

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getYwPlayId() {
        return ywPlayId;
    }

    public void setYwPlayId(String ywPlayId) {
        this.ywPlayId = ywPlayId;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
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

    public List<String> getSpeakerIds() {
        return speakerIds;
    }

    public void setSpeakerIds(List<String> speakerIds) {
        this.speakerIds = speakerIds;
    }

    /**
     * The value set here is replaced by the next getKnowledgeId call.
     */
    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * Returns the held map itself, so changes made by the caller alter this object.
     */
    public HashMap<String, String> getContentCount() {
        return contentCount;
    }

    public void setContentCount(HashMap<String, String> contentCount) {
        this.contentCount = contentCount;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Starts at 0, so an item never given a status reads the same as "not started" in the field
     * comment.
     */
    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Separate from liveLessonId; neither getKnowledgeId nor getContentType reads it.
     */
    public String getLivingSubjectId() {
        return livingSubjectId;
    }

    public void setLivingSubjectId(String livingSubjectId) {
        this.livingSubjectId = livingSubjectId;
    }
}
