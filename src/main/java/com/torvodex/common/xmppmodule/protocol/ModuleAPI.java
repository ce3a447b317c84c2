/*
 * Base module that receives every stanza of the class named by getFilter and hands it first to
 * handlerPacket, then to each registered OnGetStanzaListener. init calls register; start stores
 * the connection and attaches the listener; stop detaches it and clears the connection. destory
 * calls unregister and unsubscribes everything collected through addSubscription.
 */
package com.torvodex.common.xmppmodule.protocol;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

/**
 * 协议类基类。提供对iq的监听，但是不处理，直接由具体的子类去处理。
 * 
 */
public abstract class ModuleAPI extends AbstractModule {


	private SubscriptionList mSubscriptionList = new SubscriptionList();
	private CopyOnWriteArrayList<OnGetStanzaListener> listeners = new CopyOnWriteArrayList<OnGetStanzaListener>();

	protected abstract Class getFilter();

	protected abstract String getElement();

	protected abstract String getNameSpace();

	protected abstract void register();
	
	protected abstract void unregister();

	@Override
	public void init() {
		register();
	}

	protected StanzaListener stanzaListener = new StanzaListener() {
		
		@Override
		public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
			Class filter = getFilter();

			// getFilter must name an IQ subclass, since each matching stanza is cast to IQ for
			// dispatch after handlerPacket has run.
			if (packet != null && filter.isInstance(packet))  {
           
				handlerPacket(packet);	
				dispatchEvents((IQ)packet);
			}

		}
	};

	public synchronized void addGetStanzaListener(
			OnGetStanzaListener getStanzaListener) {
		if (getStanzaListener != null) {

			listeners.add(getStanzaListener);
		}
	}

	public synchronized void removeGetStanzaListener(
			OnGetStanzaListener getStanzaListener) {

		if (getStanzaListener != null) {

			listeners.remove(getStanzaListener);
		}

	}

	protected synchronized void dispatchEvents(IQ packet) {

		if (packet == null) {

			return;
		}

		for (OnGetStanzaListener listener : listeners) {

			listener.onGetStanza(packet);

		}

	};

	@Override
	public void start(XMPPConnection conn) {
		this.connection = conn;
		// Removed first so that repeated start calls on one connection leave a single
		// registration.
		conn.removeAsyncStanzaListener(stanzaListener);
		conn.addAsyncStanzaListener(stanzaListener, new StanzaTypeFilter(
				getFilter()));
	}

	protected void addSubscription(Subscription subscription) {
		mSubscriptionList.add(subscription);

	}

	@Override
	public void stop() {
		if (connection != null) {
			connection.removeAsyncStanzaListener(stanzaListener);
		}
		// Cleared even when nothing was attached, so later sends from AbstractModule fail at once
		// with no connection.
		connection = null;
	}

	@Override
	public void destory() {
		unregister();
		if (mSubscriptionList != null) {
			// SubscriptionList.clear unsubscribes every subscription added through addSubscription
			// and leaves the list ready for new ones.
			mSubscriptionList.clear();
		}

	}

	public interface OnGetStanzaListener { // 定义监听器

		void onGetStanza(IQ packet); // 请求数据回调数据等消息

	};

}
