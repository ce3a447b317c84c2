/*
 * Parses a three-item organization member response into person, membership and member-department
 * changes, recording a per-profile etag in EtagStore for each row. Items are read in a fixed
 * order: index 0 holds persons, index 1 holds organization memberships and index 2 holds
 * member-department links. parseToMaps flattens the rows of all three into one list, and each
 * section takes a slice whose start is the sum of the row counts of the sections before it. Each
 * item's status picks the mode: NO skips it, ALL treats every row as an addition, and PART sorts
 * rows by modify-flag into added, removed and updated lists. The PART branches also settle
 * duplicate rows in one batch by comparing stored etags.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.Etag;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.protocol.org.response.OrgMemberDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgMemberListParser extends CommonRespParaser {


    /**
     * Entry point called through CommonRespParaser; it forwards the raw list to parseOrgMembers,
     * so the elements must be Item instances.
     */
    @Override
    public Object paraseResponseData(List items) {
        return parseOrgMembers(items);
    }


    public OrgMemberDetailResponse parseOrgMembers(List<Item> items) {
        EtagStore etagHelper = null;
        // If the store cannot be obtained because of a login or account exception, the exception
        // is only printed and an empty response is returned.
        try {
            etagHelper = EtagStore.getInstance(ProfileConfig.getInstance().getContext());
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }

        OrgMemberDetailResponse orgmemberResponse = new OrgMemberDetailResponse();
        // Without the etag store no row can be versioned, so parsing stops and the response keeps
        // its default state, with respState never set.
        if (etagHelper == null) {
            return orgmemberResponse;
        }
        // The three sections are read by fixed index, so any count other than 3, or a null list,
        // returns the empty response.
        if (items == null || items.size() != 3) {
            return orgmemberResponse;
        }
        // All rows of all items arrive as one list in item order. For example, with 5 person rows,
        // 3 membership rows and 4 department rows, persons are maps 0 to 4, memberships 5 to 7 and
        // department links 8 to 11.
        List<Map<String, String>> list = parseToMaps(items);
        if (list == null) {
            return orgmemberResponse;
        }

        List<PersonInfo> addPersonLists = new ArrayList<PersonInfo>();
        List<PersonInfo> removePersonLists = new ArrayList<PersonInfo>();
        List<PersonInfo> updatePersonLists = new ArrayList<PersonInfo>();

        List<OrgMembDept> addOrgDeptMemLists = new ArrayList<OrgMembDept>();
        List<OrgMembDept> updateOrgDeptMemLists = new ArrayList<OrgMembDept>();
        List<OrgMembDept> removeOrgDeptMemLists = new ArrayList<OrgMembDept>();

        List<OrgMember> addOrgMemLists = new ArrayList<OrgMember>();
        List<OrgMember> removeOrgMemLists = new ArrayList<OrgMember>();
        List<OrgMember> updateOrgMemLists = new ArrayList<OrgMember>();

        // Start offset for the membership slice. It stays 0 unless the person status is ALL or
        // PART, in which case it becomes the person table's row count.
        int contactSize = 0;
        //解析用户列表
        Item orgmeminfoItem = items.get(0);
        String orgcode = orgmeminfoItem.getStatus();
        // Each section's raw status is copied into the response (org, list and dept codes) so the
        // caller can see which sections changed and how.
        orgmemberResponse.setOrgCode(orgcode);

        // A status of NO means no person changes; the branch is left empty on purpose so that any
        // other unmatched status also falls through without reading rows.
        if (TextUtils.equals(orgcode, RESP_STATUS_SUCCESS_NO)) {

        } else if (TextUtils.equals(orgcode, RESP_STATUS_SUCCESS_ALL)) {
            List<Table> tables = orgmeminfoItem.getTables();
            Table table = tables.get(0);
            List<Row> r = table.getR();
            // The person slice is sized from the first table of item 0, and that same count later
            // moves the membership offset forward.
            contactSize = r.size();
            List<Map<String, String>> persons = list.subList(0, contactSize);
            for (Map<String, String> person : persons) {
                PersonInfo info = new PersonInfo();
                info.setProfileId(DataParseUtil.parseLong(person.get("profile-id")));
                // The jid is the server user-name joined with "@" and the configured service name;
                // the PART branch later uses this jid to detect duplicates.
                info.setJid(DataParseUtil.parseString(person.get("user-name") + "@" + ProfileConfig.getInstance().getServiceName()));
                info.setName(DataParseUtil.parseString(person.get("name")));

                info.setHeadIconUrl(DataParseUtil.parseString(person.get("avatar"))); // image

                info.setEmail(DataParseUtil.parseString(person.get("email")));
                info.setCompany(DataParseUtil.parseString(person.get("company")));

                info.setSex((DataParseUtil.parseInt(person.get("sex"))));
                info.setMobile(DataParseUtil.parseString(person.get("mobile")));
                info.setTel(DataParseUtil.parseString(person.get("tel")));
                info.setBirthday(DataParseUtil.parseString(person.get("birthday")));

                info.setAddress(DataParseUtil.parseString(person.get("address")));
                info.setHometown(DataParseUtil.parseString(person.get("hometown"))); // 家乡信息
                info.setSchool(DataParseUtil.parseString(person.get("school")));
                info.setQrCode(DataParseUtil.parseString(person.get("qr-code")));

                info.setActived(DataParseUtil.parseActivedInt(person.get("actived"))); // 是否激活
                info.setNameSortKey1(DataParseUtil.parseString(person.get("pyjc-name")));// 姓名拼音缩写编号
                info.setNameSortKey2(DataParseUtil.parseString(person.get("py-name")));//姓名拼音编号

                info.setSmobile(DataParseUtil.parseString(person.get("s-mobile")));
                info.setImproved(DataParseUtil.parseInt(person.get("improved")));
                info.setType(DataParseUtil.parseActivedInt(person.get("type")));
                info.setModifyFlag(DataParseUtil.parseInt(person.get("modify-flag")));
                // 更新保存eTag相关修改关于返回的版本号
                etagHelper.putValue(etagHelper.personInfoRequest + "01" + info.getProfileId(), orgmeminfoItem.getEtag());
                // In a full load every person is an addition. Its etag was stored just above under
                // personInfoRequest + "01" + profile id, taking the version of item 0.
                addPersonLists.add(info);
            }
        } else if (TextUtils.equals(orgcode, RESP_STATUS_SUCCESS_PART)) {
            //同一etag只处理一次，防止值被覆盖，版本回退
            List<Table> tables = orgmeminfoItem.getTables();
            Table table = tables.get(0);
            List<Row> r = table.getR();
            contactSize = r.size();
            // Same slicing as the full load; contactSize from this branch also sets where the
            // membership rows start.
            List<Map<String, String>> orgpersions = list.subList(0, contactSize);
            int index = 0;

            // Holds the person row kept so far for each jid in this batch, so a later row with the
            // same jid can be weighed against it.
            Map<String, PersonInfo> map = new HashMap<String, PersonInfo>();
            for (Map<String, String> person : orgpersions) {
                PersonInfo info = new PersonInfo();
                info.setProfileId(DataParseUtil.parseLong(person.get("profile-id")));
                info.setJid(DataParseUtil.parseString(person.get("user-name") + "@" + ProfileConfig.getInstance().getServiceName()));

                info.setName(DataParseUtil.parseString(person.get("name")));
                info.setNameSortKey1(DataParseUtil.parseString(person.get("pyjc-name")));// 姓名缩写拼音
                info.setNameSortKey2(DataParseUtil.parseString(person.get("py-name")));// 姓名拼音
                info.setHeadIconUrl(DataParseUtil.parseString(person.get("avatar"))); // image
                info.setEmail(DataParseUtil.parseString(person.get("email")));
                info.setCompany(DataParseUtil.parseString(person.get("company")));

                info.setSex(DataParseUtil.parseInt(person.get("sex")));
                info.setMobile(DataParseUtil.parseString(person.get("mobile")));
                info.setTel(DataParseUtil.parseString(person.get("tel")));
                info.setBirthday(DataParseUtil.parseString(person.get("birthday")));

                info.setAddress(DataParseUtil.parseString(person.get("address")));
                info.setHometown(DataParseUtil.parseString(person.get("hometown")));// 家乡信息
                info.setSchool(DataParseUtil.parseString(person.get("school")));
                info.setSmobile(DataParseUtil.parseString(person.get("s-mobile")));

                info.setActived(DataParseUtil.parseActivedInt(person.get("actived")));// 是否激活
                info.setImproved(DataParseUtil.parseInt(person.get("improved")));
                info.setType(DataParseUtil.parseActivedInt(person.get("type")));
                info.setModifyFlag(DataParseUtil.parseInt(person.get("modify-flag")));

                // A hit means this batch already produced a person with the same jid, possibly
                // under a different profile id.
                PersonInfo value = map.get(info.getJid());
                if (value != null) {
                    // 当一次性拉取的数据有多条相同jid的记录，保存最大的etag的
                    String value2 = etagHelper.getValueByCompositeKey(etagHelper.personInfoRequest, "01" + value.getProfileId());
                    // The etag stored for the earlier record's profile id is compared as a string
                    // with this item's etag. If the stored one sorts later, for example "b"
                    // against "a", the new row is dropped without saving its etag or adding it to
                    // any list.
                    if (value2.compareTo(orgmeminfoItem.getEtag()) > 0) {

                        continue;
                    }
                    // The new row replaces the earlier one in the jid map; the earlier record's
                    // profile id is used for the etag lookup and the new one is indexed from here
                    // on.
                    map.remove(value.getJid());
                    map.put(info.getJid(), info);
                    // Removes a matching entry from all three change lists before re-adding below,
                    // so one jid ends up in one list. The matching depends on PersonInfo's equals.
                    index = addPersonLists.indexOf(info);
                    int index2 = removePersonLists.indexOf(info);
                    int index3 = updatePersonLists.indexOf(info);

                    if (index >= 0) {
                        addPersonLists.remove(index);
                    }
                    if (index2 >= 0) {
                        removePersonLists.remove(index2);
                    }
                    if (index3 >= 0) {
                        updatePersonLists.remove(index3);
                    }
                }
                // 更新保存eTag相关修改关于返回的版本号
                Etag etag = new Etag();
                // The person etag key is personInfoRequest + "01" + profile id and takes item 0's
                // etag, the same key the full-load branch writes with putValue.
                etag.setKey(etagHelper.personInfoRequest + "01" + info.getProfileId());
                etag.setValue(orgmeminfoItem.getEtag());

                // modify-flag 1 means added and 0 means removed; any other value, including a
                // missing one, is treated as updated.
                if (info.getModifyFlag() == 1) {
                    addPersonLists.add(info);
                } else if (info.getModifyFlag() == 0) {
                    removePersonLists.add(info);
                } else {
                    updatePersonLists.add(info);
                }
                // The etag is saved only after the row has been kept, so a skipped duplicate
                // leaves the stored version alone.
                etagHelper.saveOrUpdateEtag(etag);
                map.put(info.getJid(), info);
            }
        }
        //解析组织成员列表
        Item orgmemberItem = items.get(1);
        String orglistcode = orgmemberItem.getStatus();
        orgmemberResponse.setListCode(orglistcode);

        int orgmemberLinkSize = 0;
        // Membership rows are read only when item 1's status is ALL or PART; with NO or any other
        // status, orgmemberLinkSize stays 0 and the department offset equals contactSize.
        if (!TextUtils.equals(orglistcode, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(orglistcode, RESP_STATUS_SUCCESS_ALL)) {
                List<Table> linktables = items.get(1).getTables();
                Table linktable = linktables.get(0);
                List<Row> linkrows = linktable.getR();

                orgmemberLinkSize = linkrows.size();

                // Membership rows follow the person rows. For example, contactSize 5 with 3 link
                // rows gives subList(5, 8).
                List<Map<String, String>> orgmemberLinkList = list.subList(contactSize, contactSize + orgmemberLinkSize);
                for (Map<String, String> orgmemberLink : orgmemberLinkList) {
                    OrgMember orgmember = new OrgMember();
                    // A membership's jid is built from user-name and service name in the same form
                    // as the person jid, so the two can be matched.
                    orgmember.setJid(DataParseUtil.parseString(orgmemberLink.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    orgmember.setMemberId(DataParseUtil.parseLong(orgmemberLink.get("member-id")));
                    orgmember.setOrgId(DataParseUtil.parseLong(orgmemberLink.get("org-id")));
                    orgmember.setProfileId(DataParseUtil.parseLong(orgmemberLink.get("profile-id")));
                    orgmember.setNo(DataParseUtil.parseInt(orgmemberLink.get("no")));
                    orgmember.setRemarkName(DataParseUtil.parseString(orgmemberLink.get("name")));
                    orgmember.setEmail(DataParseUtil.parseString(orgmemberLink.get("email")));
                    orgmember.setPhoneNum(DataParseUtil.parseString(orgmemberLink.get("tel-office")));
                    orgmember.setCallPhone(DataParseUtil.parseString(orgmemberLink.get("call-number")));
                    orgmember.setAnswerPhone(DataParseUtil.parseString(orgmemberLink.get("answer-number")));
                    orgmember.setNetPhoneUserId(DataParseUtil.parseString(orgmemberLink.get("call-userid")));
                    orgmember.setMeetUserId(DataParseUtil.parseString(orgmemberLink.get("conf-userid")));
                    orgmember.setMeetUserPwd(DataParseUtil.parseString(orgmemberLink.get("conf-userpwd")));
                    orgmember.setNetPhoneSwitcher(DataParseUtil.parseInt(orgmemberLink.get("enable-call")));
                    orgmember.setMeetSwitcher(DataParseUtil.parseInt(orgmemberLink.get("enable-conf")));
                    orgmember.setJoinType(DataParseUtil.parseInt(orgmemberLink.get("join-type")));
                    orgmember.setChildrenName(DataParseUtil.parseString(orgmemberLink.get("children-name")));
                    orgmember.setChildRelationship(DataParseUtil.parseString(orgmemberLink.get("childeren-relationship")));
                    orgmember.setIdentityName(DataParseUtil.parseString(orgmemberLink.get("identity-name")));
                    orgmember.setModifyFlag(DataParseUtil.parseInt(orgmemberLink.get("modify-flag")));

                    // 更新保存eTag相关修改关于返回的版本号
                    etagHelper.putValue(etagHelper.personInfoRequest + "02" + orgmember.getProfileId(), orgmemberItem.getEtag());

                    // A full membership load adds every row. The etag above is kept under
                    // personInfoRequest + "02" + profile id with item 1's version.
                    addOrgMemLists.add(orgmember);
                }
            } else if (TextUtils.equals(orglistcode, RESP_STATUS_SUCCESS_PART)) {
                List<Table> linktables = items.get(1).getTables();

                Table linktable = linktables.get(0);
                List<Row> linkrows = linktable.getR();
                orgmemberLinkSize = linkrows.size();
                // Uses the same offsets as the full-load branch; unlike persons and department
                // links, membership rows have no duplicate check.
                List<Map<String, String>> orgmemberLinkList = list.subList(contactSize, contactSize + orgmemberLinkSize);
                for (Map<String, String> orgmemberLink : orgmemberLinkList) {
                    OrgMember orgmember = new OrgMember();
                    orgmember.setJid(DataParseUtil.parseString(orgmemberLink.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    orgmember.setMemberId(DataParseUtil.parseLong(orgmemberLink.get("member-id")));
                    orgmember.setOrgId(DataParseUtil.parseLong(orgmemberLink.get("org-id")));
                    orgmember.setProfileId(DataParseUtil.parseLong(orgmemberLink.get("profile-id")));
                    orgmember.setNo(DataParseUtil.parseInt(orgmemberLink.get("no")));
                    orgmember.setRemarkName(DataParseUtil.parseString(orgmemberLink.get("name")));
                    orgmember.setEmail(DataParseUtil.parseString(orgmemberLink.get("email")));
                    orgmember.setPhoneNum(DataParseUtil.parseString(orgmemberLink.get("tel-office")));
                    orgmember.setCallPhone(DataParseUtil.parseString(orgmemberLink.get("call-number")));
                    orgmember.setAnswerPhone(DataParseUtil.parseString(orgmemberLink.get("answer-number")));
                    orgmember.setNetPhoneUserId(DataParseUtil.parseString(orgmemberLink.get("call-userid")));
                    orgmember.setMeetUserId(DataParseUtil.parseString(orgmemberLink.get("conf-userid")));
                    orgmember.setMeetUserPwd(DataParseUtil.parseString(orgmemberLink.get("conf-userpwd")));
                    orgmember.setNetPhoneSwitcher(DataParseUtil.parseInt(orgmemberLink.get("enable-call")));
                    orgmember.setMeetSwitcher(DataParseUtil.parseInt(orgmemberLink.get("enable-conf")));
                    orgmember.setJoinType(DataParseUtil.parseInt(orgmemberLink.get("join-type")));
                    orgmember.setChildrenName(DataParseUtil.parseString(orgmemberLink.get("children-name")));
                    orgmember.setChildRelationship(DataParseUtil.parseString(orgmemberLink.get("childeren-relationship")));
                    orgmember.setIdentityName(DataParseUtil.parseString(orgmemberLink.get("identity-name")));
                    orgmember.setModifyFlag(DataParseUtil.parseInt(orgmemberLink.get("modify-flag")));

                    // 更新保存eTag相关修改关于返回的版本号
                    Etag etag = new Etag();
                    // Membership etags use the "02" section code, so a profile can hold separate
                    // versions for its person, membership and department rows.
                    etag.setKey(etagHelper.personInfoRequest + "02" + orgmember.getProfileId());
                    etag.setValue(orgmemberItem.getEtag());

                    // modify-flag 1 means added and 0 means removed; any other value goes to the
                    // updated list.
                    if (orgmember.getModifyFlag() == 1) {
                        addOrgMemLists.add(orgmember);
                    } else if (orgmember.getModifyFlag() == 0) {
                        removeOrgMemLists.add(orgmember);
                    } else {
                        updateOrgMemLists.add(orgmember);
                    }
                    etagHelper.saveOrUpdateEtag(etag);
                }
            }
        }
        //解析成员与部门的关系
        Item orgmemberdeptItem = items.get(2);
        String orgmemdeptcode = orgmemberdeptItem.getStatus();
        orgmemberResponse.setDeptCode(orgmemdeptcode);

        // Department links are skipped for status NO; ALL and PART read rows, and any other status
        // reads nothing.
        if (!TextUtils.equals(orgmemdeptcode, RESP_STATUS_SUCCESS_NO)) {

            if (TextUtils.equals(orgmemdeptcode, RESP_STATUS_SUCCESS_ALL)) {
                List<Table> deptmemtables = items.get(2).getTables();
                Table deptmemtable = deptmemtables.get(0);
                List<Row> deptmemrows = deptmemtable.getR();

                int deptmemberSize = deptmemrows.size();

                // Department rows start after persons and memberships. Continuing the example (5,
                // 3, 4), this is subList(8, 12).
                List<Map<String, String>> deptMemberList = list.subList(contactSize + orgmemberLinkSize, contactSize + orgmemberLinkSize + deptmemberSize);
                for (Map<String, String> deptMember : deptMemberList) {
                    OrgMembDept orgDeptMember = new OrgMembDept();
                    orgDeptMember.setMemberId(DataParseUtil.parseLong(deptMember.get("member-id")));
                    orgDeptMember.setProfileId(DataParseUtil.parseLong(deptMember.get("profile-id")));
                    orgDeptMember.setDepartmentId(DataParseUtil.parseLong(deptMember.get("dept-id")));
                    orgDeptMember.setMemberDeptId(DataParseUtil.parseLong(deptMember.get("member-dept-id")));
                    orgDeptMember.setOrgId(DataParseUtil.parseLong(deptMember.get("org-id")));
                    orgDeptMember.setWeight(DataParseUtil.parseInt(deptMember.get("weight")));
                    orgDeptMember.setPathName(DataParseUtil.parseString(deptMember.get("path-name")));
                    orgDeptMember.setDutyName(DataParseUtil.parseString(deptMember.get("duty-name")));
                    orgDeptMember.setDutyType(DataParseUtil.parseString(deptMember.get("duty-type")));
                    orgDeptMember.setModifyFlag(DataParseUtil.parseInt(deptMember.get("modify-flag")));
                    // 更新保存eTag相关修改关于返回的版本号
                    etagHelper.putValue(etagHelper.personInfoRequest + "03" + orgDeptMember.getProfileId(), orgmemberdeptItem.getEtag());

                    addOrgDeptMemLists.add(orgDeptMember);
                }
            } else if (TextUtils.equals(orgmemdeptcode, RESP_STATUS_SUCCESS_PART)) {
                // 部门关系取剩余的全部行
                List<Map<String, String>> deptMemberList = list.subList(contactSize + orgmemberLinkSize, list.size());
                // Keyed by profile id as a string, so duplicate department rows for one profile
                // are resolved like duplicate persons. The stored etag is read with getValue on
                // the full "03" key.
                Map<String, OrgMembDept> orgMembDeptMap = new HashMap<String, OrgMembDept>();
                for (Map<String, String> deptMember : deptMemberList) {
                    OrgMembDept orgDeptMember = new OrgMembDept();
                    orgDeptMember.setMemberId(DataParseUtil.parseLong(deptMember.get("member-id")));
                    orgDeptMember.setProfileId(DataParseUtil.parseLong(deptMember.get("profile-id")));
                    orgDeptMember.setDepartmentId(DataParseUtil.parseLong(deptMember.get("dept-id")));
                    orgDeptMember.setMemberDeptId(DataParseUtil.parseLong(deptMember.get("member-dept-id")));
                    orgDeptMember.setOrgId(DataParseUtil.parseLong(deptMember.get("org-id")));
                    orgDeptMember.setWeight(DataParseUtil.parseInt(deptMember.get("weight")));
                    orgDeptMember.setPathName(DataParseUtil.parseString(deptMember.get("path-name")));
                    orgDeptMember.setDutyName(DataParseUtil.parseString(deptMember.get("duty-name")));
                    orgDeptMember.setDutyType(DataParseUtil.parseString(deptMember.get("duty-type")));
                    orgDeptMember.setModifyFlag(DataParseUtil.parseInt(deptMember.get("modify-flag")));
                    // 更新保存eTag相关修改关于返回的版本号

                    OrgMembDept value = orgMembDeptMap.get(orgDeptMember.getProfileId() + "");
                    // A second row for the same profile id in this batch keeps the later one,
                    // unless the stored "03" etag sorts after this item's etag, in which case the
                    // new row is skipped.
                    if (value != null) {
                        // This branch reads the etag with getValue on the full key, while the
                        // person branch calls getValueByCompositeKey with the prefix and suffix
                        // kept apart.
                        String value2 = etagHelper.getValue(etagHelper.personInfoRequest + "03" + orgDeptMember.getProfileId());
                        if (value2.compareTo(orgmemberdeptItem.getEtag()) > 0) {

                            continue;
                        }
                        // The earlier row is removed from the map and from whichever change list
                        // holds it; matching depends on OrgMembDept's equals.
                        orgMembDeptMap.remove(value.getProfileId() + "");
                        orgMembDeptMap.put(orgDeptMember.getProfileId() + "", orgDeptMember);
                        int index = addOrgDeptMemLists.indexOf(orgDeptMember);
                        int index2 = removeOrgDeptMemLists.indexOf(orgDeptMember);
                        int index3 = updateOrgDeptMemLists.indexOf(orgDeptMember);

                        if (index >= 0) {
                            addOrgDeptMemLists.remove(index);
                        }
                        if (index2 >= 0) {
                            removeOrgDeptMemLists.remove(index2);
                        }
                        if (index3 >= 0) {
                            updateOrgDeptMemLists.remove(index3);
                        }
                    }
                    // Runs for both new and replacing rows, so the map always holds the last kept
                    // department link for each profile id.
                    orgMembDeptMap.put(orgDeptMember.getProfileId() + "", orgDeptMember);

                    Etag etag = new Etag();
                    etag.setKey(etagHelper.personInfoRequest + "03" + orgDeptMember.getProfileId());
                    etag.setValue(orgmemberdeptItem.getEtag());

                    // modify-flag 1 means added and 0 means removed; any other value is treated as
                    // updated.
                    if (orgDeptMember.getModifyFlag() == 1) {
                        addOrgDeptMemLists.add(orgDeptMember);
                    } else if (orgDeptMember.getModifyFlag() == 0) {
                        removeOrgDeptMemLists.add(orgDeptMember);
                    } else {
                        updateOrgDeptMemLists.add(orgDeptMember);
                    }


                    // The etag is stored only for rows that were kept; rows skipped by the etag
                    // comparison leave the stored value alone.
                    etagHelper.saveOrUpdateEtag(etag);
                }
            }
        }

        // Success is reported once all three sections are handled, even if every status was NO and
        // all nine lists are empty.
        orgmemberResponse.setRespState(true);
        // Each of the nine lists is always set, possibly empty, so callers can iterate over them
        // without checking for null.
        orgmemberResponse.setPersonsAdded(addPersonLists);
        orgmemberResponse.setPersonsRemoved(removePersonLists);
        orgmemberResponse.setPersonsUpdated(updatePersonLists);

        orgmemberResponse.setMemberDeptsAdded(addOrgDeptMemLists);
        orgmemberResponse.setMemberDeptsRemoved(removeOrgDeptMemLists);
        orgmemberResponse.setMemberDeptsUpdated(updateOrgDeptMemLists);

        orgmemberResponse.setMembersAdded(addOrgMemLists);
        orgmemberResponse.setMembersRemoved(removeOrgMemLists);
        orgmemberResponse.setMembersUpdated(updateOrgMemLists);

        // The caller applies the change lists; this method's only persistent side effect is the
        // etag writes made while parsing.
        return orgmemberResponse;
    }
}
