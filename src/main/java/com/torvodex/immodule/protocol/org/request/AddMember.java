/*
 * Builds a set-type "org" request that adds the sender to an organisation, either joining with a
 * key code or applying without one. params.kind picks the service and operation names and the
 * header. One item carries one table whose single row lists the values in header order.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class AddMember extends CommonInfoPacket {
	public static final String APP_NAME = "org";
	public static final String OPER_ADD_MEMBER_JOIN = "add-member-join";
	public static final String OPER_ADD_MEMBER_APPLY = "add-member-apply";
	
	public static final String SER_ADD_MEMBER_KEY = "add-member-key";
	public static final String SER_ADD_MEMBER_NO_KEY = "add-member-no-key";
	
	public static final int KIND_KEY = 1;
	public static final int KIND_NO_KEY = 0;
	
	public static class AddMemberParams {
		public int kind;
		public String orgId;
		public String profileId;
		public String fromJid;
		public String toJid;
		public String jid;
		/** 不一定有 */
		public String keyCode;
	}
	
	private static final String FIELDS_WITH_KEY = "org-id,profile-id,user-name,name,key-code";
	private static final String FIELDS_NO_KEY = "org-id,profile-id,user-name,name";
	
	public AddMember(AddMemberParams params) {
		super(IQ.Type.set);
		// A null params returns right after super, leaving a set packet with no items, app,
		// addresses or operation.
		if (params == null) {
			return;
		}
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		if (params.kind == this.KIND_KEY) {
			Table table = new Table();
			List<Row> rows = new ArrayList<Row>();
			table.setH(FIELDS_WITH_KEY);
			Row	r = new Row();
			// The empty slot fills the name column, and fromJid serves as user-name: orgId 12,
			// profileId 34, fromJid u1 and keyCode K give 12,34,u1,,K.
			r.setrValue(params.orgId + "," + params.profileId + "," + params.fromJid + ",," + params.keyCode);
			rows.add(r);
			
			table.setR(rows);
			item.getTables().add(table);
			
			setSer(SER_ADD_MEMBER_KEY);
			setOper(OPER_ADD_MEMBER_JOIN);
		} else if (params.kind == this.KIND_NO_KEY) {
			Table table = new Table();
			List<Row> rows = new ArrayList<Row>();
			table.setH(FIELDS_NO_KEY);
			Row	r = new Row();
			r.setrValue(params.orgId + "," + params.profileId + "," + params.fromJid + ",");
			rows.add(r);
			
			table.setR(rows);
			item.getTables().add(table);
			
			setSer(SER_ADD_MEMBER_NO_KEY);
			setOper(OPER_ADD_MEMBER_APPLY);
		}
		// Any kind other than 1 or 0 still adds the item, but with no table, and sets neither ser
		// nor oper.
		items.add(item);
		
		setType(IQ.Type.set);
		setApp(APP_NAME);
		setUser(params.profileId);		
		setItems(items);
		setFrom(params.fromJid);
		setTo(params.toJid);
	}
}
