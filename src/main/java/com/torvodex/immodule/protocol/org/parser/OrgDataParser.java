/*
 * Turns a multi-section server reply into an OrgApplyDetailResponse, sorting person profiles,
 * organisation memberships and department assignments into applying, pending and rejected lists.
 * The superclass's parseToMaps turns every table row into one map, and parseOrgData slices that
 * single list in item order, using the row count of each item's first table as that item's share.
 * Items 0 to 2 are required and item 3, the apply record, is optional. Each section's status
 * string decides whether that section is skipped, taken whole as applying, or split by its
 * modify-flag column.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.protocol.org.entity.OrgApplyInfo;
import com.torvodex.immodule.protocol.org.response.OrgApplyDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugs into the CommonRespParaser flow through paraseResponseData; the RESP_STATUS_* constants
 * compared below are inherited, not declared here.
 */
public class OrgDataParser extends CommonRespParaser {

    /**
     * Passes the raw list straight on, so every element is assumed to be an Item, and the value
     * returned is the OrgApplyDetailResponse built by parseOrgData.
     */
    @Override
    public Object paraseResponseData(List itemList) {
        return parseOrgData(itemList);
    }

    /**
     * Returns a bare response, with no lists, codes or apply info set, when fewer than three items
     * arrive or parseToMaps yields null. Otherwise every list is set, possibly empty. Table row
     * counts larger than the flattened rows make subList throw IndexOutOfBoundsException, and an
     * ALL or PART section whose item has no table throws on getTables().get(0).
     */
    public OrgApplyDetailResponse parseOrgData(List<Item> itemList) {
        OrgApplyDetailResponse orgDataResponse = new OrgApplyDetailResponse();
        if (itemList == null || itemList.size() < 3) {
            return orgDataResponse;
        }
        // The slices below assume this list holds the rows of item 0, then item 1, then item 2,
        // then item 3, back to back with nothing in between.
        List<Map<String, String>> rows = parseToMaps(itemList);
        if (rows == null) {
            return orgDataResponse;
        }

        // Nine result lists, one per record kind and outcome; all of them are passed to the
        // response at the end even when empty.
        List<OrgMember> OrgMember_applying = new ArrayList<>();
        List<OrgMember> OrgMember_pending = new ArrayList<>();
        List<OrgMember> OrgMember_reject = new ArrayList<>();
        List<OrgMembDept> OrgMemb_Dept_applying = new ArrayList<>();
        List<OrgMembDept> OrgMemb_Dept_reject = new ArrayList<>();
        List<OrgMembDept> OrgMemb_Dept_pending = new ArrayList<>();
        List<PersonInfo> PersonInfo_applying = new ArrayList<>();
        List<PersonInfo> PersonInfo_pending = new ArrayList<>();
        List<PersonInfo> PersonInfo_reject = new ArrayList<>();
        // Default apply info, kept when item 3 is absent, skipped or has no rows.
        OrgApplyInfo orgApplyInfo = new OrgApplyInfo();
        // Running row offsets: x is the profile row count, y the member row count and z the
        // department row count. A skipped section leaves its count at 0, so the next slice starts
        // where the previously counted rows end. Example: 2 profile, 3 member and 4 department
        // rows give member rows subList(2, 5), department rows subList(5, 9) and apply rows from
        // index 9.
        int x = 0;
        int y = 0;
        int z = 0;
        //profile信息
        Item item_profile = itemList.get(0);
        String result = item_profile.getStatus();
        // The raw profile status is stored as the apply code whatever it is; a value matching none
        // of the constants still yields no persons.
        orgDataResponse.setApplyCode(result);
        if (!TextUtils.equals(result, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(result, RESP_STATUS_SUCCESS_ALL)) {
                // Only the first table's row count is used, so rows of any further tables of this
                // item are not counted in x.
                Table table = item_profile.getTables().get(0);
                x = table.getR().size();//行数
                for (Map map : rows.subList(0, x)) {
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setProfileId(DataParseUtil.parseLong((String) map.get("profile-id")));
                    personInfo.setName(DataParseUtil.parseString((String) map.get("name")));
                    // The JID is user-name, then @, then the service name read from the
                    // ProfileConfig singleton for each row.
                    personInfo.setJid(DataParseUtil.parseString((String) map.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    personInfo.setHeadIconUrl(DataParseUtil.parseString((String) map.get("avatar")));
                    personInfo.setMobile(DataParseUtil.parseString((String) map.get("mobile")));
                    personInfo.setEmail(DataParseUtil.parseString((String) map.get("email")));
                    personInfo.setCompany(DataParseUtil.parseString((String) map.get("company")));
                    personInfo.setBirthday(DataParseUtil.parseString((String) map.get("birthday")));
                    personInfo.setAddress(DataParseUtil.parseString((String) map.get("address")));
                    personInfo.setTel(DataParseUtil.parseString((String) map.get("tel")));
                    personInfo.setSex(DataParseUtil.parseInt((String) map.get("sex")));
                    // This branch reads actived, type and improved through parseActivedInt, while
                    // the PART branch below reads actived with parseInt and leaves type and
                    // improved unset.
                    personInfo.setActived(DataParseUtil.parseActivedInt((String) (map).get("actived")));
                    personInfo.setType(DataParseUtil.parseActivedInt((String) map.get("type")));
                    personInfo.setImproved(DataParseUtil.parseActivedInt((String) (map).get("improved")));
                    personInfo.setModifyFlag(DataParseUtil.parseInt((String) map.get("modify-flag")));
                    // With status ALL every row counts as applying, whatever its modify-flag says.
                    PersonInfo_applying.add(personInfo);
                }

            } else if (TextUtils.equals(result, RESP_STATUS_SUCCESS_PART)) {
                Table table = item_profile.getTables().get(0);
                x = table.getR().size();//行数
                for (Map map : rows.subList(0, x)) {
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setProfileId(DataParseUtil.parseLong((String) map.get("profile-id")));
                    personInfo.setName(DataParseUtil.parseString((String) map.get("name")));
                    personInfo.setJid(DataParseUtil.parseString((String) map.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    personInfo.setHeadIconUrl(DataParseUtil.parseString((String) map.get("avatar")));
                    personInfo.setMobile(DataParseUtil.parseString((String) map.get("mobile")));
                    personInfo.setEmail(DataParseUtil.parseString((String) map.get("email")));
                    personInfo.setCompany(DataParseUtil.parseString((String) map.get("company")));
                    personInfo.setBirthday(DataParseUtil.parseString((String) map.get("birthday")));
                    personInfo.setAddress(DataParseUtil.parseString((String) map.get("address")));
                    personInfo.setTel(DataParseUtil.parseString((String) map.get("tel")));
                    personInfo.setSex(DataParseUtil.parseInt((String) map.get("sex")));
                    personInfo.setActived(DataParseUtil.parseInt((String) (map).get("actived")));
                    personInfo.setModifyFlag(DataParseUtil.parseInt((String) map.get("modify-flag")));
                    // PART rows are split by modify-flag: 1 goes to applying, 0 to pending, and
                    // any other value, for example 2 or -1, to rejected.
                    if (personInfo.getModifyFlag() == 1) {
                        PersonInfo_applying.add(personInfo);
                    } else if (personInfo.getModifyFlag() == 0) {
                        PersonInfo_pending.add(personInfo);
                    } else {
                        PersonInfo_reject.add(personInfo);
                    }
                }
            }
        }

        //member信息
        Item item_member = itemList.get(1);
        String result_member = item_member.getStatus();
        // The member status is stored as applyStatus before any row is read, so it is kept even
        // when the section is skipped.
        orgDataResponse.setApplyStatus(result_member);
        if (!TextUtils.equals(result_member, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(result_member, RESP_STATUS_SUCCESS_ALL)) {
                Table table = itemList.get(1).getTables().get(0);
                y = table.getR().size();//行数
                // Member rows start right after the x profile rows; y + x is the exclusive end of
                // the slice.
                for (Map map : rows.subList(x, y + x)) {
                    OrgMember orgMember = new OrgMember();
                    orgMember.setJid(DataParseUtil.parseString((String) map.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    orgMember.setMemberId(DataParseUtil.parseLong((String) map.get("member-id")));
                    orgMember.setOrgId(DataParseUtil.parseLong((String) map.get("org-id")));
                    orgMember.setProfileId(DataParseUtil.parseLong((String) map.get("profile-id")));
                    orgMember.setPhoneNum(DataParseUtil.parseString((String) map.get("tel-office")));
                    orgMember.setEmail(DataParseUtil.parseString((String) map.get("email")));
                    orgMember.setRemarkName(DataParseUtil.parseString((String) map.get("name")));
                    orgMember.setNo(DataParseUtil.parseInt((String) map.get("no")));
                    orgMember.setCallPhone(DataParseUtil.parseString((String) map.get("call-number")));
                    orgMember.setAnswerPhone(DataParseUtil.parseString((String) map.get("answer-number")));
                    orgMember.setNetPhoneUserId(DataParseUtil.parseString((String) map.get("call-userid")));
                    orgMember.setMeetUserId(DataParseUtil.parseString((String) map.get("conf-userid")));
                    orgMember.setNetPhoneSwitcher(DataParseUtil.parseInt((String) map.get("enable-call")));
                    orgMember.setMeetSwitcher(DataParseUtil.parseInt((String) map.get("enable-conf")));
                    orgMember.setJoinType(DataParseUtil.parseInt((String) map.get("join-type")));
                    orgMember.setChildrenName(DataParseUtil.parseString((String) map.get("children-name")));
                    orgMember.setChildRelationship(DataParseUtil.parseString((String) map.get("childeren-relationship")));
                    orgMember.setIdentityName(DataParseUtil.parseString((String) map.get("identity-name")));
                    orgMember.setModifyFlag(DataParseUtil.parseInt((String) map.get("modify-flag")));
                    OrgMember_applying.add(orgMember);
                }

            } else if (TextUtils.equals(result_member, RESP_STATUS_SUCCESS_PART)) {
                Table table = itemList.get(1).getTables().get(0);
                y = table.getR().size();//行数
                // Same slice as the ALL branch; only the filing of each record differs.
                for (Map map : rows.subList(x, y + x)) {
                    OrgMember orgMember = new OrgMember();
                    orgMember.setJid(DataParseUtil.parseString((String) map.get("user-name")) + "@" + ProfileConfig.getInstance().getServiceName());
                    orgMember.setMemberId(DataParseUtil.parseLong((String) map.get("member-id")));
                    orgMember.setOrgId(DataParseUtil.parseLong((String) map.get("org-id")));
                    orgMember.setProfileId(DataParseUtil.parseLong((String) map.get("profile-id")));
                    orgMember.setPhoneNum(DataParseUtil.parseString((String) map.get("tel-office")));
                    orgMember.setEmail(DataParseUtil.parseString((String) map.get("email")));
                    orgMember.setRemarkName(DataParseUtil.parseString((String) map.get("name")));
                    orgMember.setNo(DataParseUtil.parseInt((String) map.get("no")));
                    orgMember.setCallPhone(DataParseUtil.parseString((String) map.get("call-number")));
                    orgMember.setAnswerPhone(DataParseUtil.parseString((String) map.get("answer-number")));
                    orgMember.setNetPhoneUserId(DataParseUtil.parseString((String) map.get("call-userid")));
                    orgMember.setMeetUserId(DataParseUtil.parseString((String) map.get("conf-userid")));
                    orgMember.setNetPhoneSwitcher(DataParseUtil.parseInt((String) map.get("enable-call")));
                    orgMember.setMeetSwitcher(DataParseUtil.parseInt((String) map.get("enable-conf")));
                    orgMember.setJoinType(DataParseUtil.parseInt((String) map.get("join-type")));
                    orgMember.setChildrenName(DataParseUtil.parseString((String) map.get("children-name")));
                    orgMember.setChildRelationship(DataParseUtil.parseString((String) map.get("childeren-relationship")));
                    orgMember.setIdentityName(DataParseUtil.parseString((String) map.get("identity-name")));
                    orgMember.setModifyFlag(DataParseUtil.parseInt((String) map.get("modify-flag")));
                    // Same modify-flag split as for persons: 1 applying, 0 pending, anything else
                    // rejected.
                    if (orgMember.getModifyFlag() == 1) {
                        OrgMember_applying.add(orgMember);
                    } else if (orgMember.getModifyFlag() == 0) {
                        OrgMember_pending.add(orgMember);
                    } else {
                        OrgMember_reject.add(orgMember);
                    }
                }
            }
        }

        //OrgMembDept信息
        Item item_dept = itemList.get(2);
        String result_dept = item_dept.getStatus();
        // The department status is stored as applyOrgCode whatever its value.
        orgDataResponse.setApplyOrgCode(result_dept);
        if (!TextUtils.equals(result_dept, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(result_dept, RESP_STATUS_SUCCESS_ALL)) {
                Table table = itemList.get(2).getTables().get(0);
                int size_table = table.getR().size();//行数
                // z is recorded so the optional apply section can start after the department rows.
                z = size_table;
                // Every department row under ALL is filed as applying, with no grouping by
                // profile-id.
                for (Map<String, String> map : rows.subList(y + x, size_table + y + x)) {
                    OrgMembDept orgMembDept = new OrgMembDept();
                    orgMembDept.setDepartmentId(DataParseUtil.parseLong(map.get("dept-id")));
                    orgMembDept.setMemberDeptId(DataParseUtil.parseLong(map.get("member-dept-id")));
                    orgMembDept.setMemberId(DataParseUtil.parseLong(map.get("member-id")));
                    orgMembDept.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                    orgMembDept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    orgMembDept.setDutyName(DataParseUtil.parseString(map.get("duty-name")));
                    orgMembDept.setDutyType(DataParseUtil.parseString(map.get("duty-type")));
                    orgMembDept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    orgMembDept.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));
                    OrgMemb_Dept_applying.add(orgMembDept);
                }
            } else if (TextUtils.equals(result_dept, RESP_STATUS_SUCCESS_PART)) {
                // This branch reads as many rows as the department table holds, starting after the
                // profile and member rows.
                z = item_dept.getTables().get(0).getR().size();//行数
                List<Map<String, String>> map_temp = rows.subList(x + y, x + y + z);
                // Latest department record per profile-id, keyed by the id as a string; for
                // example profile-id 42 becomes key "42".
                Map<String, OrgMembDept> maps_dept = new HashMap<>();
                for (Map<String, String> map : map_temp) {
                    OrgMembDept orgMembDept = new OrgMembDept();
                    orgMembDept.setDepartmentId(DataParseUtil.parseLong(map.get("dept-id")));
                    orgMembDept.setMemberDeptId(DataParseUtil.parseLong(map.get("member-dept-id")));
                    orgMembDept.setMemberId(DataParseUtil.parseLong(map.get("member-id")));
                    orgMembDept.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                    orgMembDept.setOrgId(DataParseUtil.parseLong(map.get("org-id")));
                    orgMembDept.setDutyName(DataParseUtil.parseString(map.get("duty-name")));
                    orgMembDept.setDutyType(DataParseUtil.parseString(map.get("duty-type")));
                    orgMembDept.setWeight(DataParseUtil.parseInt(map.get("weight")));
                    orgMembDept.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));
                    //同一profile-id只保留最后一条记录
                    if (maps_dept.get("" + orgMembDept.getProfileId()) != null) {
                        maps_dept.remove("" + orgMembDept.getProfileId());
                        maps_dept.put("" + orgMembDept.getProfileId(), orgMembDept);
                        int a = OrgMemb_Dept_applying.indexOf(orgMembDept);
                        int b = OrgMemb_Dept_pending.indexOf(orgMembDept);
                        int c = OrgMemb_Dept_reject.indexOf(orgMembDept);
                        if (a >= 0) {
                            OrgMemb_Dept_applying.remove(a);
                        }
                        if (b >= 0) {
                            OrgMemb_Dept_pending.remove(b);
                        }
                        if (c >= 0) {
                            OrgMemb_Dept_reject.remove(c);
                        }
                    }
                    // After this put, the map holds the record from the latest row for this
                    // profile-id whether or not the branch above ran.
                    maps_dept.put("" + orgMembDept.getProfileId(), orgMembDept);
                    // The new record is filed by its own modify-flag, so a later row can move a
                    // profile-id from, say, pending to rejected.
                    if (orgMembDept.getModifyFlag() == 1) {
                        OrgMemb_Dept_applying.add(orgMembDept);
                    } else if (orgMembDept.getModifyFlag() == 0) {
                        OrgMemb_Dept_pending.add(orgMembDept);
                    } else {
                        OrgMemb_Dept_reject.add(orgMembDept);
                    }
                }
            }
        }
        //OrgApplyInfo信息
        Item item_apply = itemList.size() > 3 ? itemList.get(3) : null;
        String result_apply = item_apply != null ? item_apply.getStatus() : null;
        if (!TextUtils.equals(result_apply, RESP_STATUS_SUCCESS_NO)) {
            if (TextUtils.equals(result_apply, RESP_STATUS_SUCCESS_ALL)) {
                Table table = itemList.get(3).getTables().get(0);
                int size_table = table.getR().size();//行数
                // Apply rows start after the profile, member and department rows; a new
                // OrgApplyInfo is built per row, so only the last row's values reach the response.
                for (Map<String, String> map : rows.subList(y + x + z, size_table + y + x + z)) {

                    orgApplyInfo = new OrgApplyInfo();
                    // All apply fields, ids included, are kept as strings, unlike the ids parsed
                    // with parseLong in the sections above.
                    orgApplyInfo.setApplyId(DataParseUtil.parseString(map.get("member-apply-id")));
                    orgApplyInfo.setOrgId(DataParseUtil.parseString(map.get("org-id")));
                    orgApplyInfo.setProfileId(DataParseUtil.parseString(map.get("profile-id")));
                    orgApplyInfo.setUserName(DataParseUtil.parseString(map.get("user-name")));
                    orgApplyInfo.setNo(DataParseUtil.parseString(map.get("no")));
                    orgApplyInfo.setName(DataParseUtil.parseString(map.get("name")));
                    orgApplyInfo.setEmail(DataParseUtil.parseString(map.get("email")));
                    orgApplyInfo.setTelOffice(DataParseUtil.parseString(map.get("tel-office")));
                    orgApplyInfo.setJoinStatus(DataParseUtil.parseString(map.get("join-status")));
                }
            } else if (TextUtils.equals(result_dept, RESP_STATUS_SUCCESS_PART)) {

            }
        }
        // Set on every path past the two early returns, even when all sections were skipped, so
        // true only shows that at least three items arrived and parseToMaps returned rows.
        orgDataResponse.setRespState(true);
        // Department, member and person lists are handed over as built; under ALL status the
        // pending and rejected lists of that section stay empty.
        orgDataResponse.setApplyDepts(OrgMemb_Dept_applying);
        orgDataResponse.setPendingDepts(OrgMemb_Dept_pending);

        orgDataResponse.setRejectedDepts(OrgMemb_Dept_reject);

        orgDataResponse.setApplyMembers(OrgMember_applying);

        orgDataResponse.setPendingMembers(OrgMember_pending);
        orgDataResponse.setRejectedMembers(OrgMember_reject);
        orgDataResponse.setApplyPersons(PersonInfo_applying);
        orgDataResponse.setPendingPersons(PersonInfo_pending);
        orgDataResponse.setRejectedPersons(PersonInfo_reject);
        // Either the last apply row parsed or the empty default created at the start.
        orgDataResponse.setApplyInfo(orgApplyInfo);
        return orgDataResponse;
    }
}
