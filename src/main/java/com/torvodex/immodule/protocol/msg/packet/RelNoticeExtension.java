/*
 * Smack extension element named relnotice in the relnotice.star namespace.
 * MessageConverter.toNoticeMessage attaches it to a message, and parseNoticeResult reads it back.
 * It writes its type and orgid as attributes and appends each Notice's own XML as its children.
 */
package com.torvodex.immodule.protocol.msg.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class RelNoticeExtension implements ExtensionElement {
    // Constants
    public static final String NAMESPACE = "relnotice.star";
    public static final String ELEMENT_NAME = "relnotice";

    private Notice.NoticeType type;
    private List<Notice> notices;
    // 可能为空
    private String orgid;

    public RelNoticeExtension() {
        this.notices = new ArrayList<Notice>();
    }

    /**
     * The type and orgid attributes are omitted when null, but an empty orgid is still written.
     * Notices are inserted as raw XML from Notice.toXml, in list order.
     */
    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(ELEMENT_NAME);
        xml.xmlnsAttribute(NAMESPACE);
        if (type != null) {
            xml.attribute("type", type);
        }
        if (orgid != null) {
            xml.attribute("orgid", orgid);
        }
        xml.rightAngleBracket();

        if (notices != null) {
            for (Notice notice : notices) {
                xml.append(notice.toXml());
            }
        }

        xml.closeElement(ELEMENT_NAME);
        return xml.toString();
    }

    public Notice.NoticeType getType() {
        return type;
    }

    public void setType(Notice.NoticeType type) {
        this.type = type;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
