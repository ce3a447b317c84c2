/*
 * Builds a get IQ for the profile application's get-user-name operation. It carries one mobile
 * number as the only row of a table headed "mobile" inside a single item, addressed to the given
 * jid.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetAccountPacket extends CommonInfoPacket {

    public static final String APPLICATION = "profile";
    public static final String OPERATION = "get-user-name";

    private static final String PARAMETER = "mobile";

    public GetAccountPacket(String mobile, String to) {
        super(IQ.Type.get);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rows = new ArrayList<>();

        Row r = new Row();
        r.setrValue(mobile);
        rows.add(r);
        table.setH(PARAMETER);
        table.setR(rows);
        item.getTables().add(table);

        items.add(item);


        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setTo(to);
    }

    /**
     * Passes the mobile to the base class's appendParam under the same "mobile" name that the
     * constructor uses as the table header.
     */
    public void setMobile(String mobile) {
        appendParam(PARAMETER, mobile);
    }
}
