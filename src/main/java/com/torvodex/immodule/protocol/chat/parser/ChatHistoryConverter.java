/*
 * Turns queried history items into a ChatMsgResponse. Each item with non-empty text is parsed by
 * MessageConverter.parseChatMsg, and the message is kept only when parsing returns one.
 */
package com.torvodex.immodule.protocol.chat.parser;

import android.text.TextUtils;

import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.response.ChatMsgResponse;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryConverter extends HistoryConverter{

	@Override
	public Object convert(List<QueryHistoryMsgPacket.MsgItem> items) {
		ChatMsgResponse resp = new ChatMsgResponse();
		// A null or empty list gives a response marked failed with no messages. A non-empty list
		// is marked successful even when every item is dropped.
		if (items == null || items.size() == 0) {
			resp.setRespState(false);
		} else {
			List<ChatMsg> list = new ArrayList<>();
			for (QueryHistoryMsgPacket.MsgItem item: items) {
				ChatMsg msg = toChatMsg(item);
				if (msg != null) {
					list.add(msg);
				}
			}
			resp.setRespState(true);
			resp.addMsgs(list);
		}
		return resp;
	}

	private static ChatMsg toChatMsg(QueryHistoryMsgPacket.MsgItem item) {
		if (item == null || TextUtils.isEmpty(item.getText())) {
			return null;
		}
		return MessageConverter.parseChatMsg(item.getText());
	}
}
