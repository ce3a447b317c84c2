/*
 * Base for the per-operation update parsers: subclasses override paraseData to read an <upgrade>
 * element into a packet, while this default reads nothing and returns null.
 */
package com.torvodex.common.xmppmodule.protocol.update.paraser;

import com.torvodex.common.xmppmodule.protocol.update.packet.BaseUpdatePacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 版本更新数据解析器
 */
public class BaseUpdateParaser {

    /**
     * 实现数据的解析
     */
    public BaseUpdatePacket paraseData(XmlPullParser parser) throws XmlPullParserException,IOException, SmackException {
        BaseUpdatePacket updatePacket = null;
        return updatePacket;
    }
}
