/*
 * Carries three chat message lists (unread, read and pending) in one event, so a receiver gets
 * them together. The constructor and setters keep the given list references as they are, and null
 * lists pass through unchanged.
 */
package com.alverio.company.event;

import com.torvodex.immodule.db.ChatMsg;

import java.util.List;

public class ChatMsgListsEvent {

    List<ChatMsg> unreadMsgs;
    List<ChatMsg> readMsgs;
    List<ChatMsg> pendingMsgs;

    public ChatMsgListsEvent(List<ChatMsg> unreadMsgs, List<ChatMsg> readMsgs, List<ChatMsg> pendingMsgs){
        this.unreadMsgs = unreadMsgs;
        this.readMsgs = readMsgs;
        this.pendingMsgs = pendingMsgs;
    }

    public List<ChatMsg> getUnreadMsgs() {
        return unreadMsgs;
    }

    public void setUnreadMsgs(List<ChatMsg> unreadMsgs) {
        this.unreadMsgs = unreadMsgs;
    }

    public List<ChatMsg> getReadMsgs() {
        return readMsgs;
    }

    public void setReadMsgs(List<ChatMsg> readMsgs) {
        this.readMsgs = readMsgs;
    }

    public List<ChatMsg> getPendingMsgs() {
        return pendingMsgs;
    }

    public void setPendingMsgs(List<ChatMsg> pendingMsgs) {
        this.pendingMsgs = pendingMsgs;
    }

}
