/*
 * XStream mapping for an IM feedback reply: a <reply> root element whose two String fields become
 * child elements named feedBack and response, since neither carries an attribute annotation.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * im的反馈消息的xstream类
 */
@XStreamAlias(value = "reply")
public class ReplyFeedBackMsg implements Serializable {
    private static final long serialVersionUID = -7730117760608603877L;

    /**
     * 反馈消息的id
     */
    private String feedBack;

    /**
     * 反馈消息的body或者服务器的处理结果
     */
    private String response;

    public String getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
