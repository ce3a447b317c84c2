/*
 * Converts history items into a ReliableNoticeResponse. Each item's text is parsed into zero or
 * more notices, and all of them are flattened into one list. The role given at construction picks
 * which notice type the parser is asked for.
 */
package com.torvodex.immodule.protocol.chat.parser;

import android.text.TextUtils;

import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.response.ReliableNoticeResponse;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;
import com.torvodex.immodule.protocol.msg.packet.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeHistoryConverter extends HistoryConverter{

	/**
	 * The receiver default is always replaced by the constructor argument, so a null role passes
	 * through and later selects the result type.
	 */
	private QueryHistoryMsgPacket.Role role = QueryHistoryMsgPacket.Role.receiver;

	public NoticeHistoryConverter(QueryHistoryMsgPacket.Role role) {
		this.role = role;
	}

	@Override
	public Object convert(List<QueryHistoryMsgPacket.MsgItem> items) {
		ReliableNoticeResponse resp = new ReliableNoticeResponse();
		if (items == null || items.size() == 0) {
			resp.setRespState(false);
		} else {
			List<ReliableNotice> list = new ArrayList<>();
			for (QueryHistoryMsgPacket.MsgItem item: items) {
				// The receiver role asks for notice type; any other role value asks for result
				// type.
				List<ReliableNotice> notices = toNotices(item,
						role== QueryHistoryMsgPacket.Role.receiver? Notice.NoticeType.notice: Notice.NoticeType.result);
				if (notices != null && notices.size() > 0) {
					list.addAll(notices);
				}
			}
			resp.setRespState(true);
			resp.setNotices(list);
		}
		return resp;
	}

	private static List<ReliableNotice> toNotices(QueryHistoryMsgPacket.MsgItem item, Notice.NoticeType type) {
		if (item == null || TextUtils.isEmpty(item.getText())) {
			return null;
		}
		return MessageConverter.parseReliableNotices(item.getText(), type);
	}
}
