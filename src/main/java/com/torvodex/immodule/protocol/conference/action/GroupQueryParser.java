/*
 * Reads a querymems reply into a QueryMembersIq holding the room jid, an etag and the member list.
 * Each item element becomes one Item with its jid, affiliation, code and flag attributes. Reading
 * stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.Item;
import com.torvodex.immodule.protocol.conference.packet.QueryMembersIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupQueryParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        // Starts from empty strings, so a reply missing roomjid or etag leaves those fields empty.
        QueryMembersIq queryMembersIq = new QueryMembersIq("", "", "", "");
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    queryMembersIq.setRoomJid(xmlPullParser.nextText());
                }else if("item".equals(name)){
                    // Member items here also carry a flag attribute, which the create and setadmin
                    // parsers do not read.
                    String jid = xmlPullParser.getAttributeValue("", "jid");
                    String aff = xmlPullParser.getAttributeValue("", "affiliation");
                    String code = xmlPullParser.getAttributeValue("", "code");
                    String flag = xmlPullParser.getAttributeValue("", "flag");

                    Item item = new Item();
                    item.setMemberJid(jid);
                    item.setAffiliation(aff);
                    item.setErrorCode(code);
                    item.setFlag(flag);
                    // Items are appended in document order, and duplicates are kept.
                    queryMembersIq.getMembers().add(item);
                }else if("etag".equals(name)){
                    // A later etag tag overwrites an earlier one.
                    queryMembersIq.setEtag(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                // Item ends reach this branch but do not stop the loop; only the end of x does.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }

        return queryMembersIq;
    }
}
