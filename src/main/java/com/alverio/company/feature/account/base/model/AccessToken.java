package com.alverio.company.feature.account.base.model;

/**
 * Answer of /Moos/wxgzh/getAccessToken.do: the WeChat openId of the authorised user and, for a
 * WeChat account bound to a mobile, that account's profile, mobile and login code.
 */
public class AccessToken {

    private String openId;
    private String profileId;
    private String mobile;
    private String loginCode;

    public String getOpenId() {
        return openId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLoginCode() {
        return loginCode;
    }
}
