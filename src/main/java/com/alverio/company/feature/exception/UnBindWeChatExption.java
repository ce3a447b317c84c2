package com.alverio.company.feature.exception;

/**
 * Thrown inside the WeChat login chain when the WeChat account is not bound to a mobile number;
 * carries the id the bind screen needs. Unchecked, so it can be thrown from an Action1.
 */
public class UnBindWeChatExption extends RuntimeException {

    private String profileId;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
