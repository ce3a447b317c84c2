/*
 * Reads an atcount reply into an AtCountIQ holding a room jid and a count.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.conference.packet.AtCountIQ;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AtCountParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        AtCountIQ groupConfig = new AtCountIQ("");
        boolean done = false;
        // Values are held in these locals and copied into the IQ only when the closing x tag is
        // reached. With no roomjid or atcount tag, the IQ gets "" and 0.
        String jid = "";
        int count = 0;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    jid = xmlPullParser.nextText();
                }else if("atcount".equals(name)){
                    // The text is converted by DataParseUtil.parseInt. A later atcount tag
                    // overwrites an earlier one, since only the last value reaches the local.
                    count = DataParseUtil.parseInt(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                if("x".equals(xmlPullParser.getName())){
                    // Copying happens here, so the returned IQ is filled only if the x end was
                    // seen.
                    groupConfig.setRoomJid(jid);
                    groupConfig.setCount(count);
                    done = true;
                }
            }
        }


        return groupConfig;
    }
}
