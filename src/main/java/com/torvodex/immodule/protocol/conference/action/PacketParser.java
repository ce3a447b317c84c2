/*
 * Common contract for the conference body parsers: each receives an XmlPullParser positioned in a
 * reply body and returns a BaseConferenceIq built from it.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PacketParser {

    /**
     * Implementations here read until the closing x tag; a result may be null, as with
     * NullPacketParser.
     */
    public abstract BaseConferenceIq parse(XmlPullParser parser) throws XmlPullParserException, IOException;
}
