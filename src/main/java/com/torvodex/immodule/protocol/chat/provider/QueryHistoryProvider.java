/*
 * Smack IQ provider that reads a history query result into a QueryHistoryMsgPacket. It creates one
 * MsgItem per item element, holding the jid attribute and the text content, and stops at the
 * closing query tag.
 */
package com.torvodex.immodule.protocol.chat.provider;

import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryHistoryProvider extends IQProvider {

	public QueryHistoryProvider() {

	}

	@Override
	public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		return parseHistory(parser, initialDepth);
	}

	public QueryHistoryMsgPacket parseHistory(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
		QueryHistoryMsgPacket packet = new QueryHistoryMsgPacket("", null);
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			String name;
			if (eventType == XmlPullParser.START_TAG) {
				name = parser.getName();
				if ("query".equals(name)) {
					continue;
				}
				if ("item".equals(name)) {
					// The attribute must be read before nextText, which moves the parser from the
					// start tag to the item's end tag.
					String jid = parser.getAttributeValue("", "jid");
					// nextText expects the item to hold only text; a child element inside item
					// makes it throw.
					String text = parser.nextText();
					QueryHistoryMsgPacket.MsgItem item = new QueryHistoryMsgPacket.MsgItem();
					item.setText(text);
					item.setJid(jid);
					packet.getJidItems().add(item);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				name = parser.getName();
				if ("query".equals(name)) {
					done = true;
				}
			}
		}
		return packet;
	}
}
