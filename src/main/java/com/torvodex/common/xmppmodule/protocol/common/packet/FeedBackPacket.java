/*
 * Feedback request for the "feedback" app. Only OPER_TYPE_ADD builds content: one table with
 * header "profile-id,text" and one row pairing profile id and text, sent as an IQ of type set with
 * operation "add-feedback". Any other operation type leaves a bare get packet with no app, items
 * or addresses.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class FeedBackPacket extends CommonInfoPacket {
    public static final String APPLICATION = "feedback";

    public static final int OPER_TYPE_ADD = 0;
    public static final int OPER_TYPE_MODIFY = 1;
    public static final int OPER_TYPE_DELETE = 2;
    public static final int OPER_TYPE_QUERY = 3;

    public static final String OPERATION_ADD = "add-feedback";
    private static final String PARAMETER_ADD = "profile-id,text";

    public FeedBackPacket(IQ.Type type) {
        super(type);
    }

    public FeedBackPacket(String from, String to, String conent, String profileId, int operType) {
        super(IQ.Type.get);
        if (OPER_TYPE_ADD == operType) {
            List<Item> mItemlist = new ArrayList<>();
            Item mItem = new Item();
            Table mTable = new Table();
            List<Row> listRow = new ArrayList<>();

            Row mRow = new Row();
            // Values line up with the header columns by position: profile id "p7" and text "hi"
            // give the row "p7,hi".
            mRow.setrValue(profileId + "," + conent);
            listRow.add(mRow);
            mTable.setH(PARAMETER_ADD);
            mTable.setR(listRow);

            mItem.getTables().add(mTable);
            mItemlist.add(mItem);

            // Replaces the get type passed to super, so only a built add request goes out as set.
            this.setType(IQ.Type.set);
            this.setApp(APPLICATION);
            this.setOper(OPERATION_ADD);
            this.setUser(profileId);
            this.setItems(mItemlist);
            this.setFrom(from);
            this.setTo(to);
        }
    }
}
