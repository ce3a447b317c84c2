/*
 * Builds an org get-member-profile get request with four items that all carry the same single
 * profile-id row. The first three items take the profile, talk and category etags in that order,
 * and the fourth has no etag. Item order is the only thing that tells the items apart in the
 * request. profileId is also set as the packet user.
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
 * 获取profile的profile和talk以及message相关信息
 */
public class GetMemberProfilePacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String OPER_NAME = "get-member-profile";

	private static final String PROFILE_ID_FIELD = "profile-id";

	/**
	 * 获取成员profile信息
	 * @param profileEtag profile的etag
	 * @param talkEtag talkEtag
	 * @param categoryFlag 分类标签的etag
	 * @param profileId 用户Jid
	 */
	public GetMemberProfilePacket(String from, String to,
								  String profileEtag, String talkEtag, String categoryFlag, String profileId) {
		super(IQ.Type.get);

		// Each item builds its own Table, row list and Row, so the four items share no objects.
		List<Item> items=new ArrayList<Item>();

		//获取profile
		Item item1 = new Item();
		item1.setEtag(profileEtag);
		Table table1 = new Table();
		List<Row> rows1 = new ArrayList<Row>();
		Row row1 = new Row();
		row1.setrValue(profileId);
		rows1.add(row1);
		table1.setH(PROFILE_ID_FIELD);
		table1.setR(rows1);
		item1.getTables().add(table1);
		items.add(item1);

		//获取talk
		Item item2 = new Item();
		item2.setEtag(talkEtag);
		Table table2 = new Table();
		List<Row> rows2 = new ArrayList<Row>();
		Row row2 = new Row();
		row2.setrValue(profileId);
		rows2.add(row2);
		table2.setH(PROFILE_ID_FIELD);
		table2.setR(rows2);
		item2.getTables().add(table2);
		items.add(item2);

		//获取分类标签
		Item item3 = new Item();
		item3.setEtag(categoryFlag);
		Table table3 = new Table();
		List<Row> rows3 = new ArrayList<Row>();
		Row row3 = new Row();
		row3.setrValue(profileId);
		rows3.add(row3);
		table3.setH(PROFILE_ID_FIELD);
		table3.setR(rows3);
		item3.getTables().add(table3);
		items.add(item3);

		//获取message相关信息（不带etag）
		Item item4 = new Item();
		// The fourth item never calls setEtag, so its etag stays at whatever a new Item starts
		// with.
		Table table4 = new Table();
		List<Row> rows4 = new ArrayList<Row>();
		Row row4 = new Row();
		row4.setrValue(profileId);
		rows4.add(row4);
		table4.setH(PROFILE_ID_FIELD);
		table4.setR(rows4);
		item4.getTables().add(table4);
		items.add(item4);

		// setType repeats the get type already given to the super constructor.
		setType(Type.get);
		setApp(APP_NAME);
		setOper(OPER_NAME);
		setUser(profileId);
		setItems(items);
		setFrom(from);
		setTo(to);
	}
}
