/*
 * Response holder for a list of system messages, which stays null until setMessages stores one;
 * the list is kept by reference, not copied.
 */
package com.torvodex.immodule.protocol.chat.response;

import com.torvodex.common.xmppmodule.protocol.common.response.BaseResponse;
import com.torvodex.immodule.db.SystemMsg;

import java.util.List;

public class SystemMsgResponse extends BaseResponse{

    private List<SystemMsg> messages;

    public List<SystemMsg> getMessages() {
        return messages;
    }

    public void setMessages(List<SystemMsg> messages) {
        this.messages = messages;
    }

}
