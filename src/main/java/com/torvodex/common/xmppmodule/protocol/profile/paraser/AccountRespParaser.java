/*
 * Reads the server's reply to an account query, which must hold exactly one item, and returns an
 * AccountResponse that carries the user name only when that item reports full success.
 */
package com.torvodex.common.xmppmodule.protocol.profile.paraser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.response.AccountResponse;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.util.List;
import java.util.Map;

public class AccountRespParaser extends CommonRespParaser<AccountResponse> {

    @Override
    public AccountResponse paraseResponseData(List<Item> item) {
        AccountResponse accountResponse = new AccountResponse();
        // An empty reply, or one with more than one item, returns the untouched response, so the
        // state flag is never set to true.
        if (item == null || item.size() != 1) {
            return accountResponse;
        }
        //判断是否成功
        if (TextUtils.equals(item.get(0).getStatus(), RESP_STATUS_SUCCESS_ALL)) {
            List<Map<String, String>> maps = parseToMaps(item);
            if (maps == null) {
                return accountResponse;
            }
            // If several rows come back, each one overwrites the name, so the last row's
            // "user-name" wins; an empty row list leaves the state flag unset.
            for (Map<String, String> map : maps) {
                accountResponse.setRespState(true);
                accountResponse.setUserName(DataParseUtil.parseString(map.get("user-name")));
            }
        }
        return accountResponse;
    }
}
