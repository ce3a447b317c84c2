/*
 * Converts a one-item membership-application response into an OrgApplyListResponse whose list
 * holds one OrgApplyInfo per table row. paraseResponseData forwards to parseApplyInfos. Rows
 * arrive as header-keyed maps from the inherited parseToMaps, and every field is kept as a string
 * through DataParseUtil.parseString.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.org.entity.OrgApplyInfo;
import com.torvodex.immodule.protocol.org.response.OrgApplyListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgApplyListParser extends CommonRespParaser{
    @Override
    public Object paraseResponseData(List items) {
        return parseApplyInfos(items);
    }

    /**
     * Anything other than exactly one item, or a null map list, returns the response with no text,
     * state or list set.
     */
    public OrgApplyListResponse parseApplyInfos(List<Item> items) {
        OrgApplyListResponse listResponse = new OrgApplyListResponse();
        if ((items == null )|| (items.size() != 1)){
            return listResponse;
        }
        List<Map<String, String>> maps = parseToMaps(items);
        if (maps == null){
            return listResponse;
        }
        List<OrgApplyInfo> apply = new ArrayList<>();
        Item item = items.get(0);
        String text = item.getStatus();
        listResponse.setText(text);
        // A no-change status, like any status other than full, leaves the list empty but still
        // reports success below.
        if (TextUtils.equals(text, RESP_STATUS_SUCCESS_NO)){
        }else if (TextUtils.equals(text, RESP_STATUS_SUCCESS_ALL)){
            // The map list is cut to the row count of the item's first table, and later maps are
            // ignored. parseToMaps must yield at least that many maps, or subList throws
            // IndexOutOfBoundsException.
            for (Map<String, String> map : maps.subList(0, item.getTables().get(0).getR().size())){
                new OrgApplyInfo();
                OrgApplyInfo applyInfo = new OrgApplyInfo();
                // Keys are the protocol column names from the table header, such as
                // member-apply-id; a missing column makes map.get return null, which is passed on
                // to parseString.
                applyInfo.setApplyId(DataParseUtil.parseString(map.get("member-apply-id")));
                applyInfo.setOrgId(DataParseUtil.parseString(map.get("org-id")));
                applyInfo.setProfileId(DataParseUtil.parseString(map.get("profile-id")));
                applyInfo.setUserName(DataParseUtil.parseString(map.get("user-name")));
                applyInfo.setNo(DataParseUtil.parseString(map.get("no")));
                applyInfo.setName(DataParseUtil.parseString(map.get("name")));
                applyInfo.setEmail(DataParseUtil.parseString(map.get("email")));
                applyInfo.setTelOffice(DataParseUtil.parseString(map.get("tel-office")));
                applyInfo.setJoinStatus(DataParseUtil.parseString(map.get("join-status")));
                applyInfo.setCreateTime(DataParseUtil.parseString(map.get("create-time")));
                apply.add(applyInfo);
            }
        }
        listResponse.setRespState(true);
        listResponse.setApplyList(apply);
        return listResponse;
    }

}
