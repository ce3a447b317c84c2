/*
 * Builds a get IQ for the profile application's get-profile operation, using one ProfileTable
 * keyed by "profile-id" with one row per id in the given order. P names the four fields requested:
 * id, avatar, name and sex.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.ProfileTable;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 批量查询用户信息的包
 */

public class GetPersonInfoProfilePacket extends CommonInfoPacket {
    public static final String APPLICATION = "profile";
    public static final String OPERATION = "get-profile";

    private static final String PARAMETER = "profile-id";
    private static final String NEED_PARAMETER = "profile-id,avatar,name,sex";

    public GetPersonInfoProfilePacket(String to ,List<String> profileIdList){
        super(IQ.Type.get);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        ProfileTable table = new ProfileTable();
        List<Row> rList = new ArrayList<>();
        // Ids are copied as strings without checks, and an empty list gives a table with no rows.
        for (int i = 0; i < profileIdList.size(); i++) {
            Row r = new Row();
            r.setrValue(profileIdList.get(i));
            rList.add(r);
        }
        table.setP(NEED_PARAMETER);
        table.setH(PARAMETER);
        table.setR(rList);
        item.getTables().add(table);

        items.add(item);

        setType(Type.get);
        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setTo(to);
    }
}
