/*
 * Builds get-type "org" requests asking whether two profiles share an organisation. Both
 * constructors write one table under the two-column pair header, with one row per pair. They
 * address the packet from the ProtocolContext singleton's user JID to its service group, read at
 * construction time.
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

public class IsInSameOrg extends CommonInfoPacket {
	public static final String APP_NAME       = "org";
	public static final String OPER_GET_IS_IN_SAME_ORG = "get-is-in-same-org";
	private static final String PROFILE_ID_PAIR_KEY = "profile-id-1,profile-id-2";
	
	public IsInSameOrg(String profileId1, String profileId2) {
		super(IQ.Type.get);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		Row	r = new Row();
		// Single pair: profile ids 7 and 9 give the row 7,9.
		r.setrValue(profileId1 + "," + profileId2);
		rows.add(r);
		
		table.setH(PROFILE_ID_PAIR_KEY);
		table.setR(rows);
		
		item.getTables().add(table);
		items.add(item);
		
		setApp(APP_NAME);
		setOper(OPER_GET_IS_IN_SAME_ORG);
		setItems(items);
		setFrom(ProtocolContext.getInstance().getUserJid());
		setTo(ProtocolContext.getInstance().getServiceGroup());
	}
	
	/**
	 * The batch form pairs the logged-in profile with each other id in list order, so login 1 and
	 * others [2,3] give rows 1,2 and 1,3. An empty list yields the header with no rows, and a null
	 * list throws a NullPointerException at the loop.
	 */
	public IsInSameOrg(String loginedProfiledId, List<String> otherProfileIds) {
		super(IQ.Type.get);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		for (String s : otherProfileIds) {
			Row	r = new Row();
			r.setrValue(loginedProfiledId + "," + s);
			rows.add(r);
		}
		
		table.setH(PROFILE_ID_PAIR_KEY);
		table.setR(rows);
		
		item.getTables().add(table);
		items.add(item);
		
		setApp(APP_NAME);
		setOper(OPER_GET_IS_IN_SAME_ORG);
		setItems(items);
		setFrom(ProtocolContext.getInstance().getUserJid());
		setTo(ProtocolContext.getInstance().getServiceGroup());
	}
}
