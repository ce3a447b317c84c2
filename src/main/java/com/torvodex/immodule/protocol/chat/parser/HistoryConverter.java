/*
 * Common base for converters that turn history query items into a response object.
 */
package com.torvodex.immodule.protocol.chat.parser;

import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;

import java.util.List;

public abstract class HistoryConverter {
    public abstract Object convert(List<QueryHistoryMsgPacket.MsgItem> items);
}
