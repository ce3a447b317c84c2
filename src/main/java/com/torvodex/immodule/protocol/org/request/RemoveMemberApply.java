/*
 * Builds a set-type "org" request that withdraws a member application by its id, using the same
 * string as both service and operation name. The item holds one table headed member-apply-id with
 * a single row holding the id, and the user field carries userJid.
 */
package com.torvodex.immodule.protocol.org.request;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class RemoveMemberApply extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_REMOVE_MEMBER_APPLY = "remove-member-apply";
    public static final String SER_REMOVE_MEMBER_APPLY = "remove-member-apply";
    private static final String APPLY_ID_KEY = "member-apply-id";

    public RemoveMemberApply(String fromJid, String toJid, String userJid, String applyId) {
        super(IQ.Type.set);
        // TextUtils.isEmpty is true for null or zero length. A missing apply id or user JID
        // therefore leaves a packet with only its set type: no items, addresses, app, operation or
        // service.
        if (TextUtils.isEmpty(applyId) || TextUtils.isEmpty(userJid)) {
            return;
        }
        List<Item> items = new ArrayList<Item>();
        Item item = new Item();

        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();
        Row r = new Row();
        table.setH(APPLY_ID_KEY);
        r.setrValue(applyId);
        rows.add(r);
        table.setR(rows);
        item.getTables().add(table);
        items.add(item);

        setType(Type.set);
        setApp(APP_NAME);
        setOper(OPER_REMOVE_MEMBER_APPLY);
        setSer(SER_REMOVE_MEMBER_APPLY);
        setUser(userJid);

        setItems(items);
        setFrom(fromJid);
        setTo(toJid);
    }
}
