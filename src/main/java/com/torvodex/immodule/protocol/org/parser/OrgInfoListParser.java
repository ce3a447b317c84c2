/*
 * Builds an OrgListResponse from a one-item organisation-list response, with one OrgInfo per row
 * of the item's first table. paraseResponseData forwards to parseOrgInfos, which uses the
 * inherited parseToMaps for row conversion.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.protocol.org.response.OrgListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgInfoListParser extends CommonRespParaser {

    @Override
    public Object paraseResponseData(List items) {
       return parseOrgInfos(items);
    }

    /**
     * Returns the bare response for null, zero or several items, or when parseToMaps yields null.
     */
    public OrgListResponse parseOrgInfos(List<Item> items) {
        OrgListResponse listResponse = new OrgListResponse();
        if ((items == null )|| (items.size() != 1)){
            return listResponse;
        }
        List<Map<String, String>> maps = parseToMaps(items);
        if (maps == null){
            return listResponse;
        }
        List<OrgInfo> orgs = new ArrayList<OrgInfo>();
        Item item = items.get(0);
        String text = item.getStatus();
        listResponse.setText(text);
        if (TextUtils.equals(text, RESP_STATUS_SUCCESS_NO)){
        }else if (TextUtils.equals(text, RESP_STATUS_SUCCESS_ALL)){
            // Bounded by the first table's row count; parseToMaps must supply at least that many
            // maps for subList to succeed.
            for (Map<String, String> map : maps.subList(0, item.getTables().get(0).getR().size())){
                OrgInfo orgInfo = new OrgInfo();
                orgInfo.setOrgId(DataParseUtil.parseString(map.get("org-id")));
                orgInfo.setName(DataParseUtil.parseString(map.get("name")));
                orgInfo.setLogo(DataParseUtil.parseString(map.get("logo")));
                orgInfo.setAgreeType(DataParseUtil.parseInt(map.get("agree-type")));
                orgInfo.setAuth(DataParseUtil.parseInt(map.get("auth")));
                // The mbr-count column is stored as the organisation's scale.
                orgInfo.setScale(DataParseUtil.parseInt(map.get("mbr-count")));
                orgs.add(orgInfo);
            }
        }
        // Success is reported for no-change and unrecognised statuses too, with an empty list.
        listResponse.setRespState(true);
        listResponse.setOrgs(orgs);

        return listResponse;
    }

}
