/*
 * Lazily created singleton that tracks XMPP login state and fans connection events out to
 * registered listeners. Construction registers a connection listener with XmppManager; its
 * callbacks set isLogin and dispatch connected, login-success or disconnect events with numeric
 * codes. login checks the network, then subscribes to XmppManager.login on the io scheduler;
 * success sets isLogin, dispatches login success and sends available presence. logout clears the
 * auth info, sends unavailable presence, disconnects and reconnects, then dispatches the logout
 * event when that chain ends.
 */
package com.torvodex.common.xmppmodule.protocol;

import android.content.Context;

import com.torvodex.common.xmppmodule.NetWorkTools;
import com.torvodex.common.xmppmodule.XmppModuleManager;

import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LoginManager {
	private static LoginManager instance;

	private XmppManager xmppManager;
	private XMPPConnection connection;
	/**
	 * Volatile because it is written from the connection callbacks and the io scheduler and read
	 * through isLogin from any thread.
	 */
	private volatile boolean isLogin = false;

	/** 登录状态监听集合 */
	private CopyOnWriteArrayList<LoginStatusListener> loginStatusListeners = new CopyOnWriteArrayList<LoginStatusListener>();
	private Logger logger = Logger.getLogger(LoginManager.class);
	public XMPPConnection getConnection() {
		return connection;
	}

	private LoginManager() {
		init();
	}

	/**
	 * 获取LoginManager单实例
	 * 
	 * @return
	 */
	public synchronized static LoginManager getInstance() {
		// Lazy creation under the class lock; the constructor runs init, so the first call also
		// registers connectionListener with XmppManager.
		if (instance == null) {
			instance = new LoginManager();
		}

		return instance;
	}

	private Context context = XmppModuleManager.getContext();

	public void init() {

		xmppManager = XmppManager.getInstance();
		xmppManager.addConnectListener(connectionListener);
	}

	private ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void connected(XMPPConnection xmppConnection) {
			// Stores the connection so getConnection returns it; it stays null until the first
			// connected event after registration.
			instance.connection = xmppConnection;
			dispatchConnected();

		}

		@Override
		public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
			logger.info("xmpp登录成功");
			LoginManager.this.isLogin = true;
			// Logintype 1 marks a login reported by the connection listener, while loginXmpp
			// reports 0, so listeners can tell the two sources apart.
			dispatchLoginSuccess(1);

		}

		@Override
		public void connectionClosed() {
			LoginManager.this.isLogin = false;
			// Disconnect code 0 marks a normal close; error closes below give 1 or 2.
			dispatchDisconnect(0);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void connectionClosedOnError(Exception e) {
			LoginManager.this.isLogin = false;
			if (e instanceof XMPPException.StreamErrorException) {
				XMPPException.StreamErrorException streamErrorException = (XMPPException.StreamErrorException) e;
				// A conflict stream error gives code 1; a stream error with any other condition,
				// or any other exception type, falls through to code 2.
				if (StreamError.Condition.conflict.equals(streamErrorException.getStreamError().getCondition())) {
					dispatchDisconnect(1);
					return;
				}

			}
		

			dispatchDisconnect(2);
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}

	};


	/**
	 * @param userAccount
	 * @param password
	 * @param type
	 *            ： XmppManager.LoginType枚举值
	 */

	public void login(Context context, final String userAccount, final String password, XmppManager.LoginType type) {
		// Without a network the call returns silently: no failure event is dispatched and isLogin
		// keeps its current value.
		if (!(NetWorkTools.isNetworkAvailable(context))) {
			return;
		}
		loginXmpp(context, userAccount, password, type);
	}

	@SuppressWarnings("unchecked")
	private void loginXmpp(Context context, final String userAccount, final String password, XmppManager.LoginType type) {
		// Subscribed on the io scheduler, so this returns at once and the callbacks below run off
		// the caller's thread.
		xmppManager.login(context, userAccount, password, type)
		.subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable throwable) {
				isLogin = false;
				// Every login error is reported as ERROR_LOGIN_XMPP with the throwable's message,
				// which may be null.
				dispatchLoginFailed(LoginError.ERROR_LOGIN_XMPP, throwable.getMessage());

			}

			@Override
			public void onNext(Boolean success) {
				isLogin = true;
				String jid = XmppManager.getInstance().getConnection().getuAuthentication().getJid();

				dispatchLoginSuccess(0);
				// Available presence goes out only after every listener has been told of the
				// login.
				xmppManager.sendAvailable(true);

			}
		});

	}

	public void addLoginStatusListeners(LoginStatusListener l) {

		// Null is ignored; adding the same listener twice makes it notified twice, and one remove
		// drops only one copy.
		if (l != null) {
			loginStatusListeners.add(l);
		}
	}

	public void removeLoginStatusListeners(LoginStatusListener l) {

		if (l != null) {
			loginStatusListeners.remove(l);
		}
	}

	/**
	 * 发送登录成功事件
	 */
	private void dispatchLoginSuccess(int logintype) {

		// Iteration runs over a snapshot of the copy-on-write list, so a listener may add or
		// remove listeners from inside its callback without disturbing this dispatch.
		if (loginStatusListeners != null && loginStatusListeners.size() > 0) {
			for (LoginStatusListener listener : loginStatusListeners) {
				listener.onLoginSuccess(logintype);

			}
		}

	}

	/**
	 * 发送登录失败事件
	 */
	private void dispatchLoginFailed(LoginError errorType, String errorMsg) {

		if (loginStatusListeners != null && loginStatusListeners.size() > 0) {
			for (LoginStatusListener listener : loginStatusListeners) {
				listener.onLoginFailed(errorType, errorMsg);

			}
		}

	}

	private void dispatchLogout(String userJid) {

		if (loginStatusListeners != null && loginStatusListeners.size() > 0) {
			for (LoginStatusListener listener : loginStatusListeners) {
				listener.onLogout(userJid);

			}

		}

	}

	private void dispatchDisconnect(int requestLogin) {

		if (loginStatusListeners != null && loginStatusListeners.size() > 0) {
			for (LoginStatusListener listener : loginStatusListeners) {
				listener.onDisconnect(requestLogin);

			}
		}

	}

	private void dispatchConnected() {

		if (loginStatusListeners != null && loginStatusListeners.size() > 0) {
			for (LoginStatusListener listener : loginStatusListeners) {
				listener.onConnected();

			}
		}

	}

	/**
	 * 网络变更通知
	 * 
	 * @param netChange
	 *            网络连接/断开
	 */
	public void notifyNetChange(boolean netChange) {
		// A network return asks XmppManager to check the login; a network loss only clears isLogin
		// and tells no listener.
		if (netChange) {
			logger.info("网络变更，checkLogin()");
			xmppManager.checkLogin();

		} else {

			this.isLogin = false;
		}

	}

	public boolean isLogin() {
		return isLogin;
	}

	public void logout() {
		// Captured before the auth info is cleared and the connection torn down, and held final so
		// the logout event dispatched later on another thread can report it.
		final String userJid = xmppManager.getUserJid();
		xmppManager.clearAuthInfo();
		xmppManager.sendUnAvailable(true);
		logger.info("xmmpplogin    logout() 執行disconnect == "+Thread.currentThread().getId());
		xmppManager.setFakeLogin(false);
		// Disconnect then reconnect as one chain on the io scheduler, so logout returns before
		// either finishes and the log line below may run first. doOnTerminate dispatches the
		// logout whether the chain completes or fails, and materialize turns a failure into a
		// notification so the bare subscribe does not throw for lack of an error handler.
		xmppManager.disDiedconnect().flatMap(new Func1() {
			@Override
			public Object call(Object value) {

				return xmppManager.connect();
			}
		}).doOnTerminate(new Action0() {
			@Override
			public void call() {
				dispatchLogout(userJid);
			}
		}).subscribeOn(Schedulers.io()).materialize().subscribe();
	
		logger.info("xmmpplogin logout /重新建连 进入 xmppManager.connect()Thread =="+Thread.currentThread().getId()+")(connection  == "+connection);
	}

	/**
	 * 登录状态监听
	 *
	 */
	public interface LoginStatusListener {
		void onLoginSuccess(int logintype);

		void onLoginFailed(LoginError loginError, String errMsg);

		/**
		 * Request is 0 for a normal close, 1 for a stream conflict and 2 for any other error
		 * close.
		 */
		void onDisconnect(int request);

		void onConnected();

		void onLogout(String userjid);
	}

	/**
	 * No-op implementation, so a listener overrides only the events it needs.
	 */
	public static class SimpleLoginStatusListener implements LoginStatusListener {

		@Override
		public void onLoginSuccess(int logintype) {
		}

		@Override
		public void onLoginFailed(LoginError loginError, String errMsg) {
		}

		@Override
		public void onDisconnect(int request) {
		}

		@Override
		public void onConnected() {
		}

		@Override
		public void onLogout(String userjid) {

		}

	}

	/**
	 * 登录错误类型
	 * 
	 */
	public enum LoginError {
		/** Xmpp登录 */
		ERROR_LOGIN_XMPP(1),
		/** 其他错误 */
		ERROR_OHTER(2);

		/**
		 * Numeric code returned by getErrorCode: 1 for ERROR_LOGIN_XMPP, 2 for ERROR_OHTER.
		 */
		private int errorCode;

		private LoginError(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}
}
