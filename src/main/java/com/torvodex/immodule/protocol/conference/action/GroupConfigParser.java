/*
 * Reads a group settings reply into a GroupConfigIq of type result. The room jid, subject, avatar
 * and three int options go into a GroupConfigEntity, and the operator text goes into the IQ's
 * extra. Unknown tags are skipped, and reading stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.conference.GroupConfigEntity;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.GroupConfigIq;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupConfigParser extends PacketParser {

    public GroupConfigParser(){
        super();
    }

    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // A fresh entity is passed in, and the setters below act on the one getGroupConfig
        // returns.
        GroupConfigIq groupConfig = new GroupConfigIq(IQ.Type.result, new GroupConfigEntity(), "", "");
        GroupConfigEntity entity = groupConfig.getGroupConfig();
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    // Each text tag overwrites the field if it appears more than once; the last
                    // value wins.
                    entity.setGroupJId(xmlPullParser.nextText());
                }else if("subject".equals(name)){
                    entity.setSubject(xmlPullParser.nextText());
                }else if("avatar".equals(name)){
                    entity.setAvatar(xmlPullParser.nextText());
                }else if("invite".equals(name)){
                    // Int options go through DataParseUtil.parseInt; a tag missing from the reply
                    // leaves the entity's -1 default in place.
                    entity.setInvite(DataParseUtil.parseInt(xmlPullParser.nextText()));
                }else if("privacy".equals(name)){
                    entity.setPrivacy(DataParseUtil.parseInt(xmlPullParser.nextText()));
                }else if("needaudit".equals(name)){
                    entity.setNeedaudit(DataParseUtil.parseInt(xmlPullParser.nextText()));
                }else if("operator".equals(name)){
                    // The operator is kept on the IQ as extra, not on the entity.
                    groupConfig.setExtra(xmlPullParser.nextText());
                }
            }else if(type == XmlPullParser.END_TAG){
                // Only the end of x stops the loop, because nextText has already consumed the ends
                // of matched tags.
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }


        return groupConfig;
    }
}
