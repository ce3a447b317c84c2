/*
 * Models a history exchange over the socket. The inherited data field holds the returned message
 * list, and the three extra string fields hold the sequence range and total that come with that
 * list. The static createHistory builds the outgoing history request as a JSON string, apart from
 * any instance.
 */
package com.alverio.company.feature.course.detail.websocket.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes the generic payload of MsgType to a list of MsgContent, so getData() returns the page of
 * history messages.
 */
public class MsgHistory extends MsgType<List<MsgContent>> {


    /**
     * The sequence bounds and the total are kept as strings, not numbers, so callers must parse
     * them before doing any arithmetic.
     */
    private String maxSequence;
    private String minSequence;
    private String total;

    public String getMaxSequence() {
        return maxSequence;
    }

    public void setMaxSequence(String maxSequence) {
        this.maxSequence = maxSequence;
    }

    public String getMinSequence() {
        return minSequence;
    }

    public void setMinSequence(String minSequence) {
        this.minSequence = minSequence;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * 请求历史记录
     * @param startIndex
     * @param pageSize
     * @param sortType 升序或者降序
     */
    public static String createHistory(String startIndex, String pageSize, String sortType) {
        // Each optional key is added only when its argument is non-null, so a null argument leaves
        // that key out of the JSON. For example, createHistory("5", null, "1") yields an object
        // with msgType "21", sequence "5" and sortType "1", and no limit key.
        Map map = new HashMap();
        map.put("msgType", MSG_TYPE_HISTORY_REQUEST);
        if(startIndex != null){
            map.put("sequence", startIndex);
        }
        if(pageSize != null){
            map.put("limit", pageSize);
        }
        if(sortType != null){
            map.put("sortType", sortType);
        }
        return new Gson().toJson(map);
    }
}
