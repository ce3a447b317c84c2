/*
 * XStream bean for a feedBack element; content has no attribute annotation, so it maps to a child
 * element of the same name.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 反馈消息：&lt;feedBack&gt;&lt;content/&gt;&lt;/feedBack&gt;
 */
@XStreamAlias("feedBack")
public class FeedBackMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set or parsed from the element.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
