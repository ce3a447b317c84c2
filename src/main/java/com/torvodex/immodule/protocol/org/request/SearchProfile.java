/*
 * Searches profiles by name through a get-type "org" request addressed from the ProtocolContext
 * user JID to its service group. The packet also carries the matched profiles as a PersonInfo
 * list. The search constructor builds the request, while the Type-only constructor makes an empty
 * packet. results stays null until setResults is called.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.immodule.protocol.org.ProtocolContext;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class SearchProfile extends CommonInfoPacket {
	public static final String APP_NAME       = "org";
	public static final String OPER_SEARCH_PROFILE = "search-profile";
	private static final String SEARCH_FIELDS_KEY = "name,start-index,page-size";
	
	public SearchProfile(Type type) {
		super(type);
	}
	public SearchProfile(String name, int pageNumber, int pageSize) {
		super(IQ.Type.get);
		List<Item> items = new ArrayList<Item>();
		Item item = new Item();
		
		Table table = new Table();
		List<Row> rows = new ArrayList<Row>();
		Row	r = new Row();
		// start-index is pageNumber times pageSize, so pages count from zero. For example, name
		// li, page 2 and size 20 give %li%,40,20, and page 0 starts at index 0.
		r.setrValue("%" + name + "%," + pageNumber * pageSize + "," + pageSize);
		rows.add(r);
		
		table.setH(SEARCH_FIELDS_KEY);
		table.setR(rows);
		
		item.getTables().add(table);
		items.add(item);
		
		setApp(APP_NAME);
		setOper(OPER_SEARCH_PROFILE);
		setItems(items);
		setFrom(ProtocolContext.getInstance().getUserJid());
		setTo(ProtocolContext.getInstance().getServiceGroup());
	}

	private List<PersonInfo> results;

	public void setResults(List<PersonInfo> results) {
		this.results = results;
	}

	public List<PersonInfo> getResults() {
		return this.results;
	}
}
