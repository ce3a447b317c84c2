/*
 * Wraps a WeChat login authorization response. It counts as successful only when the response
 * exists and errCode is 0. getAuthCode returns the code in that case and an empty string
 * otherwise, including for a null response.
 */
package com.alverio.company.event;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatAuthEvent {
    private SendAuth.Resp response;

    public WeChatAuthEvent(SendAuth.Resp response) {
        this.response = response;
    }

    public boolean isSuccess() {
        if (response != null) {
            return response.errCode == 0;
        }
        return false;
    }

    public String getAuthCode() {
        if (isSuccess()) {
            return response.code;
        }

        return "";
    }

    public SendAuth.Resp getResponse() {
        return response;
    }

    public void setResponse(SendAuth.Resp response) {
        this.response = response;
    }
}
