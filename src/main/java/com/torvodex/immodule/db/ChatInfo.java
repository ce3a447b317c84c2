/*
 * Serializable bean holding one conversation's state, one instance per row of the table that
 * ChatInfoDao maps: conversation id, unread count and a display flag.
 */
package com.torvodex.immodule.db;

import java.io.Serializable;

/**
 * 会话信息（未读数、是否显示）
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so a new row can hold null until ChatInfoDao writes back the id assigned on insert.
     */
    private Long id;
    private String conversationId;
    /**
     * Primitive fields default to 0 and false, which is what a ChatInfo built by the no-argument
     * or id-only constructor stores.
     */
    private int unreadCount;
    private boolean isDisplay;

    public ChatInfo() {
    }

    public ChatInfo(Long id) {
        this.id = id;
    }

    public ChatInfo(Long id, String conversationId, int unreadCount, boolean isDisplay) {
        this.id = id;
        this.conversationId = conversationId;
        this.unreadCount = unreadCount;
        this.isDisplay = isDisplay;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }
}
