/*
 * Reads a querymucs reply into a QueryMucsIq made of an etag and a list of MucItem, one per item
 * element. Detail tags (subject, avatar, type, numbers, notice and orgid) attach to whichever item
 * element came last, since the parser keeps a cursor to it. An etag can appear anywhere and is
 * stored on the IQ itself.
 */
package com.torvodex.immodule.protocol.conference.action;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.QueryMucsIq;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupDetailParser extends PacketParser {

    @Override
    public BaseConferenceIq parse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        QueryMucsIq groupConfig = new QueryMucsIq("", "", null);
        // Cursor to the latest MucItem. It is null until the first item element, so detail tags
        // met before any item are read and dropped.
        QueryMucsIq.MucItem item = null;
        boolean done = false;
        while(!done){
            int type = xmlPullParser.next();
            if (type == XmlPullParser.START_TAG){
                String name = xmlPullParser.getName();
                if("etag".equals(name)){
                    groupConfig.setEtag(xmlPullParser.nextText());
                }else if("subject".equals(name)){
                    // nextText is called even when no item exists yet, so the parser still moves
                    // past the element's text and end.
                    String nickname = xmlPullParser.nextText();
                    if(item != null){
                        item.setSubject(nickname);
                    }
                }else if("avatar".equals(name)){
                    String avatar = xmlPullParser.nextText();
                    if(item != null){
                        item.setAvatar(avatar);
                    }
                }else if("type".equals(name)){
                    // Named type_ so it does not shadow the event type variable of this loop
                    // iteration.
                    int type_ = DataParseUtil.parseInt(xmlPullParser.nextText());
                    if(item != null){
                        item.setType(type_);
                    }
                }else if("numbers".equals(name)){
                    // numbers and notice are converted with DataParseUtil.parseInt, like type
                    // above.
                    int numbers = DataParseUtil.parseInt(xmlPullParser.nextText());
                    if(item != null){
                        item.setNumbers(numbers);
                    }
                }else if("notice".equals(name)){
                    int notice = DataParseUtil.parseInt(xmlPullParser.nextText());
                    if(item != null){
                        item.setNotice(notice);
                    }
                }else if("orgid".equals(name)){
                    // orgid is passed through DataParseUtil.parseString rather than stored as raw
                    // text.
                    String orgId = DataParseUtil.parseString(xmlPullParser.nextText());
                    if(item != null){
                        item.setOrgId(orgId);
                    }
                }else if("item".equals(name)){
                    String jid = xmlPullParser.getAttributeValue("", "jid");
                    String flag = xmlPullParser.getAttributeValue("", "flag");
                    // Each item element starts a new MucItem from its jid and flag attributes.
                    // Tags that follow then fill it through the cursor. For example, item jid="a",
                    // subject S, item jid="b", numbers 5 gives a with subject S and b with numbers
                    // 5.
                    item = new QueryMucsIq.MucItem();
                    item.setJid(jid);
                    item.setFlag(flag);

                    // The item is added to the list at once; later setters change the same object
                    // already in the list.
                    groupConfig.getMucs().add(item);
                }
            }else if(type == XmlPullParser.END_TAG){
                if("x".equals(xmlPullParser.getName())){
                    done = true;
                }
            }
        }

        return groupConfig;
    }
}
