/*
 * Builds a set-type org add-org-join request carrying one organisation's details. The details
 * travel as a single row of comma-joined values under a matching comma-separated header, and the
 * caller supplies the from, to and user addresses.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.immodule.db.OrgInfo;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class AddOrgJoinPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "add-org-join";
    public static final String SER_NAME = "add-org-join";

    /**
     * Column order here must match the append order in the constructor, because values are matched
     * to this header only by position.
     */
    private static final String FIELD_NAMES = "name,abbr-name,type,contact,email,industry";

    /**
     * 设置组织信息
     *
     * @param orgInfo 组织信息
     */
    public AddOrgJoinPacket(String from, String to, OrgInfo orgInfo,String userJid) {
        super(IQ.Type.set);

        // A null orgInfo ends construction right after the super call, leaving app, oper, ser,
        // items and addresses unset.
        if (orgInfo == null) {
            return;
        }

        List<Item> items = new ArrayList<Item>();

        Item item = new Item();
        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();

        table.setH(FIELD_NAMES);

        Row row = new Row();
        StringBuilder sb = new StringBuilder();
        // Six values are joined by five commas, one value for each header column.
        sb.append(orgInfo.getName()).append(",")
                .append(orgInfo.getAbbrName()).append(",")
                .append(orgInfo.getType()).append(",")
                .append(orgInfo.getContact()).append(",")
                .append(orgInfo.getEmail()).append(",")
                .append(orgInfo.getIndustry());

        row.setrValue(sb.toString());

        rows.add(row);
        table.setR(rows);
        item.getTables().add(table);

        items.add(item);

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
