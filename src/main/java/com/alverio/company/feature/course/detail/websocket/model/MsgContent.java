package com.alverio.company.feature.course.detail.websocket.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * One chat message of the live room: sent as "20" (only the text; the server adds the sender),
 * received as "22" and inside history "23" lists. sendTime is "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd HH:mm".
 */
public class MsgContent {
    private String userId;
    private String nickname;
    private String message;
    private String sendTime;
    private String photo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * 发送聊天内容
     * @param message text typed by the user
     */
    public static String createMsgContent(String message) {
        Map map = new HashMap();
        map.put("msgType", MsgType.MSG_TYPE_CONTENT_SUBMIT);
        map.put("message", message);
        return new Gson().toJson(map);
    }
}
