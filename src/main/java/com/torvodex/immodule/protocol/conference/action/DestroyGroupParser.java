/*
 * Reads the body of a destroy reply into a DestroyIq. It takes the text of roomjid and operator
 * elements, skips other tags and stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.DestroyIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DestroyGroupParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {


        // Starts from empty strings, so a reply without roomjid leaves the room jid empty.
        DestroyIq groupConfig = new DestroyIq("", "", "");
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    // nextText consumes the roomjid end tag, so it never reaches the END_TAG check
                    // below.
                    groupConfig.setRoomJid(xmlPullParser.nextText());
                }else if("operator".equals(name)){
                    groupConfig.setReason(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                if("x".equals(xmlPullParser.getName())){
                    // Only the x end stops the loop; ends of other elements are passed over.
                    done = true;
                }
            }
        }


        return groupConfig;
    }
}
