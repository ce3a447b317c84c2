/*
 * Builds an org get-org-detail request for several organisations. It sends one item whose single
 * org-id table holds one row per id, in the order given, with userJid as the packet user.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetOrgDetailPacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String OPER_NAME = "get-org-detail";

	private static final String ORG_ID_FIELD = "org-id";

	/**
	 * 获取企业信息
	 *
	 * @param orgIds 企业id数组
	 */
	public GetOrgDetailPacket(String from, String to,
							  List<String> orgIds, String userJid) {
		super(IQ.Type.get);

		List<Item> items = new ArrayList<Item>();

		Item item1 = new Item();
		Table table1 = new Table();
		List<Row> rows1 = new ArrayList<Row>();
		// orgIds must not be null, because the for-each loop dereferences it. An empty list yields
		// a table with the header and no rows, and duplicate ids each get their own row.
		for (String orgId : orgIds) {
			Row r = new Row();
			r.setrValue(orgId);
			rows1.add(r);
		}
		table1.setH(ORG_ID_FIELD);
		table1.setR(rows1);

		item1.getTables().add(table1);
		items.add(item1);

		setApp(APP_NAME);
		setOper(OPER_NAME);
		setUser(userJid);
		setItems(items);

		setFrom(from);
		setTo(to);
	}
}
