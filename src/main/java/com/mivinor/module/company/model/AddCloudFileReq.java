/*
 * Request holder naming a cloud file by bucket, file name and ossFileId; all three are plain
 * strings that stay null until their setter is called.
 */
package com.mivinor.module.company.model;

public class AddCloudFileReq {

    private String bucket;
    private String fileName;
    private String ossFileId;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOssFileId() {
        return ossFileId;
    }

    public void setOssFileId(String ossFileId) {
        this.ossFileId = ossFileId;
    }
}
