/*
 * Smack IQ provider that turns an incoming IQ element into a PresenceProbeIQ, copying only its
 * type, to and from attributes. parse is the Smack entry point and just calls parseIq, which reads
 * those attributes from the element the parser is on; no call moves the parser.
 */
package com.torvodex.immodule.protocol.iq;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.torvodex.immodule.protocol.presence.packet.PresenceProbeIQ;

public class GenericIqProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int depth) throws XmlPullParserException, IOException, SmackException {
        return parseIq(parser, depth);
    }

    public PresenceProbeIQ parseIq(XmlPullParser parser, int depth) throws XmlPullParserException, IOException, SmackException {
        PresenceProbeIQ iq = new PresenceProbeIQ();

        // The empty namespace selects plain attributes; XmlPullParser returns null for an absent
        // one, so a missing to or from is stored as null.
        String type = parser.getAttributeValue("", "type");
        String to = parser.getAttributeValue("", "to");
        String from = parser.getAttributeValue("", "from");

        iq.setType(IQ.Type.fromString(type));
        iq.setTo(to);
        iq.setFrom(from);
        return iq;
    }

}
