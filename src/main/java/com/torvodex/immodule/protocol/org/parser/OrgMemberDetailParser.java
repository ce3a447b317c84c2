/*
 * Reads a one-item member response into an OrgMemberDetailResponse whose list holds a PersonInfo
 * for each row. paraseResponseData forwards the untyped list to parsePersonInfo. That method
 * flattens rows with the inherited parseToMaps, records the status and then chooses between an
 * empty success, a full parse or a fallthrough.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.org.response.OrgMemberDetailResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Same flow as OrgInfoQueryParser, but it builds PersonInfo entries into an OrgMemberDetailResponse.
 */
public class OrgMemberDetailParser extends CommonRespParaser {

    @Override
    public Object paraseResponseData(List items) {
        return parsePersonInfo(items);
    }

    public OrgMemberDetailResponse parsePersonInfo(List<Item> items) {
        OrgMemberDetailResponse memberDetailRsp = new OrgMemberDetailResponse();
        // Null input, or any count other than exactly one item, returns an empty response with
        // respState left at its default.
        if (items == null || items.size() != 1)
            return memberDetailRsp;
        // 解析xml
        List<Map<String, String>> valueMaps = parseToMaps(items);
        if (valueMaps == null)
            return memberDetailRsp;
        List<PersonInfo> personInfos = new ArrayList<>();
        Item item = items.get(0);
        String status = item.getStatus();
        // The status string is recorded through setOrgCode before the status branches.
        memberDetailRsp.setOrgCode(status);
        // A success-without-rows status returns true with an empty person list.
        if (TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            memberDetailRsp.setRespState(true);
            memberDetailRsp.setPersonsAdded(personInfos);
            return memberDetailRsp;
        }
        if(TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)){
            int rSize = item.getTables().get(0).getR().size();
            // Only as many maps as the first table has rows are used. For example, 4 rows keeps
            // maps 0 to 3. subList throws if rows outnumber maps.
            List<Map<String, String>> infoKVs = valueMaps.subList(0, rSize); //截取用不到的对
            PersonInfo personInfo;
            for (Map<String, String> map : infoKVs) {
                personInfo = new PersonInfo();
                personInfo.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                // The JID comes from the already parsed numeric profile id plus the configured
                // service name, so it follows whatever parseLong returned.
                personInfo.setJid(personInfo.getProfileId() + "@" + ProfileConfig.getInstance().getServiceName());
                personInfo.setName(DataParseUtil.parseString(map.get("name")));
                personInfo.setHeadIconUrl(DataParseUtil.parseString(map.get("avatar")));
                personInfo.setSex(DataParseUtil.parseInt(map.get("sex")));
                personInfo.setMobile(DataParseUtil.parseString(map.get("mobile")));
                personInfo.setType(DataParseUtil.parseInt(map.get("type")));
                personInfo.setInvalid(DataParseUtil.parseInt(map.get("invalid")));
                // The abbreviated pinyin goes into sort key 1 and the full pinyin into sort key 2.
                personInfo.setNameSortKey1(DataParseUtil.parseString(map.get("pyjc-name")));
                personInfo.setNameSortKey2(DataParseUtil.parseString(map.get("py-name")));
                personInfos.add(personInfo);
            }
        }
        // Every status that reaches here, recognized or not, reports true; unrecognized statuses
        // carry an empty list.
        memberDetailRsp.setRespState(true);
        memberDetailRsp.setPersonsAdded(personInfos);
        return memberDetailRsp;
    }
}
