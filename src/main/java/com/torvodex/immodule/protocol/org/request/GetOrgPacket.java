/*
 * Builds an org get-org get request for a list of organisations. It sends one item whose org-id
 * table has one row per id, with jid set as the packet user.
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
 * 获取企业信息
 */
public class GetOrgPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "get-org";

    private static final String ORG_ID_FIELD = "org-id";

    /**
     * 获取企业信息
     *
     * @param jid 用户jid
     * @param orgIds 企业id数组
     */
    public GetOrgPacket(String jid, List<String> orgIds, String from, String to) {
        // Unlike the other requests here, the parameters put jid and orgIds before from and to, so
        // callers must pass arguments in that order.
        super(IQ.Type.get);

        List<Item> items = new ArrayList<Item>();

        Item item1 = new Item();
        Table table1 = new Table();
        List<Row> rows1 = new ArrayList<Row>();
        // An empty list gives a header with no rows, and a null list throws from the loop.
        for (String orgId : orgIds) {
            Row r = new Row();
            r.setrValue(orgId);
            rows1.add(r);
        }
        table1.setH(ORG_ID_FIELD);
        table1.setR(rows1);

        item1.getTables().add(table1);
        items.add(item1);

        setType(Type.get);
        setApp(APP_NAME);
        setOper(OPER_NAME);
        setUser(jid);
        setItems(items);
        setFrom(from);
        setTo(to);
    }
}
