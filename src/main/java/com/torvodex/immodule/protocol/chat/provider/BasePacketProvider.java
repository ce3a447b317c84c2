/*
 * Smack IQ provider whose parse hands off to parsePacket. As written here, parsePacket reads
 * nothing and returns null, so parse returns null unless parsePacket is overridden.
 */
package com.torvodex.immodule.protocol.chat.provider;

import java.io.IOException;

import com.torvodex.immodule.protocol.chat.packet.SessionPacket;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BasePacketProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parsePacket(parser, initialDepth);
    }

    public SessionPacket parsePacket(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return null;
    }
}
