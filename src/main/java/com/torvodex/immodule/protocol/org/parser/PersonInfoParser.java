/*
 * Parses a three-item profile response into a PersonInfo and, when a record with the same jid
 * already exists locally, overwrites it through PersonInfoDaoImp. paraseResponseData forwards to
 * parsePersonInfo. That method flattens the items with its own static tableToMaps, reads only the
 * first resulting map and builds the jid from the user name and ProfileConfig's service name. The
 * parsed info is returned whether or not it was stored; null means the input was rejected or the
 * first item's status was not full.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonInfoParser extends CommonRespParaser{
    @Override
    public Object paraseResponseData(List items) {
        return parsePersonInfo(items);
    }

    /**
     * The DAO is fetched first. UnloginException or AccountException is printed and leaves it
     * null, which only disables the local update.
     */
    public PersonInfo parsePersonInfo(List<Item> items){
        PersonInfoDaoImp personInfoDaoImp=null;
        try {
            personInfoDaoImp = PersonInfoDaoImp.getInstance(XmppModuleManager.getContext());
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        // Exactly three items are required, yet the status check below looks only at the first
        // one.
        if ((items == null) || (items.size() != 3)){
            return null;
        }
        List<Map<String, String>> maps = tableToMaps(items);
        if (maps == null){
            return null;
        }
        Map<String, String> map;
        Item item = items.get(0);
        String text = item.getStatus();
        if (TextUtils.equals(text, RESP_STATUS_SUCCESS_ALL)){
            // When the first item's table has rows, this is its first row; all remaining rows and
            // items are ignored.
            map = maps.get(0);
            PersonInfo info= new PersonInfo();
            info.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
            // For example, user-name "alice" gives "alice@" followed by the configured service
            // name. The concatenation happens before parseString, so a missing user-name becomes
            // the text "null" before the "@".
            info.setJid(DataParseUtil.parseString(map.get("user-name")
                    + "@" + ProfileConfig.getInstance().getServiceName()));
            info.setName(DataParseUtil.parseString(map.get("name")));
            info.setHeadIconUrl(DataParseUtil.parseString(map.get("avatar")));
            info.setEmail(DataParseUtil.parseString(map.get("email")));
            info.setCompany(DataParseUtil.parseString(map.get("company")));
            info.setSex(DataParseUtil.parseInt(map.get("sex")));
            info.setMobile(DataParseUtil.parseString(map.get("mobile")));
            info.setTel(DataParseUtil.parseString(map.get("tel")));
            info.setBirthday(DataParseUtil.parseString(map.get("birthday")));
            info.setAddress(DataParseUtil.parseString(map.get("address")));
            info.setHometown(DataParseUtil.parseString(map.get("hometown")));
            info.setSchool(DataParseUtil.parseString(map.get("school")));
            info.setActived(DataParseUtil.parseActivedInt(map.get("actived")));
            info.setImproved(DataParseUtil.parseInt(map.get("improved")));
            info.setType(DataParseUtil.parseActivedInt(map.get("type")));
            info.setInvalid(DataParseUtil.parseActivedInt(map.get("invalid")));
            info.setModifyFlag(DataParseUtil.parseInt(map.get("modify-flag")));

            // An existing record is found by jid and its id is copied so the update overwrites it;
            // with no match or no DAO nothing is stored and the parsed info is only returned.
            PersonInfo personInfo = personInfoDaoImp != null
                    ? personInfoDaoImp.getPersonInfoByJid(info.getJid()) : null;
            if (personInfo!=null){
                List<PersonInfo> list = new ArrayList<>();
                info.setId(personInfo.getId());
                list.add(info);
                personInfoDaoImp.updatePersonInfos(list);
            }
            return info;
        }
        return null;
    }

    /**
     * Flattens every full or partial item into one map per row of its first table, keyed by the
     * comma-separated header. Items with a no-change or other status contribute nothing, and the
     * returned list is never null. Splitting with limit -1 keeps trailing empty fields: header
     * "a,b,c" with row "1,," gives a=1, b="" and c="". Each row needs at least as many fields as
     * the header, or r[k] throws ArrayIndexOutOfBoundsException; extra fields are dropped, and a
     * repeated header name keeps the later column's value.
     */
    public static List<Map<String, String>> tableToMaps(List<Item> items){
        List<Map<String, String>> maps = new ArrayList<>();
        for (Item item : items) {
            String itemText = item.getStatus();
            if (TextUtils.equals(itemText, RESP_STATUS_SUCCESS_NO)) {
                continue;
            } else if (TextUtils.equals(itemText, RESP_STATUS_SUCCESS_ALL) || TextUtils.equals(itemText, RESP_STATUS_SUCCESS_PART)) {
                Table table = item.getTables().get(0);
                String head = table.getH();
                List<Row> rs = table.getR();
                String[] h = head.split(",", -1);
                for (int j = 0; j < rs.size(); j++) {
                    Row row = rs.get(j);
                    String[] r = row.getrValue().split(",", -1);
                    Map<String, String> map = new HashMap<String, String>();
                    for (int k = 0; k < h.length; k++) {
                        map.put(h[k], r[k]);
                    }
                    maps.add(map);
                }
            }
        }
        return maps;
    }

}
