/*
 * Parses a five-item organization sync reply into an OrgStructResponse and records the sync tags
 * it carries in EtagStore. parseOrgSync reads the items in a fixed order: departments, a second
 * department list, person profiles, organization members and member-to-department links. It stores
 * each item's status in the response and slices that item's rows out of one flat row list by
 * running offsets. For items 1 to 4, RESP_STATUS_SUCCESS_ALL adds every row, while
 * RESP_STATUS_SUCCESS_PART sorts rows by modify-flag into added, removed or updated. The orgKey
 * field, set through setOrgKey before parsing, is appended to the per-item tag keys.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.Etag;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.protocol.org.ProtocolContext;
import com.torvodex.immodule.protocol.org.response.OrgStructResponse;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrgSyncParser extends CommonRespParaser {

    /**
     * Suffix for the item-level tag keys of items 1 to 4. It stays empty unless setOrgKey is
     * called before parseOrgSync, in which case those keys end with the bare two-digit code.
     */
    String orgKey = "";

    /**
     * The raw list is handed on unchecked, so its elements are assumed to be Item objects.
     */
    @Override
    public Object paraseResponseData(List items) {
        return parseOrgSync(items);
    }

    /**
     * At least five items are needed, and only the first five are read; a shorter list or null
     * maps returns an unfilled response. Each row count stays 0 when its item's status is neither
     * SUCCESS_ALL nor SUCCESS_PART, so such an item is taken to have no rows in maps.
     */
    public OrgStructResponse parseOrgSync(List<Item> items) {

        OrgStructResponse response = new OrgStructResponse();

        if (null == items || items.size() < 5) {
            return response;
        }

        List<Map<String, String>> maps = parseToMaps(items);

        if (null == maps) {
            return response;
        }

        // Running offsets into maps. With 3 department rows, 2 rows in item 1, 4 profiles and 1
        // member, item 1 reads rows 3 to 4, item 2 rows 5 to 8, item 3 row 9, and item 4
        // everything from row 10 to the end. subList throws IndexOutOfBoundsException if a table
        // reports more rows than maps holds.
        int deptCount, personCount, personInfoCount, memberCount;
        deptCount = personCount = personInfoCount = memberCount = 0;

        // Result 声明
        DepartmentInfo uDept = new DepartmentInfo();
        // Each of the three slots holds one department, not a list. A slot not replaced below
        // stays an empty DepartmentInfo and is still passed to the response.
        DepartmentInfo aDept = new DepartmentInfo();
        DepartmentInfo mDept = new DepartmentInfo();

        // Each entity kind gets added, removed and updated lists; all twelve go to the response,
        // empty rather than null when nothing fills them.
        List<DepartmentInfo> deptsAdded = new ArrayList<DepartmentInfo>();
        List<DepartmentInfo> deptsRemoved = new ArrayList<DepartmentInfo>();
        List<DepartmentInfo> deptsUpdated = new ArrayList<DepartmentInfo>();

        List<OrgMember> membersAdded = new ArrayList<OrgMember>();
        List<OrgMember> membersRemoved = new ArrayList<OrgMember>();
        List<OrgMember> membersUpdated = new ArrayList<OrgMember>();

        List<OrgMembDept> memberDeptsAdded = new ArrayList<OrgMembDept>();
        List<OrgMembDept> memberDeptsUpdated = new ArrayList<OrgMembDept>();
        List<OrgMembDept> memberDeptsRemoved = new ArrayList<OrgMembDept>();

        List<PersonInfo> personsAdded = new ArrayList<PersonInfo>();
        List<PersonInfo> personsRemoved = new ArrayList<PersonInfo>();
        List<PersonInfo> personsUpdated = new ArrayList<PersonInfo>();

        // The rows of the five items follow one another in maps, in item order.

        Item item = items.get(0);
        String status = item.getStatus();

        // Item 0's status is stored before the EtagStore lookup, so it is set even on the early
        // returns below.
        response.setDeptCode(status);

        EtagStore etagStore = null;

        try {
            // EtagStore needs a logged-in account. Either exception ends parsing with only the
            // department code set and respState never set to true here.
            etagStore = EtagStore.getInstance(XmppModuleManager.getContext());
        }
        catch (UnloginException e1) {
            e1.printStackTrace();
            return response;
        }
        catch (AccountException e1) {
            e1.printStackTrace();
            return response;
        }

        // Any status other than SUCCESS_NO enters, but only SUCCESS_ALL and SUCCESS_PART do work;
        // any other status leaves deptCount at 0.
        if (true != TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {
                // Only the first table's row count is used, and it marks where item 0's rows end
                // in maps.
                deptCount = item.getTables().get(0).getR().size();
                List<Map<String, String>> deptMaps = maps.subList(0, deptCount);
                Iterator deptIter = deptMaps.iterator();
                while (deptIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) deptIter
                            .next();

                    // Every row replaces mDept, so after the loop it holds the last row, while
                    // aDept and uDept stay empty.
                    mDept = new DepartmentInfo();

                    mDept.setDepartmentId(DataParseUtil.parseLong(map
                            .get("dept-id")));
                    mDept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    mDept.setParentId(DataParseUtil.parseLong(map
                            .get("parent-id")));
                    mDept.setDepartmentName(DataParseUtil.parseString(map
                            .get("name")));
                    mDept.setType(DataParseUtil.parseInt(map.get("type")));
                    mDept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    mDept.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                    mDept.setCount(DataParseUtil.parseInt(map.get("count")));
                    mDept.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // Each department's tag key is allMemberSummaryRequest, then 01, then the dept
                    // id, so dept 42 gives a key ending in 0142. Every department gets the same
                    // value, the item's etag.
                    etagStore.putValue(etagStore.allMemberSummaryRequest + "01"
                            + mDept.getDepartmentId(), item.getEtag());
                }
            }
            else if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {
                deptCount = item.getTables().get(0).getR().size();
                List<Map<String, String>> deptMaps = maps.subList(0, deptCount);
                Iterator deptIter = deptMaps.iterator();
                while (deptIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) deptIter
                            .next();
                    DepartmentInfo dept = new DepartmentInfo();
                    dept.setDepartmentId(DataParseUtil.parseLong(map
                            .get("dept-id")));
                    dept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    dept.setParentId(DataParseUtil.parseLong(map
                            .get("parent-id")));
                    dept.setDepartmentName(DataParseUtil.parseString(map
                            .get("name")));
                    dept.setType(DataParseUtil.parseInt(map.get("type")));
                    dept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    dept.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                    dept.setCount(DataParseUtil.parseInt(map.get("count")));
                    dept.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // Same key as in the full branch, but written as an Etag record through
                    // saveOrUpdateEtag instead of putValue.
                    Etag etag = new Etag();
                    etag.setKey(etagStore.allMemberSummaryRequest + "01"
                            + dept.getDepartmentId());
                    etag.setValue(item.getEtag());

                    // Flag 1 goes to mDept, 0 to aDept and any other value to uDept. Each slot
                    // keeps only the last matching row, and a slot with no match stays empty.
                    if (dept.getModifyFlag() == 1) {
                        mDept = dept;
                    }
                    else if (dept.getModifyFlag() == 0) {
                        aDept = dept;
                    }
                    else {
                        uDept = dept;
                    }
                    // The tag is saved for every row whatever its flag, removed rows included.
                    etagStore.saveOrUpdateEtag(etag);
                }
            }
        }

        item = items.get(1);
        status = item.getStatus();

        response.setOrgCode(status);

        if (true != TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {
                // Item 1's rows start right after item 0's deptCount rows and are read as
                // departments with the same fields as item 0.
                personCount = item.getTables().get(0).getR().size();
                List<Map<String, String>> personMaps = maps.subList(deptCount,
                        deptCount + personCount);
                Iterator personIter = personMaps.iterator();
                while (personIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) personIter
                            .next();
                    DepartmentInfo dept = new DepartmentInfo();

                    dept.setDepartmentId(DataParseUtil.parseLong(map
                            .get("dept-id")));
                    dept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    dept.setParentId(DataParseUtil.parseLong(map
                            .get("parent-id")));
                    dept.setDepartmentName(DataParseUtil.parseString(map
                            .get("name")));
                    dept.setType(DataParseUtil.parseInt(map.get("type")));
                    dept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    dept.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                    dept.setCount(DataParseUtil.parseInt(map.get("count")));
                    dept.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // In the full branch every row is added, whatever its modify-flag.
                    deptsAdded.add(dept);

                    // Unlike item 0, the value here is the row's modify-time under the same 01
                    // key, so a department present in both items is written twice under one key,
                    // item 1 last.
                    etagStore.putValue(etagStore.allMemberSummaryRequest + "01"
                            + dept.getDepartmentId(),
                            DataParseUtil.parseString(map.get("modify-time")));
                }

                // The item-level etag goes under 02 plus orgKey. For this item it is written only
                // on SUCCESS_ALL or SUCCESS_PART, unlike items 2 to 4, whose keys are written
                // before their status check.
                etagStore.putValue(etagStore.allMemberSummaryRequest + "02"
                        + getOrgKey(), item.getEtag());

            }
            else if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {
                personCount = item.getTables().get(0).getR().size();
                List<Map<String, String>> personMaps = maps.subList(deptCount,
                        deptCount + personCount);
                Iterator personIter = personMaps.iterator();
                while (personIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) personIter
                            .next();
                    DepartmentInfo dept = new DepartmentInfo();
                    dept.setDepartmentId(DataParseUtil.parseLong(map
                            .get("dept-id")));
                    dept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    dept.setParentId(DataParseUtil.parseLong(map
                            .get("parent-id")));
                    dept.setDepartmentName(DataParseUtil.parseString(map
                            .get("name")));
                    dept.setType(DataParseUtil.parseInt(map.get("type")));
                    dept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    dept.setCeal(DataParseUtil.parseInt(map.get("root-type")));
                    dept.setCount(DataParseUtil.parseInt(map.get("count")));
                    dept.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    Etag etag = new Etag();
                    etag.setKey(etagStore.allMemberSummaryRequest + "01"
                            + dept.getDepartmentId());
                    etag.setValue(DataParseUtil.parseString(map.get("modify-time")));
                    // Flag 1 adds, 0 removes and any other value updates; a row with modify-flag
                    // 2, for example, lands in deptsUpdated.
                    if (dept.getModifyFlag() == 1)
                        deptsAdded.add(dept);
                    else if (dept.getModifyFlag() == 0)
                        deptsRemoved.add(dept);
                    else
                        deptsUpdated.add(dept);

                    etagStore.saveOrUpdateEtag(etag);
                }

                etagStore.putValue(etagStore.allMemberSummaryRequest + "02"
                        + getOrgKey(), item.getEtag());
            }
        }

        Item item2 = items.get(2);
        status = item2.getStatus();

        response.setPersonCode(status);

        // Written before the status check, so a SUCCESS_NO reply still stores its etag.
        etagStore.putValue(etagStore.allMemberSummaryRequest + "03"
                + getOrgKey(), item2.getEtag());

        if (true != TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {

                // Profile rows start after the rows of items 0 and 1.
                personInfoCount = item2.getTables().get(0).getR().size();
                List<Map<String, String>> personInfoMaps = maps
                        .subList(deptCount + personCount, deptCount
                                + personCount + personInfoCount);
                Iterator personInfoIter = personInfoMaps.iterator();
                // The full branch collects the tags and writes them in one insertEtags call after
                // the loop, while the partial branch saves each row's tag inside its loop.
                List<Etag> list = new ArrayList<Etag>();
                while (personInfoIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) personInfoIter
                            .next();

                    Etag et = new Etag();

                    PersonInfo ps = new PersonInfo();
                    ps.setProfileId(DataParseUtil.parseLong(map
                            .get("profile-id")));
                    // The whole jid, made of user-name, @ and the service name from
                    // ProtocolContext, is joined first and then passed to parseString.
                    ps.setJid(DataParseUtil.parseString(map.get("user-name")
                            + "@"
                            + ProtocolContext.getInstance().getServiceName()));
                    ps.setName(DataParseUtil.parseString(map.get("name")));
                    ps.setNameSortKey1(DataParseUtil.parseString(map
                            .get("pyjc-name")));
                    ps.setNameSortKey2(DataParseUtil.parseString(map
                            .get("py-name")));
                    ps.setHeadIconUrl(DataParseUtil.parseString(map
                            .get("avatar")));
                    ps.setEmail(DataParseUtil.parseString(map.get("email")));
                    ps.setSex(DataParseUtil.parseInt(map.get("sex")));
                    ps.setMobile(DataParseUtil.parseString(map.get("mobile")));
                    ps.setTel(DataParseUtil.parseString(map.get("tel")));
                    ps.setBirthday(DataParseUtil.parseString(map.get("birthday")));
                    ps.setAddress(DataParseUtil.parseString(map.get("address")));
                    ps.setHometown(DataParseUtil.parseString(map
                            .get("hometown")));
                    ps.setSchool(DataParseUtil.parseString(map.get("school")));
                    ps.setCompany(DataParseUtil.parseString(map.get("company")));
                    // actived and type go through parseActivedInt; the other integer fields go
                    // through parseInt.
                    ps.setActived(DataParseUtil.parseActivedInt(map
                            .get("actived")));
                    ps.setImproved(DataParseUtil.parseInt(map.get("improved")));
                    ps.setType(DataParseUtil.parseActivedInt(map.get("type")));
                    ps.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));
                    ps.setSmobile(DataParseUtil.parseString(map
                            .get("s-mobile")));

                    // Profile tags use personInfoRequest, then 01, then the profile id, valued
                    // with the row's modify-time, so profile 7 gives a key ending in 017.
                    et.setKey(etagStore.personInfoRequest + "01"
                            + ps.getProfileId());
                    et.setValue(DataParseUtil.parseString(map.get("modify-time")));

                    list.add(et);
                    // Every profile row is added in the full branch, whatever its modify-flag.
                    personsAdded.add(ps);

                }

                etagStore.insertEtags(list);

            }
            else if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {

                personInfoCount = item2.getTables().get(0).getR().size();
                List<Map<String, String>> personInfoMaps = maps
                        .subList(deptCount + personCount, deptCount
                                + personCount + personInfoCount);
                Iterator personInfoIter = personInfoMaps.iterator();
                while (personInfoIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) personInfoIter
                            .next();

                    PersonInfo ps = new PersonInfo();
                    ps.setProfileId(DataParseUtil.parseLong(map
                            .get("profile-id")));
                    ps.setJid(DataParseUtil.parseString(map.get("user-name")
                            + "@"
                            + ProtocolContext.getInstance().getServiceName()));
                    ps.setName(DataParseUtil.parseString(map.get("name")));
                    ps.setNameSortKey1(DataParseUtil.parseString(map
                            .get("pyjc-name")));
                    ps.setNameSortKey2(DataParseUtil.parseString(map
                            .get("py-name")));
                    ps.setHeadIconUrl(DataParseUtil.parseString(map
                            .get("avatar")));
                    ps.setEmail(DataParseUtil.parseString(map.get("email")));
                    ps.setCompany(DataParseUtil.parseString(map.get("company")));
                    ps.setSex(DataParseUtil.parseInt(map.get("sex")));
                    ps.setMobile(DataParseUtil.parseString(map.get("mobile")));
                    ps.setTel(DataParseUtil.parseString(map.get("tel")));
                    ps.setBirthday(DataParseUtil.parseString(map.get("birthday")));
                    ps.setAddress(DataParseUtil.parseString(map.get("address")));
                    ps.setHometown(DataParseUtil.parseString(map
                            .get("hometown")));
                    ps.setSchool(DataParseUtil.parseString(map.get("school")));
                    ps.setActived(DataParseUtil.parseActivedInt(map
                            .get("actived")));
                    ps.setImproved(DataParseUtil.parseInt(map.get("improved")));
                    ps.setType(DataParseUtil.parseActivedInt(map.get("type")));
                    ps.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    Etag et = new Etag();
                    et.setKey(etagStore.personInfoRequest + "01"
                            + ps.getProfileId());
                    et.setValue(DataParseUtil.parseString(map.get("modify-time")));

                    // The same 1, 0, other split as for departments, and the tag is saved after
                    // the split for every row.
                    if (ps.getModifyFlag() == 1) {
                        personsAdded.add(ps);
                    }
                    else if (ps.getModifyFlag() == 0) {
                        personsRemoved.add(ps);
                    }
                    else {
                        personsUpdated.add(ps);
                    }

                    etagStore.saveOrUpdateEtag(et);
                }
            }
        }

        Item item3 = items.get(3);
        status = item3.getStatus();

        response.setVersion(status);

        // Member tag under 04 plus orgKey, written before the status check, as for item 2.
        etagStore.putValue(etagStore.allMemberSummaryRequest + "04"
                + getOrgKey(), item3.getEtag());

        // On SUCCESS_NO or SUCCESS_PART, the item's hash key and value are copied into the
        // response extras when both are non-blank; a SUCCESS_ALL reply adds no extra here.
        if ((TextUtils.equals(status, RESP_STATUS_SUCCESS_NO) || TextUtils.equals(status, RESP_STATUS_SUCCESS_PART))
                && false == ImUtil.isBlank(item3.getHashKey())
                && false == ImUtil.isBlank(item3.getHashValue()))
            response.putExtra(item3.getHashKey(), item3.getHashValue());

        if (true != TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {
                // Member rows follow the profile rows, and their count comes from item 3's first
                // table.
                memberCount = item3.getTables().get(0).getR().size();
                List<Map<String, String>> memberMaps = maps.subList(deptCount
                        + personCount + personInfoCount, deptCount
                        + personCount + personInfoCount + memberCount);
                Iterator memberIter = memberMaps.iterator();
                while (memberIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) memberIter
                            .next();

                    OrgMember mb = new OrgMember();
                    mb.setMemberId(DataParseUtil.parseLong(map.get("member-id")));
                    mb.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    mb.setProfileId(DataParseUtil
                            .parseLong(map.get("profile-id")));
                    // Here only user-name passes through parseString, and @ plus the service name
                    // are appended afterwards, unlike the profile jid, which is joined before
                    // parsing.
                    mb.setJid(DataParseUtil.parseString(map.get("user-name"))
                            + "@"
                            + ProtocolContext.getInstance().getServiceName());
                    mb.setNo(DataParseUtil.parseInt(map.get("no")));
                    mb.setRemarkName(DataParseUtil.parseString(map.get("name")));
                    mb.setEmail(DataParseUtil.parseString(map.get("email")));
                    mb.setPhoneNum(DataParseUtil.parseString(map
                            .get("tel-office")));
                    mb.setCallPhone(DataParseUtil.parseString(map
                            .get("call-number")));
                    mb.setAnswerPhone(DataParseUtil.parseString(map.get("answer-number")));
                    mb.setJoinType(DataParseUtil.parseInt(map.get("join-type")));
                    mb.setIdentityName(DataParseUtil.parseString(map
                            .get("identity-name")));
                    mb.setChildrenName(DataParseUtil.parseString(map
                            .get("children-name")));
                    mb.setChildRelationship(DataParseUtil.parseString(map
                            .get("childeren-relationship")));
                    mb.setNetPhoneUserId(DataParseUtil.parseString(map
                            .get("call-userid")));
                    mb.setMeetUserId(DataParseUtil.parseString(map
                            .get("conf-userid")));
                    mb.setNetPhoneSwitcher(DataParseUtil.parseInt(map
                            .get("enable-call")));
                    mb.setMeetSwitcher(DataParseUtil.parseInt(map
                            .get("enable-conf")));
                    mb.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // The full branch adds every member, so membersRemoved and membersUpdated stay
                    // empty.
                    membersAdded.add(mb);
                }
            }
            else if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {
                memberCount = item3.getTables().get(0).getR().size();
                List<Map<String, String>> memberMaps = maps.subList(deptCount
                        + personCount + personInfoCount, deptCount
                        + personCount + personInfoCount + memberCount);
                Iterator memberIter = memberMaps.iterator();
                while (memberIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) memberIter
                            .next();

                    OrgMember mb = new OrgMember();

                    mb.setJid(DataParseUtil.parseString(map.get("user-name"))
                            + "@"
                            + ProtocolContext.getInstance().getServiceName());

                    mb.setMemberId(DataParseUtil.parseLong(map.get("member-id")));
                    mb.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    mb.setProfileId(DataParseUtil
                            .parseLong(map.get("profile-id")));
                    mb.setPhoneNum(DataParseUtil.parseString(map
                            .get("tel-office")));
                    mb.setEmail(DataParseUtil.parseString(map.get("email")));
                    mb.setRemarkName(DataParseUtil.parseString(map.get("name")));
                    mb.setNo(DataParseUtil.parseInt(map.get("no")));
                    mb.setCallPhone(DataParseUtil.parseString(map
                            .get("call-number")));
                    mb.setAnswerPhone(DataParseUtil.parseString(map
                            .get("answer-number")));
                    mb.setChildrenName(DataParseUtil.parseString(map
                            .get("children-name")));
                    mb.setChildRelationship(DataParseUtil.parseString(map
                            .get("childeren-relationship")));
                    mb.setIdentityName(DataParseUtil.parseString(map
                            .get("identity-name")));
                    mb.setNetPhoneUserId(DataParseUtil.parseString(map
                            .get("call-userid")));
                    mb.setMeetUserId(DataParseUtil.parseString(map
                            .get("conf-userid")));
                    mb.setNetPhoneSwitcher(DataParseUtil.parseInt(map
                            .get("enable-call")));
                    mb.setMeetSwitcher(DataParseUtil.parseInt(map
                            .get("enable-conf")));
                    mb.setJoinType(DataParseUtil.parseInt(map.get("join-type")));
                    mb.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // Flag 1 adds, 0 removes and anything else updates; member rows get no per-row
                    // tag records.
                    if (mb.getModifyFlag() == 1) {
                        membersAdded.add(mb);
                    }
                    else if (mb.getModifyFlag() == 0) {
                        membersRemoved.add(mb);
                    }
                    else {
                        membersUpdated.add(mb);
                    }

                }
            }
        }

        Item item4 = items.get(4);
        status = item4.getStatus();

        response.setMemberCode(status);

        // Member-department tag under 05 plus orgKey, written before the status check; the hash
        // pair below follows the same rule as for item 3.
        etagStore.putValue(etagStore.allMemberSummaryRequest + "05"
                + getOrgKey(), item4.getEtag());

        if ((TextUtils.equals(status, RESP_STATUS_SUCCESS_NO) || TextUtils.equals(status, RESP_STATUS_SUCCESS_PART))
                && false == ImUtil.isBlank(item4.getHashKey())
                && false == ImUtil.isBlank(item4.getHashValue()))
            response.putExtra(item4.getHashKey(), item4.getHashValue());

        if (true != TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {
                // Item 4's table is never counted, and its slice runs from the sum of the four
                // earlier counts to the end of maps. In the example above that is row 10 onward,
                // so any trailing rows are read as member-department links.
                List<Map<String, String>> memberDeptMaps = maps.subList(
                        deptCount + personCount + personInfoCount
                                + memberCount, maps.size());
                Iterator memberDeptIter = memberDeptMaps.iterator();
                while (memberDeptIter.hasNext()) {
                    Map<String, String> map = (Map<String, String>) memberDeptIter
                            .next();

                    OrgMembDept md = new OrgMembDept();
                    md.setMemberDeptId(DataParseUtil.parseLong(map
                            .get("member-dept-id")));
                    md.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    md.setMemberId(DataParseUtil.parseLong(map.get("member-id")));
                    md.setProfileId(DataParseUtil.parseLong(map
                            .get("profile-id")));
                    md.setDepartmentId(DataParseUtil.parseLong(map
                            .get("dept-id")));
                    md.setDutyName(DataParseUtil.parseString(map
                            .get("duty-name")));
                    md.setDutyType(DataParseUtil.parseString(map
                            .get("duty-type")));
                    md.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    md.setPathName(DataParseUtil.parseString(map
                            .get("path-name")));
                    md.setModifyFlag(DataParseUtil.parseInt(map
                            .get("modify-flag")));

                    // Every link row is added in the full branch.
                    memberDeptsAdded.add(md);
                }
            }
            else if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {
                List<Map<String, String>> memberDeptMaps = maps.subList(
                        deptCount + personCount + personInfoCount
                                + memberCount, maps.size());
                Iterator memberDeptIter = memberDeptMaps.iterator();

                Map<Long, OrgMembDept> map = new HashMap<Long, OrgMembDept>();
                while (memberDeptIter.hasNext()) {
                    Map<String, String> m = (Map<String, String>) memberDeptIter
                            .next();

                    OrgMembDept md = new OrgMembDept();

                    md.setMemberDeptId(DataParseUtil.parseLong(m
                            .get("member-dept-id")));
                    md.setOrgId(DataParseUtil.parseLong(m.get("org-id")));
                    md.setMemberId(DataParseUtil.parseLong(m.get("member-id")));
                    md.setProfileId(DataParseUtil.parseLong(m
                            .get("profile-id")));
                    md.setDepartmentId(DataParseUtil.parseLong(m
                            .get("dept-id")));
                    md.setDutyName(DataParseUtil.parseString(m.get("duty-name")));
                    md.setDutyType(DataParseUtil.parseString(m.get("duty-type")));
                    md.setWeight(DataParseUtil.parseInt(m.get("weight")));
                    md.setPathName(DataParseUtil.parseString(m.get("path-name")));
                    md.setModifyFlag(DataParseUtil.parseInt(m
                            .get("modify-flag")));

                    // Flag 1 adds, 0 removes and other values update; links get no tag records.
                    if (md.getModifyFlag() == 1) {
                        memberDeptsAdded.add(md);
                    }
                    else if (md.getModifyFlag() == 0) {
                        memberDeptsRemoved.add(md);
                    }
                    else {
                        memberDeptsUpdated.add(md);
                    }

                }

            }
        }

        // Reached whenever the early returns were passed, so true does not mean any item carried
        // data; the per-item status codes set above tell which did.
        response.setRespState(true);

        // Set Data For Dept
        response.setMainDept(mDept);
        // The single slots map in order: mDept, filled by flag 1, becomes the main department;
        // aDept, filled by flag 0, the parent; and uDept, filled by any other flag, the child.
        response.setParentDept(aDept);
        response.setChildDept(uDept);

        // Lists are passed as built above; an unused one is empty, never null.
        response.setDeptsAdded(deptsAdded);
        response.setDeptsRemoved(deptsRemoved);
        response.setDeptsUpdated(deptsUpdated);

        response.setPersonsAdded(personsAdded);
        response.setPersonsRemoved(personsRemoved);
        response.setPersonsUpdated(personsUpdated);

        response.setMembersAdded(membersAdded);
        response.setMembersRemoved(membersRemoved);
        response.setMembersUpdated(membersUpdated);

        response.setMemberDeptsAdded(memberDeptsAdded);
        response.setMemberDeptsRemoved(memberDeptsRemoved);
        response.setMemberDeptsUpdated(memberDeptsUpdated);

        return response;
    }

    public String getOrgKey() {
        return orgKey;
    }

    /**
     * Must be called before parseOrgSync for the 02 to 05 tag keys to carry the organization key.
     */
    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }
}
