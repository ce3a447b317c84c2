/*
 * Smack IQ provider that reads a publish element into a PublishPacket. It takes the orgid
 * attribute, then item children, each with a from attribute and jid and action child texts, and
 * reads until the closing publish tag.
 */
package com.torvodex.immodule.protocol.chat.provider;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.chat.packet.PublishPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PublishProvider extends IQProvider {
    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parsePublish(parser, initialDepth);
    }

    public PublishPacket parsePublish(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        // The org id is first read from the start tag the parser is on; a publish start tag met
        // later in the loop overwrites it.
        PublishPacket packet = new PublishPacket("", "", null);
        packet.setOrgId(parser.getAttributeValue("", "orgid"));
        boolean done = false;
        PublishPacket.PublishItem item = null;
        while (!done) {
            int eventType = parser.next();
            String name;
            if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
                if ("publish".equals(name)) {
                    packet.setOrgId(parser.getAttributeValue("", "orgid"));
                } else if ("jid".equals(name)) {
                    String jid = parser.nextText();
                    if (item != null) {
                        item.setJid(jid);
                    }
                } else if ("action".equals(name)) {
                    int action = DataParseUtil.parseInt(parser.nextText());
                    if (item != null) {
                        item.setAction(action);
                    }
                } else if ("item".equals(name)) {
                    String from = parser.getAttributeValue("", "from");
                    // The item is added to the packet at once and filled in as its child tags
                    // follow, so it stays in the list even with no jid or action.
                    item = new PublishPacket.PublishItem();
                    item.setFrom(from);
                    packet.getItems().add(item);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                name = parser.getName();
                if ("publish".equals(name)) {
                    done = true;
                }
            }
        }
        return packet;
    }
}
