/*
 * Builds the config request for a group from a GroupConfigEntity, with its body chosen by the IQ
 * type passed in. A get request sends only the group's room jid; any other type sends the room jid
 * plus whichever of avatar, subject, invite, privacy and needaudit are set, so the same class
 * serves both reading and writing group settings.
 */
package com.torvodex.immodule.protocol.conference.packet;

import com.torvodex.immodule.protocol.conference.GroupConfigEntity;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupConfigIq extends BaseConferenceIq {

    public static final String CONFIG_TAG = "config";
    private IQ.Type type;
    private GroupConfigEntity groupConfig;
    private String extra;

    public GroupConfigIq(IQ.Type type, GroupConfigEntity groupConfig, String to, String orgId) {
        super(CONFIG_TAG, orgId);
        this.setTo(to);

        this.groupConfig = groupConfig;
        // The type is kept in a field as well as set on the packet because getInnerXml branches on
        // it.
        this.type = type;
        this.setType(type);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (IQ.Type.get == type) {
            // A null entity gives an empty body in both branches.
            if (groupConfig != null) {
                if (groupConfig.getGroupJId() != null) {
                    xml.append("<roomjid>" + groupConfig.getGroupJId() + "</roomjid>");
                }
            }
        } else {
            if (groupConfig != null) {
                if (groupConfig.getGroupJId() != null) {
                    xml.append("<roomjid>" + groupConfig.getGroupJId() + "</roomjid>");
                }

                if (groupConfig.getAvatar() != null) {
                    // Avatar and subject pass through escapeForXML before being placed between
                    // tags.
                    xml.append("<avatar>" + StringUtils.escapeForXML(groupConfig.getAvatar()) + "</avatar>");
                }

                if (groupConfig.getSubject() != null) {
                    xml.append("<subject>" + StringUtils.escapeForXML(groupConfig.getSubject()) + "</subject>");
                }

                // The numeric settings use -1 to mean not set: invite 0 is sent as
                // <invite>0</invite>, while -1 leaves the element out.
                if (groupConfig.getInvite() != -1) {
                    xml.append("<invite>" + groupConfig.getInvite() + "</invite>");
                }

                if (groupConfig.getPrivacy() != -1) {
                    xml.append("<privacy>" + groupConfig.getPrivacy() + "</privacy>");
                }

                if (groupConfig.getNeedaudit() != -1) {
                    xml.append("<needaudit>" + groupConfig.getNeedaudit() + "</needaudit>");
                }

            }

        }


        return xml.toString();
    }

    public GroupConfigEntity getGroupConfig() {
        return groupConfig;
    }

    public void setGroupConfig(GroupConfigEntity groupConfig) {
        this.groupConfig = groupConfig;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
