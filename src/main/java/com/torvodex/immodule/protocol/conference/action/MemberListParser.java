/*
 * Reads a memmanage reply into a MemberManageIq. It collects the room jid, one Item per item
 * element from the jid, affiliation and code attributes, and the text of the operator element.
 * Reading stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.Item;
import com.torvodex.immodule.protocol.conference.packet.MemberManageIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberListParser extends PacketParser {

    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // Fields whose tags never appear keep these starting values; members are appended to the
        // list getMembers returns.
        MemberManageIq memberManageIq = new MemberManageIq("", "", "", null);
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    memberManageIq.setRoomJid(xmlPullParser.nextText());
                }else if("item".equals(name)){
                    // A missing attribute yields null from getAttributeValue and is stored as null
                    // on the Item.
                    String jid = xmlPullParser.getAttributeValue("", "jid");
                    String affiliation = xmlPullParser.getAttributeValue("", "affiliation");
                    String code = xmlPullParser.getAttributeValue("", "code");
                    Item item = new Item();
                    item.setMemberJid(jid);
                    item.setAffiliation(affiliation);
                    item.setErrorCode(code);
                    // Members keep document order, and repeated jids are each added.
                    memberManageIq.getMembers().add(item);
                }else if("operator".equals(name)){
                    memberManageIq.setFlag(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                // Item ends are not consumed by nextText, so they arrive here but do not end the
                // loop.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }


        return memberManageIq;
    }


}
