/*
 * Builds a set request to the group service that agrees to or rejects a member application. The
 * member id goes in as a single-row table headed member-apply-id inside one item. The constructor
 * fills the common packet fields app, oper, ser and items from its arguments.
 */
package com.torvodex.immodule.protocol.chat.packet;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MemberApplyPacket extends CommonInfoPacket {

    public static final String OPER_JOIN = "modify-member-join";
    public static final String APP = "org";

    public static final String SER_AGREE ="agree-member";
    public static final String SER_REJECT ="reject-member";
    public static final String OPER_MODIFY_APPLY = "modify-member-apply";
    public static final String OPER_MODIFY_APPLY_ALT = "modify-member-apply";
    private static final String MEMBER_APPLY_ID_HEADER="member-apply-id";

    List<Item> items = new ArrayList<>();
    Item item = new Item();
    public MemberApplyPacket(String memberId, boolean agree) {
        super(IQ.Type.set);
        Table table = new Table();
        List<Row> rs = new ArrayList<>();
        table.setH(MEMBER_APPLY_ID_HEADER);
        Row r = new Row();
        r.setrValue(memberId);
        rs.add(r);
        table.setR(rs);
        item.getTables().add(table);
        items.add(item);
        // The branch on agree below decides the final oper. Agree gives ser agree-member with oper
        // modify-member-join, and reject gives ser reject-member with oper modify-member-apply.
        setOper(OPER_MODIFY_APPLY);
        setApp(APP);
        setItems(items);
        setTo(ServiceDomain.getServiceGroup());

        if (agree) {
            setSer(SER_AGREE);
            setOper(OPER_JOIN);
        } else {
            setSer(SER_REJECT);
            setOper(OPER_MODIFY_APPLY);
        }
    }
}
