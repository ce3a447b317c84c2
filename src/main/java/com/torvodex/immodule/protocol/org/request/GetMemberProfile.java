/*
 * Builds a get-type "org" request for one member profile. The item carries the caller's request
 * token as its etag, plus one table headed profile-id with a single row holding the id. Unlike
 * GetMemberMobile, both addresses come from the arguments rather than from a shared context.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetMemberProfile extends CommonInfoPacket {
	public static final String APP_NAME        = "org";
	private static final String PROFILE_ID_KEY = "profile-id";
	public static final String OPER_GET_MEMBER_PROFILE = "get-member-profile";
	
	public GetMemberProfile(String fromJid, String toJid, String profileId, String requestToken) {
		super(IQ.Type.get);
		
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		item.setEtag(requestToken);
		
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		Row	r = new Row();
		r.setrValue(profileId);
		rows.add(r);
		
		table.setH(PROFILE_ID_KEY);
		table.setR(rows);
		
		item.getTables().add(table);
		items.add(item);
		
		setType(Type.get);
		setApp(APP_NAME);
		setOper(OPER_GET_MEMBER_PROFILE);
		setItems(items);
		setFrom(fromJid);
		setTo(toJid);
	}
}
