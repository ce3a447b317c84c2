/*
 * Reads a one-item organization query response into an OrgInfoQueryResponse that carries a list of
 * OrgInfo records. paraseResponseData passes its untyped list straight to parseOrgInfos. That
 * method flattens rows with the inherited parseToMaps, stores the status as the response text and
 * picks a branch from it. Each row map becomes one OrgInfo, and each field is copied by its
 * hyphenated key through DataParseUtil.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.protocol.org.response.OrgInfoQueryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgInfoQueryParser extends CommonRespParaser {

    @Override
    public Object paraseResponseData(List items) {
        // The raw List is handed over without a check, so the caller must supply Item elements.
        return parseOrgInfos(items);
    }

    /**
     * 解析组织信息查询接口Service返回的xml
     */
    public OrgInfoQueryResponse parseOrgInfos(List<Item> items) {
        OrgInfoQueryResponse infoQueryRsp = new OrgInfoQueryResponse();
        // Null input, or any count other than exactly one item, returns an empty response whose
        // respState keeps its default.
        if (items == null || items.size() != 1)
            return infoQueryRsp;
        // 解析xml
        List<Map<String, String>> valueMaps = parseToMaps(items);
        if (valueMaps == null)
            return infoQueryRsp;
        List<OrgInfo> orgInfos= new ArrayList<>();
        Item item = items.get(0);
        String status = item.getStatus();
        // The status string is stored as the response text before any branch, so callers can read
        // it on every result except the early exits above.
        infoQueryRsp.setText(status);
        // A success-without-rows status is treated as success with an empty organization list.
        if (TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            infoQueryRsp.setRespState(true);
            infoQueryRsp.setOrgs(orgInfos);
            return infoQueryRsp;
        }
        if(TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)){
            int rSize = item.getTables().get(0).getR().size();
            // The maps are cut to the first table's row count, so only real rows become OrgInfo
            // objects. For example, 2 rows keeps maps 0 and 1. subList throws if that count is
            // larger than the number of maps.
            List<Map<String, String>> infoKVs = valueMaps.subList(0, rSize); //截取用不到的对
            for (Map<String, String> map : infoKVs) {
                OrgInfo orgInfo = new OrgInfo();
                // Each value goes through DataParseUtil by key, so a key the row lacks arrives as
                // null into the matching parse call.
                orgInfo.setOrgId(DataParseUtil.parseString(map.get("org-id")));
                orgInfo.setName(DataParseUtil.parseString(map.get("name")));
                orgInfo.setPyName(DataParseUtil.parseString(map.get("py-name")));
                orgInfo.setPyjcName(DataParseUtil.parseString(map.get("pyjc-name")));
                orgInfo.setAbbrName(DataParseUtil.parseString(map.get("abbr-name")));

                // Numeric fields such as type, scale, review and the enable flags go through
                // parseInt, and textual ones through parseString.
                orgInfo.setType(DataParseUtil.parseInt(map.get("type")));
                orgInfo.setEmail(DataParseUtil.parseString(map.get("email")));
                orgInfo.setLogo(DataParseUtil.parseString(map.get("logo")));
                orgInfo.setScale(DataParseUtil.parseInt(map.get("scale")));
                orgInfo.setWebAddress(DataParseUtil.parseString(map.get("web-address")));

                orgInfo.setDescription(DataParseUtil.parseString(map.get("description")));
                orgInfo.setContact(DataParseUtil.parseString(map.get("contact")));
                orgInfo.setAddress(DataParseUtil.parseString(map.get("address")));
                orgInfo.setReview(DataParseUtil.parseInt(map.get("review")));
                orgInfo.setAuth(DataParseUtil.parseInt(map.get("auth")));

                orgInfo.setReason(DataParseUtil.parseString(map.get("reason")));
                orgInfo.setNameTemplate(DataParseUtil.parseString(map.get("name-template")));
                orgInfo.setEnableCall(DataParseUtil.parseInt(map.get("enable-call")));
                orgInfo.setEnableConf(DataParseUtil.parseInt(map.get("enable-conf")));
                orgInfo.setEnableNotice(DataParseUtil.parseInt(map.get("enable-notice")));

                orgInfo.setCallOrgid(DataParseUtil.parseString(map.get("call-orgid")));
                orgInfo.setCallOrgpwd(DataParseUtil.parseString(map.get("call-orgpwd")));
                orgInfo.setConfOrgid(DataParseUtil.parseString(map.get("conf-orgid")));
                orgInfo.setQrCode(DataParseUtil.parseString(map.get("qr-code")));
                orgInfo.setKeyCode(DataParseUtil.parseString(map.get("key-code")));

                orgInfo.setAgreeType(DataParseUtil.parseInt(map.get("agree-type")));
                orgInfo.setVLegal(DataParseUtil.parseString(map.get("v-legal")));
                orgInfo.setVName(DataParseUtil.parseString(map.get("v-name")));
                orgInfo.setVCode(DataParseUtil.parseString(map.get("v-code")));
                orgInfo.setVLicense(DataParseUtil.parseString(map.get("v-license")));

                // The create-time text goes through DataParseUtil.parseDate before it is stored.
                orgInfo.setCreateTime(DataParseUtil.parseDate(map.get("create-time")));
                orgInfo.setScale(DataParseUtil.parseInt(map.get("mbr-count")));
                orgInfos.add(orgInfo);
            }
        }
        // respState becomes true for every status that reaches here, including an unrecognized
        // one, which yields true with an empty list.
        infoQueryRsp.setRespState(true);
        infoQueryRsp.setOrgs(orgInfos);
        return infoQueryRsp;
    }
}
