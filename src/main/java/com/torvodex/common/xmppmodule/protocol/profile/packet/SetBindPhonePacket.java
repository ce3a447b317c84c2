/*
 * Builds a set IQ that binds a mobile number to a profile through the modify-profile operation
 * with service "bind-mobile". It sends one row "profileId,mobile" and sets the user attribute to
 * the profile id.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class SetBindPhonePacket extends CommonInfoPacket {

    public static final String APPLICATION = "profile";
    public static final String OPERATION = "modify-profile";
    public static final String SER = "bind-mobile";
    private static final String PARAMETER = "profile-id,mobile";

    public SetBindPhonePacket(String from, String to, String profileId, String mobile) {
        super(IQ.Type.set);

        // If either value is null or empty the constructor stops here. The packet then keeps only
        // the set type from the base constructor, with no app, operation, service, items, from or
        // to.
        if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(profileId)) {
            return;
        }
        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rList = new ArrayList<>();

        table.setH(PARAMETER);
        Row r = new Row();
        String str = profileId + "," + mobile;
        r.setrValue(str);
        rList.add(r);
        table.setR(rList);
        item.getTables().add(table);
        items.add(item);

        setType(Type.set);
        setApp(APPLICATION);
        setOper(OPERATION);
        setSer(SER);
        setUser(profileId);
        setItems(items);

        setFrom(from);
        setTo(to);
    }
}
