/*
 * Pulls service ids out of history items. Each item's text is parsed as a standalone XML fragment,
 * and the text of its first serviceID element becomes one ServiceItem in a ServiceListResponse.
 * Items that have no serviceID or fail to parse are skipped.
 */
package com.torvodex.immodule.protocol.chat.parser;

import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.response.ServiceListResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceHistoryConverter extends HistoryConverter{
    @Override
    public Object convert(List<QueryHistoryMsgPacket.MsgItem> items) {
        // Unlike the other history converters, an empty or null list returns null instead of a
        // response in a failed state, so callers must check for null.
        if (items == null || items.size() == 0) {
            return null;
        }
        ServiceListResponse response = new ServiceListResponse();
        for (QueryHistoryMsgPacket.MsgItem item : items) {
            ServiceListResponse.ServiceItem sItem = parseServiceId(item);
            if (sItem != null) {
                response.getServices().add(sItem);
            }
        }
        return response;
    }

    /**
     * Returns null when parsing throws or the document ends before any serviceID element. The
     * first serviceID found wins, and later ones are never read.
     */
    private ServiceListResponse.ServiceItem parseServiceId(QueryHistoryMsgPacket.MsgItem item) {
        XmlPullParser parser;
        boolean done = false;
        ServiceListResponse.ServiceItem sItem = null;
        try {
            parser = PacketParserUtils.newXmppParser();
            parser.setInput(new StringReader(item.getText()));
            while (!done) {
                int eventType = parser.next();
                String name;
                if (eventType == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if ("service".equals(name)) {
                        continue;
                    } else if ("serviceID".equals(name)) {
                        sItem = new ServiceListResponse.ServiceItem();
                        // nextText moves the parser to the serviceID end tag, so stopping here
                        // leaves the rest of the fragment unread.
                        sItem.setServiceId(parser.nextText());
                        done = true;
                    }
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    // no serviceID element in this item
                    done = true;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sItem;
    }
}
