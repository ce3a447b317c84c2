/*
 * Parses a one-item login-status response into a LoginStatusResponse carrying one
 * LoginStatusEntity built from the response rows. paraseResponseData forwards to parseLoginStatus,
 * which relies on the inherited parseToMaps for turning rows into maps.
 */
package com.torvodex.immodule.protocol.org.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.org.entity.LoginStatusEntity;
import com.torvodex.immodule.protocol.org.response.LoginStatusResponse;

import java.util.List;
import java.util.Map;

public class LoginStatusParser extends CommonRespParaser {
    @Override
    public Object paraseResponseData(List items) {
        return parseLoginStatus(items);
    }

    /**
     * The input must be exactly one item and parseToMaps must return non-null; otherwise the fresh
     * response is returned without text or state.
     */
    public LoginStatusResponse parseLoginStatus(List<Item> items) {
        LoginStatusResponse loginStatusResponse = new LoginStatusResponse();
        if ((items == null) || (items.size() != 1)){
            return loginStatusResponse;
        }
        List<Map<String, String>> maps = parseToMaps(items);
        if (maps == null){
            return loginStatusResponse;
        }
        // This default entity is returned unchanged when the status is no-change or unrecognised.
        LoginStatusEntity loginStatus = new LoginStatusEntity();
        Item item = items.get(0);
        String text = item.getStatus();
        loginStatusResponse.setText(text);
        if (TextUtils.equals(text, RESP_STATUS_SUCCESS_NO)){
        }else if (TextUtils.equals(text, RESP_STATUS_SUCCESS_ALL)){
            // Only as many maps as the first table has rows are read. Each pass replaces
            // loginStatus, so with several rows only the last row's values are returned.
            for (Map<String, String> map : maps.subList(0, item.getTables().get(0).getR().size())){
                loginStatus = new LoginStatusEntity();
                loginStatus.setProfileId(DataParseUtil.parseString(map.get("profile-id")));
                loginStatus.setAdminCount(DataParseUtil.parseInt(map.get("admin-count")));
                loginStatus.setApplyCount(DataParseUtil.parseInt(map.get("apply-count")));
                loginStatus.setJoinCount(DataParseUtil.parseInt(map.get("join-count")));
                loginStatus.setLoginStatus(DataParseUtil.parseInt(map.get("login-status")));
                loginStatus.setAdminOrg(DataParseUtil.parseString(map.get("admin-org")));
            }
        }
        // respState is set true for every status once the input checks pass.
        loginStatusResponse.setRespState(true);
        loginStatusResponse.setStatus(loginStatus);
        return loginStatusResponse;
    }
}
