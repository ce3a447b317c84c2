/*
 * XStream bean for a richText element. Every field maps to a child element, none to an attribute;
 * two are renamed, abstractText to abstract and serviceName to name, and the rest use their field
 * names. All fields are strings and nothing here checks them, so any element missing from the XML
 * leaves its field null.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 富文本消息：&lt;richText&gt;&lt;title/&gt;&lt;abstract/&gt;&lt;iconUrl/&gt;&lt;url/&gt;...&lt;/richText&gt;
 */
@XStreamAlias("richText")
public class RichTextMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    /**
     * Renamed because abstract is a Java keyword and cannot be a field name.
     */
    @XStreamAlias("abstract")
    private String abstractText;

    private String iconUrl;

    private String url;

    private String from;

    private String fromUrl;

    /**
     * Read and written like the other child elements; nothing in this class uses it.
     */
    private String roomJid;

    /**
     * 服务号名称
     */
    @XStreamAlias("name")
    private String serviceName;

    /**
     * head, paragraph and foot are plain child elements like the rest; any of them may be null
     * after parsing.
     */
    private String head;

    private String paragraph;

    private String foot;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }
}
