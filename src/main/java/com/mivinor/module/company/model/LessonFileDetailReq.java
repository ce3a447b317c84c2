/*
 * A plain holder that pairs a cloud file id with a type string, both fixed in the constructor.
 */
package com.mivinor.module.company.model;

public class LessonFileDetailReq {

    private String cloudFileId;
    private String type;

    public LessonFileDetailReq(String cloudFileId, String type) {
        this.cloudFileId = cloudFileId;
        this.type = type;
    }

}
