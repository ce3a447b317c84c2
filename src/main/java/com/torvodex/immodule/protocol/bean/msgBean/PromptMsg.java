/*
 * XStream bean for a prompt element; content has no attribute annotation, so it maps to a child
 * element of the same name.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 提示消息：&lt;prompt&gt;&lt;content/&gt;&lt;/prompt&gt;
 */
@XStreamAlias("prompt")
public class PromptMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
