/*
 * Builds an org get-member-apply-info request whose single row joins profileId with a status
 * filter built from bit flags. The flags combine FLAG_ACTIVE, FLAG_DELETED and FLAG_ALL, which map
 * to semicolon-separated codes written after the comma.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetMemberApplyInfoPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "get-member-apply-info";

    /**
     * Each flag is a distinct bit (1, 2 and 4), so callers can OR them together.
     */
    public final static int FLAG_ACTIVE = 1;
    public final static int FLAG_DELETED = 1 << 1;
    public final static int FLAG_ALL = 1 << 2;

    private static final String PROFILE_FIELDS = "profile-id,join-status";

    /**
     * 获取申请信息
     *
     * @param profileId 用户ID
     * @param flags  状态标识
     */
    public GetMemberApplyInfoPacket(String from, String to, String profileId, int flags) {
        super(IQ.Type.get);

        List<Item> items = new ArrayList<Item>();

        Item item = new Item();
        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();

        Row row = new Row();

        StringBuilder sb = new StringBuilder();
        sb.append(profileId)
                .append(",");


        // 获取申请信息查询条件
        String flagStr = "";
        // The first code is always present: 1 when FLAG_ACTIVE is set, otherwise 0.
        if ((flags & FLAG_ACTIVE) == FLAG_ACTIVE) {
            flagStr = flagStr + "" + "1";
        } else {
            flagStr = flagStr + "" + "0";
        }

        // Codes are appended in a fixed order. Flags 3 give 1;-1, flags 4 give 0;0, flags 7 give
        // 1;-1;0, and flags 0 give just 0.
        if ((flags & FLAG_DELETED) == FLAG_DELETED) {
            flagStr = flagStr + ";" + "-1";
        }

        if ((flags & FLAG_ALL) == FLAG_ALL) {
            flagStr = flagStr + ";" + "0";
        }

        // With profileId p and flags 3, the row becomes p,1;-1.
        sb.append(flagStr);

        row.setrValue(sb.toString());
        rows.add(row);

        table.setH(PROFILE_FIELDS);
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
