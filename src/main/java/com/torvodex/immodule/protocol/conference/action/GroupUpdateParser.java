/*
 * Reads a group settings body into a GroupSettingsIq and keeps every field as raw text, the option
 * values included. Unknown tags are skipped, and reading stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.GroupSettingsIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupUpdateParser extends PacketParser{

    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // All eight constructor arguments are empty strings, so any tag absent from the reply
        // leaves an empty value.
        GroupSettingsIq groupConfig = new GroupSettingsIq("", "", "", "", "", "", "", "");
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    groupConfig.setRoomJid(xmlPullParser.nextText());
                }else if("subject".equals(name)){
                    groupConfig.setSubject(xmlPullParser.nextText());
                }else if("avatar".equals(name)){
                    groupConfig.setAvatar(xmlPullParser.nextText());
                }else if("invite".equals(name)){
                    // invite, privacy and needaudit stay strings here, unlike GroupConfigParser,
                    // which converts them to int on its entity.
                    groupConfig.setInvite(xmlPullParser.nextText());
                }else if("privacy".equals(name)){
                    groupConfig.setPrivacy(xmlPullParser.nextText());
                }else if("needaudit".equals(name)){
                    groupConfig.setNeedAudit(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                // Matched tags have their ends consumed by nextText, so only the x end and ends of
                // unknown tags arrive here.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }

        return groupConfig;
    }
}
