/*
 * Smack provider for incoming conference IQs: it reads the action and orgid attributes from the
 * current x start tag and hands parsing to the PacketParser registered for that action in
 * ParserRegistry.
 */
package com.torvodex.immodule.protocol.conference.parser;

import com.torvodex.immodule.protocol.conference.action.PacketParser;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupIqProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseGroup(parser, initialDepth);
    }

    public BaseConferenceIq parseGroup(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        BaseConferenceIq iq = new BaseConferenceIq("", "");
        String actionType = parser.getAttributeValue("", "action");
        String orgId = parser.getAttributeValue("", "orgid");
        iq.setAction(actionType);
        iq.setOrgId(orgId);

        // With a registered handler, that handler's result is returned and the action and orgId
        // read here are dropped; with no handler for the action, the caller receives a bare
        // BaseConferenceIq carrying only those two values.
        PacketParser packetHandler = ParserRegistry.find(actionType);
        if (packetHandler != null) {
            return packetHandler.parse(parser);
        }

        return iq;
    }
}
