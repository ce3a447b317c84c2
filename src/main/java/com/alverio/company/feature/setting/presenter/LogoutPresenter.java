/*
 * Presenter for SettingActivity that clears local credentials, logs the user out and passes logout
 * notices back to the view. It is registered as a LoginManager status listener between onCreate
 * and onDestroy. logout() invalidates tokens, reports the push token and calls
 * LoginManager.logout(). Whenever LoginManager reports onLogout, the view's logout runs on the
 * main thread.
 */
package com.alverio.company.feature.setting.presenter;

import android.os.Bundle;

import com.mivinor.starter.app.RxPresenter;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.setting.SettingActivity;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;

import com.peng.one.push.cache.OnePushCache;

import rx.schedulers.Schedulers;

public class LogoutPresenter extends RxPresenter<SettingActivity> implements LoginManager.LoginStatusListener{

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Paired with the removal in onDestroy, so LoginManager stops holding this presenter once
		// it is destroyed.
		LoginManager.getInstance().addLoginStatusListeners(this);
	}

	@Override
	protected void onDestroy() {
		LoginManager.getInstance().removeLoginStatusListeners(this);
		super.onDestroy();
	}

	/**
	 * 登出
	 */
	public void logout() {
		// Both tokens are invalidated first. The push token is then reported with false on an io
		// thread. materialize turns any error into a notification, so the bare subscribe() raises
		// no unhandled-error exception. The LoginManager logout below does not wait for this
		// request.
		VisitTokenManager.getInstance().invalide();
		SignValueManager.getInstance().invalide();
		String phoneBand = PushAPI.getInstance().getPhoneBand();
		String pushToken = OnePushCache.getToken( MainApplication.getAppContext());
		PushAPI.getInstance().sendPushTokenToService(false, pushToken, phoneBand).subscribeOn(Schedulers.io())
				.materialize()
				.subscribe();
		LoginManager.getInstance().logout();
	}

	@Override
	public void onLoginSuccess(int i) {
		
	}

	@Override
	public void onConnected() {
		
	}

	@Override
	public void onLogout(String s) {
		// The view is checked again inside the scheduled action because it may be detached between
		// scheduling and the main-thread run.
		if (null != getView()) {
			rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
				@Override
				public void call() {
					SettingActivity view = getView();
					if (null != view) {
						view.logout();
					}
				}
			});
		}
	}

	@Override
	public void onLoginFailed(LoginManager.LoginError loginError, String s) {

	}

	@Override
	public void onDisconnect(int i) {

	}
}
