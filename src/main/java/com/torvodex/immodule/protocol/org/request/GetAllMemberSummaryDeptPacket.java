/*
 * Builds a version 2 get request for the org get-all-member-summary-dept operation, scoped to one
 * department. It sends one item carrying the caller's etag and a single row of deptId and rootType
 * under the dept-id,root-type header. No user is set on the packet.
 */
package com.torvodex.immodule.protocol.org.request;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetAllMemberSummaryDeptPacket extends CommonInfoPacket {
    public static final String APP_NAME = "org";
    public static final String OPER_NAME = "get-all-member-summary-dept";

    private static final String DEPT_FIELDS = "dept-id,root-type";
    private static final String VERSION = "2";

    /**
     * 获取部门人员简要信息
     */
    public GetAllMemberSummaryDeptPacket(String from, String to,
                                         String etag, String deptId, int rootType) {
        super(IQ.Type.get);

        List<Item> items = new ArrayList<Item>();

        Item item = new Item();
        // The caller's etag is attached to the single item.
        item.setEtag(etag);
        Table table = new Table();
        List<Row> rows = new ArrayList<Row>();

        Row row = new Row();

        StringBuilder sb = new StringBuilder();
        // Example: deptId d7 and rootType 1 give the row d7,1. The value order must match
        // DEPT_FIELDS.
        sb.append(deptId)
                .append(",")
                .append(rootType);

        row.setrValue(sb.toString());
        rows.add(row);

        table.setH(DEPT_FIELDS);
        table.setR(rows);
        item.getTables().add(table);

        items.add(item);

        setType(Type.get);
        setApp(APP_NAME);
        setOper(OPER_NAME);
        setVersion(VERSION);
        setItems(items);
        setFrom(from);
        setTo(to);
    }
}
