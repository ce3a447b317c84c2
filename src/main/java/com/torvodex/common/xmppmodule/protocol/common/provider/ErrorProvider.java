/*
 * Builds an ErrorPacket from the code and desp attributes of the element the parser is on, without
 * moving the parser. Either value is null when its attribute is absent, and any child content is
 * left unread.
 */
package com.torvodex.common.xmppmodule.protocol.common.provider;

import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorProvider extends ExtensionElementProvider<ErrorPacket> {

	@Override
	public ErrorPacket parse(XmlPullParser parser, int initialDepth)
			throws XmlPullParserException, IOException, SmackException {
		ErrorPacket errorPacket = new ErrorPacket();
		
		String code = parser.getAttributeValue("", "code");
		String desp = parser.getAttributeValue("", "desp");
		errorPacket.setCode(code);
		errorPacket.setDesp(desp);
		
		return errorPacket;
	}

}
