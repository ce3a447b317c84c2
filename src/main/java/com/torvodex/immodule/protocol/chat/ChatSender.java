/*
 * Sends one-to-one XMPP chat messages through Smack's ChatManager and stores incoming chat-type
 * messages that carry a stanza id. getInstance builds one shared sender, which registers a static
 * chat listener on the connection's ChatManager. release removes that listener and clears the
 * singleton, so the next getInstance binds to whatever connection it is given.
 * sendChatMessageAsync wraps the blocking sendChatMessage in a SendTask, which runs on a shared
 * thread pool and posts its result through a Handler back to the thread that created the task.
 */
package com.torvodex.immodule.protocol.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class ChatSender {

	/**
	 * Static so that release can detach the listener from the same manager it was added to.
	 */
	private static ChatManager chatManager;
	private static ChatSender instance;
	private com.torvodex.immodule.db.store.ChatMsgManager database;
	/**
	 * Static so the static listener can reach it; each construction overwrites it with the newest
	 * context.
	 */
	private static Context context;

	/**
	 * 创建单例（带连接）
	 */
	public synchronized static ChatSender getInstance(XMPPConnection connection, Context context) {
		if (instance == null) {
			instance = new ChatSender(connection, context);
		}

		return instance;
	}

	/**
	 * Not synchronized with getInstance; after this call, the next getInstance builds a new sender
	 * and adds the listener again.
	 */
	public static void release() {
		if (chatManager != null) {
			chatManager.removeChatListener(chatListener);
		}
		chatManager = null;
		instance = null;
	}

	private static ChatManagerListener chatListener = new ChatManagerListener() {
		@Override
		public void chatCreated(Chat chat, boolean arg1) {
			chat.addMessageListener(new ChatMessageListener() {

				@Override
				public void processMessage(Chat chat, Message message) {
					// Only chat-type messages pass this check; groupchat, headline and other types
					// are left to other handlers.
					if (message != null && Message.Type.chat.equals(message.getType())) {
						String stanzaId = message.getStanzaId();
						// Messages without a stanza id are skipped and never stored.
						if (!TextUtils.isEmpty(stanzaId)) {
							ChatMsg msg = MessageConverter.toChatMsg(message);
							ChatMsgUtil.saveMsg(msg, context);
						}
					}
				}
			});
		}
	};

	private ChatSender(XMPPConnection connection, Context context) {
		this.context = context;
		chatManager = ChatManager.getInstanceFor(connection);
		chatManager.addChatListener(chatListener);

	}

	/**
	 * Blocking and package-private. Returns false when either jid is empty, when the message is
	 * null, or when Smack reports the connection as closed; otherwise returns true once
	 * sendMessage returns.
	 */
	final boolean sendChatMessage(final String from, final String to, final Message message) {
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || message == null) {
			return false;
		}
		// Every send creates a new Chat object with no thread id and no listener of its own.
		Chat chat = chatManager.createChat(to, null, null);
		message.setTo(to);
		message.setFrom(from);
		boolean sent = false;
		try {
			chat.sendMessage(message);
			sent = true;
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		return sent;
	}

	public interface SendCallback {
		void onResult(boolean ret, String error);
	}

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_FAILURE = 1;

	public abstract class SendTask implements Runnable {
		private boolean sent = false;
		private SendCallback callback;

		/**
		 * Built together with the task, so it posts to the Looper of the thread that constructs
		 * the SendTask, and that thread must have a Looper. The callback therefore runs there
		 * rather than on the pool thread.
		 */
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				if (msg != null) {
					if (msg.what == CODE_SUCCESS) {
						if (callback != null) {
							callback.onResult(true, "");
						}
					} else if (msg.what == CODE_FAILURE) {
						if (callback != null) {
							callback.onResult(false, "");
						}
					}
				}
				return true;
			}
		});

		public SendTask(SendCallback callback) {
			this.callback = callback;
		}

		public boolean getSent() {
			return sent;
		}

		public void setSent(boolean sent) {
			this.sent = sent;
		}

		public abstract void doSend();

		@Override
		public void run() {
			// doSend must call setSent before it returns; the flag is read once here and becomes a
			// success or failure code for the handler.
			doSend();
			android.os.Message msg = new android.os.Message();
			if (sent) {
				msg.what = CODE_SUCCESS;
			} else {
				msg.what = CODE_FAILURE;
			}

			handler.sendMessage(msg);
		}
	}

	public void sendChatMessageAsync(final String from, final String to, final Message message, final SendCallback callback) {
		// The sender is not checked here, so an empty sender fails later inside sendChatMessage
		// and is reported through the handler; this early rejection calls back directly on the
		// caller's thread.
		if (TextUtils.isEmpty(to) || message == null) {
			callback.onResult(false, "");
			return;
		}
		SendTask task = new SendTask(callback) {
			@Override
			public void doSend() {
				setSent(sendChatMessage(from, to, message));
			}
		};

		// Runs on the shared cached thread pool from Constants, so the network send never blocks
		// the caller.
		Constants.cachedThreadPool.execute(task);
	}
}
