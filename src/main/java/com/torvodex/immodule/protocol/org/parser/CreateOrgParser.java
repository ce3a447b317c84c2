/*
 * Turns the reply to an organization-creation request into a CreateOrgResponse. The inherited
 * paraseResponseData entry passes the item list to parseCreateOrg, which accepts only one item
 * whose status equals RESP_STATUS_SUCCESS_ALL. It then copies the org, department, member and
 * department-member ids out of the parsed rows.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.org.response.CreateOrgResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateOrgParser extends CommonRespParaser {
    
    @Override
    public Object paraseResponseData(List items) {
        
        return parseCreateOrg(items);
    }
    
    /**
     * A null list, an item count other than one, another status or null maps each return a fresh,
     * unfilled response. respState turns true only inside the loop, so at least one row is needed;
     * with several rows, the last row's ids win.
     */
    public CreateOrgResponse parseCreateOrg(List<Item> items) {
        CreateOrgResponse response = new CreateOrgResponse();

        if (null == items || items.size() != 1) {
            return response;
        }

        Item item = items.get(0);
        if (true != TextUtils.equals(item.getStatus(), RESP_STATUS_SUCCESS_ALL)) {
            return response;
        }

        List<Map<String, String>> maps = parseToMaps(items);

        if (null == maps) {
            return response;
        }

        Iterator iter = maps.iterator();
        while (iter.hasNext()) {
            Map<String, String> map = (Map<String, String>) iter.next();

            response.setRespState(true);
            response.setOrgId(DataParseUtil.parseString(map.get("org-id")));
            response.setDeptId(DataParseUtil.parseString(map.get("dept-id")));
            response.setMember(DataParseUtil.parseString(map.get("member-id")));
            response.setDeptMemberId(DataParseUtil.parseString(map
                    .get("dept-member-id")));
        }

        return response;
    }
    
}
