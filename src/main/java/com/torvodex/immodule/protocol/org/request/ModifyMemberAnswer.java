/*
 * Builds a set-type "org" modify-member request that records a member's answer number. The item
 * holds two tables in fixed order: first the profile id alone, then the member id and answer
 * number together as one row. The user field is also set to the profile id.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class ModifyMemberAnswer extends CommonInfoPacket {
	public static final String APP_NAME        = "org";
	public static final String OPER_MODIFY_MEMBER = "modify-member";
	
	public ModifyMemberAnswer(String fromJid, String toJid, String answerNumber,
			String profileId, String memberId) {
		super(IQ.Type.set);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		
		table.setH("profile-id");
		Row	r = new Row();
		r.setrValue(profileId);		
		rows.add(r);
		
		table.setR(rows);		
		item.getTables().add(table);
		
		table = new Table();
		rows = new ArrayList<Row>();		
		table.setH("member-id,answer-number");
		r = new Row();
		// With memberId 5 and answerNumber 2, the row is 5,2 under the header
		// member-id,answer-number.
		r.setrValue(memberId + "," + answerNumber);	
		
		rows.add(r);		
		table.setR(rows);		
		item.getTables().add(table);
		
		items.add(item);
		
		setType(IQ.Type.set);
		setApp(APP_NAME);
		setOper(OPER_MODIFY_MEMBER);		
		setUser(profileId);		
		setItems(items);
		setFrom(fromJid);
		setTo(toJid);
	}
}
