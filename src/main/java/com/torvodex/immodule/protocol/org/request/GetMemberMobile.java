/*
 * Builds a get-type "org" request that looks up a member by mobile number. It is sent as one item
 * with a single-column table whose one row is the number as given.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.immodule.protocol.org.ProtocolContext;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetMemberMobile extends CommonInfoPacket {
	public static final String APP_NAME        = "org";
	private static final String MOBILE_KEY = "mobile";
	public static final String OPER_GET_MEMBER_MOBILE = "get-member-mobile";
	public GetMemberMobile(String mobile) {
		super(IQ.Type.get);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		Row	r = new Row();
		r.setrValue(mobile);
		rows.add(r);
		table.setH(MOBILE_KEY);
		table.setR(rows);
		item.getTables().add(table);
		items.add(item);
		
		setApp(APP_NAME);
		setOper(OPER_GET_MEMBER_MOBILE);
		setItems(items);
		// Sender and recipient are read from the ProtocolContext singleton when the packet is
		// built, so it must already hold the user JID and service group; later changes there do
		// not reach this packet.
		setFrom(ProtocolContext.getInstance().getUserJid());
		setTo(ProtocolContext.getInstance().getServiceGroup());
	}
}
