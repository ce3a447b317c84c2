/*
 * Holds one entry of a session-sync result: a conversation id, its unread count, and a payload
 * that ChatSessionModule parses as a message sequence number. It also carries type and extra
 * strings, which the sync logic never reads.
 */
package com.torvodex.immodule.protocol.chat;

public class SessionItem {
	private String type;
	private String conversationId;
	private int unreadCount;
	private String payload;
	private String extra;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
}
