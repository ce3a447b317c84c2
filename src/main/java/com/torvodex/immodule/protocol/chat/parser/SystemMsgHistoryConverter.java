/*
 * Converts history items into a SystemMsgResponse. Each non-empty item text is parsed with
 * MessageConverter.parseSystemMsg, and only messages that parse to non-null are kept, in item
 * order.
 */
package com.torvodex.immodule.protocol.chat.parser;

import android.text.TextUtils;

import com.torvodex.immodule.db.SystemMsg;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.response.SystemMsgResponse;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgHistoryConverter extends HistoryConverter{
	public SystemMsgHistoryConverter() {
	}

	@Override
	public Object convert(List<QueryHistoryMsgPacket.MsgItem> items) {
		SystemMsgResponse resp = new SystemMsgResponse();
		// Null or empty input gives a failed response. Otherwise success is set even when no item
		// survives parsing.
		if (items == null || items.size() == 0) {
			resp.setRespState(false);
		} else {
			List<SystemMsg> list = new ArrayList<>();
			for (QueryHistoryMsgPacket.MsgItem item: items) {
				SystemMsg msg = toSystemMsg(item);
				if (msg != null) {
					list.add(msg);
				}
			}
			resp.setRespState(true);
			resp.setMessages(list);
		}
		return resp;
	}

	private static SystemMsg toSystemMsg(QueryHistoryMsgPacket.MsgItem item) {
		if (item == null || TextUtils.isEmpty(item.getText())) {
			return null;
		}
		return MessageConverter.parseSystemMsg(item.getText());
	}
}
