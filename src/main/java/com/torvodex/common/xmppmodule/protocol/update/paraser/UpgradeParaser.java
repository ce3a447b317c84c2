/*
 * Parses a server push into an UpgradePacket that carries only the oper attribute of the current
 * <upgrade> start tag; no further parser events are read.
 */
package com.torvodex.common.xmppmodule.protocol.update.paraser;

import com.torvodex.common.xmppmodule.protocol.update.packet.BaseUpdatePacket;
import com.torvodex.common.xmppmodule.protocol.update.packet.UpgradePacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 服务端推送消息解析
 */
public class UpgradeParaser extends BaseUpdateParaser {

    @Override
    public BaseUpdatePacket paraseData(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        // XmlPullParser returns null when the attribute is absent, so getOper() may then return
        // null.
        String oper = parser.getAttributeValue("", "oper");
        UpgradePacket packet = new UpgradePacket();
        packet.setOper(oper);
        return packet;
    }
}
