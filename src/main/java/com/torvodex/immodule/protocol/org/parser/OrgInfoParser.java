/*
 * Turns the single-item organization response into an OrgInfoListResponse holding a list of
 * OrgInfo records. The item's status decides whether any rows are read. When the status is
 * RESP_STATUS_SUCCESS_ALL, the flat maps built by parseToMaps are cut down to as many entries as
 * the item's first table has rows, and each map is copied field by field into an OrgInfo. The
 * response's text always carries the raw status. respState is set to true whenever the input
 * passes the size and parse checks, even if no organizations were read.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.protocol.org.response.OrgInfoListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgInfoParser extends CommonRespParaser {

    /**
     * Entry point called through CommonRespParaser; it hands the raw list straight to
     * parseOrgInfos, so the elements must be Item instances.
     */
    @Override
    public Object paraseResponseData(List items) {
        return parseOrgInfos(items);
    }


    public OrgInfoListResponse parseOrgInfos(List<Item> items) {
        OrgInfoListResponse orgInfoListResponse = new OrgInfoListResponse();
        // The protocol expects exactly one item here. Null, empty or multi-item input returns a
        // fresh response whose respState is never set and whose org list is never assigned.
        if (items == null || items.size() != 1) {
            return orgInfoListResponse;
        }
        List<Map<String, String>> list = parseToMaps(items);
        if (list == null) {
            return orgInfoListResponse;
        }
        List<OrgInfo> orgLists = new ArrayList<OrgInfo>();
        //解析组织
        Item orgItem = items.get(0);
        // The item status is stored as the response text before branching, so callers can still
        // read it when no rows are parsed.
        String orgCode = orgItem.getStatus();
        orgInfoListResponse.setText(orgCode);
        // A status of RESP_STATUS_SUCCESS_NO, or any status other than SUCCESS_ALL, leaves
        // orgLists empty; the response still reports success with an empty list.
        if (TextUtils.equals(orgCode, RESP_STATUS_SUCCESS_NO)) {
        } else if (TextUtils.equals(orgCode, RESP_STATUS_SUCCESS_ALL)) {
            List<Table> orgtables = orgItem.getTables();
            Table orgtable = orgtables.get(0);
            List<Row> orgrows = orgtable.getR();
            int orgListSize = orgrows.size();
            // Only the first table's row count is used to size the slice. For example, 3 rows in
            // that table take maps 0 to 2, and any further maps from parseToMaps are ignored.
            List<Map<String, String>> orgList = list.subList(0, orgListSize);
            for (Map<String, String> orgmap : orgList) {
                OrgInfo orgInfo = new OrgInfo();
                orgInfo.setOrgId(DataParseUtil.parseString(orgmap.get("org-id")));  //组织ID
                orgInfo.setName(DataParseUtil.parseString(orgmap.get("name"))); //组织名称
                orgInfo.setPyName(DataParseUtil.parseString(orgmap.get("py-name")));    //组织拼音
                orgInfo.setPyjcName(DataParseUtil.parseString(orgmap.get("pyjc-name")));    //组织缩写
                orgInfo.setAbbrName(DataParseUtil.parseString(orgmap.get("abbr-name")));    //组织简称
                orgInfo.setType(DataParseUtil.parseInt(orgmap.get("type")));    //组织类型
                orgInfo.setEmail(DataParseUtil.parseString(orgmap.get("email")));
                orgInfo.setLogo(DataParseUtil.parseString(orgmap.get("logo")));
                orgInfo.setScale(DataParseUtil.parseInt(orgmap.get("scale")));
                orgInfo.setWebAddress(DataParseUtil.parseString(orgmap.get("web-address")));    //组织WEB地址
                orgInfo.setDescription(DataParseUtil.parseString(orgmap.get("description"))); //描述
                orgInfo.setContact(DataParseUtil.parseString(orgmap.get("contact")));   //联系人
                orgInfo.setAddress(DataParseUtil.parseString(orgmap.get("address"))); //地址
                orgInfo.setReview(DataParseUtil.parseInt(orgmap.get("review"))); //是否需要验证
                orgInfo.setAuth(DataParseUtil.parseInt(orgmap.get("auth")));    //认证标志
                orgInfo.setReason(DataParseUtil.parseString(orgmap.get("reason")));
                orgInfo.setNameTemplate(DataParseUtil.parseString(orgmap.get("name-template")));
                orgInfo.setEnableCall(DataParseUtil.parseInt(orgmap.get("enable-call")));   //开启网络电话
                orgInfo.setEnableConf(DataParseUtil.parseInt(orgmap.get("enable-conf")));
                orgInfo.setEnableNotice(DataParseUtil.parseInt(orgmap.get("enable-notice")));
                orgInfo.setCallOrgid(DataParseUtil.parseString(orgmap.get("call-orgid")));
                orgInfo.setCallOrgpwd(DataParseUtil.parseString(orgmap.get("call-orgpwd")));
                orgInfo.setConfOrgid(DataParseUtil.parseString(orgmap.get("conf-orgid")));
                orgInfo.setQrCode(DataParseUtil.parseString(orgmap.get("qr-code")));    //二维码
                orgInfo.setKeyCode(DataParseUtil.parseString(orgmap.get("key-code")));
                orgInfo.setAgreeType(DataParseUtil.parseInt(orgmap.get("agree-type")));
                orgInfo.setVLegal(DataParseUtil.parseString(orgmap.get("v-legal")));
                orgInfo.setVName(DataParseUtil.parseString(orgmap.get("v-name")));
                orgInfo.setVCode(DataParseUtil.parseString(orgmap.get("v-code")));
                orgInfo.setVLicense(DataParseUtil.parseString(orgmap.get("v-license")));
                orgInfo.setCreateTime(DataParseUtil.parseDate(orgmap.get("create-time")));
                orgLists.add(orgInfo);
            }
        }

        // Reached for every status, so a successful response can carry an empty org list.
        orgInfoListResponse.setRespState(true);
        orgInfoListResponse.setOrgs(orgLists);
        return orgInfoListResponse;
    }
}
