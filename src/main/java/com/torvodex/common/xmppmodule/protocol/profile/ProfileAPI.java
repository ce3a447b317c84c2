/*
 * Runs profile operations over XMPP IQ exchanges: account lookup by phone, user-info fetch with
 * local sync, password change, profile completion, phone binding and registration. Most operations
 * come in pairs. One method returns an Observable that sends a packet through sendIQ and maps the
 * CommonInfoPacket items into a result. A wrapper subscribes it on the io scheduler, observes on
 * the main thread and reports to an OnInteractListener. perfectPersonInfo and setBindPhone use
 * interactWithServer callbacks instead, and the packets take the service group and user jid from
 * the ProfileConfig singleton.
 */
package com.torvodex.common.xmppmodule.protocol.profile;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoHandlerAPI;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.common.parser.CommonRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.packet.GetAccountPacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.GetUserInfoPacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.ModifyPwdPacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.PerfectPersonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.RegisterPacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.SetBindPhonePacket;
import com.torvodex.common.xmppmodule.protocol.profile.paraser.AccountRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.paraser.UserInfoRespParaser;
import com.torvodex.common.xmppmodule.protocol.profile.response.AccountResponse;
import com.torvodex.common.xmppmodule.protocol.profile.response.UserInfoResponse;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * <p>Description: 给用户信息等操作提供的核心  api</p>
 *
 */
public class ProfileAPI extends CommonInfoHandlerAPI {

	Logger logger = Logger.getLogger(ProfileAPI.class);

	/**
	 * Created on the first getInstance call; the synchronized getter makes concurrent first calls
	 * share one object.
	 */
	private static ProfileAPI instance = null;

	/**
	 * Only the listener form of getAccountByPhone adds to this list, so destory cancels just those
	 * requests; subscriptions returned by the other wrappers stay the caller's to cancel.
	 */
	private SubscriptionList mSubscriptionList = new SubscriptionList();

	/**
	 * Private so that the only instance comes from getInstance.
	 */
	private ProfileAPI() {
	}

	public static synchronized ProfileAPI getInstance() {
		if (instance == null) {
			instance = new ProfileAPI();
		}
		return instance;
	}

	/**
	 * Stanzas handed to this method are dropped; replies are consumed through sendIQ or
	 * interactWithServer.
	 */
	@Override
	protected void handlerPacket(Stanza stanza) {
	}

	/**
	 * <p>根据手机号码获取用户信息</p>
	 *
	 * @param phone
	 * @param listener
	 * @return Subscription
	 */
	public Subscription getAccountByPhone(final String phone, final AbstractModule.OnInteractListener listener) {
		// The packet is built before the phone is checked, but it is sent only if the check below
		// passes.
		final GetAccountPacket getAccountPacket = new GetAccountPacket(phone, ProfileConfig.getInstance().getServiceGroup());
		// The check and the request run on the io scheduler. Results come back on the main thread.
		// Each result takes the subscription out of mSubscriptionList again.
		final Subscription[] subscription = new Subscription[1];
		// Emits the phone once, or errors with a NullPointerException when it is null or empty;
		// that error reaches the second action below, so the listener gets false with the
		// exception.
		subscription[0] = Observable.create(new Action1<Emitter<String>>() {
			@Override
			public void call(Emitter<String> emitter) {
				if (TextUtils.isEmpty(phone)) {
					emitter.onError(new NullPointerException("phone is null"));
				} else {
					emitter.onNext(phone);
					emitter.onCompleted();
				}
			}
		}, Emitter.BackpressureMode.NONE)
				.flatMap(new Func1<String, Observable<CommonInfoPacket>>() {
					@Override
					public Observable<CommonInfoPacket> call(String s) {
						// Because of subscribeOn(io), the IQ is sent off the main thread.
						return sendIQ(getAccountPacket);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<CommonInfoPacket>() {
					@Override
					public void call(CommonInfoPacket commonInfoPacket) {
						AccountRespParaser accountRespParaser = new AccountRespParaser();
						AccountResponse accountResponse = accountRespParaser.paraseResponseData(commonInfoPacket.getItems());
						if (listener != null) {
							listener.onResult(true, accountResponse);
						}
						// Runs after the listener so the entry is dropped once the result is
						// delivered; the error path does the same.
						mSubscriptionList.remove(subscription[0]);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (listener != null) {
							listener.onResult(false, throwable);
						}
						mSubscriptionList.remove(subscription[0]);
					}
				});
		// Tracked so that destory() can cancel it while it runs.
		mSubscriptionList.add(subscription[0]);
		// Returned so the caller can also unsubscribe.
		return subscription[0];
	}

	/**
	 * 根据手机号码获取用户信息
	 *
	 * @param phone
	 * @return
	 */
	public Observable<AccountResponse> getAccountByPhone(String phone) {
		// Unlike the listener form, nothing checks the phone, no schedulers are set, and nothing
		// is added to mSubscriptionList, so the caller picks the threads and owns cancellation.
		GetAccountPacket getAccountPacket = new GetAccountPacket(phone, ProfileConfig.getInstance().getServiceGroup());
		return this.<CommonInfoPacket>sendIQ(getAccountPacket)
				.map(new Func1<CommonInfoPacket, AccountResponse>() {
					@Override
					public AccountResponse call(CommonInfoPacket commonInfoPacket) {
						AccountRespParaser accountRespParaser = new AccountRespParaser();
						return accountRespParaser.paraseResponseData(commonInfoPacket.getItems());
					}
				});
	}

	/**
	 * <P>根据profileid 集合获取用户的信息，并保存到本地</p>
	 */
	public Observable<UserInfoResponse> getUserInfo(
			final String myJid,
			final String serviceName,
			List<UserInfo> userInfos,
			final Context context) {
		// Observable.just also accepts null, so a null list surfaces as an onError from the
		// flatMap below rather than as a throw when this method is called.
		Observable<List<UserInfo>> observ = Observable.just(userInfos);
		return observ.flatMap(new Func1<List<UserInfo>, Observable<UserInfoResponse>>() {
			@Override
			public Observable<UserInfoResponse> call(List<UserInfo> userInfos1) {
				if (userInfos1 == null) {
					throw new NullPointerException("param userInfos is null");
				}
				return getUserInfoOnlyNet(myJid, serviceName, userInfos1);
			}
		}).doOnNext(new Action1<UserInfoResponse>() {
			@Override
			public void call(UserInfoResponse userInfoResponse) {
				try {
					UserInfoDaoImp userInfoDaoImp = UserInfoDaoImp.getInstance(context);
					List<UserInfo> newUserInfos = userInfoResponse.getNewUserInfos();    //新增好友数据
					List<UserInfo> modifyUserInfos = userInfoResponse.getModifyUserInfos();
					List<UserInfo> delUserInfos = userInfoResponse.getDelUserInfos();    //删除好友数据
					if (newUserInfos != null) {
						userInfoDaoImp.updateWithProfileId(newUserInfos, null, null);
					}
					if (delUserInfos != null) {
						userInfoDaoImp.deleteWithProfileId(delUserInfos);
					}
					if (modifyUserInfos != null) {
						userInfoDaoImp.updateWithProfileId(modifyUserInfos, null, null);
					}
				} catch (UnloginException e) {
					e.printStackTrace();
					Observable.error(e);
				} catch (AccountException e) {
					e.printStackTrace();
					Observable.error(e);
				}
			}
		});
	}

	public Subscription getUserInfo(String myJid,
									String serviceName,
									List<UserInfo> userInfos,
									final Context context,
									final AbstractModule.OnInteractListener listener) {
		// Not added to mSubscriptionList, so destory does not cancel it. The listener gets the
		// response, or the Throwable on failure.
		Subscription subscription = getUserInfo(myJid, serviceName, userInfos, context)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<UserInfoResponse>() {
					@Override
					public void call(UserInfoResponse userInfoResponse) {
						listener.onResult(true, userInfoResponse);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						listener.onResult(false, throwable);
					}
				});
		return subscription;
	}

	/**
	 * <P>根据profileid 集合获取用户的信息  不会本地会话而网络获取</p>
	 */
	public Observable<UserInfoResponse> getUserInfoOnlyNet(final String myJid,
														   final String serviceName,
														   List<UserInfo> userInfos) {
		// Sends GetUserInfoPacket and parses the items with UserInfoRespParaser; nothing is
		// written locally, unlike getUserInfo.
		return this.<CommonInfoPacket>sendIQ(new GetUserInfoPacket(myJid, serviceName, userInfos))
				.map(new Func1<CommonInfoPacket, UserInfoResponse>() {
					@Override
					public UserInfoResponse call(CommonInfoPacket commonInfoPacket) {
						List<Item> items = commonInfoPacket.getItems();
						UserInfoRespParaser userInfoRespParaser = new UserInfoRespParaser();
						return userInfoRespParaser.paraseResponseData(items);
					}
				});
	}

	public Subscription getUserInfoOnlyNet(String myJid, String serviceName,
										   List<UserInfo> userInfos,
										   final AbstractModule.OnInteractListener listener) {
		Subscription subscription = getUserInfoOnlyNet(myJid, serviceName, userInfos)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<UserInfoResponse>() {
					@Override
					public void call(UserInfoResponse userInfoResponse) {
						listener.onResult(true, userInfoResponse);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// On failure the listener gets false with a null payload, so the Throwable
						// is not passed on.
						listener.onResult(false, null);
					}
				});
		return subscription;
	}


	/**
	 * <P>修改密码</p>
	 */
	public Observable<Boolean> modifyPwd(int type, String phone, String vCode, String newPwd) {
		ModifyPwdPacket modifyPwdPacket = new ModifyPwdPacket(type, phone, vCode, newPwd);
		return this.<CommonInfoPacket>sendIQ(modifyPwdPacket)
				.map(new Func1<CommonInfoPacket, Boolean>() {
					@Override
					public Boolean call(CommonInfoPacket commonInfoPacket) {
						// Success requires exactly one item with status "200", as in perfectPersonInfo.
						List<Item> items = commonInfoPacket.getItems();
						return items != null && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200");
					}
				});
	}

	public Subscription modifyPwd(int type, String phone, String vCode, String newPwd, final AbstractModule.OnInteractListener listener) {
		// Same threading as the other wrappers; the returned Subscription is the only handle for
		// cancelling it.
		Subscription subscription = modifyPwd(type, phone, vCode, newPwd)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean commonInfoPacket) {
						// The listener receives fixed strings rather than the reply or the error.
						listener.onResult(commonInfoPacket, commonInfoPacket ? "success!" : "falied!");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						listener.onResult(false, "falied!");
					}
				});
		return subscription;
	}


	/**
	 * <P>完善用户资料信息</p>
	 */
	public void perfectPersonInfo(final PersonInfo personInfo, final AbstractModule.OnInteractListener listener,final Context context) {
		// A null personInfo is reported synchronously and no packet is sent.
		if (personInfo == null) {
			listener.onResult(false, "personInfo can't be null ");
			return;
		}
		// The target jid and service group come from ProfileConfig, not from the caller.
		PerfectPersonInfoPacket perfectPersonInfoPacket = new PerfectPersonInfoPacket(ProfileConfig.getInstance().getUserJid(),
				ProfileConfig.getInstance().getServiceGroup(), personInfo) ;
		interactWithServer(perfectPersonInfoPacket, new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean result, Stanza response, Object payload) {
				// The payload is read as the reply items only when the exchange succeeded.
				List<Item> items = result ? (List<Item>) payload : null;
				if (result) {
					// The boolean passed on is the exchange result, not the status check. For
					// example, a reply with two items gives the listener (true, "falied!").
					if (items != null && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200")) {
						listener.onResult(result, "success!");
					} else {
						listener.onResult(result, "falied!");
					}
				} else {
					listener.onResult(result, "falied!");
				}
			}
		});
	}

	/**
	 * <p>绑定手机号码</p>
	 */
	public void setBindPhone(final String phone, String vCode, final AbstractModule.OnInteractListener listener,Context context) {
		// An empty phone or vCode ends the call here with false, before any packet is built.
		if (TextUtils.isEmpty(vCode) || TextUtils.isEmpty(phone)) {
			listener.onResult(false, "phone or profileId can't be null or empty ");
			return;
		}
		SetBindPhonePacket setBindPhonePacket = new SetBindPhonePacket(ProfileConfig.getInstance().getUserJid(),
				ProfileConfig.getInstance().getServiceGroup(), phone, vCode);
		interactWithServer(setBindPhonePacket, new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean result, Stanza response, Object payload) {
				List<Item> items = result ? (List<Item>) payload : null;
				if (result) {
					if (items != null && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200")) {
						listener.onResult(result, "success!");
					} else {
						listener.onResult(result, "falied!");
					}
				} else {
					// On failure, if the reply is an IQ of type error whose error carries an
					// ErrorPacket extension, its description goes to the listener; otherwise the
					// payload is null.
					if (response instanceof IQ) {
						IQ iq = (IQ) response;
						if (iq.getType().equals(IQ.Type.error)) {
							Object error = iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE);
							if (error instanceof ErrorPacket) {
								ErrorPacket err = (ErrorPacket) error;
								String desp = err.getDesp();
								listener.onResult(result, desp);
								return;
							}
						}
					}
					listener.onResult(result, null);
				}
			}
		});

	}

	/**
	 * <p>注册 </p>
	 */
	public Subscription register(String mobile, String pwd, final AbstractModule.OnInteractListener listener) {
		// Delegates with postcode 0 and null email and avatar, which selects the short
		// RegisterPacket. The listener gets the profile id, or the Throwable on failure.
		return register(mobile, pwd, 0, null, null)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<PersonInfo>() {
					@Override
					public void call(PersonInfo personInfo) {
						listener.onResult(true, personInfo.getProfileId());
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						listener.onResult(false, throwable);
					}
				});
	}

	public Observable<PersonInfo> register(String mobile, String pwd, int postcode, String email, String avatar) {
		RegisterPacket registerPacket = null;
		// A null email or a null avatar selects the short packet, and then postcode is ignored.
		// For example, an email with a null avatar sends neither the email nor the postcode.
		if (email == null || avatar == null) {
			registerPacket = new RegisterPacket(ProfileConfig.getInstance().getServiceGroup(), mobile, pwd);
		} else {
			registerPacket = new RegisterPacket(ProfileConfig.getInstance().getServiceGroup(), mobile, pwd, postcode, email, avatar);
		}
		return this.<CommonInfoPacket>sendIQ(registerPacket)
				.map(new Func1<CommonInfoPacket, PersonInfo>() {
					@Override
					public PersonInfo call(CommonInfoPacket commonInfoPacket) {
						List<Item> items = commonInfoPacket.getItems();
						// The reply must hold exactly one item; otherwise the stream errors with
						// "register fail...1".
						if (items == null || items.size() != 1) {
							throw new RuntimeException("register fail...1");
						}
						// CommonRespParaser flattens the items into maps; a null result errors
						// with "register fail...2".
						List<Map<String, String>> maps = CommonRespParaser.parseToMaps(items);
						if (maps == null) {
							throw new RuntimeException("register fail...2");
						}
						Item item = items.get(0);
						if (TextUtils.equals(item.getStatus(), "200")) {
							List<Table> tables = item.getTables();
							// Only the first table is read, and its row count sets how many maps
							// are taken.
							Table table = tables.get(0);
							List<Row> r = table.getR();
							List<Map<String, String>> maps1 = maps.subList(0, r.size());
							Long profileId = 0L;
							// Each pass overwrites profileId, so with several rows the last one's
							// profile-id wins: rows with ids 5 and 7 give 7.
							for (Map<String, String> map : maps1) {
								String s_profileId = map.get("profile-id");
								profileId = DataParseUtil.parseLong(s_profileId);
							}
							PersonInfo personInfo = new PersonInfo();
							personInfo.setProfileId(profileId);
							return personInfo;
						} else {
							throw new RuntimeException("register fail...3");
						}
					}
				})
				.doOnNext(new Action1<PersonInfo>() {
					@Override
					public void call(PersonInfo personInfo) {
						// Saves a PersonInfo that holds only the profile id, using the context
						// from ProfileConfig. Account exceptions are printed, and the value still
						// reaches subscribers.
						try {
							PersonInfoDaoImp personInfoDaoImp = PersonInfoDaoImp.getInstance(ProfileConfig.getInstance().getContext());
							personInfoDaoImp.addPersonInfo(personInfo);
						} catch (UnloginException e) {
							e.printStackTrace();
						} catch (AccountException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * <p>注册 </p>
	 */
	public Subscription register(String mobile, String pwd, int postcode, String email, String avatar, final AbstractModule.OnInteractListener listener) {
		// The profile id is passed to the listener as a long.
		return register(mobile, pwd, postcode, email, avatar).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<PersonInfo>() {
					@Override
					public void call(PersonInfo personInfo) {
						long profileId = personInfo.getProfileId();
						listener.onResult(true, profileId);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						listener.onResult(false, throwable);
					}
				});
	}


	@Override
	public void destory() {
		super.destory();
		// Cancels only subscriptions added to mSubscriptionList. The list stays usable, so the
		// instance still works once the module is set up again.
		if (mSubscriptionList != null) {
			mSubscriptionList.clear();
		}
	}
}
