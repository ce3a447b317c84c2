/*
 * Receives and sends XMPP headline messages. The constructor, reached once through getInstance,
 * attaches a static listener for all Message stanzas to an authenticated, connected connection.
 * That listener keeps only headline-type messages, converts them to ChatMsg and stores them.
 * release detaches the listener and clears the singleton so the next getInstance can attach to a
 * new connection. sendHeadline stamps type, recipient and sender on a message and reports the
 * outcome through a callback.
 */
package com.torvodex.immodule.protocol.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class HeadlineMsgManager {
	private static HeadlineMsgManager instance;
	private Context context;

	public interface ResultCallback {
		void onResult(boolean ret, String error);
	}

	/**
	 * Static so that release can remove the same listener object that was added; it keeps no
	 * reference to any manager instance.
	 */
	private static StanzaListener headlineListener = new StanzaListener() {
		@Override
		public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
			if (packet == null || !(packet instanceof Message)) {
				return;
			}
			Message message = (Message) packet;
			if (Message.Type.headline.equals(message.getType())) {
				ChatMsg msg = MessageConverter.toChatMsg(message);
				if (msg != null) {
					// A converted message with zero unread count is stored with both its
					// send/receive state and its shown state set to 1.
					if (msg.getUnReadCount() == 0) {
						msg.setSndRcvState(1);
						msg.setShowSndRcvState(1);
					}
					Context context = XmppModuleManager.getContext();
					// With no module context, the headline is dropped without being stored.
					if (context != null) {
						ChatMsgUtil.saveMsg(msg, context);
					}
				}
			}
		}
	};

	public static synchronized HeadlineMsgManager getInstance(XMPPConnection connection, Context context) {
		if (instance == null) {
			instance = new HeadlineMsgManager(connection, context);
		}
		return instance;
	}

	public static void release(XMPPConnection connection) {
		if (connection != null) {
			connection.removeAsyncStanzaListener(headlineListener);
		}
		Log.i(HeadlineMsgManager.class.getName(), "移除事件监听:" + (connection == null ? "null" : connection.toString()) + "," + headlineListener.toString());
		instance = null;
	}

	private HeadlineMsgManager(XMPPConnection connection, Context context) {
		this.context = context;
		// If the connection is not yet authenticated and connected, no listener is added. The
		// instance is still kept as the singleton, so later getInstance calls return it without
		// trying again until release is called.
		if (connection != null && connection.isAuthenticated() && connection.isConnected()) {
			StanzaFilter headlineFilter = new StanzaTypeFilter(Message.class);
			Log.i(HeadlineMsgManager.class.getName(), "添加事件监听:" + connection.toString() + "," + toString() + "," + headlineListener.toString());
			connection.addAsyncStanzaListener(headlineListener, headlineFilter);
		}
	}

	public void sendHeadline(final String from, final String to, final Message message, final ResultCallback callback) {
		// This rejection is reported on the caller's thread, the send's result on an io thread.
		if (TextUtils.isEmpty(to) || message == null) {
			callback.onResult(false, "");
			return;
		}
		// The type is forced to headline, so the receiving side's headline listener, not a chat
		// listener, handles it.
		message.setType(Message.Type.headline);
		message.setTo(to);
		message.setFrom(from);


		// Success is reported once sendPacket emits. The callback must not be null, because every
		// path, including the early rejection, calls it.
		XmppManager.getInstance().sendPacket(message).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<String>() {
			@Override
			public void call(String sent) {
				callback.onResult(true, "");
			}
		}, new rx.functions.Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// The error text is the throwable's message, which can be null.
				callback.onResult(false, throwable.getMessage());
			}
		});
	}
}
