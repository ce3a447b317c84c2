/*
 * Serializable holder that bundles a list of chat messages, a map of person records keyed by
 * string and one chat entity, so they can be passed around together. The list and map start empty,
 * but the setters accept null. Serialization succeeds only if the stored ChatMsg, PersonInfo and
 * ChatEntity objects are themselves serializable.
 */
package com.torvodex.immodule.protocol.entity;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.db.ChatMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgEntity implements Serializable{
    private static final long serialVersionUID = -1958985724515082130L;
    private List<ChatMsg> chatMsgs = new ArrayList<>();
    private Map<String, PersonInfo> membSumMap = new HashMap<>();
    private ChatEntity chatEntity;

    public List<ChatMsg> getChatMsgs() {
        return chatMsgs;
    }

    public void setChatMsgs(List<ChatMsg> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }

    public Map<String, PersonInfo> getMembSumMap() {
        return membSumMap;
    }

    public void setMembSumMap(Map<String, PersonInfo> membSumMap) {
        this.membSumMap = membSumMap;
    }


    public ChatEntity getChatEntity() {
        return chatEntity;
    }

    public void setChatEntity(ChatEntity chatEntity) {
        this.chatEntity = chatEntity;
    }
}
