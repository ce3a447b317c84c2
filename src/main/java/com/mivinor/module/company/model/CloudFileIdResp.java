/*
 * Response holder for a single cloudFileId string, null until filled in.
 */
package com.mivinor.module.company.model;

public class CloudFileIdResp {

    private String cloudFileId;

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }
}
