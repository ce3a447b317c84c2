/*
 * Request describing a file to upload: bucket, content type, name, byte size and ossFileId. The
 * only constructor takes all five, so every instance starts fully populated, and the setters can
 * still replace any field afterwards.
 */
package com.mivinor.module.company.model;

public class CloudFileUrlReq {

    private String bucket;
    private String contentType;
    private String fileName;
    /**
     * A primitive long, so it can never be null.
     */
    private long size;
    private String ossFileId;

    /**
     * No argument is checked; null strings and a zero or negative size are stored exactly as
     * given.
     */
    public CloudFileUrlReq(String bucket, String contentType, String fileName, long size, String ossFileId) {
        this.bucket = bucket;
        this.contentType = contentType;
        this.fileName = fileName;
        this.size = size;
        this.ossFileId = ossFileId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getOssFileId() {
        return ossFileId;
    }

    public void setOssFileId(String ossFileId) {
        this.ossFileId = ossFileId;
    }
}
