/*
 * Reads the body of a setadmin reply into a SetAdminIQ. The room jid and operator come from
 * element text, and each item element adds one Item built from its jid, affiliation and code
 * attributes. Tags with other names are passed over, and reading stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.Item;
import com.torvodex.immodule.protocol.conference.packet.SetAdminIQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdminSetParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {


        // Fields whose tags never appear keep these starting values; items are appended to the
        // list getItems returns.
        SetAdminIQ adminIq = new SetAdminIQ("", "", "", null);
        boolean done = false;
        while(!done){
            // next() moves one event at a time, while nextText() on a matched tag also consumes
            // that tag's end. Only ends not consumed that way reach the END_TAG branch.
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    adminIq.setRoomJid(xmlPullParser.nextText());
                }else if("operator".equals(name)){
                    adminIq.setOperator(xmlPullParser.nextText());
                }else if("item".equals(name)){
                    // Attributes are looked up with an empty namespace; a missing attribute yields
                    // null, which is stored on the Item unchanged.
                    String jid = xmlPullParser.getAttributeValue("", "jid");
                    String aff = xmlPullParser.getAttributeValue("", "affiliation");
                    String errCode = xmlPullParser.getAttributeValue("", "code");
                    Item item = new Item();
                    item.setMemberJid(jid);
                    item.setAffiliation(aff);
                    item.setErrorCode(errCode);
                    // Items keep document order, and repeated jids are each added again.
                    adminIq.getItems().add(item);
                }
            }else if(type == XmlPullParser.END_TAG){
                // Only the end of x stops the loop; ends of item and unknown elements pass
                // through.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }


        return adminIq;
    }
}
