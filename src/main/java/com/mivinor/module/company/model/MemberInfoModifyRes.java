/*
 * Holds the profile id returned after a member's info is changed; it is null until set.
 */
package com.mivinor.module.company.model;

public class MemberInfoModifyRes {

    private String profileId;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
