/*
 * Generic socket message envelope that pairs a string type code with a payload of type T.
 * Subclasses such as MsgHistory fix T for one kind of message. The constants are the string codes,
 * and several come in request/result pairs: history 21/23, heartbeat 50/51 and like 30/31.
 */
package com.alverio.company.feature.course.detail.websocket.model;

/**
 * 通过WebSocket发送的信息
 *
 */

public class MsgType<T> {

    /*个人信息返回*/
    public static final String MSG_TYPE_PERSON_INFO_RESULT = "10";
    /*请求历史信息*/
    public static final String MSG_TYPE_HISTORY_REQUEST = "21";
    /**
     * Code for submitting content; it sits beside the history request code "21" and the
     * received-content code "22".
     */
    public static final String MSG_TYPE_CONTENT_SUBMIT = "20";
    /*请求错误的返回信息*/
    public static final String MSG_TYPE_ERROR = "40";
    /*历史信息返回*/
    public static final String MSG_TYPE_HISTORY_RESULT = "23";
    public static final String MSG_TYPE_CONTENT_RECIVER = "22";
    /**
     * 心跳请求对应值
     */
    public static final String MSG_TYPE_HEART_REQUEST = "50";
    /**
     * 心跳返回对应值
     */
    public static final String MSG_TYPE_HEART_RESULT = "51";
    /**
     * 点赞请求
     */
    public static final String MSG_TYPE_LIKE_REQUEST  = "30";
    /**
     * 点赞返回
     */
    public static final String MSG_TYPE_LIKE_RESULT = "31";

    /**
     * Holds one of the string codes above, compared as a string rather than as a number.
     */
    private String msgType;
    /**
     * The payload type is chosen by the subclass; MsgHistory, for example, uses List<MsgContent>.
     */
    private T data;


    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
