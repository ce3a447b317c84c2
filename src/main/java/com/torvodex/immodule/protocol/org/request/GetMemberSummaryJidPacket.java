/*
 * Builds an org get-member-summary-jid get request that looks up a member by user name. It sends
 * three identical items, each with an empty etag and one user-name row holding userName. No user
 * is set on the packet.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 通过xmpp获取成员信息
 */
public class GetMemberSummaryJidPacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String OPER_NAME = "get-member-summary-jid";

	private static final String USER_NAME_FIELD = "user-name";

	/**
	 * 通过xmpp获取成员信息
	 *
	 * @param userName 用户名称
	 */
	public GetMemberSummaryJidPacket(String from, String to, String userName) {
		super(IQ.Type.get);

		List<Item> items=new ArrayList<Item>();

		Item item1 = new Item();
		// The etag is set to an empty string rather than left unset.
		item1.setEtag("");
        Table table1 = new Table();
        List<Row> rows1 = new ArrayList<Row>();
        Row row1 = new Row();
        // userName goes in unchanged as the sole column value.
        row1.setrValue(userName);
        rows1.add(row1);
        table1.setH(USER_NAME_FIELD);
        table1.setR(rows1);
        item1.getTables().add(table1);
		items.add(item1);


        // The second and third items repeat the first exactly; only their position in the list
        // distinguishes them.
        Item item2 = new Item();
        item2.setEtag("");
        Table table2 = new Table();
        List<Row> rows2 = new ArrayList<Row>();
        Row row2 = new Row();
        row2.setrValue(userName);
        rows2.add(row2);
        table2.setH(USER_NAME_FIELD);
        table2.setR(rows2);
        item2.getTables().add(table2);
        items.add(item2);


        Item item3 = new Item();
        item3.setEtag("");
        Table table3 = new Table();
        List<Row> rows3 = new ArrayList<Row>();
        Row row3 = new Row();
        row3.setrValue(userName);
        rows3.add(row3);
        table3.setH(USER_NAME_FIELD);
        table3.setR(rows3);
        item3.getTables().add(table3);
        items.add(item3);


		setType(Type.get);
		setApp(APP_NAME);
		setOper(OPER_NAME);
		setItems(items);
		setFrom(from);
		setTo(to);
	}
}
