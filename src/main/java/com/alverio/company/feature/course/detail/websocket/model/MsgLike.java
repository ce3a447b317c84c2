package com.alverio.company.feature.course.detail.websocket.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Like count of the live room, received as "31" after any like ("30").
 */
public class MsgLike {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 点赞
     */
    public static String createLikeMsg() {
        Map map = new HashMap();
        map.put("msgType", MsgType.MSG_TYPE_LIKE_REQUEST);
        return new Gson().toJson(map);
    }
}
