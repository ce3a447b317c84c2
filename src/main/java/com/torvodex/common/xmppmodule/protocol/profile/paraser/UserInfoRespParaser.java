/*
 * Turns a multi-item user-info reply into three UserInfo lists: new, modified and deleted. The
 * base class flattens the rows of every item into one list of key/value maps. The loop walks the
 * items in order and uses a running index to cut each item's own rows out of that flat list. Fully
 * successful items add all of their rows as new entries. Partly successful items sort each row by
 * its modify flag and drop older duplicates of the same JID.
 */
package com.torvodex.common.xmppmodule.protocol.profile.paraser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.protocol.profile.response.UserInfoResponse;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoRespParaser extends CommonRespParaser<UserInfoResponse> {

    @Override
    public UserInfoResponse paraseResponseData(List<Item> item) {
        UserInfoResponse response = new UserInfoResponse();

        if (item == null || item.size() == 0) {
            return response;
        }

        // Rows from all items sit in one flat list; each item's share is cut from it by position,
        // so the order of items must match the order of rows.
        List<Map<String, String>> maps = parseToMaps(item);
        if (maps == null) {
            return response;
        }

        final List<UserInfo> newUserInfos = new ArrayList<>();
        final List<UserInfo> modifyUserInfos = new ArrayList<>();
        final List<UserInfo> delUserInfos = new ArrayList<>();

        // Points to the first row of the current item in the flat list. Example: an ALL item with
        // 2 rows, then a PART item with 3 rows, gives maps[0..2) and then maps[2..5).
        int index = 0;
        for (Item item1 : item) {
            String status = item1.getStatus();

            // The index is not moved here, so the slicing assumes that such items added no rows to
            // the flat list.
            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)) {
                continue;
            }

            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)) {
                int start = index;
                // The row count comes from the first table's R list, which must be the same size
                // as this item's share of the flat list, or subList goes out of step or throws.
                int rcount = item1.getTables().get(0).getR().size();
                for (Map<String, String> map : maps.subList(start, start + rcount)) {
                    index++;

                    UserInfo userInfo = new UserInfo();
                    userInfo.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                    userInfo.setJid(userInfo.getProfileId() + "@" + ProfileConfig.getInstance().getServiceName());
                    userInfo.setName(DataParseUtil.parseString(map.get("name")));
                    userInfo.setAvatar(DataParseUtil.parseString(map.get("avatar")));
                    userInfo.setSex(DataParseUtil.parseInt(map.get("sex")));
                    userInfo.setNameSortKey1(DataParseUtil.parseString(map.get("pyjc-name")));
                    userInfo.setNameSortKey2(DataParseUtil.parseString(map.get("py-name")));
                    userInfo.setEtag(DataParseUtil.parseString(map.get("modify-time")));
                    userInfo.setPhoneNum(DataParseUtil.parseString(map.get("mobile")));
                    // Only this full-success path reads "type" and "actived", and it sets no
                    // modify flag, so every row here counts as new.
                    userInfo.setType(DataParseUtil.parseActivedInt(map.get("type")));
                    userInfo.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));
                    userInfo.setActived(DataParseUtil.parseActivedInt(map.get("actived")));

                    newUserInfos.add(userInfo);
                }
                continue;
            }

            if (TextUtils.equals(status, RESP_STATUS_SUCCESS_PART)) {
                int rcount = item1.getTables().get(0).getR().size();
                List<Map<String, String>> maps1 = maps.subList(index, index + rcount);
                index += rcount;
                // Duplicate checking is per item; the same JID in two different PART items is not
                // merged.
                Map<String, UserInfo> userInfoMap = new HashMap<>();
                for (Map<String, String> map : maps1) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                    userInfo.setJid(userInfo.getProfileId() + "@" + ProfileConfig.getInstance().getServiceName());
                    userInfo.setName(DataParseUtil.parseString(map.get("name")));
                    userInfo.setAvatar(DataParseUtil.parseString(map.get("avatar")));
                    userInfo.setSex(DataParseUtil.parseInt(map.get("sex")));
                    userInfo.setNameSortKey1(DataParseUtil.parseString(map.get("pyjc-name")));
                    userInfo.setNameSortKey2(DataParseUtil.parseString(map.get("py-name")));
                    userInfo.setPhoneNum(DataParseUtil.parseString(map.get("mobile")));
                    userInfo.setEtag(DataParseUtil.parseString(map.get("modify-time")));
                    userInfo.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));

                    // The JID is built as profile-id@service name, so rows that share a profile id
                    // collide here.
                    UserInfo userInfo1 = userInfoMap.get(userInfo.getJid());
                    if (userInfo1 != null) {
                        // The etag is the "modify-time" string, compared as text; on a tie the
                        // later row replaces the earlier one. Example: "5" is stored, then "3"
                        // arrives, and the "3" row is skipped.
                        if (userInfo1.getEtag().compareTo(userInfo.getEtag()) <= 0) {//时间大的则覆盖!
                            userInfoMap.remove(userInfo1.getJid());
                            userInfoMap.put(userInfo.getJid(), userInfo);
                        } else { //时间小的直接过滤
                            continue;
                        }

                        //从列表中移除
                        int indexN = newUserInfos.indexOf(userInfo);
                        int indexM = modifyUserInfos.indexOf(userInfo);
                        int indexD = delUserInfos.indexOf(userInfo);
                        if (indexN >= 0) {
                            newUserInfos.remove(indexN);
                        }
                        if (indexM >= 0) {
                            modifyUserInfos.remove(indexM);
                        }
                        if (indexD >= 0) {
                            delUserInfos.remove(indexD);
                        }
                    }

                    // A flag of 1 means added, 0 means modified, and any other value, including a
                    // missing flag parsed to some other number, means deleted.
                    if (userInfo.getModifyFlag() == 1) {
                        //添加
                        newUserInfos.add(userInfo);
                    } else if (userInfo.getModifyFlag() == 0) {
                        //修改
                        modifyUserInfos.add(userInfo);
                    } else {
                        delUserInfos.add(userInfo);
                    }

                    userInfoMap.put(userInfo.getJid(), userInfo);
                }
            }
        }

        // The state is set to true whenever the rows could be parsed, even if every item was
        // skipped and all three lists are empty.
        response.setRespState(true);
        response.setNewUserInfos(newUserInfos);
        response.setModifyUserInfos(modifyUserInfos);
        response.setDelUserInfos(delUserInfos);

        return response;
    }

}
