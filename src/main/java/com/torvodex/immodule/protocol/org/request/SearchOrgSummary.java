/*
 * Builds a get-type "org" request that searches organisation summaries by name, one page at a
 * time. The user and both addresses come straight from the arguments.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class SearchOrgSummary extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_SEARCH_ORG_SUMMARY = "search-org-summary";
    private static final String SEARCH_FIELDS_KEY = "name,start-index,page-size";

    public SearchOrgSummary(String fromJid, String toJid,String userJid, String name, int pageNumber, int pageSize) {
        super(IQ.Type.get);
        List<Item> items = new ArrayList<Item>();
        Item item = new Item();

        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();
        Row r = new Row();
        // The name is wrapped in percent signs, and pageNumber goes into start-index unchanged
        // rather than multiplied by pageSize as in SearchProfile. For example, name acme, page 2
        // and size 20 give %acme%,2,20.
        r.setrValue("%" + name + "%," + pageNumber + "," + pageSize);
        rows.add(r);
        table.setH(SEARCH_FIELDS_KEY);
        table.setR(rows);
        item.getTables().add(table);
        items.add(item);

        setApp(APP_NAME);
        setOper(OPER_SEARCH_ORG_SUMMARY);
        setUser(userJid);
        setItems(items);
        setFrom(fromJid);
        setTo(toJid);
    }
}
