/*
 * Parses a sys extension into a SysStarPacket by reading the orgid attribute from the start tag
 * and then pulling events until the closing sys tag. Header elements go straight into the packet
 * as they are read. Body fields are gathered in locals and are copied into a MsgBody only when the
 * body element closes. Numeric text goes through DataParseUtil.
 */
package com.torvodex.immodule.protocol.msg.provider;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.msg.MsgBody;
import com.torvodex.immodule.protocol.msg.packet.SysStarPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <pre>
 * @desc     ExtensionElement(EXT)解析
* <pre>
<sys orgid=''>
 <operator>username/resource</operator>
 <date></date>
 <id></id>
 <sequence></sequence>
 <status></status>
 <body>
     <content></content>
     <contentType>xx</contentType>
     <fileSize>xx</fileSize>
     <fileName>xx</fileName>
     <time>xx</time>
 </body>
 </sys>

 * </pre>
 */

public class MsgBodyProvider extends ExtensionElementProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        // Delegates so that callers needing the concrete SysStarPacket type can call parseBody
        // directly.
        return parseBody(parser, initialDepth);
    }

    public SysStarPacket parseBody(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        SysStarPacket sysStar = new SysStarPacket();
        boolean done = false;
        // Stays null unless a body start tag is seen, and that decides whether the gathered body
        // fields are ever stored.
        MsgBody body = null;

        String orgid;
        String date;
        // time starts at 0, so a body without a time element stores 0.
        String id;int  time = 0;
        long  sequence ;
        int  status ;
        // sys body
        String content = "";
        int contentType = 0;
        long fileSize = 0;
        String fileName ="";
        // The parser must still be on the sys start tag here, because attributes are read before
        // the first call to next.
        orgid = parser.getAttributeValue("", "orgid");
        sysStar.setOrgId(orgid);
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if ("operator".equals(tagName)) {
                    String operators = parser.nextText();
                    // Only the part before the first slash is kept, so "user/res" becomes "user";
                    // text without a slash is kept whole.
                    String[] operatorstrs = operators.split("/");
                    sysStar.setOperator(operatorstrs[0]);
                } else if ("date".equals(tagName)) {
                     date = parser.nextText();
                    sysStar.setDate(date);
                } else if ("id".equals(tagName)) {
                     id = parser.nextText();
                    sysStar.setId(id);
                }else if ("sequence".equals(tagName)) {
                     // Read with parseLong and stored through setTime rather than
                     // as a sequence.
                     sequence = DataParseUtil.parseLong(parser.nextText());
                    sysStar.setTime(sequence);
                }else if ("status".equals(tagName)) {
                     status = DataParseUtil.parseInt(parser.nextText());
                    sysStar.setStatus(status);
                }
                else if ("body".equals(tagName)) {
                    // The MsgBody is attached to the packet at once and is filled later, at the
                    // closing body tag.
                    body = new MsgBody();
                    sysStar.setBody(body);
                }
                else if ("content".equals(tagName)) {
                   // These body fields are matched wherever they appear inside sys, not only
                   // within body, and a repeated element overwrites the earlier value. Tags not
                   // listed here, such as users and jid, are skipped.
                   content = parser.nextText();
                }   else if ("contentType".equals(tagName)) {
                    contentType = DataParseUtil.parseInt(parser.nextText());
                }   else if ("fileName".equals(tagName)) {
                   fileName = parser.nextText();
                }   else if ("time".equals(tagName)) {
                  time = DataParseUtil.parseInt(parser.nextText());
                }   else if ("fileSize".equals(tagName)) {
                    fileSize = DataParseUtil.parseLong(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("body".equals(parser.getName())) {
                    // Without a body start tag nothing is copied, so the gathered values are
                    // dropped.
                    if(body  != null) {
                        body.setContent(content);
                        body.setContentType(contentType);
                        body.setFileName(fileName);
                        body.setTime(time);
                        body.setFileSize(fileSize);
                    }
                } else if ("sys".equals(parser.getName())) {
                    // The loop ends at the first closing sys tag, leaving the parser on it.
                    done = true;
                }
            }
        }

        return sysStar;
    }

}
