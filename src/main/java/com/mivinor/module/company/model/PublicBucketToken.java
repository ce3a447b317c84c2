/*
 * Bundles what an upload to one storage bucket needs: key id, key secret, session token, expiry,
 * endpoint, bucket name and target object key. All are plain strings, so nothing here tests
 * whether the keys are still valid.
 */
package com.mivinor.module.company.model;

/**
 * Temporary keys for the public bucket; ossFileId is the object key the upload goes to.
 */
public class PublicBucketToken {

    private String accessKeyId;
    /**
     * The secret and the security token are held as plain strings and returned as they are by
     * their getters.
     */
    private String accessKeySecret;
    private String securityToken;
    /**
     * Stored unparsed, so a caller that compares it with the clock must parse it first.
     */
    private String expiration;
    private String endpoint;
    private String bucket;
    private String ossFileId;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getOssFileId() {
        return ossFileId;
    }

    public void setOssFileId(String ossFileId) {
        this.ossFileId = ossFileId;
    }
}
