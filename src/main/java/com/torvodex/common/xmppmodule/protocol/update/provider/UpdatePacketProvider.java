/*
 * Turns an incoming update IQ element into a BaseUpdatePacket: it reads the element's oper
 * attribute and hands the parser to the matching BaseUpdateParaser subclass, which reads the
 * payload.
 */
package com.torvodex.common.xmppmodule.protocol.update.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.update.packet.BaseUpdatePacket;
import com.torvodex.common.xmppmodule.protocol.update.paraser.BaseUpdateParaser;
import com.torvodex.common.xmppmodule.protocol.update.paraser.GetUpdateInfoParaser;
import com.torvodex.common.xmppmodule.protocol.update.paraser.UpgradeParaser;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdatePacketProvider extends IQProvider<BaseUpdatePacket> {

	@Override
	public BaseUpdatePacket parse(XmlPullParser xmlPullParser, int depth) throws XmlPullParserException, IOException, SmackException {
		BaseUpdateParaser updateParaser = null;

		// Read from the current start tag with an empty namespace, before any parser advances the
		// stream.
		String oper = xmlPullParser.getAttributeValue("","oper");

		// TextUtils.equals accepts null, so a missing attribute simply matches neither operation.
		if (TextUtils.equals(oper,"getUpgradeInfo")){
			updateParaser = new GetUpdateInfoParaser();
		}else if (TextUtils.equals(oper,"pushUpgradeInfo")){
			updateParaser = new UpgradeParaser();
		}



		BaseUpdatePacket baseUpdatePacket = null;
		// Any other oper leaves no parser, and parse returns null without consuming the element.
		if (updateParaser != null){
			baseUpdatePacket = updateParaser.paraseData(xmlPullParser);
		}
		return baseUpdatePacket;
	}

}
