/*
 * Holds one notice of the relnotice protocol and writes it back as a notice XML element. Most
 * fields are left out of the XML while at their unset values: empty strings, a sequence or status
 * of zero or less, read counts of -1, and empty lists. A partly filled Notice therefore produces a
 * compact element. NoticeType names the kinds of relnotice exchange, and its constant names are
 * the strings written in the type attribute.
 */
package com.torvodex.immodule.protocol.msg.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class Notice {
    /**
     * 通知类型枚举值
     */
    public enum NoticeType {
        /**
         * 通知
         */
        notice,
        /**
         * 结果
         */
        result,
        /**
         * 拉取协议
         */
        query,
        /**
         * 受理回执
         */
        ack,
        /**
         * 已读未读数
         */
        relcount;

        /**
         * The input is lower-cased with the US locale before valueOf, so 'RESULT' gives result. A
         * name outside the five constants makes valueOf throw IllegalArgumentException, and null
         * input throws NullPointerException.
         */
        public static NoticeType fromString(String string) {
            return NoticeType.valueOf(string.toLowerCase(Locale.US));
        }
    }

    // Properties
    private String id;
    /**
     * toXml writes sequence only when it is above zero; MessageConverter.toNoticeMessage sets -1
     * to keep it out.
     */
    private long sequence;
    private String date;
    /**
     * Unlike the other string attributes, etag is written whenever it is non-null, even when
     * empty.
     */
    private String etag;
    /**
     * toXml writes status only when it is above zero.
     */
    private int status;
    // orgid 可能为空
    private String orgid;
    private String from;
    private String subject;
    private String details;
    // 收件人列表
    private List<String> recipients;
    // 收件人(did/mid/user)
    private NoticeUsers userGroup;
    // 已读未读数
    private int readNum = -1;
    /**
     * -1 means not set; toXml writes readnum and unreadnum only when they are zero or more.
     */
    private int unreadNum = -1;
    // 已读列表
    private List<String> readers = new ArrayList<>();
    // 未读列表
    private List<String> unreaders = new ArrayList<>();

    /**
     * recipients starts as an empty list, so a freshly built Notice returns a list rather than
     * null to MessageConverter, which iterates it.
     */
    public Notice() {
        recipients = new ArrayList<>();
    }

    /**
     * Builds the element in a fixed order: attributes, then subject and details, then the users
     * block and the readnum and unreadnum counts. These are followed by rnum and urnum lists of
     * user elements and, last, each recipient.
     */
    public String toXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("notice");
        if (!TextUtils.isEmpty(id)) {
            xml.attribute("id", id + "");
        }
        if (sequence > 0) {
            xml.attribute("sequence", sequence + "");
        }
        if (!TextUtils.isEmpty(date)) {
            xml.attribute("date", date);
        }
        if (etag != null) {
            xml.attribute("etag", etag);
        }
        if (status > 0) {
            xml.attribute("status", status + "");
        }
        if (!TextUtils.isEmpty(from)) {
            xml.attribute("from", from + "");
        }
        if (!TextUtils.isEmpty(orgid)) {
            xml.attribute("orgid", orgid + "");
        }
        // The start tag is closed with a literal '>' once all optional attributes are written.
        xml.append(">");

        if (!TextUtils.isEmpty(subject)) {
            xml.element("subject", subject);
        }
        if (!TextUtils.isEmpty(details)) {
            xml.element("details", details);
        }

        if (userGroup != null) {
            xml.append(userGroup.toXml());
        }
        if (readNum >= 0) {
            xml.append("<readnum>" + readNum + "</readnum>");
        }
        if (unreadNum >= 0) {
            xml.append("<unreadnum>" + unreadNum + "</unreadnum>");
        }

        if (readers != null && readers.size() > 0) {
            xml.append("<rnum>");
            for (String reader : readers) {
                xml.element("user", String.valueOf(reader));
            }
            xml.append("</rnum>");
        }
        if (unreaders != null && unreaders.size() > 0) {
            xml.append("<urnum>");
            for (String unreader : unreaders) {
                xml.element("user", String.valueOf(unreader));
            }
            xml.append("</urnum>");
        }

        // Recipients are written as user elements directly inside notice, so they share the user
        // tag with the entries inside rnum and urnum.
        if (recipients != null && recipients.size() > 0) {
            for (String recipient : recipients) {
                xml.element("user", String.valueOf(recipient));
            }
        }

        xml.closeElement("notice");
        return xml.toString();
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public List<String> getReaders() {
        return readers;
    }

    public void setReaders(List<String> readers) {
        this.readers = readers;
    }

    public List<String> getUnreaders() {
        return unreaders;
    }

    public void setUnreaders(List<String> unreaders) {
        this.unreaders = unreaders;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public long getSequence() {
        return sequence;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NoticeUsers getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(NoticeUsers userGroup) {
        this.userGroup = userGroup;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
