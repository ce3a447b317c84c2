/*
 * Response that adds a single user name string to the fields inherited from BaseResponse.
 */
package com.torvodex.common.xmppmodule.protocol.profile.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;

/**
 * 按手机号查得的用户名
 */
public class AccountResponse extends BaseResponse {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
