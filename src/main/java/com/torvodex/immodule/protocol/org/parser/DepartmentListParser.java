/*
 * Turns a single-item department-list response into a DepartmentListResponse holding three
 * DepartmentInfo lists, and records etags in EtagStore along the way. paraseResponseData only
 * forwards to parseDepartments. That method reads the item's status and stores the item's etag
 * under a per-profile key. It then returns empty lists, converts every row for a full result, or
 * groups rows by modify-flag for a partial result. Each department's modify-time is also stored as
 * an etag keyed by its department id, so the store must be obtainable or parsing stops early.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.Etag;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.protocol.org.ProtocolContext;
import com.torvodex.immodule.protocol.org.response.DepartmentListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListParser extends CommonRespParaser {




    @Override
    public Object paraseResponseData(List items) {
        return parseDepartments(items);
    }

    /**
     * Expects exactly one item; null, empty or multi-item input returns a fresh response with no
     * text, state or lists set.
     */
    public DepartmentListResponse parseDepartments(List<Item> items){
        DepartmentListResponse listResponse = new DepartmentListResponse();
        if ((items == null) || (items.size() != 1)){
            return listResponse;
        }
        Item item = items.get(0);
        String text = item.getStatus();
        // The text is set before the store lookup so that the early returns below still carry the
        // server status.
        listResponse.setText(text);
        List<DepartmentInfo> dept = new ArrayList<>();
        List<DepartmentInfo> subDept = new ArrayList<>();
        List<DepartmentInfo> peerDept = new ArrayList<>();
        // EtagStore.getInstance can throw UnloginException or AccountException. Both are only
        // printed and leave the store null, so the method then returns with only the text set.
        EtagStore etagStore=null;
        try {
            etagStore = EtagStore.getInstance(XmppModuleManager.getContext());
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        if (etagStore == null){
            return listResponse;
        }

        // The key is the store's deptRootRequest prefix, the literal "01" and the current profile
        // id. It is written before the status branch, so even a no-change reply updates the stored
        // etag.
        etagStore.putValue(etagStore.deptRootRequest + "01" + ProtocolContext.getInstance().getProfileId(),
                item.getEtag());
        // No change: respState is true and all three lists are empty.
        if (TextUtils.equals(text, RESP_STATUS_SUCCESS_NO)){
            listResponse.setRespState(true);
            listResponse.setDepts(dept);
            listResponse.setPeerDepts(peerDept);
            listResponse.setSubDepts(subDept);
            return listResponse;
        }else if (TextUtils.equals(text, RESP_STATUS_SUCCESS_ALL)) {
            List<Map<String, String>> maps = parseToMaps(items);
            // A null from the inherited parseToMaps aborts with only the text set.
            if (maps == null){
                return listResponse;
            }
            for (Map<String, String> map : maps){
                DepartmentInfo departmentInfo = new DepartmentInfo();
                departmentInfo.setDepartmentId(DataParseUtil.parseLong(map.get("dept-id")));
                departmentInfo.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                departmentInfo.setParentId(DataParseUtil.parseLong(map.get("parent-id")));
                departmentInfo.setDepartmentName(DataParseUtil.parseString(map.get("name")));
                departmentInfo.setType(DataParseUtil.parseInt(map.get("type")));
                departmentInfo.setWeight(DataParseUtil.parseInt(map.get("weight")));
                departmentInfo.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                departmentInfo.setCount(DataParseUtil.parseInt(map.get("count")));
                departmentInfo.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));
                dept.add(departmentInfo);
                // Each department's modify-time is stored under allMemberSummaryRequest + "01" +
                // department id; for example, id 42 gives the prefix followed by "0142".
                etagStore.putValue(etagStore.allMemberSummaryRequest + "01" + departmentInfo.getDepartmentId(), DataParseUtil.parseString(map.get("modify-time")));
            }
        }else if (TextUtils.equals(text,RESP_STATUS_SUCCESS_PART)){

            // Partial result: rows are deduplicated by department id and split into three lists by
            // modify-flag.
            List<Map<String, String>> maps = parseToMaps(items);
            if (maps == null){
                return listResponse;
            }
            // Keyed by the department id as a string, holding the instance currently kept for that
            // id.
            Map<String, DepartmentInfo> deptMap = new HashMap<>();
            for (Map<String, String> map : maps){
                DepartmentInfo departmentInfo = new DepartmentInfo();
                departmentInfo.setDepartmentId(DataParseUtil.parseLong(map.get("dept-id")));
                departmentInfo.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                departmentInfo.setParentId(DataParseUtil.parseLong(map.get("parent-id")));
                departmentInfo.setDepartmentName(DataParseUtil.parseString(map.get("name")));
                departmentInfo.setType(DataParseUtil.parseInt(map.get("type")));
                departmentInfo.setWeight(DataParseUtil.parseInt(map.get("weight")));
                departmentInfo.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                departmentInfo.setCount(DataParseUtil.parseInt(map.get("count")));
                departmentInfo.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));
                //去重

                DepartmentInfo departmentInfo1 = deptMap.get("" + departmentInfo.getDepartmentId());
                // A repeated id. The compareTo below is a plain lexicographic String comparison
                // against the value under the same per-profile root key written above; a positive
                // result drops this later row and keeps the earlier one.
                if (departmentInfo1 != null) {
                    // 本地保存的 etag 比响应中的新时跳过
                    String etag = etagStore.getValue(etagStore.deptRootRequest + "01" + ProtocolContext.getInstance().getProfileId());
                    if (etag.compareTo(item.getEtag()) > 0){
                        continue;
                    }
                    // Otherwise the earlier entry is replaced. The indexOf lookups use
                    // DepartmentInfo.equals, so the earlier instance is found in its list only
                    // when equals matches the new instance against it.
                    deptMap.remove("" + departmentInfo.getDepartmentId());
                    deptMap.put("" + departmentInfo.getDepartmentId(), departmentInfo);
                    int indexOfDept = dept.indexOf(departmentInfo);
                    int indexOfSubDept = subDept.indexOf(departmentInfo);
                    int indexOfPeerDept = peerDept.indexOf(departmentInfo);


                    if (indexOfDept >= 0) {
                        dept.remove(indexOfDept);
                    }

                    if (indexOfSubDept >= 0) {
                        subDept.remove(indexOfSubDept);
                    }
                    if (indexOfPeerDept >= 0) {
                        peerDept.remove(indexOfPeerDept);
                    }


                }
                deptMap.put("" + departmentInfo.getDepartmentId(), departmentInfo);
                // The Etag record is built here but saved only after the department has been
                // grouped, at the end of the iteration.
                Etag etag = new Etag();
                etag.setKey(etagStore.allMemberSummaryRequest + "01" + departmentInfo.getDepartmentId());
                etag.setValue(DataParseUtil.parseString(map.get("modify-time")));

                // 按 modify-flag 分组：1、0、其他
                if (departmentInfo.getModifyFlag() == 1){
                    dept.add(departmentInfo);
                } else if (departmentInfo.getModifyFlag()==0){
                    subDept.add(departmentInfo);
                } else {
                    peerDept.add(departmentInfo);
                }
                // Saved for every kept row, including rows that replaced an earlier duplicate.
                etagStore.saveOrUpdateEtag(etag);
            }
        }

        // Reached by the full and partial branches and by any status matching none of the three
        // checks; that last case yields respState true with empty lists.
        listResponse.setRespState(true);
        listResponse.setDepts(dept);
        listResponse.setPeerDepts(peerDept);
        listResponse.setSubDepts(subDept);
        return listResponse;
    }

}
