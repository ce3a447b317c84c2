/*
 * Holds the four ids sent with a sign request: school, sign, QR code and profile. Its only
 * constructor takes all four, so each is set from the start, possibly to null, and setters can
 * replace any of them.
 */
package com.mivinor.module.company.model;

public class SignReq {

    private String schoolId;

    private String signId;
    private String qrCodeId;
    private String profileId;

    public SignReq(String schoolId, String signId, String qrCodeId, String profileId) {
        this.schoolId = schoolId;
        this.signId = signId;
        this.qrCodeId = qrCodeId;
        this.profileId = profileId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
