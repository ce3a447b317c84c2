/*
 * Parses incoming collection IQs. The parser must sit on the opening collection tag so that its
 * oper attribute can be read. If oper equals "report", it builds a ReportInfoPacket filled only
 * with the local terminal type and reads past the whole element. Otherwise it returns null without
 * moving the parser.
 */
package com.torvodex.common.xmppmodule.protocol.collection.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.collection.packet.CollectionPacket;
import com.torvodex.common.xmppmodule.protocol.collection.packet.ReportInfoPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CollectionProvider extends IQProvider<CollectionPacket> {
    @Override
    public CollectionPacket parse(XmlPullParser parser, int initialDepth)  throws XmlPullParserException, IOException, SmackException{
        CollectionPacket packet = null;
        boolean done = false;
        // The attribute is read with an empty namespace, meaning an attribute with no prefix on
        // the current start tag.
        if(TextUtils.equals(parser.getAttributeValue("", "oper"),CollectionPacket.oper)) {
            String terminalType =   XmppManager.getInstance().getTypeTerminal();
            // None of the incoming child values are copied; version, channel and addresses are
            // empty strings.
            packet = new ReportInfoPacket("","","","",terminalType);

            // skip everything up to the closing collection element
            while (!done){
                // Child start tags are ignored, and the loop stops at the first end tag named
                // "collection", leaving the parser on it.
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {

                }else if (eventType == XmlPullParser.END_TAG) {
                    if ((CollectionPacket.ELEMENT).equals(parser.getName())) {
                        done = true;
                        break;
                    }
                }
            }
        }
        return packet;
    }
}
