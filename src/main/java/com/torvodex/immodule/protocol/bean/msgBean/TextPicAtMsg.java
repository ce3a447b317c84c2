/*
 * XStream bean for a sections element whose s children are listed straight under it, with no
 * wrapper element around the list. Each Section writes its content as the element text and its
 * type as an attribute, as in an s element with type 2 holding a jid. serviceName is left out of
 * XStream, so only code that calls setServiceName fills it.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文@消息：&lt;sections&gt;&lt;s type='0'&gt;文字&lt;/s&gt;&lt;s type='1'&gt;图片&lt;/s&gt;&lt;s type='2'&gt;jid&lt;/s&gt;&lt;/sections&gt;
 */
@XStreamAlias("sections")
public class TextPicAtMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Implicit collection: each Section becomes one s child in list order.
     */
    @XStreamImplicit(itemFieldName = "s")
    private List<Section> sections = new ArrayList<Section>();

    /**
     * 服务号名称（&lt;service&gt;&lt;name&gt;，只在收到时读取）
     */
    @XStreamOmitField
    private String serviceName;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * Rebuilds the list if it is null, for example after setSections(null), so adding never throws
     * on a missing list.
     */
    public void addSection(Section section) {
        if (sections == null) {
            sections = new ArrayList<Section>();
        }
        sections.add(section);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 一段内容：type 0 文字，1 图片，2 @某人（jid，或 all@y）
     */
    @XStreamAlias("s")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"content"})
    public static class Section implements Serializable {

        private static final long serialVersionUID = 1L;

        // Written as an attribute; the meaning of each value is given in the class comment above.
        @XStreamAsAttribute
        private int type;

        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
