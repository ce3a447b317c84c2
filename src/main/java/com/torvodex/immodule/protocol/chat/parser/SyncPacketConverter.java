/*
 * Turns a parsed SessionPacket into a SyncResponse. Each packet item carries a comma-separated
 * header of column names and rows of comma-separated values. convert maps the sid, jid,
 * maxsequence, status and flag columns onto SessionItem fields, then sorts each row into a full or
 * a partial list by the packet's sync type and the row's flag. parseEntries instead turns one
 * item's rows into column-name maps.
 */
package com.torvodex.immodule.protocol.chat.parser;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.chat.SessionItem;
import com.torvodex.immodule.protocol.chat.packet.SessionPacket;
import com.torvodex.immodule.protocol.chat.response.SyncResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncPacketConverter extends PacketConverter{

    @Override
    public Object convert(SessionPacket packet) {
        SyncResponse resp = new SyncResponse();
        if (packet == null) {
            resp.setRespState(false);
            return resp;
        }
        List<SessionPacket.SessionItem> items = packet.getItems();
        String anchor = packet.getLastAnchor();
        if (items == null || items.size() == 0) {
            resp.setRespState(false);
        } else {
            SyncResponse.SyncResult result = new SyncResponse.SyncResult();
            List<SessionItem> partEntries = new ArrayList<>();
            List<SessionItem> allEntries = new ArrayList<>();
            List<String> changedSessions = new ArrayList<>();
            //本次批量拉取共享同一个anchor
            result.setAlert(anchor);
            for (SessionPacket.SessionItem item : items) {
                // Header names decide which value index feeds which field, so column order comes
                // from the packet. For example, header "jid,sid,flag" with row "a@b,chat,2" sets
                // conversation id a@b, type chat and extra 2. Each row needs at least as many
                // values as the header has names, or the indexing throws.
                String[] ids = item.getId().toString().split(",");
                List<String> items2 = item.getRefs();
                for (String i2 : items2) {
                    //数据可能为空使用-1分割避免数据丢失
                    String[] datas = i2.split(",", -1);
                    SessionItem e = new SessionItem();
                    // Header names other than the five matched below are ignored, and a repeated
                    // name overwrites the earlier value.
                    for (int i = 0; i < ids.length; i++) {
                        if (TextUtils.equals(ids[i], "sid")) {
                            e.setType(datas[i]);
                            continue;
                        }
                        if (TextUtils.equals(ids[i], "jid")) {
                            e.setConversationId(datas[i]);
                            continue;
                        }
                        if (TextUtils.equals(ids[i], "maxsequence")) {
                            e.setPayload(datas[i]);
                            continue;
                        }
                        if (TextUtils.equals(ids[i], "status")) {
                            e.setUnreadCount(DataParseUtil.parseInt(datas[i]));
                            continue;
                        }
                        if (TextUtils.equals(ids[i], "flag")) {
                            e.setExtra(datas[i]);
                        }
                    }
                    // A fullScale sync puts every row in the full list whatever its flag.
                    // Otherwise, rows flagged "2" go to the partial list and all other rows go to
                    // the full list.
                    if (TextUtils.equals(packet.getSessionId(), "fullScale")) {
                        allEntries.add(e);
                        continue;
                    }
                    if (TextUtils.equals(e.getExtra(), "2")) {
                        partEntries.add(e);
                        continue;
                    }
                    allEntries.add(e);
                }
            }
            resp.setRespState(true);
            result.addPartItems(partEntries);
            result.setFullItems(allEntries);
            result.setScale(packet.getSessionId());
            resp.setResult(result);
        }
        return resp;
    }

    /**
     * Returns one map per row, keyed by header name, with no field mapping and no full/partial
     * split. Every header column is copied into the map. For example, header "sid,jid" with row
     * "chat," gives sid=chat and jid as an empty string.
     */
    public List<Map<String, String>> parseEntries(SessionPacket.SessionItem ref) {
        List<Map<String, String>> list = new ArrayList<>();
        String id = ref.getId().toString();
        String[] ids = id.split(",");
        List<String> items = ref.getRefs();
        for (String item : items) {
            // Like convert, this split keeps trailing empty values.
            String[] datas = item.split(",", -1);
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < ids.length; i++) {
                if (TextUtils.equals(ids[i],"sid")) {
                } else if (TextUtils.equals(ids[i], "jid")) {
                } else if (TextUtils.equals(ids[i],"maxsequnece")) {
                } else if (TextUtils.equals(ids[i],"flag")) {
                }
                map.put(ids[i], datas[i]);
            }
            list.add(map);
        }
        return list;
    }
}
