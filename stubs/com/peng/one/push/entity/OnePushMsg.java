/*
 * Stand-in for OnePush's message (com.peng.one.push.entity.OnePushMsg), which no registry serves.
 */
package com.peng.one.push.entity;

import java.io.Serializable;

public class OnePushMsg implements Serializable {

    private final String title;
    private final String content;

    public OnePushMsg(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
