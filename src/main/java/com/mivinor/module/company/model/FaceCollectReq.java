/*
 * Carries one face capture: the image address, when it was captured, the profile it belongs to and
 * a related id and type. Every field is a plain string with no parsing or checking, so the capture
 * time keeps whatever format the caller sets.
 */
package com.mivinor.module.company.model;

public class FaceCollectReq {

    private String relatedId;
    private String imageurl;
    private String captureTime;
    private String profileId;
    private String relatedType;

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
