/*
 * Response holder that gathers chat messages. addMsgs appends each batch to the list it owns, so
 * repeated calls accumulate rather than replace, and getMsgs returns that same list.
 */
package com.torvodex.immodule.protocol.chat.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.ChatMsg;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgResponse extends BaseResponse {

    List<ChatMsg> msgs =  new ArrayList<>();

    public List<ChatMsg> getMsgs() {
        return msgs;
    }

    public void addMsgs(List<ChatMsg> msgs) {
        this.msgs.addAll(msgs);
    }

}
