/*
 * Turns a one-item server response into an OrgMemberDetailResponse that holds the listed persons.
 * paraseResponseData casts the raw list and forwards it to parseBriefPersonInfo. That method uses
 * the inherited parseToMaps to flatten rows into key-value maps, then branches on the item's
 * status.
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
 * Reduced variant of OrgMemberDetailParser that reads only profile id, name, avatar and sex.
 */
public class BriefPersonInfoParser extends CommonRespParaser{

    @Override
    public Object paraseResponseData(List items) {
        return parseBriefPersonInfo((List <Item>)items);
    }

    public OrgMemberDetailResponse parseBriefPersonInfo(List<Item> items){
        OrgMemberDetailResponse memberDetailRsp=new OrgMemberDetailResponse();
        // Any count other than exactly one item returns a bare response with respState left at its
        // default.
        if(items==null||items.size()!=1)
            return memberDetailRsp;
        //解析xml
        List<Map<String,String>>valueMaps= parseToMaps(items);
        if(valueMaps==null)
            return memberDetailRsp;
        List<PersonInfo>personInfos=new ArrayList<>();
        Item item=items.get(0);
        String status=item.getStatus();
        // The raw status string is recorded on the response through setOrgCode, on every path
        // after this point.
        memberDetailRsp.setOrgCode(status);
        // A success-without-rows status counts as success and carries an empty list.
        if (TextUtils.equals(status, RESP_STATUS_SUCCESS_NO)){
            memberDetailRsp.setRespState(true);
            memberDetailRsp.setPersonsAdded(personInfos);
            return memberDetailRsp;
        }
        if (TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL)){
            int rSize=item.getTables().get(0).getR().size();
            // Only the first rSize maps are kept, where rSize is the row count of the first table.
            // For example, 3 rows and 5 maps keeps maps 0 to 2. rSize must not exceed the map
            // count, or subList throws.
            List<Map<String,String>> infoKVs=valueMaps.subList(0,rSize); //截取用不到的对
            PersonInfo personInfo;
            for (Map<String,String> map :infoKVs){
                personInfo=new PersonInfo();
                personInfo.setProfileId(DataParseUtil.parseLong(map.get("profile-id")));
                // The JID is the parsed profile id joined to the configured service name, for
                // example 1001@ followed by the service name.
                personInfo.setJid(personInfo.getProfileId()+"@"+ProfileConfig.getInstance().getServiceName());
                personInfo.setName(DataParseUtil.parseString(map.get("name")));
                personInfo.setHeadIconUrl(DataParseUtil.parseString(map.get("avatar")));
                personInfo.setSex(DataParseUtil.parseInt(map.get("sex")));
                personInfos.add(personInfo);
            }
        }
        // Only the full-success status reports true; any other status reports false with an empty
        // list.
        memberDetailRsp.setRespState(TextUtils.equals(status, RESP_STATUS_SUCCESS_ALL));
        memberDetailRsp.setPersonsAdded(personInfos);
        return memberDetailRsp;
    }
}
