/*
 * Builds an org get-login-status request for one profile. A single item with no etag holds one
 * profile-id row, and profileId is also set as the packet user.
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
 * 获取登录状态
 */
public class GetLoginStatusPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "get-login-status";

    private static final String PROFILE_ID_FIELD = "profile-id";

    /**
     * 获取登录状态
     * @param profileId 用户jid
     */
    public GetLoginStatusPacket(String from, String to, String profileId) {
        // No setType call follows, so the get type passed here is the only place the request type
        // is given.
        super(IQ.Type.get);

        List<Item> items = new ArrayList<Item>();

        // The item gets no etag, unlike the etag-driven requests in this package.
        Item item = new Item();
        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();

        Row row = new Row();

        row.setrValue(profileId);
        rows.add(row);

        table.setH(PROFILE_ID_FIELD);
        table.setR(rows);
        item.getTables().add(table);

        items.add(item);

        setApp(APP_NAME);
        setOper(OPER_NAME);
        setUser(profileId);
        setItems(items);
        setFrom(from);
        setTo(to);
    }
}
