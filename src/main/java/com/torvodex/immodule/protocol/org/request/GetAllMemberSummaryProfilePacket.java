/*
 * Builds an org get-all-member-summary-profile get request made of three items. Each item holds
 * one profile-id row with the same profileId but its own etag. The items are appended in a fixed
 * order (org etag, area etag, status etag), so their position follows those three arguments.
 * profileId is also set as the packet's user.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetAllMemberSummaryProfilePacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String OPER_NAME = "get-all-member-summary-profile";

	private static final String PROFILE_ID_FIELD = "profile-id";

	/**
	 * 获取全部人员信息
	 * @param profileId 用户Jid
	 * @param orgEtag 组织etag
	 * @param areaEtag  位置信息
	 * @param statusEtag 用户状态信息
	 */
	public GetAllMemberSummaryProfilePacket(String from, String to,
											String orgEtag, String areaEtag, String statusEtag, String profileId) {
		super(IQ.Type.get);

		// The three items differ only in their etag, and each gets its own Table and Row objects
		// instead of sharing one.
		List<Item> itemlist = new ArrayList<>();

		//组织信息
		Item item1 = new Item();
		item1.setEtag(orgEtag);
		Table table1 = new Table();
		List<Row> rows1 = new ArrayList<Row>();
		Row row1 = new Row();
		// profileId is sent as the sole column value, with no comma joining.
		row1.setrValue(profileId);
		rows1.add(row1);
		table1.setH(PROFILE_ID_FIELD);
		table1.setR(rows1);
		item1.getTables().add(table1);
		itemlist.add(item1);

		//位置信息
		Item item2 = new Item();
		item2.setEtag(areaEtag);
		Table table2 = new Table();
		List<Row> rows2 = new ArrayList<Row>();
		Row row2 = new Row();
		row2.setrValue(profileId);
		rows2.add(row2);
		table2.setH(PROFILE_ID_FIELD);
		table2.setR(rows2);
		item2.getTables().add(table2);
		itemlist.add(item2);

		//用户状态信息
		Item item3 = new Item();
		item3.setEtag(statusEtag);
		Table table3 = new Table();
		List<Row> rows3 = new ArrayList<>();
		Row row3 = new Row();
		row3.setrValue(profileId);
		rows3.add(row3);
		table3.setH(PROFILE_ID_FIELD);
		table3.setR(rows3);
		item3.getTables().add(table3);
		itemlist.add(item3);

		setType(Type.get);
		setApp(APP_NAME);
		setOper(OPER_NAME);
		setUser(profileId);
		setItems(itemlist);
		setFrom(from);
		setTo(to);
	}
}
