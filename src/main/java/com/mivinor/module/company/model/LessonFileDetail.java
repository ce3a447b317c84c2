/*
 * Extends Lesson with the fields of a stored file: two cloud ids, a file address and a type
 * string.
 */
package com.mivinor.module.company.model;

import java.io.Serializable;

/**
 * A file resource of a course: type "6" audio resource, "7" video resource.
 */
public class LessonFileDetail extends Lesson implements Serializable {

    private String cloudFileId;
    private String cloudVodId;
    private String fileUrl;
    /**
     * Kept as a string, so a check must compare text, e.g. "7".equals(getType()).
     */
    private String type;

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public String getCloudVodId() {
        return cloudVodId;
    }

    public void setCloudVodId(String cloudVodId) {
        this.cloudVodId = cloudVodId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
