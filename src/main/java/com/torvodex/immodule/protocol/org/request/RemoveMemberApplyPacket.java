/*
 * Builds a set request that removes one member application, sending the application id as a single
 * member-apply-id row. The packet carries separate oper and ser names, and userJid as its user.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class RemoveMemberApplyPacket extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String SER_NAME = "cancel-member-apply";
	public static final String OPER_NAME = "remove-member-apply";

	private static final String MEMBER_APPLY_ID_FIELD = "member-apply-id";

	/**
	 * @param memberApplyId 申请id
	 */
	public RemoveMemberApplyPacket(String from, String to, String memberApplyId,String userJid) {
		// No setType follows, so the set type comes only from this super call.
		super(IQ.Type.set);

		List<Item> items = new ArrayList<Item>();

		Item item = new Item();
		Table table = new Table();
		List<Row> rs = new ArrayList<Row>();
		Row r = new Row();
		// Only this one row is sent, so each packet names a single application.
		r.setrValue(memberApplyId);
		rs.add(r);
		table.setH(MEMBER_APPLY_ID_FIELD);
		table.setR(rs);
		item.getTables().add(table);
		items.add(item);

		setApp(APP_NAME);
		setOper(OPER_NAME);
		setSer(SER_NAME);
		setUser(userJid);
		setItems(items);
		setFrom(from);
		setTo(to);
	}
}
