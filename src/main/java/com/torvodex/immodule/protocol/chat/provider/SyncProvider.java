/*
 * Smack IQ provider that reads a sync reply into a SessionPacket. It takes the action, dataid and
 * synType attributes from the opening tag, then items that each hold one h header string and any
 * number of r value rows, plus a lastAnchor. synType is stored as the session id, which
 * SyncPacketConverter compares against fullScale.
 */
package com.torvodex.immodule.protocol.chat.provider;

import android.text.TextUtils;

import java.io.IOException;

import com.torvodex.immodule.protocol.chat.packet.SessionPacket;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SyncProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parsePacket(parser, initialDepth);
    }

    public SessionPacket parsePacket(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        SessionPacket packet = new SessionPacket("","","","","");
        // Attributes must be read here, while the parser still sits on the opening tag; after
        // next() they would belong to other elements.
        String action = parser.getAttributeValue("", "action");
        String dataId = parser.getAttributeValue("", "dataid");
        String synType = parser.getAttributeValue("", "synType");
        packet.setAction(action);
        packet.setDataId(dataId);
        packet.setSessionId(synType);
        // The packet is marked as an IQ result no matter what type the incoming stanza carries.
        packet.setType(IQ.Type.result);
        boolean done = false;
        SessionPacket.SessionItem item = null;
        // Reads up to the closing x tag. Each item tag adds the previous item to the packet, and
        // the last is added at the closing x tag.
        while (!done) {
            int eventType = parser.next();
            String name;
            if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
                if (TextUtils.equals(name, "x")) {
                    continue;
                } else if (TextUtils.equals(name, "item")) {
                    if (item != null) {
                        packet.getItems().add(item);
                    }
                    item = new SessionPacket.SessionItem();
                } else if (TextUtils.equals(name, "h")) {
                    String ids = parser.nextText();
                    if (item != null) {
                        item.setId(ids);
                    }
                } else if (TextUtils.equals(name, "r")) {
                    String vals = parser.nextText();
                    if (item != null) {
                        item.getRefs().add(vals);
                    }
                } else if (TextUtils.equals(name, "lastAnchor")) {
                    // lastAnchor is kept at packet level and may appear anywhere before the
                    // closing x; a later one overwrites an earlier one.
                    packet.setLastAnchor(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                name = parser.getName();
                if (TextUtils.equals(name, "x")) {
                    done = true;
                    if (item != null) {
                        packet.getItems().add(item);
                    }
                }
            }
        }
        return packet;
    }
}
