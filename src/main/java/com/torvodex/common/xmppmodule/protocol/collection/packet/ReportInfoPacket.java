/*
 * Report request that carries terminal type, app version and channel id as child elements of the
 * collection IQ. It is sent as an IQ of type set, with sender and receiver fixed by the
 * constructor. getChildXml skips any value that is null or empty, so a partial report still makes
 * well-formed XML.
 */
package com.torvodex.common.xmppmodule.protocol.collection.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class ReportInfoPacket extends CollectionPacket {

    private String appVersion;
    private String terminalType;

    public String getTerminalType() {
        return terminalType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private String channelId;
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    /**
     * Argument order is appVersion, channelId, from, to, terminal type; both from and to are set
     * here, so callers must give the addresses.
     */
    public ReportInfoPacket(String appVersion,String channelId,String from,String to,String terminaltype) {
        this.terminalType = terminaltype;
        this.setType(IQ.Type.set);
        this.appVersion = appVersion;
        this.channelId = channelId;
        this.setFrom(from);
        this.setTo(to);
    }

    @Override
    public String  getChildXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // Elements appear in a fixed order: for terminal type "phone", version "2.1" and channel
        // "" the result is <terminal-type>phone</terminal-type><app-version>2.1</app-version>.
        if(!TextUtils.isEmpty(terminalType)){
            xml.element("terminal-type", terminalType);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            xml.element("app-version", appVersion);
        }
        if (!TextUtils.isEmpty(channelId)) {
            xml.element("channelId", channelId);
        }
        return  xml.toString();
    }
}
