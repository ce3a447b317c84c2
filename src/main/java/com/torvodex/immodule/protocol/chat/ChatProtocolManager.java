/*
 * Lazy singleton that passes each session ack unchanged to ChatSessionModule.sendSessionAck.
 */
package com.torvodex.immodule.protocol.chat;

/**
 * 会话协议入口：会话协商由 ChatSessionModule 发出
 */
public class ChatProtocolManager {
	private static ChatProtocolManager instance;

	/**
	 * Synchronized so concurrent first calls still create one instance.
	 */
	public synchronized static ChatProtocolManager getInstance() {
		if (instance == null) {
			instance = new ChatProtocolManager();
		}
		return instance;
	}

	private ChatProtocolManager() {
	}

	public void sendSessionAck(String type, String id, String lastAnchor) {
		ChatSessionModule.getInstance().sendSessionAck(type, id, lastAnchor);
	}
}
