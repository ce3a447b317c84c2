/*
 * Reads a create reply into a CreateIq. The room jid, subject and operator come from element text,
 * and each item element adds one Item built from its jid, affiliation and code attributes. Reading
 * stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.CreateIq;
import com.torvodex.immodule.protocol.conference.packet.Item;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupInfoParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // Fields whose tags never appear keep the values given to this constructor.
        CreateIq groupConfig = new CreateIq(null, "", null);
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    groupConfig.setRoomJid(xmlPullParser.nextText());
                }else if("subject".equals(name)){
                    groupConfig.setSubject(xmlPullParser.nextText());
                }else if("item".equals(name)){
                    // item elements are read from attributes only; nextText is not called, so
                    // their end tag reaches the END_TAG branch and is ignored there.
                    String jid = xmlPullParser.getAttributeValue("", "jid");
                    String affiliation = xmlPullParser.getAttributeValue("", "affiliation");
                    String code = xmlPullParser.getAttributeValue("", "code");

                    Item item = new Item();
                    item.setMemberJid(jid);
                    item.setAffiliation(affiliation);
                    item.setErrorCode(code);
                    // Members keep document order; a repeated jid is added again rather than
                    // merged.
                    groupConfig.getMembers().add(item);
                }else if("operator".equals(name)){
                    groupConfig.setOperator(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                // Only the end of x stops the loop; any other end tag is ignored.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }


        return groupConfig;
    }
}
