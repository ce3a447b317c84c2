package com.alverio.company.feature.account.base.model;

/**
 * Request and answer body of /Moos/account/bind.do: the request carries the WeChat openId and the
 * mobile to bind, the answer the bound mobile and the login code to log in with.
 */
public class BindMobile {

    private String openId;
    private String mobile;
    private String loginCode;

    public static BindMobile createParams(String openId, String mobile) {
        BindMobile params = new BindMobile();
        params.openId = openId;
        params.mobile = mobile;
        return params;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLoginCode() {
        return loginCode;
    }
}
