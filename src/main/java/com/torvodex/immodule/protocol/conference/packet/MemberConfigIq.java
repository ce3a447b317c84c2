/*
 * Builds the member-level config request for one group from a MembGroupConfigEntity. The IQ type
 * passed in picks the body: get sends only the room jid, and any other type also sends the notice
 * value unless it is -1. The from argument becomes the recipient.
 */
package com.torvodex.immodule.protocol.conference.packet;

import com.torvodex.immodule.protocol.conference.MembGroupConfigEntity;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MemberConfigIq extends BaseConferenceIq {

    public static final String MEMBER_CONFIG_TAG = "memconfig";
    private IQ.Type type;
    private MembGroupConfigEntity settings;

    public MemberConfigIq(IQ.Type type, String orgId,
                          MembGroupConfigEntity settings, String from) {
        super(MEMBER_CONFIG_TAG, orgId);
        this.settings = settings;
        // Stored separately because getInnerXml branches on it.
        this.type = type;
        this.setType(type);
        this.setTo(from);
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (IQ.Type.get == type) {
            // A null settings object leaves the body empty.
            if (settings != null) {
                if (settings.getGroupJId() != null) {
                    xml.append("<roomjid>" + settings.getGroupJId() + "</roomjid>");
                }
            }
        } else {
            if (settings != null) {
                if (settings.getGroupJId() != null) {
                    xml.append("<roomjid>" + settings.getGroupJId() + "</roomjid>");
                }
                // -1 means no notice setting; 0 is still sent as <notice>0</notice>.
                if (settings.getNotice() != -1) {
                    xml.append("<notice>" + settings.getNotice() + "</notice>");
                }
            }
        }

        return xml.toString();
    }

    public MembGroupConfigEntity getSettings() {
        return settings;
    }

    public void setSettings(MembGroupConfigEntity settings) {
        this.settings = settings;
    }

}
