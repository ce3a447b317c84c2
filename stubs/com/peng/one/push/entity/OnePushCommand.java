/*
 * Stand-in for OnePush's command result (com.peng.one.push.entity.OnePushCommand), which no
 * registry serves: which command ran (e.g. TYPE_REGISTER), its result code and the token.
 */
package com.peng.one.push.entity;

import java.io.Serializable;

public class OnePushCommand implements Serializable {

    public static final int TYPE_REGISTER = 2021;
    public static final int RESULT_OK = 200;

    private final int type;
    private final int resultCode;
    private final String token;

    public OnePushCommand(int type, int resultCode, String token) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }
}
