/*
 * Builds a set request that removes one organisation member by sending memberId as a single
 * member-id row. userJid is the packet user, and the packet carries separate oper and ser names.
 */
package com.torvodex.immodule.protocol.org.request;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 移除组织成员
 */
public class RemoveMemberPacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String SER_NAME = "remove-member-no-v";
	public static final String OPER_NAME = "remove-member-join";
	public static final String VERSION="0070703";

	private static final String MEMBER_ID_FIELD = "member-id";

	/**
	 * @param memberId 成员id
	 */
	public RemoveMemberPacket(String from, String to, String memberId,String userJid) {
		super(IQ.Type.set);

		// A null or empty memberId ends construction right after the super call, leaving app,
		// oper, ser, items and addresses unset.
		if (TextUtils.isEmpty(memberId)) {
			return;
		}

		List<Item> items = new ArrayList<Item>();

		Item item = new Item();
		Table table = new Table();
		List<Row> rs = new ArrayList<Row>();
		Row r = new Row();
		r.setrValue(memberId);
		rs.add(r);
		table.setH(MEMBER_ID_FIELD);
		table.setR(rs);
		item.getTables().add(table);
		items.add(item);

		// setType repeats the set type already given to super.
		setType(Type.set);
		setApp(APP_NAME);
		setOper(OPER_NAME);
		setSer(SER_NAME);
		setUser(userJid);
		setItems(items);
		setFrom(from);
		setTo(to);
	}
}
