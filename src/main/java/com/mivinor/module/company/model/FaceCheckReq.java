/*
 * Carries an image address, a profile id and a related type for a face check; all three start
 * null, are filled only through setters and are never checked here.
 */
package com.mivinor.module.company.model;

public class FaceCheckReq {

    private String imageurl;
    private String profileId;
    private String relatedType;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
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
