/*
 * Builds a config request from plain string values rather than an entity. The eight-argument
 * constructor makes a set request carrying every field given, while the three-argument one makes a
 * get request with only the room jid; in both, the from argument becomes the recipient address.
 * getInnerXml writes each field that is non-null, so the get form yields just a roomjid element.
 */
package com.torvodex.immodule.protocol.conference.packet;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupSettingsIq extends BaseConferenceIq {

    public static final String CONFIG_TAG = "config";
    private String roomJid;
    private String avatar;
    private String subject;
    private String invite;
    private String privacy;
    private String needAudit;

    /**
     * invite, privacy and needAudit are written as given, so passing "1" for invite produces
     * <invite>1</invite>; null skips the element, but an empty string still writes an empty one.
     */
    public GroupSettingsIq(String roomJid, String avatar, String subject, String invite,
                           String privacy, String needAudit, String orgId, String from) {
        super(CONFIG_TAG, orgId);
        this.setType(Type.set);
        this.setTo(from);
        this.roomJid = roomJid;
        this.avatar = avatar;
        this.subject = subject;
        this.invite = invite;
        this.privacy = privacy;
        this.needAudit = needAudit;
    }

    /**
     * Leaves avatar, subject, invite, privacy and needAudit null so that only the room jid is
     * sent.
     */
    public GroupSettingsIq(String roomJid, String orgId, String from) {
        super(CONFIG_TAG, orgId);
        this.setType(Type.get);
        this.setTo(from);
        this.roomJid = roomJid;
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Element order is fixed: roomjid, avatar, subject, invite, privacy, needaudit.
        if (this.roomJid != null) {
            xml.append("<roomjid>" + roomJid + "</roomjid>");
        }

        if (this.avatar != null) {
            // Avatar and subject are escaped as free text.
            xml.append("<avatar>" + StringUtils.escapeForXML(avatar) + "</avatar>");
        }

        if (this.subject != null) {
            xml.append("<subject>" + StringUtils.escapeForXML(subject) + "</subject>");
        }

        if (this.invite != null) {
            xml.append("<invite>" + invite + "</invite>");
        }
        if (this.privacy != null) {
            xml.append("<privacy>" + privacy + "</privacy>");
        }
        if (this.needAudit != null) {
            xml.append("<needaudit>" + needAudit + "</needaudit>");
        }

        return xml.toString();
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getNeedAudit() {
        return needAudit;
    }

    public void setNeedAudit(String needAudit) {
        this.needAudit = needAudit;
    }
}
