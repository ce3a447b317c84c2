/*
 * Builds a query for the user's groups, sent with Smack's default get type to the to address with
 * an optional etag in the body. MucItem holds one group's data and renders itself as an item
 * element with jid and flag attributes and child elements for subject, avatar, type, numbers,
 * notice and orgid; getInnerXml appends every MucItem in the list after the etag. The list starts
 * empty, so a new query carries only the etag.
 */
package com.torvodex.immodule.protocol.conference.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class QueryMucsIq extends BaseConferenceIq {

    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    public static final String QUERY_TAG = "querymucs";
    private List<MucItem> mucs = new ArrayList<MucItem>();
    private String etag;

    public QueryMucsIq(String orgId, String to, String etag) {
        super(QUERY_TAG, orgId);
        this.setTo(to);
        this.etag = etag;
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (this.etag != null) {
            xml.append("<etag>" + etag + "</etag>");
        }
        // The null check covers a list replaced through setMucs(null).
        if (this.mucs != null) {
            for (MucItem mucItem : mucs) {
                xml.append(mucItem.toXml().toString());
            }
        }
        return xml.toString();
    }

    public List<MucItem> getMucs() {
        return mucs;
    }

    public void setMucs(List<MucItem> mucs) {
        this.mucs = mucs;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }


    /**
     * Fields left at their defaults follow different rules: type and numbers start at -1, which
     * toXml treats as not set, while notice starts at 1 and so is written unless changed to -1.
     */
    public static class MucItem {

        private String jid;
        private String flag;
        private String subject;
        private String avatar;
        private int type = -1;
        private int numbers = -1;
        private int notice = 1;
        private String orgId;

        public XmlStringBuilder toXml() {
            XmlStringBuilder xml = new XmlStringBuilder();
            xml.halfOpenElement("item");
            if (jid != null) {
                xml.attribute("jid", jid);
            }
            if (flag != null) {
                xml.attribute("flag", flag);
            }
            // Attributes must be written before the start tag is closed; the child elements follow
            // it.
            xml.rightAngleBracket();
            if (subject != null) {
                xml.append("<subject>" + StringUtils.escapeForXML(subject) + "</subject>");
            }

            if (avatar != null) {
                xml.append("<avatar>" + StringUtils.escapeForXML(avatar) + "</avatar>");
            }
            // A fresh item with jid g@h and subject Team renders with jid='g@h', then
            // <subject>Team</subject> and <notice>1</notice>, with no type or numbers elements.
            if (type != -1) {
                xml.append("<type>" + type + "</type>");
            }

            if (numbers != -1) {
                xml.append("<numbers>" + numbers + "</numbers>");
            }
            if (notice != -1) {
                xml.append("<notice>" + notice + "</notice>");
            }

            // orgid is written here as a child element, unlike the orgid attribute on the x
            // element.
            if (orgId != null) {
                xml.append("<orgid>" + orgId + "</orgid>");
            }

            // An explicit closing tag is needed because child elements precede it.
            xml.closeElement("item");
            return xml;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }
    }
}
