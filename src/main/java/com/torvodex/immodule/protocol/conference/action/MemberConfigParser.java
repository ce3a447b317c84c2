/*
 * Reads a memconfig reply into a MemberConfigIq of type result. Its MembGroupConfigEntity receives
 * the room jid and the notice setting, and reading stops at the closing x tag.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.conference.MembGroupConfigEntity;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.MemberConfigIq;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberConfigParser extends PacketParser {
    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // A fresh entity goes in; the setters below act on the one getSettings returns.
        MemberConfigIq groupConfig = new MemberConfigIq(IQ.Type.result, "", new MembGroupConfigEntity(), "");
        MembGroupConfigEntity entity = groupConfig.getSettings();
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("roomjid".equals(name)){
                    // The room jid is stored on the entity, not on the IQ.
                    entity.setGroupJId(xmlPullParser.nextText());
                }else if("notice".equals(name)){
                    // Converted by DataParseUtil.parseInt; when no notice tag is present, the
                    // entity keeps -1.
                    entity.setNotice(DataParseUtil.parseInt(xmlPullParser.nextText()));
                }
            }else if(type == XmlPullParser.END_TAG){
                if("x".equals(xmlPullParser.getName())){
                    // Only the x end stops the loop; ends of unknown tags are ignored.
                    done = true;
                }
            }
        }


        return groupConfig;
    }
}
