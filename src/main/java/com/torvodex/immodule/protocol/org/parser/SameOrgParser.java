/*
 * Reads pairwise same-organisation checks into a list of OrgStatusResponse, one per table row
 * across all items. paraseResponseData forwards to parseSameOrgList. That method flattens the rows
 * with its own static tableToMaps, which is the same comma-splitting routine that PersonInfoParser
 * defines.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.org.response.OrgStatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameOrgParser extends CommonRespParaser{
    @Override
    public Object paraseResponseData(List items) {
        return parseSameOrgList(items);
    }

    /**
     * Unlike the single-item parsers, any non-empty item list is accepted; null or empty input
     * gives an empty list, never null.
     */
    public List<OrgStatusResponse> parseSameOrgList(List<Item> items){
        List<OrgStatusResponse> list = new ArrayList<>();
        if ((items == null) || (items.size() == 0)){
            return list;
        }
        List<Map<String, String>> maps = tableToMaps(items);
        if (maps == null){
            return list;
        }
        for (Map<String, String> map : maps){
            OrgStatusResponse response = new OrgStatusResponse();
            // The two compared profile ids are stored in the generic status and detail fields.
            response.setStatus(map.get("profile-id-1"));
            response.setDetail(map.get("profile-id-2"));
            // Only an is-same-org value that parses to 1 counts as success; any other value, such
            // as 0 or 2, gives false.
            response.setSuccess(DataParseUtil.parseInt(map.get("is-same-org")) == 1);
            list.add(response);
        }
        return list;
    }

    /**
     * Follows the same rules as PersonInfoParser.tableToMaps: only the first table of full or
     * partial items is read, limit -1 keeps empty trailing fields, and a row shorter than the
     * header throws ArrayIndexOutOfBoundsException.
     */
    public static List<Map<String, String>> tableToMaps(List<Item> items){
        List<Map<String, String>> maps = new ArrayList<>();
        for (Item item : items) {
            String itemText = item.getStatus();
            if (TextUtils.equals(itemText, RESP_STATUS_SUCCESS_NO)) {
                continue;
            } else if (TextUtils.equals(itemText, RESP_STATUS_SUCCESS_ALL) || TextUtils.equals(itemText, RESP_STATUS_SUCCESS_PART)) {
                Table table = item.getTables().get(0);
                String head = table.getH();
                List<Row> rs = table.getR();
                String[] h = head.split(",", -1);
                for (int j = 0; j < rs.size(); j++) {
                    Row row = rs.get(j);
                    String[] r = row.getrValue().split(",", -1);
                    Map<String, String> map = new HashMap<String, String>();
                    for (int k = 0; k < h.length; k++) {
                        map.put(h[k], r[k]);
                    }
                    maps.add(map);
                }
            }
        }
        return maps;
    }

}
