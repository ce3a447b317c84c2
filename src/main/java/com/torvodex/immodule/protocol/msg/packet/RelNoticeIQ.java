/*
 * IQ form of the relnotice exchange, with a relnotice child element in the relnotice.star
 * namespace. That element holds an optional type attribute, an orgid attribute and the notices'
 * XML. Unlike RelNoticeExtension, it always writes an orgid, using '-1' when none is set.
 */
package com.torvodex.immodule.protocol.msg.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public class RelNoticeIQ extends IQ implements ExtensionElement {
    /**
     * IQ节点默认命名空间
     */
    public static final String NAMESPACE = "relnotice.star";

    public static final String ELEMENT_NAME = "relnotice";

    private List<Notice> notices = new ArrayList<Notice>();

    // optional
    private Notice.NoticeType type;

    // can be empty
    private String orgid;

    public RelNoticeIQ() {
        super(ELEMENT_NAME, NAMESPACE);
    }


    /**
     * A null from, to or IQ type leaves the IQ's default in place. The orgid and notice type are
     * stored as given, including null.
     */
    public RelNoticeIQ(String from, String to, Type type, String orgid, Notice.NoticeType noticeType) {
        super(ELEMENT_NAME, NAMESPACE);

        if(from != null) {
            setFrom(from);
        }

        if(to != null) {
            setTo(to);
        }

        if(type != null) {
            setType(type);
        }

        this.orgid = orgid;
        this.type = noticeType;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

        // Smack's IQ serialisation has already opened the relnotice element with its namespace.
        // This method adds the attributes, closes the start tag with rightAngleBracket and appends
        // each notice as raw XML.
        if (type != null) {
            xml.attribute("type", type);
        }
        if (orgid != null) {
            xml.attribute("orgid", orgid);
        } else {
            xml.attribute("orgid", "-1");
        }
        xml.rightAngleBracket();

        if (notices != null) {
            for (Notice notice : notices) {
                String rnXml = notice.toXml();
                xml.append(rnXml);
            }
        }

        return xml;

    }

    /**
     * The notice type is exposed as getNoticeType because IQ already defines getType for the
     * stanza's own IQ type.
     */
    public Notice.NoticeType getNoticeType() {
        return type;
    }

    public void setNoticeType(Notice.NoticeType noticeType) {
        this.type = noticeType;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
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
