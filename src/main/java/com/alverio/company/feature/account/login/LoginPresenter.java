/*
 * Drives sign-in for a MemberSelectView by three routes: password and phone-code logins go
 * straight to the LoginManager singleton, while WeChat trades an authorization code for an
 * AccessToken, checks that its openId is bound, then logs in by phone code. The presenter is a
 * LoginManager listener from onCreate to onDestroy, so a verified login initializes
 * SignValueManager and loads the member list into the view, and a failed one calls onLoadFailed.
 * weChatState links requestWeChatAuth, which sets it, to the WeChatAuthEvent handler, which acts
 * only on answers that echo it. logout clears the session tokens and reports the push token.
 */
package com.alverio.company.feature.account.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.app.MainApplication;
import com.alverio.company.event.WeChatAuthEvent;
import com.alverio.company.feature.account.base.api.AccountRepository;
import com.alverio.company.feature.account.base.model.AccessToken;
import com.alverio.company.feature.account.base.model.WXIsBind;
import com.alverio.company.feature.account.base.presenter.AccountBasePresenter;
import com.alverio.company.feature.account.bind.BindActivity;
import com.alverio.company.feature.account.login.member.MemberSelectView;
import com.alverio.company.feature.exception.UnBindWeChatExption;
import com.alverio.company.util.LoadingUtil;
import com.peng.one.push.cache.OnePushCache;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvodex.common.httpmodule.SignValueManager;
import com.torvodex.common.httpmodule.VisitTokenManager;
import com.torvodex.common.xmppmodule.protocol.LoginManager;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;

import java.util.List;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Several callbacks cast the MemberSelectView to Context, so the attached view must also be a
 * Context such as an Activity.
 */
public class LoginPresenter extends AccountBasePresenter<MemberSelectView> implements LoginManager.LoginStatusListener {
	
	private static final int REQUEST_LOGIN = 1005;
	
	private static final int REQUEST_VERIFY_LOGIN = 1006;

	//微信授权登录
	private static final int REQUEST_WECHAT_LOGIN = 1007;

	Logger logger = Logger.getLogger(LoginPresenter.class);

	// The state of the last WeChat authorization this presenter requested.
	private String weChatState;
	
	/**
	 * Registration with LoginManager here is paired with removal in onDestroy; the WeChatAuthEvent
	 * subscription turns a matching authorization answer into the server-side WeChat login.
	 */
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		LoginManager.getInstance().addLoginStatusListeners(this);
		subscribe(WeChatAuthEvent.class, new Action2<MemberSelectView, WeChatAuthEvent>() {
			@Override
			public void call(MemberSelectView view, WeChatAuthEvent event) {
				// A failed authorization, or an answer to a request this presenter did not make,
				// only closes the loading dialog the activity opened before requesting it. The cast
				// requires the view to be a Context, as LoginWithPwdActivity is.
				if (event.isSuccess() && TextUtils.equals(weChatState, event.getResponse().state)) {
					loginWithWeChat(event.getAuthCode());
				} else {
					LoadingUtil.getInstance((Context) view).dismiss();
				}
			}
		});
	}

	/**
	 * Only starts the login; its result arrives later through this presenter's onLoginSuccess or
	 * onLoginFailed.
	 */
	public void loginWithPassword(Context context , String userName, String password, XmppManager.LoginType loginType) {
		LoginManager.getInstance().login(context, userName, password, loginType);
	}


	/**
	 * Chain: code → getAccessToken → isWxBound → token, with the work on the io scheduler and
	 * results delivered on the main thread. Example: for a bound openId the token passes through
	 * unchanged, and the success action logs in with its mobile and loginCode as a phone_code
	 * login.
	 */
	public void loginWithWeChat(final String code) {
		// Stops whatever runs under REQUEST_WECHAT_LOGIN before a factory bound to this code is
		// registered and started.
		stop(REQUEST_WECHAT_LOGIN);
		restartableRequest(REQUEST_WECHAT_LOGIN, new Func0() {
			@Override
			public Object call() {
				return requestAccessToken();
			}

			public Observable<AccessToken> requestAccessToken() {
				return AccountRepository.getInstance(MainApplication.getAppContext())
				                        .getAccessToken(code)
				                        .flatMap(new Func1() {
					                        @Override
					                        public Object call(Object accessToken) {
						                        return checkBinding((AccessToken) accessToken);
					                        }

					                        // The token from the first request is held in this
					                        // closure so it can be emitted again after the binding
					                        // check.
					                        public Observable<AccessToken> checkBinding(final AccessToken token) {
						                        final String openId = token.getOpenId();
						                        return AccountRepository.getInstance(MainApplication.getAppContext())
						                                                .isWxBound(openId)
						                                                .doOnNext(new Action1() {
							                                                @Override
							                                                public void call(Object wxIsBind) {
								                                                verifyBinding((WXIsBind) wxIsBind);
							                                                }

							                                                public void verifyBinding(WXIsBind isBind) {
								                                                // An unbound account fails the chain with
								                                                // UnBindWeChatExption carrying the token's
								                                                // openId. The error handler below uses that id to
								                                                // open BindActivity.
								                                                if (isBind.isBinded()) {
									                                                // nothing to do since it's binded.
								                                                } else {
									                                                UnBindWeChatExption exception = new UnBindWeChatExption();
									                                                exception.setProfileId(token.getOpenId());
									                                                throw exception;
								                                                }
							                                                }
						                                                })
						                                                .flatMap(new Func1() {
							                                                @Override
							                                                public Object call(Object wxIsBind) {
								                                                return resolveToken((WXIsBind) wxIsBind);
							                                                }

							                                                // The WXIsBind value is ignored here; only the
							                                                // earlier token continues down the chain.
							                                                public Observable<AccessToken> resolveToken(WXIsBind isBind) {
								                                                return Observable.just(token);
							                                                }
						                                                });
					                        }
				                        })
				                        .subscribeOn(Schedulers.io())
				                        .observeOn(AndroidSchedulers.mainThread());
			}
		}, new Action2<MemberSelectView, AccessToken>() {
			@Override
			public void call(MemberSelectView view, AccessToken token) {
				// The WeChat route ends in the same LoginManager login as a code login, so its
				// outcome also arrives through onLoginSuccess or onLoginFailed.
				LoginManager.getInstance()
				            .login((Context) view, token.getMobile(), token.getLoginCode(), XmppManager.LoginType.phone_code);
			}
		}, new Action2<MemberSelectView, Throwable>() {
			@Override
			public void call(MemberSelectView view, Throwable throwable) {
				if (throwable instanceof UnBindWeChatExption) {
					UnBindWeChatExption logEx = (UnBindWeChatExption) throwable;
					BindActivity.start((Context) view, logEx.getProfileId());
				} else {
					// Any other error, including a failure of either request, shows the generic
					// failure on the view.
					view.onLoadFailed();
				}
			}
		});
		start(REQUEST_WECHAT_LOGIN);
	}

	/**
	 * Each call creates a fresh IWXAPI, registers the app with it and sends a SendAuth request for
	 * the snsapi_userinfo scope; the handler set up in onCreate checks the answer against
	 * weChatState.
	 */
	public void requestWeChatAuth() {
		final IWXAPI iwxapi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), "YOUR_WECHAT_APP_ID");
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		// State is the current time in milliseconds, so each request carries a different value; the
		// answer must carry it back.
		req.scope = "snsapi_userinfo";
		req.state = weChatState = String.valueOf(System.currentTimeMillis());
		iwxapi.sendReq(req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// LoginManager.getInstance() outlives this presenter, and removing the listener stops it
		// calling into a destroyed presenter.
		LoginManager.getInstance().removeLoginStatusListeners(this);
	}
	
	/**
	 * Same as loginWithPassword, but fixed to phone_vertify_code, with the verification code
	 * passed as the password.
	 */
	public void loginWithPhoneCode(Context context , String userName, String password) {
		LoginManager.getInstance().login(context, userName, password, XmppManager.LoginType.phone_vertify_code);
	}

	/**
	 * Invalidates the visit token and sign value before logging out, then reports the push token
	 * with false and the phone brand. materialize() wraps any error as a notification, so the bare
	 * subscribe() has no error to rethrow and the call is fire-and-forget.
	 */
	public void logout() {

		VisitTokenManager.getInstance().invalide();
		SignValueManager.getInstance().invalide();
		LoginManager.getInstance().logout();
		String phoneBand = PushAPI.getInstance().getPhoneBand();
		String pushToken = OnePushCache.getToken(MainApplication.getAppContext());
		PushAPI.getInstance()
		       .sendPushTokenToService(false, pushToken, phoneBand)
		       .subscribeOn(Schedulers.io())
		       .materialize()
		       .subscribe();
	}
	
	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnect(int code) {
	}

	@Override
	public void onLoginSuccess(int vertifyOk) {
		// Only vertifyOk == 1 counts as a verified login; any other value does nothing here.
		if(vertifyOk == 1){
			final String userName = XmppManager.getInstance().getConnection().getuAuthentication().getUsername();
			String password = XmppManager.getInstance().getConnection().getuAuthentication().getPassword();
			String fullJid = XmppManager.getInstance().getUserFullJid();
			XmppManager.LoginType loginMode = XmppManager.getInstance().getLoginType();
			// Set from the live connection's credentials before loadMemberList, so the member
			// request is made after the sign values exist.
			SignValueManager.getInstance().init(fullJid, userName, password, loginMode.getVaule());
			loadMemberList(new Action2<MemberSelectView, List<MemberInfo>>() {
				@Override
				public void call(MemberSelectView view, List<MemberInfo> memberInfos) {
					view.showMembers(memberInfos);
				}
			}, new Action2<MemberSelectView, Throwable>() {
				@Override
				public void call(MemberSelectView view, Throwable throwable) {
					view.onLoadFailed();
				}
			});
		}
	}

	@Override
	public void onLogout(String reason) {
		if (getView() != null) {
			// schedules an empty action on the main thread
			AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
				@Override
				public void call() {
				}
			});
		}
	}

	@Override
	public void onLoginFailed(LoginManager.LoginError reason, String msg) {
		// getView() is null when no view is attached, and this listener can fire at such a time.
		if (getView() != null) {
			getView().onLoadFailed();
		}
	}

}
