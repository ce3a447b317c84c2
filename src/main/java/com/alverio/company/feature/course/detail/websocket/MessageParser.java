/*
 * Turns one JSON text frame from the socket into a MsgType, choosing the concrete Gson target from
 * the string value of its msgType field. The text is parsed once to check syntax, parsed again as
 * an object to read msgType, and then read a third time by Gson into the chosen type.
 */
package com.alverio.company.feature.course.detail.websocket;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.alverio.company.feature.course.detail.websocket.model.MsgContent;
import com.alverio.company.feature.course.detail.websocket.model.MsgHistory;
import com.alverio.company.feature.course.detail.websocket.model.MsgLike;
import com.alverio.company.feature.course.detail.websocket.model.MsgType;
import com.alverio.company.feature.course.detail.websocket.model.PersonInfo;

import java.lang.reflect.Type;

public class MessageParser {
    static Gson gson = new Gson();
    public static final String MSG_TYPE = "msgType";

    /**
     * There are three outcomes. A failed syntax check gives an empty MsgType, and codes "23",
     * "31", "10" and "22" give a typed result. A missing msgType or any other code gives null,
     * which WebSocketManager.onMessage treats as a status frame to match by text.
     */
    public static final MsgType parse(String variableJson) {
        // validate the JSON syntax before reading it
        try {
            new JsonParser().parse(variableJson);
        } catch (JsonSyntaxException ex) {
            System.out.println("json format error!!");
            ex.printStackTrace();
            return new MsgType();
        }
        JsonObject element = new JsonParser().parse(variableJson).getAsJsonObject();
        if (element.has(MSG_TYPE)) {
            String msgType = element.get(MSG_TYPE).getAsString();
            if ("23".equals(msgType)) {
                return gson.fromJson(variableJson, MsgHistory.class);//同步历史消息
            } else if ("31".equals(msgType)) {
                // An anonymous TypeToken subclass keeps the generic argument, so Gson builds the
                // data as MsgLike rather than a generic map; the two branches below do the same
                // for PersonInfo and MsgContent.
                Type msg = new com.google.gson.reflect.TypeToken<MsgType<MsgLike>>() {
                }.getType();
                return gson.fromJson(variableJson, msg);
            } else if ("10".equals(msgType)) {
                Type msg = new com.google.gson.reflect.TypeToken<MsgType<PersonInfo>>() {
                }.getType();
                return gson.fromJson(variableJson, msg);
            } else if ("22".equals(msgType)) {
                Type msg = new com.google.gson.reflect.TypeToken<MsgType<MsgContent>>() {
                }.getType();
                return gson.fromJson(variableJson, msg);
            } else if ("40".equals(msgType)) {
                // not handled
            } else if ("51".equals(msgType)) {
                // not handled
            }
        }
        // Codes "40" and "51" also end here, so callers cannot tell them from an unknown code.
        return null;
    }
}
