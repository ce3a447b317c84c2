/*
 * Collects key/value parameters for one named operation and turns them into a single Item holding
 * one Table. The header is the keys joined by commas, with one Row per value in the order they
 * were added.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class CommentInfoPacketFactory {
    ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
    private IQ.Type mType = IQ.Type.get;
    private Pair<String, ArrayList<Pair<String, String>>> operation;

    public CommentInfoPacketFactory(IQ.Type type, String operString) {
        mType = type;
        // The operation pair holds the same params list, not a copy, so later appandParam calls
        // show up in it too.
        operation = new Pair<String, ArrayList<Pair<String, String>>>(operString, params);
    }

    public void appandParam(String key, String value) {
        Pair<String, String> t = new Pair<String, String>(key, value);
        params.add(t);
    }

    /**
     * For params (a,1) and (b,2), the header is "a,b" and the rows are "1" and "2"; with no
     * params, the header is "" and there are no rows.
     */
    private List<Item> genCommentInfoPacket() {
        List<Item> mItemlist = new ArrayList<Item>();
        Item mItem = new Item();
        Table mTable = new Table();
        List<Row> listRow = new ArrayList<Row>();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < params.size(); i++) {
            Pair<String, String> pair = params.get(i);
            String key = pair.first;
            String value = pair.second;
            // Only the last key is left without a trailing comma.
            if (params.size() - 1 == i) {
                b.append(key);
            } else {
                b.append(key);
                b.append(",");
            }
            Row mRow = new Row();
            mRow.setrValue(value);
            listRow.add(mRow);
        }
        mTable.setH(b.toString());
        mTable.setR(listRow);
        mItem.getTables().add(mTable);
        mItemlist.add(mItem);
        return mItemlist;
    }
}
