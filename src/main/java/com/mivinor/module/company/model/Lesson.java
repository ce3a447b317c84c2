/*
 * Lesson holds the fields that every course item shares and converts between them and a Knowledge
 * object in both directions. Gson fills it from JSON, and the alternate names let one field accept
 * either of two keys. parse copies the shared fields in from a Knowledge, and toKnowledge builds a
 * fresh Knowledge from them. Each subclass overrides both methods: it calls the base version
 * first, then adds its own fields and, in toKnowledge, overwrites the content type the base set.
 */
package com.mivinor.module.company.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程(直播/视频/图文/音频/课程) 服务器上的课程是（直播/视频/图文/音频）或课程
 *
 */
public class Lesson implements Serializable {

    /**
     * These constants re-export Knowledge's content type codes, so subclasses can stamp their own
     * type in toKnowledge without naming Knowledge.
     */
    public static final int TYPE_CONTENT_LIVE = Knowledge.TYPE_CONTENT_LIVE;
    public static final int TYPE_CONTENT_VIDEO = Knowledge.TYPE_CONTENT_VIDEO;
    public static final int TYPE_CONTENT_RICH = Knowledge.TYPE_CONTENT_RICH;
    public static final int TYPE_CONTENT_AUDIO = Knowledge.TYPE_CONTENT_AUDIO;
    public static final int TYPE_CONTENT_COURSEWARE = Knowledge.TYPE_CONTENT_COURSEWARE;
    public static final int TYPE_CONTENT_COURSE = Knowledge.TYPE_CONTENT_COURSE;
    public static final int TYPE_CONTENT_VIDEO_RESOURCE = Knowledge.TYPE_CONTENT_VIDEO_RESOURCE;
    public static final int TYPE_CONTENT_AUDIO_RESOURCE = Knowledge.TYPE_CONTENT_AUDIO_RESOURCE;


    private String title;
    private String summaryDesc;
    /**
     * Gson writes this field as "detailDesc" but reads either "detailDesc" or "introduce". If both
     * keys appear in one object, the one read last wins.
     */
    @SerializedName(
        value = "detailDesc",
        alternate = "introduce")
    private String detailDesc;
    /**
     * The Java name is coverImageUrl, but the JSON key Gson writes is "coverImage", and
     * "coverImageUrl" is accepted only on read.
     */
    @SerializedName(
        value = "coverImage",
        alternate = "coverImageUrl")
    private String coverImageUrl;
    /**
     * The four status ints default to 0 when the JSON leaves them out.
     */
    private int upperStatus; //置顶状态
    private int hiddenStatus; //隐藏状态
    private int discussStatus; //讨论状态
    private int browseStatus; //浏览状态
    private String schoolId;
    private String createUserId;
    private String hotTime;
    private String createTime;
    private List<SelfTypesBean> selfTypes;
    /**
     * Gson writes this as "shareUrl" and also accepts "umLiveUrl" on read. parse and toKnowledge
     * never touch it, so it survives only through JSON or the setter.
     */
    @SerializedName(
        value = "shareUrl",
        alternate = "umLiveUrl") //分享跳转url
    private String shareUrl;
    /**
     * It is kept as a String, not a number, and is passed through to Knowledge unchanged.
     */
    private String visitTimes; //热门次数

    /**
     * Gson can build instances through this no-arg constructor, and any field missing from the
     * JSON keeps its Java default.
     */
    public Lesson() {

    }

    /**
     * The argument must be non-null, because parse calls getters on it straight away.
     */
    public Lesson(Knowledge knowledge) {
        parse(knowledge);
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

    public String getHotTime() {
        return hotTime;
    }

    public void setHotTime(String hotTime) {
        this.hotTime = hotTime;
    }

    public List<SelfTypesBean> getSelfTypes() {
        return selfTypes;
    }

    public void setSelfTypes(List<SelfTypesBean> selfTypes) {
        this.selfTypes = selfTypes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * This copies thirteen shared fields and leaves createTime and shareUrl as they were. It
     * returns this so calls can be chained, and so a subclass override can cast the result back to
     * its own type.
     */
    public Lesson parse(Knowledge knowledge) {
        setSelfTypes(knowledge.getSelfTypes());
        setBrowseStatus(knowledge.getBrowseStatus());
        setCoverImageUrl(knowledge.getCoverImageUrl());
        setCreateUserId(knowledge.getCreateUserId());
        setDetailDesc(knowledge.getDetailDesc());
        setSchoolId(knowledge.getSchoolId());
        setDiscussStatus(knowledge.getDiscussStatus());
        setSummaryDesc(knowledge.getSummaryDesc());
        setHiddenStatus(knowledge.getHiddenStatus());
        setHotTime(knowledge.getHotTime());
        setTitle(knowledge.getTitle());
        setUpperStatus(knowledge.getUpperStatus());
        setVisitTimes(knowledge.getVisitTimes());
        return this;
    }

    /**
     * The content type defaults to the live code, written as a String. A subclass override
     * replaces it after this returns, so the default remains only when a plain Lesson is
     * converted.
     */
    public Knowledge toKnowledge() {
        Knowledge knowledge = new Knowledge();

        knowledge.setContentType(String.valueOf(TYPE_CONTENT_LIVE));

        knowledge.setSelfTypes(getSelfTypes());
        knowledge.setBrowseStatus(getBrowseStatus());
        knowledge.setCoverImageUrl(getCoverImageUrl());
        knowledge.setCreateUserId(getCreateUserId());
        knowledge.setDetailDesc(getDetailDesc());
        knowledge.setSchoolId(getSchoolId());
        knowledge.setDiscussStatus(getDiscussStatus());
        knowledge.setSummaryDesc(getSummaryDesc());
        knowledge.setHiddenStatus(getHiddenStatus());
        knowledge.setHotTime(getHotTime());
        knowledge.setTitle(getTitle());
        knowledge.setUpperStatus(getUpperStatus());
        knowledge.setVisitTimes(getVisitTimes());
        return knowledge;
    }

    @Override
    public String toString() {
        // It includes the fields listed here and leaves out shareUrl, visitTimes and createTime.
        return "Lesson{" + "title='" + title + '\'' + ", summaryDesc='" + summaryDesc + '\'' + ", detailDesc='"
            + detailDesc + '\'' + ", coverImageUrl='" + coverImageUrl + '\'' + ", upperStatus=" + upperStatus
            + ", hiddenStatus=" + hiddenStatus +

            ", discussStatus=" + discussStatus + ", browseStatus=" + browseStatus + ", schoolId='" + schoolId + '\''
            + ", createUserId='" + createUserId + '\'' + ", hotTime='" + hotTime + '\'' + ", selfTypes=" + selfTypes
            + '}';
    }
}
