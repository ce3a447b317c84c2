/*
 * Builds a version 2 get request for the org get-dept-root operation for one profile. A single
 * item carries the caller's etag and one profile-id row, and profileId is also set as the packet
 * user.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetDeptRootPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "get-dept-root";

    private static final String PROFILE_ID_FIELD = "profile-id";
    private static final String VERSION="2";

    /**
     * 获取部门树
     *
     * @param profileId 用户id
     */
    public GetDeptRootPacket(String from, String to, String etag, String profileId) {
        // The type is given both here and again by setType below, both times as get.
        super(IQ.Type.get);

        List<Item> items = new ArrayList<Item>();

        Item item = new Item();
        item.setEtag(etag);
        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();
        Row row = new Row();
        // profileId appears twice: as the row value and as the user on the packet.
        row.setrValue(profileId);
        rows.add(row);
        table.setH(PROFILE_ID_FIELD);
        table.setR(rows);
        item.getTables().add(table);
        items.add(item);

        setType(Type.get);
        setApp(APP_NAME);
        setOper(OPER_NAME);
        setVersion(VERSION);
        setUser(profileId);
        setItems(items);

        setFrom(from);
        setTo(to);
    }
}
