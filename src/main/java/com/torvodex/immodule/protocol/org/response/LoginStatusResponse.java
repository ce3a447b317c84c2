/*
 * Response holding a LoginStatusEntity and a prompt text beside the BaseResponse fields; both
 * start null, and the accessors only store and return the references, with no copying or checks.
 */
package com.torvodex.immodule.protocol.org.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.protocol.org.entity.LoginStatusEntity;

/**
 * 获取登陆状态响应
 */
public class LoginStatusResponse extends BaseResponse {
    /**
     * 登录状态
     */
    private LoginStatusEntity status;
    /**
     * 提示内容
     */
    private String text;

    public LoginStatusEntity getStatus() {
        return status;
    }

    public void setStatus(LoginStatusEntity status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
