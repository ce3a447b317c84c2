/*
 * Server-initiated push telling the client to update. As a set IQ, its body carries only <type>,
 * and UpgradeParaser builds one from incoming XML with just the oper attribute.
 */
package com.torvodex.common.xmppmodule.protocol.update.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 由服务端发起，通知客户端需要更新版本信息
 */

public class UpgradePacket extends BaseUpdatePacket {

    public static final String OPER = "pushUpgradeInfo";

    /**
     * Static like GetUpdateInfoPacket's type, so the last constructor call sets the type for every
     * instance.
     */
    private static String TYPE = TYPE_ANDROID;

    public UpgradePacket(){
    }

    public UpgradePacket(String from , String to, String typeTerminal){
        TYPE = typeTerminal;
        setFrom(from);
        setTo(to);
        setType(IQ.Type.set);
    }

    @Override
    public String getChildXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.append("<type>" + TYPE + "</type>");
        return  xml.toString();
    }

    @Override
    public String getChildOperation() {
        return OPER;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
