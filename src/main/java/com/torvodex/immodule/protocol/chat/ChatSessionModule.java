/*
 * Handles session-sync IQs from the server and keeps the local message store in step with them.
 * register installs IQ providers for the session, history-query, publish and reliable-notice
 * namespaces. handlerPacket converts each incoming SessionPacket. It then queries history for the
 * notice and chat conversations in the full item list, deletes stored messages for conversations
 * in the partial list, acknowledges when asked, and saves the new anchor for the user. History
 * queries go as IQs to the history service and are mapped to typed responses on io threads;
 * registered SessionListeners are called on the main thread after each saved batch. publishState
 * sends availability items to the publish service.
 */
package com.torvodex.immodule.protocol.chat;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.chat.parser.ChatHistoryConverter;
import com.torvodex.immodule.protocol.chat.parser.NoticeHistoryConverter;
import com.torvodex.immodule.protocol.chat.parser.SyncPacketConverter;
import com.torvodex.immodule.protocol.chat.packet.PublishPacket;
import com.torvodex.immodule.protocol.chat.packet.PublishPacket.PublishItem;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket.HistoryQueryItem;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket.Role;
import com.torvodex.immodule.protocol.chat.packet.SessionPacket;
import com.torvodex.immodule.protocol.chat.provider.PublishProvider;
import com.torvodex.immodule.protocol.chat.provider.QueryHistoryProvider;
import com.torvodex.immodule.protocol.chat.provider.SyncProvider;
import com.torvodex.immodule.protocol.chat.response.ChatMsgResponse;
import com.torvodex.immodule.protocol.chat.response.ReliableNoticeResponse;
import com.torvodex.immodule.protocol.chat.response.SyncResponse;
import com.torvodex.immodule.protocol.chat.response.SyncResponse.SyncResult;
import com.torvodex.immodule.protocol.msg.provider.NoticeIQProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatSessionModule extends ModuleAPI {
	private static ChatSessionModule instance;

	/**
	 * Copy-on-write, so listeners can be added or removed while the main-thread callbacks iterate
	 * the list.
	 */
	private CopyOnWriteArrayList<SessionListener> listeners = new CopyOnWriteArrayList<>();

	public interface SessionListener {
		public void onSessionChanged();
	}

	public synchronized static ChatSessionModule getInstance() {
		if (instance == null) {
			instance = new ChatSessionModule();
		}

		return instance;
	}

	private ChatSessionModule() {
	}

	@Override
	protected Class getFilter() {
		return SessionPacket.class;
	}

	@Override
	protected void register() {
		// The sync provider is keyed by this module's own element and namespace ("x" in
		// "session.star"); unregister must remove the same four element/namespace pairs.
		ProviderManager.addIQProvider(getElement(), getNameSpace(), new SyncProvider());
		ProviderManager.addIQProvider("query", "history.star", new QueryHistoryProvider());
		ProviderManager.addIQProvider("publish", "publish.star", new PublishProvider());
		ProviderManager.addIQProvider("relnotice", "relnotice.star", new NoticeIQProvider());
	}

	@Override
	protected void unregister() {
		ProviderManager.removeIQProvider(getElement(), getNameSpace());
		ProviderManager.removeIQProvider("query", "history.star");
		ProviderManager.removeIQProvider("publish", "publish.star");
		ProviderManager.removeIQProvider("relnotice", "relnotice.star");
	}

	@Override
	protected void handlerPacket(Stanza packet) {
		if (packet == null || !(packet instanceof SessionPacket)) {
			return;
		}

		Context context = XmppModuleManager.getContext();
		SessionPacket iq = (SessionPacket) packet;
		SyncPacketConverter convertor = new SyncPacketConverter();
		SyncResponse response = (SyncResponse) convertor.convert(iq);
		// A missing response, or one whose state flag is false, is ignored entirely.
		if (response != null && response.isRespState()) {
			// 先同步通知消息
			SyncResult result = response.getResult();
			String lastAnchor = result.getAlert();
			List<SessionItem> partItems = result.getPartItems();
			List<SessionItem> fullItems = result.getFullItems();
			// When the full list is null, nothing is synced, cleared, acknowledged or anchored,
			// even if partial items exist.
			if (fullItems != null) {
				// Both syncs run on io threads and neither waits for the other; clearUnread below
				// runs at once on this thread, before either query returns.
				syncNoticeMessages(context, fullItems);
				syncChatMessages(context, fullItems);
				clearUnread(partItems);
				// The acknowledgement is sent only when the scale is "synAlert", and it carries
				// the anchor just received unless sendSessionAck blanks it.
				if (TextUtils.equals(result.getScale(), "synAlert")) {
					sendSessionAck("negotiate", "0004", lastAnchor);
				}
				String fullJid = XmppManager.getInstance().getUserJid();
				// The anchor is stored under "chat_lastanchor" plus the user jid in the
				// "star_prefsname" preferences, so each account keeps its own. It is saved whether
				// or not the history queries later succeed.
				UserConfig.setData(XmppModuleManager.getContext(), "chat_lastanchor" + fullJid, lastAnchor,
						"star_prefsname");
			}

		}
	}

	/**
	 * Keeps only items whose conversation id is "relnotice.y" and collects their parsed payloads
	 * as notice sequence numbers. buildHistoryQueries takes exactly the other items, so each item
	 * follows one path.
	 */
	private ArrayList<String> collectNoticeIds(List<SessionItem> items) {
		ArrayList<String> noticeIds = new ArrayList<>();
		for (SessionItem item : items) {
			if (TextUtils.equals(item.getConversationId(), "relnotice.y")) {
				String seq = DataParseUtil.parseString(item.getPayload());
				noticeIds.add(seq);
			}
		}
		return noticeIds;
	}

	/**
	 * Builds one query per non-notice item, each asking for the single sequence number parsed from
	 * its payload with Role.all. For example, three chat items give three query items sent
	 * together in one packet.
	 */
	private List<HistoryQueryItem> buildHistoryQueries(List<SessionItem> items) {
		List<HistoryQueryItem> queries = new ArrayList<>();
		for (SessionItem item : items) {
			if (TextUtils.equals(item.getConversationId(), "relnotice.y")) {
				continue;
			}
			List<String> list = new ArrayList<>();
			String seq = DataParseUtil.parseString(item.getPayload());
			list.add(seq);
			HistoryQueryItem queryItem = new HistoryQueryItem(item.getConversationId(), Role.all, list);
			queries.add(queryItem);
		}
		return queries;
	}

	/**
	 * Deletes every stored message of each partial conversation. The stored id is the user jid, a
	 * slash and the conversation id, so user U with conversation c1 gives "U/c1". An
	 * UnloginException or AccountException ends the loop early and is only printed.
	 */
	private void clearUnread(List<SessionItem> items) {
		if (items != null && items.size() > 0) {
			try {
				ChatMsgManager database = ChatMsgManager.getInstance(XmppModuleManager.getContext());
				for (SessionItem item : items) {
					String fullJid = XmppManager.getInstance().getUserJid();
					String roomJid = fullJid + "/" + item.getConversationId();
					database.deleteMsgsByConversationId(roomJid);
				}
			} catch (UnloginException e) {
				e.printStackTrace();
			} catch (AccountException e) {
				e.printStackTrace();
			}
		}
	}

	public void addListener(SessionListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(SessionListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Messages are saved in doOnNext on the io thread, so listeners hear about a batch only after
	 * it is stored. A failed query reaches the empty error handler and notifies no one.
	 */
	private void syncChatMessages(final Context context, final List<SessionItem> items) {
		queryMessages(buildHistoryQueries(items)).doOnNext(new Action1<ChatMsgResponse>() {
			@Override
			public void call(ChatMsgResponse response) {
				List<ChatMsg> msgs = response.getMsgs();
				// A null or empty list saves nothing, but the listeners below are still notified.
				if (msgs != null && msgs.size() > 0) {
					for (ChatMsg msg : msgs) {
						// Each message takes the unread count of the first item whose
						// "userJid/conversationId" equals its conversation id; a message with no
						// match keeps its own count.
						for (SessionItem item : items) {
							String fullJid = XmppManager.getInstance().getUserJid();
							String roomJid = fullJid + "/" + item.getConversationId();
							if (TextUtils.equals(msg.getConversationId(), roomJid)) {
								msg.setUnReadCount(item.getUnreadCount());
								break;
							}
						}
					}
					ChatMsgUtil.saveMsgs(msgs, context);
				}
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<ChatMsgResponse>() {
			@Override
			public void call(ChatMsgResponse chatMsgResponse) {
				for (SessionListener listener : listeners) {
					listener.onSessionChanged();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	/**
	 * Runs the same save-then-notify chain for reliable notices. The query is sent even when no
	 * item is a notice, in which case the sequence list is empty.
	 */
	private void syncNoticeMessages(final Context context, final List<SessionItem> items) {
		queryNotices(collectNoticeIds(items), Role.receiver).doOnNext(new Action1<ReliableNoticeResponse>() {
			@Override
			public void call(ReliableNoticeResponse response) {
				List<ReliableNotice> noticeList = response.getNotices();
				for (ReliableNotice notice : noticeList) {

					for (SessionItem item : items) {
						// Matching is by substring and does not stop at the first hit, so the last
						// item whose conversation id occurs inside the notice's id sets the count.
						if (notice.getConversationId().contains(item.getConversationId())) {
							notice.setUnReadCount(item.getUnreadCount());
						}
					}
					ChatMsgUtil.saveReliableNotice(context, notice);
				}
			}
		}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<ReliableNoticeResponse>() {
			@Override
			public void call(ReliableNoticeResponse response) {

				for (SessionListener listener : listeners) {
					listener.onSessionChanged();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	@Override
	protected String getElement() {
		return "x";
	}

	@Override
	protected String getNameSpace() {
		return "session.star";
	}

	/**
	 * If the local store holds no messages, the anchor is replaced with an empty string before
	 * sending. A login or account exception while counting keeps the given anchor.
	 */
	public void sendSessionAck(String type, String id, String lastAnchor) {
		try {
			Context context = XmppModuleManager.getContext();
			if (ChatMsgManager.getInstance(context).getMsgCount(context) == 0L) {
				lastAnchor = "";
			}
		} catch (UnloginException e) {
			e.printStackTrace();
		} catch (AccountException e) {
			e.printStackTrace();
		}
		String userFullJid = XmppManager.getInstance().getUserFullJid();
		SessionPacket packet = new SessionPacket(userFullJid, ServiceDomain.getServiceSesstion(),
				type, id, lastAnchor);
		// Fire-and-forget: materialize turns an error into an ordinary notification, so a failed
		// IQ does not raise an unhandled error in the empty subscriber.
		sendIQ(packet).subscribeOn(rx.schedulers.Schedulers.io()).materialize().subscribe();
	}

	public Observable<ReliableNoticeResponse> queryNotices(List<String> seqList, Role role) {
		// All sequence numbers go into a single query item addressed to the notice-center service.
		HistoryQueryItem item = new HistoryQueryItem(ServiceDomain.getServiceNoticeCenter(), role, seqList);
		List<HistoryQueryItem> items = new ArrayList<>();
		items.add(item);
		return queryNoticeHistory(items, role);
	}

	/**
	 * The given role goes both into the request items built by the callers and into
	 * NoticeHistoryConverter, which turns the returned jid items into notices.
	 */
	public Observable<ReliableNoticeResponse> queryNoticeHistory(List<HistoryQueryItem> items, final Role role) {
		QueryHistoryMsgPacket packet = new QueryHistoryMsgPacket(ServiceDomain.getServiceHistory(), items);
		return this.<QueryHistoryMsgPacket>sendIQ(packet).map(new Func1<QueryHistoryMsgPacket, ReliableNoticeResponse>() {
			@Override
			public ReliableNoticeResponse call(QueryHistoryMsgPacket packet) {
				List<QueryHistoryMsgPacket.MsgItem> items = packet.getJidItems();

				NoticeHistoryConverter convertor = new NoticeHistoryConverter(role);
				ReliableNoticeResponse response = (ReliableNoticeResponse) convertor.convert(items);
				return response;
			}
		});
	}

	public Observable<ReliableNoticeResponse> queryNoticesByAnchor(String conversationId, long anchor, int num, Role role) {
		// Pages through the notice center by anchor and count instead of by sequence numbers.
		HistoryQueryItem item = new HistoryQueryItem(ServiceDomain.getServiceNoticeCenter(), role, anchor, num);
		List<HistoryQueryItem> items = new ArrayList<>();
		items.add(item);
		return queryNoticeHistory(items, role);
	}

	/**
	 * Sends all query items in one IQ to the history service and converts the returned jid items
	 * into chat messages.
	 */
	public Observable<ChatMsgResponse> queryMessages(List<HistoryQueryItem> items) {
		QueryHistoryMsgPacket packet = new QueryHistoryMsgPacket(ServiceDomain.getServiceHistory(), items);
		return this.<QueryHistoryMsgPacket>sendIQ(packet).map(new Func1<QueryHistoryMsgPacket, ChatMsgResponse>() {

			@Override
			public ChatMsgResponse call(QueryHistoryMsgPacket packet) {
				List<QueryHistoryMsgPacket.MsgItem> items = packet.getJidItems();
				ChatHistoryConverter convertor = new ChatHistoryConverter();
				ChatMsgResponse response = (ChatMsgResponse) convertor.convert(items);
				return response;
			}
		});
	}

	public Observable<ChatMsgResponse> queryMessagesByAnchor(String conversationId, String fullJid, long anchor, int num) {
		// Pages through fullJid's history by anchor and count, covering both sent and received
		// messages through Role.all.
		HistoryQueryItem item = new HistoryQueryItem(fullJid, Role.all, anchor, num);
		List<HistoryQueryItem> items = new ArrayList<>();
		items.add(item);
		return queryMessages(items);
	}

	public Observable<ChatMsgResponse> queryMessagesByIds(String conversationId, String fullJid, List<String> seqNums) {
		// Fetches the given sequence numbers of fullJid's history in a single query item.
		HistoryQueryItem item = new HistoryQueryItem(fullJid, Role.all, seqNums);
		List<HistoryQueryItem> items = new ArrayList<>();
		items.add(item);
		return queryMessages(items);
	}

	public void publishState(String instant, String jid, boolean available) {
		PublishItem item = new PublishItem();
		// Action 1 marks the jid available and 0 unavailable; each packet carries one item.
		item.setAction(available ? 1 : 0);
		item.setJid(jid);
		List<PublishItem> items = new ArrayList<>();
		items.add(item);
		PublishPacket packet = new PublishPacket(ServiceDomain.getServicePublish(), instant, items);
		// Sent without waiting for a reply; failures are absorbed by materialize.
		sendIQ(packet).subscribeOn(rx.schedulers.Schedulers.io()).materialize().subscribe();
	}

	public void publishStateForUser(String userJid, boolean available) {
		publishState("", userJid, available);
	}

	public void publishStateForJid(String jid, boolean available) {
		// Only a jid that splits into exactly two parts is published, using the part after the
		// slash. For example, "a/res" publishes "res", while "a" or "a/b/c" publishes nothing.
		String[] split = jid.split("/");
		if (split != null && split.length == 2) {
			publishState("", split[1], available);
		}
	}
}
