/*
 * Builds a get IQ for the profile application's get-profile-mobile operation, holding one item
 * with one ProfileTable. The header names the lookup key "mobile", each number becomes its own
 * row, and P lists the fields wanted back.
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
 * 根据手机号批量查询
 */

public class GetPersonInfoProfileMobilePacket extends CommonInfoPacket {
    public static final String APPLICATION = "profile";
    public static final String OPERATION = "get-profile-mobile";

    private static final String PARAMETER = "mobile";
    /**
     * Comma-separated field names placed in the table's P attribute; editing this list changes
     * which profile fields the request names.
     */
    private static final String NEED_PARAMETER = "profile-id,mobile,name,avatar,sex,type,invalid,pyjc-name,py-name";

    public GetPersonInfoProfileMobilePacket(String to , List<String> mobileList){
        super(IQ.Type.get);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        ProfileTable table = new ProfileTable();
        List<Row> rList = new ArrayList<>();
        // Adds one row per mobile in list order. An empty list yields a table with no rows, and a
        // null list throws.
        for (int i = 0; i < mobileList.size(); i++) {
            Row r = new Row();
            r.setrValue(mobileList.get(i));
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
