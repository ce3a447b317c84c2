/*
 * XStream bean for an sms element; content has no attribute annotation, so it maps to a child
 * element of the same name.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 短信消息：&lt;sms&gt;&lt;content/&gt;&lt;/sms&gt;
 */
@XStreamAlias("sms")
public class SmsMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
