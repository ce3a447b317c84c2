/*
 * Builds set IQs for the profile application's add-profile operation, which creates an account
 * from a mobile number and a password. One constructor sends only those two fields, and the other
 * also sends sex, name and avatar.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class RegisterPacket extends CommonInfoPacket {

    public static final String APPLICATION = "profile";
    public static final String OPERATION = "add-profile";

    private static final String PARAMETER = "mobile,password";
    private static final String PARAMETER2 = "mobile,password,sex,name,avatar,improved";


    public RegisterPacket(String to, String mobile, String password) {
        super(IQ.Type.set);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rList = new ArrayList<>();

        Row r = new Row();
        // One row holding the mobile and password joined by a comma, matching PARAMETER.
        r.setrValue(mobile + "," + password);
        rList.add(r);
        table.setH(PARAMETER);
        table.setR(rList);
        item.getTables().add(table);
        items.add(item);

        setType(Type.set);
        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setTo(to);
    }

    public RegisterPacket(String to, String mobile, String password, int sex, String name, String avatar) {
        super(IQ.Type.set);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rList = new ArrayList<>();

        Row r = new Row();
        // Values follow PARAMETER2's order, and the last field, "improved", is always 1 here; for
        // example, sex 1 and name "Ann" give "<mobile>,<password>,1,Ann,<avatar>,1".
        r.setrValue(mobile + "," + password + "," + sex + "," + name + "," + avatar + ",1");
        rList.add(r);
        table.setH(PARAMETER2);
        table.setR(rList);
        item.getTables().add(table);
        items.add(item);

        setType(Type.set);
        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setTo(to);
    }

}
