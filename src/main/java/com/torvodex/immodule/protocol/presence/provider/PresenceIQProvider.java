/*
 * Builds a PresenceProbeIQ of type result from the reply element, reading past everything inside
 * it and keeping none of it.
 */
package com.torvodex.immodule.protocol.presence.provider;

import com.torvodex.immodule.protocol.presence.packet.PresenceProbeIQ;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析 presence.star 的查询结果：&lt;presence xmlns='presence.star' oper='probe'&gt;&lt;item&gt;&lt;table&gt;...
 * 结果只用来判断查询是否成功，表格内容读过即可
 */
public class PresenceIQProvider extends IQProvider<PresenceProbeIQ> {

    @Override
    public PresenceProbeIQ parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        PresenceProbeIQ iq = new PresenceProbeIQ();
        iq.setType(IQ.Type.result);
        // Stops at the end tag whose depth equals initialDepth, the close of the element this
        // parse began on, which leaves the parser there for its caller.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
            // item / table / h / r
        }
        return iq;
    }
}
