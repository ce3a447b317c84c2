/*
 * Client side of an organisation and contact protocol carried over XMPP IQ stanzas. Each request
 * method builds a request packet, usually addressed from the current user's jid to the service
 * group, and sends it. The inherited interactWithServer reports back through a callback, and
 * sendIQ returns an Observable of CommonInfoPacket. The reply's items go to a parser for that
 * request, and the outcome reaches callers as onResult(success, data) on an OnInteractListener or
 * as an Observable value or error. The sync methods send stored etags so the server can answer
 * with changes only, write the parsed persons, departments, members and member-department links
 * into local stores, and some then send change broadcasts. Shared access goes through the lazily
 * created instance from getInstance.
 */
package com.torvodex.immodule.protocol.org;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.protocol.common.CommonInfoHandlerAPI;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.profile.packet.GetPersonInfoProfileMobilePacket;
import com.torvodex.common.xmppmodule.protocol.profile.packet.GetPersonInfoProfilePacket;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgMembDept;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.store.DepartmentInfoStore;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.db.store.MembershipDao;
import com.torvodex.immodule.db.store.OrgMemberStore;
import com.torvodex.immodule.db.store.OrgMembDeptStore;
import com.torvodex.immodule.protocol.org.request.AddMember;
import com.torvodex.immodule.protocol.org.request.AddOrgJoinPacket;
import com.torvodex.immodule.protocol.org.request.GetAllMemberSummaryDeptPacket;
import com.torvodex.immodule.protocol.org.request.GetLoginStatusPacket;
import com.torvodex.immodule.protocol.org.request.GetMemberMobile;
import com.torvodex.immodule.protocol.org.request.GetMemberProfile;
import com.torvodex.immodule.protocol.org.request.GetMemberProfilePacket;
import com.torvodex.immodule.protocol.org.request.GetMemberSummaryJidPacket;
import com.torvodex.immodule.protocol.org.request.GetOrgDetailPacket;
import com.torvodex.immodule.protocol.org.request.GetOrgPacket;
import com.torvodex.immodule.protocol.org.request.IsInSameOrg;
import com.torvodex.immodule.protocol.org.request.ModifyMemberAnswer;
import com.torvodex.immodule.protocol.org.request.ModifyMemberProfile;
import com.torvodex.immodule.protocol.org.request.RemoveMemberApplyPacket;
import com.torvodex.immodule.protocol.org.request.RemoveMemberPacket;
import com.torvodex.immodule.protocol.org.request.SearchOrgSummary;
import com.torvodex.immodule.protocol.org.request.SearchProfile;
import com.torvodex.immodule.protocol.org.parser.BriefPersonInfoParser;
import com.torvodex.immodule.protocol.org.parser.CreateOrgParser;
import com.torvodex.immodule.protocol.org.parser.LoginStatusParser;
import com.torvodex.immodule.protocol.org.parser.OrgDataParser;
import com.torvodex.immodule.protocol.org.parser.OrgInfoParser;
import com.torvodex.immodule.protocol.org.parser.OrgInfoQueryParser;
import com.torvodex.immodule.protocol.org.parser.OrgMemberListParser;
import com.torvodex.immodule.protocol.org.parser.OrgSyncParser;
import com.torvodex.immodule.protocol.org.parser.PersonInfoListParser;
import com.torvodex.immodule.protocol.org.parser.PersonInfoParser;
import com.torvodex.immodule.protocol.org.parser.OrgMemberDetailParser;
import com.torvodex.immodule.protocol.org.parser.SameOrgParser;
import com.torvodex.immodule.protocol.org.response.CreateOrgResponse;
import com.torvodex.immodule.protocol.org.response.LoginStatusResponse;
import com.torvodex.immodule.protocol.org.response.OrgApplyDetailResponse;
import com.torvodex.immodule.protocol.org.response.OrgInfoListResponse;
import com.torvodex.immodule.protocol.org.response.OrgInfoQueryResponse;
import com.torvodex.immodule.protocol.org.response.OrgMemberDetailResponse;
import com.torvodex.immodule.protocol.org.response.OrgStatusResponse;
import com.torvodex.immodule.protocol.org.response.OrgStructResponse;
import com.torvodex.immodule.util.BroadcastSender;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 联系人相关服务处理类
 */
public class OrgApi extends CommonInfoHandlerAPI {
	/**
	 * The single shared instance, created on first use by getInstance.
	 */
	private static OrgApi instance = null;
	/**
	 * Writes an info line before several of the person-store updates below.
	 */
	Logger logger = Logger.getLogger(OrgApi.class);
	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private OrgApi() {};

	/**
	 * Synchronized so that two threads calling this at the same time cannot both see null and each
	 * create an instance.
	 */
	public synchronized static OrgApi getInstance() {
		if (instance == null) {
			instance = new OrgApi();
		}
		return instance;
	}

	/**
	 * Key in the extras map of a department sync reply, whose value is compared with the local
	 * hash of member ids for that department.
	 */
	public final static String MEMBER_ID_KEY = "member-id";
	/**
	 * Key in the same extras map, whose value is compared with the local hash of member-department
	 * ids.
	 */
	public final static String MEMBER_DEPT_ID_KEY = "member-dept-id";

	/**
	 * Three stages run per subscription: send the profile request, parse its items with
	 * BriefPersonInfoParser, then store the persons that were added before the value reaches the
	 * subscriber. A null parse or one whose response state is false becomes a
	 * NullPointerException, so the subscriber gets onError instead of a value. Store exceptions in
	 * the last stage are printed and swallowed, so the parsed response is still emitted when the
	 * save fails.
	 */
	public Observable<OrgMemberDetailResponse> fetchPersonInfo(List<String> jids, String profileId, Context context) {
		return sendIQ(new GetPersonInfoProfilePacket(profileId, jids)).map(new Func1() {
			@Override
			public Object call(Object t) {
				return parsePacket((CommonInfoPacket) t);
			}
			public OrgMemberDetailResponse parsePacket(CommonInfoPacket packet) {
				List<Item> items = packet.getItems();
				OrgMemberDetailResponse response = new BriefPersonInfoParser().parseBriefPersonInfo(items);
				if (response == null || !response.isRespState()) {
					throw new NullPointerException("PersonInfoResponse is null");
				}
				return response;
			}
		}).doOnNext(new Action1() {
			@Override
			public void call(Object t) {
				saveProfile((OrgMemberDetailResponse) t);
			}
			public void saveProfile(OrgMemberDetailResponse response){
				try {
					PersonInfoDaoImp.getInstance(context).updateWithProfileId(response.getPersonsAdded(), null, null);
				} catch (UnloginException e) {
					e.printStackTrace();
				} catch (AccountException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * 异步获取联系人详细信息
	 * 
	 * @param jids
	 *            联系人jid
	 * @param listener 响应完毕回调对象
	 */
	public Subscription fetchPersonInfoAsync(final List<String> jids, String profileId, final AbstractModule.OnInteractListener listener, Context context){
		// The request and parsing run on the IO scheduler, and the listener is called on the
		// Android main thread. The listener gets true with the OrgMemberDetailResponse, or false
		// with the Throwable, including the NullPointerException raised for a failed parse.
		// Unsubscribing the returned Subscription stops delivery to the listener.
		return fetchPersonInfo(jids,profileId, context).subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
					@Override
					public void call(Object t) {
						handleResult((OrgMemberDetailResponse) t);
					}

					public void handleResult(OrgMemberDetailResponse result) {
						listener.onResult(true, result);
					};
				}, new Action1() {
					@Override
					public void call(Object t) {
						handleError((Throwable) t);
					}

					public void handleError(Throwable throwable) {
						listener.onResult(false, throwable);
					}
				});
	}

	/**
	 * Uses the mobile variant of the profile packet and OrgMemberDetailParser. Unlike
	 * fetchPersonInfo, this method checks no response state and stores nothing: whatever the
	 * parser returns is emitted as is.
	 */
	public Observable<OrgMemberDetailResponse> fetchPersonInfoProfile(List<String> jids, String profileId) {
		return sendIQ(new GetPersonInfoProfileMobilePacket(profileId, jids)).map(new Func1() {
			@Override
			public Object call(Object t) {
				return parsePacket((CommonInfoPacket) t);
			}
			public OrgMemberDetailResponse parsePacket(CommonInfoPacket packet) {
				List<Item> items = packet.getItems();
				return new OrgMemberDetailParser().parsePersonInfo(items);
			}
		});
	}
	/**
	 * 异步获取联系人详细信息
	 * 
	 * @param jids
	 *            联系人jid
	 * @param listener 响应完毕回调对象
	 */
	public Subscription fetchPersonInfoProfileAsync(final List<String> jids, String profileId, final AbstractModule.OnInteractListener listener){
		// Threading and listener arguments match fetchPersonInfoAsync: IO for the work, main
		// thread for the listener, true with the response or false with the Throwable.
		return fetchPersonInfoProfile(jids,profileId).subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
					@Override
					public void call(Object t) {
						handleResult((OrgMemberDetailResponse) t);
					}

					public void handleResult(OrgMemberDetailResponse result) {
						listener.onResult(true, result);
					};
				}, new Action1() {
					@Override
					public void call(Object t) {
						handleError((Throwable) t);
					}

					public void handleError(Throwable throwable) {
						listener.onResult(false, throwable);
					}
				});
	}

	/**
	 * 创建组织
	 * 
	 * @param orgInfo
	 *            创建组织信息
	 * @param listener 响应完毕回调对象
	 */
	public void createOrg(OrgInfo orgInfo,String profileId, final AbstractModule.OnInteractListener listener,Context context) {
		// Invalid input is reported to the listener synchronously on the caller's thread, before
		// any packet is built or sent.
		if (orgInfo == null || TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "create org failed, orgInfo or profileId can't be null");
			return;
		}

		// 发送请求
		AddOrgJoinPacket packet = new AddOrgJoinPacket(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),orgInfo, profileId);
		interactWithServer(packet, new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					// 解析创建组织响应包
					CreateOrgResponse createOrgResponse = new CreateOrgParser().parseCreateOrg(items);
					// When parsing fails and the reply holds exactly one item, that item's code is
					// passed to the listener so the caller can tell the server's reason. With zero
					// or several items the data is null.
					if (createOrgResponse == null || !createOrgResponse.isRespState()) {
						if (items!=null && (items.size() == 1)) {
							listener.onResult(false, items.get(0).getCode());
						} else {
							listener.onResult(false, null);
						}
					} else {
						listener.onResult(true, createOrgResponse);
					}
				} else {
					listener.onResult(false, null);
				}
			}
		});
	}

	/**
	 * 申请加入组织(已存在)
	 * 
	 * @param orgId
	 *            组织ID
	 * @param listener 响应完毕回调对象
	 */
	public void joinOrg(int kind,String jid,String orgId, String profileId, final AbstractModule.OnInteractListener listener,Context context) {
		// Only orgId and profileId are checked. jid and kind are copied into the request
		// unchecked.
		if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "join org failed, orgId or profileId can't be null or empty");
			return;
		}
		//发送请求
		AddMember.AddMemberParams params = new AddMember.AddMemberParams();
		params.jid = jid;
		params.fromJid = ProtocolContext.getInstance().getUserJid();
		params.toJid = ProtocolContext.getInstance().getServiceGroup();
		params.kind = kind;
		params.orgId = orgId;
		params.profileId = profileId;
		
		AddMember packet = new AddMember(params);
		interactWithServer(packet, new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				// This check comes before the interactResult test, so a missing reply or item list
				// reports the fixed failure text even when the exchange itself was flagged
				// successful.
				if(response==null || result==null) {
					listener.onResult(false, "join org failed");
					return;
				}
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					CommonInfoPacket commonInfoPpacket = (CommonInfoPacket) response;
					// Success requires exactly one item, with item status "200" and packet status
					// "200". Any other shape falls to the error branch.
					if(items.size()==1 && TextUtils.equals(items.get(0).getStatus(), "200") && TextUtils.equals(commonInfoPpacket.getStatus(), "200")){
						listener.onResult(true, "OK");
					}else {
						// The error reported is the first item's code, or the fixed text when the
						// packet has no items.
						String errorCode = (commonInfoPpacket==null || commonInfoPpacket.getItems().isEmpty())?"falied!":commonInfoPpacket.getItems().get(0).getCode();
						listener.onResult(false, errorCode);
					}

				} else {
					// On a failed exchange the callback's result object is forwarded as is. The
					// fixed text is used only when that object is null.
					result = (result==null)?"falied!":result;
					listener.onResult(false, result);
				}
			}
			
		});
	}

	/**
	 * 取消申请加入组织
	 * 
	 * @param memberId
	 *            用户的memberId
	 * @param listener 响应完毕回调对象
	 */
	public void cancelJoinOrg(String memberApplyId,String memberId, final AbstractModule.OnInteractListener listener,Context context) {
		// Only memberApplyId is required. memberId is passed into the packet unchecked.
		if (TextUtils.isEmpty(memberApplyId)) {
			listener.onResult(false, "cancel joining org failed, memberApplyId can't be null or empty");
			return;
		}

		interactWithServer(new RemoveMemberApplyPacket(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),memberApplyId,memberId), new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				String resultString;
				// The boolean given to the listener is interactResult. A completed exchange whose
				// single item does not have status "200" therefore reports true together with the
				// text "falied!", so callers must check the string as well.
				List<Item> items = (List<Item>) result;
				if (interactResult) {
					resultString = (items != null && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200")) ? "success!" : "falied!";
				} else {
					resultString = "falied!";
				}
				listener.onResult(interactResult, resultString);
			}
		});
	}

	/**
	 * 查询本组织成员
	 * 
	 * @param key
	 *            查询关键字(组织Id号码)
	 * @param profileId
	 *            个人信息号码
	 * @param offset
	 * @param limit
	 * @param listener 响应完毕回调对象
	 */

	public void queryOrgMembers(String key,String profileId,int offset,int limit, final AbstractModule.OnInteractListener listener,Context context) {
		// The key is sent as the organisation id. offset and limit page through the members and
		// are sent without a range check.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "key or profiled can't be null or empty");
			return;
		}
		
		// The reply is parsed into an OrgInfoQueryResponse. A null parse or a false response state
		// reports false with null data.
		interactWithServer(new SearchOrgSummary(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),profileId, key, offset, limit), new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgInfoQueryResponse respnose = new OrgInfoQueryParser().parseOrgInfos(items);
					if (respnose == null || !respnose.isRespState()) {
						listener.onResult(false, null);
					} else {
						listener.onResult(true, respnose);
					}

				} else {
					listener.onResult(false, null);
				}
			}

		});
	}

	/**
	 * 查询多个组织
	 * 
	 * @param orgIds
	 *            组织号码
	 * @param profileId
	 *            个人信息号码
	 * @param listener 响应完毕回调对象
	 */

	public void queryOrgs(List<String> orgIds, String profileId, final AbstractModule.OnInteractListener listener) {
		// An empty id list is rejected just like a null one, so the server is never asked about
		// zero organisations.
		if (orgIds == null || orgIds.size() == 0|| TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "orgIds or profiled can't be null or empty");
			return;
		}
		// Unlike most requests here, the service group comes from ServiceDomain rather than
		// ProtocolContext.
		interactWithServer(new GetOrgPacket(profileId, orgIds, ProtocolContext.getInstance().getUserJid(), ServiceDomain.getServiceGroup()), new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgInfoListResponse orgsListResponse = new OrgInfoParser().parseOrgInfos(items);
					if (orgsListResponse == null || !orgsListResponse.isRespState()) {
						listener.onResult(false, null);
					} else {
						listener.onResult(true, orgsListResponse);
					}
				} else {
					listener.onResult(false, null);
				}
			}
		});
	}
	
	
	/**
	 * Syncs one department into four local stores from a single reply. The reply carries five
	 * status codes: department, organisation departments, persons, members and member-department
	 * links. For each code, "200" stores the full set sent, "206" applies the added, removed and
	 * updated lists, and "204" or any other value changes nothing. Store writes happen only when
	 * includesPersonInfo is true, but the person and member broadcasts for "200" are sent in
	 * either case. PersonInfoDaoImp.getInstance can throw UnloginException or AccountException,
	 * which propagate to the caller before any request is sent.
	 */
	public void syncDepartment(String orgId, String profileId, DepartmentInfo dept,
									 boolean includesPersonInfo, boolean isIncremental,
									 AbstractModule.OnInteractListener listener, final Context context) throws UnloginException, AccountException {
		final DepartmentInfoStore departmentInfoStore = DepartmentInfoStore.getInstance(context);
		final PersonInfoDaoImp personInfoStore = PersonInfoDaoImp.getInstance(context);
		final OrgMemberStore orgMemberStore = OrgMemberStore.getInstance(context);
		final OrgMembDeptStore orgMembDeptStore = OrgMembDeptStore.getInstance(context);
		EtagStore etagStore=EtagStore.getInstance(context);

		// A full sync sends five stored etags and an incremental one sends none, leaving the
		// string empty.
		String etags="";
		if (!isIncremental) {
			// The etag keys are the two-digit prefixes "01" to "05" followed by the department id.
			// For department 7 the keys are "017" through "057", and the values are joined with
			// commas, for example "a,b,c,d,e".
			etags = etags+etagStore.getValueByCompositeKey(etagStore.allMemberSummaryRequest,"01"+dept.getDepartmentId());
			etags = etags+","+etagStore.getValueByCompositeKey(etagStore.allMemberSummaryRequest,"02"+dept.getDepartmentId());
			etags = etags+","+etagStore.getValueByCompositeKey(etagStore.allMemberSummaryRequest,"03"+dept.getDepartmentId());
			etags = etags+","+etagStore.getValueByCompositeKey(etagStore.allMemberSummaryRequest,"04"+dept.getDepartmentId());
			etags = etags+","+etagStore.getValueByCompositeKey(etagStore.allMemberSummaryRequest,"05"+dept.getDepartmentId());
		}


		// The department id is sent as text, together with the department's ceal value.
		interactWithServer(new GetAllMemberSummaryDeptPacket(orgId, profileId, etags, dept.getDepartmentId()+"",dept.getCeal()), new AbstractModule.OnInteractResult() {
			@Override
			public void onResult(boolean result, Stanza response, Object body) {
				if (result) {
					List<Item> items = (List<Item>) body;

					OrgSyncParser parser = new OrgSyncParser();
					// The parser is told which department the reply belongs to before it parses
					// the items.
					parser.setOrgKey(dept.getDepartmentId()+"");

					final OrgStructResponse resp = parser.parseOrgSync(items);
					if (resp != null && resp.isRespState()) {

						String deptCode = resp.getDeptCode();
						String orgCode = resp.getOrgCode();
						String personCode = resp.getPersonCode();
						String memberCode = resp.getMemberCode();
						// The member-department code is read from the response's version field,
						// not from a field with a code name.
						String membDeptCode = resp.getVersion();

						// For "200" only the main department is saved. For "206" the main and
						// parent departments are saved and the child department is deleted by its
						// id.
						if (TextUtils.equals(deptCode, "200")) {
							if (includesPersonInfo) {
								departmentInfoStore.saveOrUpdateDepartment(resp
										.getMainDept());
							}
						} else if (TextUtils.equals(deptCode,
								"204")) {

						} else if (TextUtils.equals(deptCode,
								"206")) {
							if (includesPersonInfo) {
								departmentInfoStore.saveOrUpdateDepartment(resp.getMainDept
										());
								departmentInfoStore.saveOrUpdateDepartment(resp.getParentDept
										());
								departmentInfoStore.deleteByDepartmentKey
										(resp.getChildDept().getDepartmentId());
							}
						}

						// For "200" the full list of departments is saved in one batch, with null
						// lists because nothing collects changes.
						if (TextUtils.equals(orgCode,
								"200")) {
							if (includesPersonInfo) {
								departmentInfoStore.batchSaveDepartments(resp.getDeptsAdded(), null, null);
							}
						} else if (TextUtils.equals(orgCode,
								"204")) {

						} else if (TextUtils.equals(orgCode,
								"206")) {
							// These lists are passed to both batch saves and then discarded when
							// the branch ends.
							final List<DepartmentInfo> chats = new ArrayList<>();
							final List<DepartmentInfo> groupChats = new ArrayList<>();
							List<DepartmentInfo> converts = resp
									.getDeptsUpdated();
							if (includesPersonInfo) {
								departmentInfoStore.batchSaveDepartments(resp
										.getDeptsAdded(), chats, groupChats);
								departmentInfoStore
										.batchSaveDepartments(resp.getDeptsRemoved(),
												chats, groupChats);

								departmentInfoStore.deleteByDepartmentAndOrg(converts);
							}
						}

						if (TextUtils.equals(personCode,
								"200")) {
							// The person write and its broadcast run on the shared cached thread
							// pool, so the listener below may be called before the persons are
							// stored. The broadcast is sent even when includesPersonInfo is false.
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									if (includesPersonInfo) {
										logger.info("testperson进入 updateWithProfileId  ");
										personInfoStore.updateWithProfileId(resp.getPersonsAdded(), null, null);
									}
									BroadcastSender.sendPersonInfoChange(null, null, null, true, context);
								}
							};
							AbstractModule.cachedThreadPool.execute(runnable);
						} else if (TextUtils.equals(personCode,
								"204")) {

						} else if (TextUtils.equals(personCode,
								"206")) {
							// Added and removed persons both go through updateWithProfileId, and
							// the updated list goes to deleteWithProfileId, all on the calling
							// thread, unlike the "200" branch.
							final List<PersonInfo> chats = new ArrayList<>();
							final List<PersonInfo> groupChats = new ArrayList<>();
							List<PersonInfo> converts = resp
									.getPersonsUpdated();
							if (includesPersonInfo) {
								logger.info("testperson进入 updateWithProfileId  ");
								personInfoStore.updateWithProfileId(resp
										.getPersonsAdded(), chats, groupChats);
								personInfoStore
										.updateWithProfileId(resp.getPersonsRemoved(),
												chats, groupChats);
								personInfoStore
										.deleteWithProfileId(converts);
							}

						}

						// A full member list is inserted. The member-change broadcast is sent
						// whether or not the insert ran.
						if (TextUtils.equals(memberCode,
								"200")) {
							if (includesPersonInfo) {
								orgMemberStore.insertAll(resp
										.getMembersAdded());
							}
							BroadcastSender.sendOrgMemberChange(
									null, null, null, true, context);
						} else if (TextUtils.equals(memberCode,
								"204")) {

						} else if (TextUtils.equals(memberCode,
								"206")) {
							final List<OrgMember> chats = new ArrayList<>();
							final List<OrgMember> groupChats = new ArrayList<>();
							List<OrgMember> converts = resp
									.getMembersUpdated();
							if (includesPersonInfo) {

								orgMemberStore.mergeAll(resp.getMembersAdded(), chats, groupChats);
								orgMemberStore.mergeAll(resp
										.getMembersRemoved(), chats, groupChats);

								orgMemberStore.deleteAllByMemberId(converts);
							}
						}

						// The department's existing member-department rows are deleted before the
						// full list is inserted, so links absent from the reply do not survive a
						// full sync.
						if (TextUtils.equals(membDeptCode,
								"200")) {
							if (includesPersonInfo) {
								orgMembDeptStore.deleteByDepartmentId(dept.getDepartmentId()+"");
								orgMembDeptStore.insertAll(resp
										.getMemberDeptsAdded());

							}
						} else if (TextUtils.equals(membDeptCode,
								"204")) {

						} else if (TextUtils.equals(membDeptCode,
								"206")) {
							// The updated member-department links are deleted by member-department
							// id after the added and removed lists are merged.
							final List<OrgMembDept> chats = new ArrayList<>();
							final List<OrgMembDept> groupChats = new ArrayList<>();
							List<OrgMembDept> converts = resp
									.getMemberDeptsUpdated();
							if (includesPersonInfo) {

								orgMembDeptStore.mergeAll(resp.getMemberDeptsAdded(), chats, groupChats);

								orgMembDeptStore.mergeAll(resp
										.getMemberDeptsRemoved(), chats, groupChats);

								orgMembDeptStore.deleteAllByMemberDeptId(converts);
							}
						}

						// 校验服务端extras与本地名单hash是否一致，不一致则全量重新拉取部门信息
						boolean validateResult = true;
						Map<String, String> extras = resp.getExtras();

						if (extras != null && extras.size() > 0) {
							// 验证本地名单
							String memberIdsHash = orgMembDeptStore.computeMemberIdsHash(dept.getOrgId(),dept.getDepartmentId());
							String memberDeptIdsHash = orgMembDeptStore.computeMemberDeptIdsHash(dept.getOrgId(),dept.getDepartmentId());
							for (Map.Entry<String, String> extra : extras.entrySet()) {
								// A blank local hash skips the comparison for that key, so it can
								// never fail validation. Extras with other keys are ignored.
								if (!ImUtil.isBlank(memberIdsHash) && extra.getKey().equals(MEMBER_ID_KEY)) {
									if (!extra.getValue().equals(memberIdsHash)) {
										validateResult = false;
									}
								}

								if (!ImUtil.isBlank(memberDeptIdsHash) && extra.getKey().equals(MEMBER_DEPT_ID_KEY)) {
									if (!extra.getValue().equals(memberDeptIdsHash)) {
										validateResult = false;
									}
								}
								
							}

						}
						
						// On a mismatch the listener gets no result here. The nested call reports
						// to it instead, this time with includesPersonInfo true and isIncremental
						// true. If the nested call throws, the stack trace is printed and the
						// listener gets a failure.
						if (!validateResult) {
							try {
								syncDepartment(orgId, profileId, dept, true, true,
										listener, context);
							} catch (UnloginException e) {
								e.printStackTrace();
								listener.onResult(false, null);
							} catch (AccountException e) {
								e.printStackTrace();
								listener.onResult(false, null);
							}
						}else {
							// Validation passed, or there were no extras to check, so the listener
							// gets the parsed response.
							listener.onResult(true, resp);
						}
					} else {
						listener.onResult(false, null);
					}

				} else {
					listener.onResult(false, null);
				}
			}

		});

	}

	/**
	 * 更新成员信息
	 * 
	 * @param orgId
	 *            组织Id
	 * @param newProfileId
	 *            修改后profileId
	 * @param personInfo
	 * @param newOrgMember
	 *            新的组织个人资料
	 * @param oldPersonCode
	 *            原来的profileId号码
	 * @param listener 响应完毕回调对象
	 */
	public void updateOrgMember(String orgId, String newProfileId, PersonInfo personInfo, OrgMember newOrgMember,
			String oldPersonCode, final AbstractModule.OnInteractListener listener) {
		// No argument is checked before sending. Reporting follows cancelJoinOrg: the listener's
		// boolean is interactResult, and the string says whether exactly one item came back with
		// status "200".
		interactWithServer(new ModifyMemberProfile(orgId, newProfileId, personInfo, newOrgMember, oldPersonCode), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				String resultString;
				List<Item> items = (List<Item>) result;
				if (interactResult) {
					resultString = (items != null && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200")) ? "success!" : "falied!";
				} else {
					resultString = "falied!";
				}
				listener.onResult(interactResult, resultString);
			}
		});

	}

	/**
	 * 查询已加入组织
	 * 
	 * @param profileId
	 * @param listener 响应完毕回调对象
	 */

	public void queryProfileOrgs(String profileId, final AbstractModule.OnInteractListener listener,Context context) {
		// Sends the login-status packet for the profile. The listener gets the parsed
		// LoginStatusResponse, or false with null data when parsing yields null or a false
		// response state.
		if (TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "profiled id can't be null or empty");
			return;
		}

		interactWithServer(new GetLoginStatusPacket(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),profileId), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					LoginStatusResponse loginStatusResponse = new LoginStatusParser().parseLoginStatus(items);
					if (loginStatusResponse == null || !loginStatusResponse.isRespState()) {
						listener.onResult(false, null);
					} else {
						listener.onResult(true, loginStatusResponse);
					}
				} else {
					listener.onResult(false, null);
				}
			}
		});

	}

	/**
	 * 查询用户信息
	 * 
	 * @param word
	 *            搜索关键字
	 * @param from
	 *            start: 分页起始游标
	 * @param range
	 *            length: 分页长度
	 */
	public void searchPersons(String word, int from, int range, final AbstractModule.OnInteractListener listener) {
		// A search that finds nobody still reports success, with null data rather than an empty
		// list, so callers must treat null as no results.
		if (TextUtils.isEmpty(word)) {
			listener.onResult(false, "search keyword can't be null or empty ");
			return;
		}
		// 搜索联系人
		interactWithServer(new SearchProfile(word, from, range), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					List<PersonInfo> persons = new PersonInfoListParser().parsePersonInfos(items);
					if (persons == null || persons.size() == 0) {
						listener.onResult(true, null);
					} else {
						listener.onResult(true, persons);
					}
				} else {
					// On failure the error code is taken from the IQ error only when the reply is
					// an IQ of type error carrying this module's ErrorPacket extension. Every
					// other failure reports null.
					if (response instanceof IQ) {
						IQ qq = (IQ) response;
						if (qq.getType().equals(IQ.Type.error)) {
							if (qq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE) instanceof ErrorPacket) {
								ErrorPacket errorPacket = (ErrorPacket) qq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE);
								String code = errorPacket.getCode();
								listener.onResult(false, code);
								return;
							}
						}
					}
					listener.onResult(false, null);
				}
			}
		});
	}

	/**
	 * 查询用户信息
	 * 
	 * @param contact
	 *            号码(手机号码/profile号码)
	 * @param listener
	 */
	public void searchPerson(String contact, final AbstractModule.OnInteractListener listener) {
		// The contact is sent as given in the request, whatever form of number the caller passes.
		if (TextUtils.isEmpty(contact)) {
			listener.onResult(false, "search keyword can't be null or empty ");
			return;
		}
		interactWithServer(new GetMemberMobile(contact), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					PersonInfo person = new PersonInfoParser().parsePersonInfo(items);
					if (person == null) {
						listener.onResult(false, null);

					} else {
						// A person whose invalid flag is 1 is reported as a failure, but the
						// parsed person is still passed along so the caller can inspect it.
						if (person.getInvalid() == 1) {
							listener.onResult(false, person);
						} else {
							listener.onResult(true, person);
						}
					}

				} else {
					listener.onResult(false, null);
				}
			}
		});
	}

	/**
	 * 查询组织详情
	 * 
	 * @param orgId
	 *            组织号码
	 * @param profileId
	 *            个人信息号码
	 * @param memberCode
	 *            memberId
	 * @param listener 响应完毕回调对象
	 */
	public void queryOrgDetail(String orgId, String profileId, String memberCode, final AbstractModule.OnInteractListener listener, Context context) throws UnloginException, AccountException {
		// Only orgId, profileId and memberCode are filled in; the three middle fields of the
		// packet are sent as empty strings.
		interactWithServer(new GetMemberProfilePacket(orgId, profileId, "", "", "", memberCode), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgApplyDetailResponse orgApplyDetailResponse = new OrgDataParser().parseOrgData(items);
					if (orgApplyDetailResponse == null || !orgApplyDetailResponse.isRespState()) {
						listener.onResult(false, null);
						return;
					}
					listener.onResult(true, orgApplyDetailResponse);
				} else {
					listener.onResult(false, null);
				}
			}

		});
	}

	/**
	 * Fetches the member summary for one organisation and applies it to the person store: first
	 * the added persons, then the removed ones, both through updateWithProfileId, then the updated
	 * ones through deleteWithProfileId.
	 */
	public void syncPersonsByOrg(String orgId, String memberCode, String profileId, final AbstractModule.OnInteractListener listener,
			final Context context) {

		final PersonInfoDaoImp personInfoDaoImp;
		try {
			personInfoDaoImp = PersonInfoDaoImp.getInstance(context);
			OrgMembDeptStore.getInstance(context);
		} catch (UnloginException e1) {
			e1.printStackTrace();
			return;
		} catch (AccountException e1) {
			e1.printStackTrace();
			return;
		}

		// Person names are refreshed and a person-change broadcast is sent only after all store
		// writes, and the listener is called last.
		interactWithServer(new GetMemberSummaryJidPacket(orgId, profileId, memberCode), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgMemberDetailResponse orgMemberDetail = new OrgMemberListParser().parseOrgMembers(items);
					if (orgMemberDetail == null || !orgMemberDetail.isRespState()) {
						listener.onResult(false, null);
					} else {
						// 联系人信息变化，更新数据库
						final List<PersonInfo> chats = new ArrayList<>();
						final List<PersonInfo> groupChats = new ArrayList<>();
						final List<PersonInfo> converts = orgMemberDetail.getPersonsUpdated();
						logger.info("testperson进入 updateWithProfileId  ");
						personInfoDaoImp.updateWithProfileId(orgMemberDetail.getPersonsAdded(), chats, groupChats);
						personInfoDaoImp.updateWithProfileId(orgMemberDetail.getPersonsRemoved(),
								chats, groupChats);
						personInfoDaoImp.deleteWithProfileId(orgMemberDetail.getPersonsUpdated());

						ImUtil.refreshPersonNames(context);
						// The broadcast receives the two lists handed to both update calls, plus
						// the response's updated persons.
						BroadcastSender.sendPersonInfoChange(chats, converts,
								groupChats, false, context);
						listener.onResult(true, orgMemberDetail);
					}
				} else {
					listener.onResult(false, null);
				}
			}

		});
	}
	
	/**
	 * The profile id is the part of the jid before '@': "12345@host" gives "12345", and a bare
	 * "12345" gives itself. An empty jid keeps an empty profile id.
	 */
	public Observable<PersonInfo> getPersonByJid(final String jid) {
		String profileId = "";
		if(!jid.equals("")) {
			profileId = jid.split("@")[0];
		}
		// The reply is stored by syncProfile's last stage. The value emitted is then read back
		// from the local store by jid rather than taken from the reply.
		return syncProfile(jid, profileId, ServiceDomain.getServiceGroup()).map(new Func1() {
			@Override
			public Object call(Object t) {
				return handleProfile((OrgMemberDetailResponse) t);
			}
			
			public PersonInfo handleProfile(OrgMemberDetailResponse response) {
				return PersonInfoDaoImp.getInstance(XmppModuleManager.getContext()).getPersonInfoByJid(jid);
			}
		});
	}
	
	/**
	 * Derives the profile id the same way as getPersonByJid, but emits the parsed reply itself
	 * instead of the stored person.
	 */
	public Observable<OrgMemberDetailResponse> fetchPersonByJid(final String jid) {
		String profileId = "";
		if(!jid.equals("")) {
			profileId = jid.split("@")[0];
		}
		return syncProfile(jid, profileId, ServiceDomain.getServiceGroup());
	}

	/**
	 * The work is deferred: nothing is read or sent until the Observable is subscribed, and each
	 * subscription repeats the whole chain. It builds one request from stored etags, sends it,
	 * parses the reply, and writes persons, members and member-department links to local stores
	 * before emitting. A failed parse becomes a NullPointerException delivered as onError.
	 */
	public Observable<OrgMemberDetailResponse> syncProfile(final String jid, final String profileId,  final String serviceDomain) {
		return Observable.create(new Action1() {
			@Override
			public void call(Object t) {
				emit((Emitter<GetMemberProfile>) t);
			}
			public void emit(Emitter<GetMemberProfile> subscriber) {
				PersonInfoDaoImp personInfoDao;
				EtagStore etagStore;
				try {
					Context context = XmppModuleManager.getContext();
					personInfoDao = PersonInfoDaoImp.getInstance(context);
					etagStore = EtagStore.getInstance(context);
				} catch (UnloginException e) {
					e.printStackTrace();
					// Store lookup failures end the stream with onError, so no request is sent.
					subscriber.onError(e);
					return;
				} catch (AccountException e) {
					e.printStackTrace();
					subscriber.onError(e);
					return;
				}
				
				String etags = "";
				String etag1 = "";
				String etag2 = "";
				String etag3 = "";
				// Stored etags are used only when the person already exists locally. Otherwise all
				// three parts stay empty.
				PersonInfo info = personInfoDao.getPersonInfoByprofileId(profileId);
				if (info != null) {
					// The keys are "01", "02" and "03" followed by the profile id, so profile
					// 12345 reads the keys "0112345", "0212345" and "0312345".
					etag1 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"01"+profileId);
					etag2 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"02"+profileId);
					etag3 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"03"+profileId);
				}

				// The three parts are always joined with two commas, so the string always has
				// three comma-separated fields, some of which may be empty.
				etags = etag1+","+etag2+","+etag3;
				subscriber.onNext(new GetMemberProfile(jid, serviceDomain, profileId, etags));
				subscriber.onCompleted();
			}
		}, Emitter.BackpressureMode.BUFFER)
		.flatMap(new Func1() {
			@Override
			public Object call(Object t) {
				return sendRequest((GetMemberProfile) t);
			}
			// The flatMap replaces the built packet with the server's reply packet from sendIQ, so
			// an error from sendIQ also ends in the subscriber's onError.
			public Observable<CommonInfoPacket> sendRequest(GetMemberProfile packet) {
				return sendIQ(packet);
			}
		}).map(new Func1() {
			@Override
			public Object call(Object t) {
				return parseDetail((CommonInfoPacket) t);
			}
			public OrgMemberDetailResponse parseDetail(CommonInfoPacket packet) {
				List<Item> items = packet.getItems();
				OrgMemberDetailResponse response = new OrgMemberListParser().parseOrgMembers(items);
				if (response == null || !response.isRespState()) {
					throw new NullPointerException("PersonInfoResponse is null");
				}
				return response;
			}
		}).doOnNext(new Action1() {
			@Override
			public void call(Object t) {
				saveDetail((OrgMemberDetailResponse) t);
			}
			// Runs before the value reaches the subscriber, so the local stores are updated by the
			// time onNext is called downstream.
			public void saveDetail(OrgMemberDetailResponse response) {
				Context context = XmppModuleManager.getContext();
				OrgMemberStore orgMemberStore = OrgMemberStore.getInstance(context);
				OrgMembDeptStore orgMembDeptStore = OrgMembDeptStore.getInstance(context);
				PersonInfoDaoImp personInfoStore = PersonInfoDaoImp.getInstance(context);
				
				// 联系人信息变化，更新数据库
				final List<PersonInfo> chats = new ArrayList<>();
				final List<PersonInfo> groupChats = new ArrayList<>();
				final List<PersonInfo> converts = response.getPersonsUpdated();

				final List<OrgMember> orgMemberChats = new ArrayList<>();
				final List<OrgMember> orgMemberConverts = new ArrayList<>();
				final List<OrgMember> orgMemberUpdateConverts = response.getMembersUpdated();

				final List<OrgMembDept> orgMembDeptAdded = new ArrayList<>();
				final List<OrgMembDept> orgMembDeptConverts = new ArrayList<>();
				final List<OrgMembDept> orgMembDeptUpdateConverts = response.getMemberDeptsUpdated();

				{
					logger.info("testperson进入 updateWithProfileId  ");
					personInfoStore.updateWithProfileId(response.getPersonsAdded(), chats,
							groupChats);
					personInfoStore.updateWithProfileId(
							response.getPersonsRemoved(), chats, groupChats);
					personInfoStore.deleteWithProfileId(
							response.getPersonsUpdated());

				}
				{

					orgMemberStore.mergeAll(response.getMembersAdded(),
							orgMemberChats, orgMemberConverts);
					orgMemberStore.mergeAll(response.getMembersRemoved(),
							orgMemberChats, orgMemberConverts);

					// Updated members are deleted by member and profile here, whereas
					// syncDepartment deletes them by member id only.
					orgMemberStore.deleteAllByMemberAndProfile(response.getMembersUpdated());

				}
				{

					orgMembDeptStore.mergeAll(response.getMemberDeptsAdded(),
							orgMembDeptAdded, orgMembDeptConverts);

					orgMembDeptStore.mergeAll(
							response.getMemberDeptsRemoved(),
							orgMembDeptAdded, orgMembDeptConverts);

					orgMembDeptStore.deleteAllByMemberDeptId(
							orgMembDeptUpdateConverts);
				}
				// Names are refreshed, but unlike syncProfileAsync no person-change broadcast is
				// sent from this chain.
				ImUtil.refreshPersonNames(context);
			}
		});
	}

	/**
	 * Callback form of syncProfile. It builds the same three-part etag string and applies the
	 * reply to the person, member and member-department stores in the same order, then refreshes
	 * names, sends a person-change broadcast and calls the listener.
	 */
	public void syncProfileAsync(String jid, String profileId, String serviceGroup, final Context context, final AbstractModule.OnInteractListener listener) {

		final PersonInfoDaoImp personInfoDao;
		final OrgMemberStore orgMemberStore;
		final OrgMembDeptStore orgMembDeptStore;
		final EtagStore etagStore;
		try {
			personInfoDao = PersonInfoDaoImp.getInstance(context);
			orgMemberStore = OrgMemberStore.getInstance(context);
			orgMembDeptStore = OrgMembDeptStore.getInstance(context);
			etagStore = EtagStore.getInstance(context);
		} catch (UnloginException e1) {
			e1.printStackTrace();
			return;
		} catch (AccountException e1) {
			e1.printStackTrace();
			return;
		}
		String etags = "";
		String etag1 = "";
		String etag2 = "";
		String etag3 = "";
		// As in syncProfile, the three etags are read only when the person is already stored.
		// Otherwise the string is two commas and nothing else.
		PersonInfo info = personInfoDao.getPersonInfoByprofileId(profileId);
		if (info != null) {
			etag1 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"01"+profileId);
			etag2 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"02"+profileId);
			etag3 = etagStore.getValueByCompositeKey(etagStore.personInfoRequest,"03"+profileId);
		}

		etags = etag1+","+etag2+","+etag3;

		interactWithServer(new GetMemberProfile(jid, serviceGroup, profileId, etags), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgMemberDetailResponse orgMemberDetail = new OrgMemberListParser().parseOrgMembers(items);
					if (orgMemberDetail == null || !orgMemberDetail.isRespState()) {
						listener.onResult(false, null);
					} else {
						// 联系人信息变化，更新数据库
						final List<PersonInfo> chats = new ArrayList<>();
						final List<PersonInfo> groupChats = new ArrayList<>();
						final List<PersonInfo> converts = orgMemberDetail.getPersonsUpdated();

						final List<OrgMember> orgMemberChats = new ArrayList<>();
						final List<OrgMember> orgMemberConverts = new ArrayList<>();
						final List<OrgMember> orgMemberUpdateConverts = orgMemberDetail.getMembersUpdated();

						final List<OrgMembDept> orgMembDeptAdded = new ArrayList<>();
						final List<OrgMembDept> orgMembDeptConverts = new ArrayList<>();
						final List<OrgMembDept> orgMembDeptUpdateConverts = orgMemberDetail.getMemberDeptsUpdated();

						{
							logger.info("testperson进入 updateWithProfileId  ");
							personInfoDao.updateWithProfileId(orgMemberDetail.getPersonsAdded(), chats,
									groupChats);
							personInfoDao.updateWithProfileId(
									orgMemberDetail.getPersonsRemoved(), chats, groupChats);
							personInfoDao.deleteWithProfileId(
									orgMemberDetail.getPersonsUpdated());

						}
						{

							orgMemberStore.mergeAll(orgMemberDetail.getMembersAdded(),
									orgMemberChats, orgMemberConverts);
							orgMemberStore.mergeAll(orgMemberDetail.getMembersRemoved(),
									orgMemberChats, orgMemberConverts);

							// Updated members are deleted by member and profile, matching
							// syncProfile.
							orgMemberStore.deleteAllByMemberAndProfile(orgMemberDetail.getMembersUpdated());

						}
						{

							orgMembDeptStore.mergeAll(orgMemberDetail.getMemberDeptsAdded(),
									orgMembDeptAdded, orgMembDeptConverts);

							orgMembDeptStore.mergeAll(
									orgMemberDetail.getMemberDeptsRemoved(),
									orgMembDeptAdded, orgMembDeptConverts);

							orgMembDeptStore.deleteAllByMemberDeptId(
									orgMembDeptUpdateConverts);
						}
						ImUtil.refreshPersonNames(context);
						// The broadcast is sent after all three stores are written, so receivers
						// that read the database see the new data.
						BroadcastSender.sendPersonInfoChange(chats, converts,
								groupChats, false, context);
						listener.onResult(true, orgMemberDetail);
					}
				} else {
					listener.onResult(false, null);
				}
			}

		});
	}

	/**
	 * 批量更新组织成员信息
	 * 
	 * @param orgIds
	 *            组织号集合(用于请求到服务端)
	 * @param listener 响应完毕回调对象
	 */
	public void updateMembersByOrg(List<String> orgIds, String profileId, final AbstractModule.OnInteractListener listener) {
		// The request carries several organisation ids at once. The reply is parsed with the same
		// OrgInfoQueryParser as queryOrgMembers.
		if (orgIds == null || orgIds.size() == 0 || TextUtils.isEmpty(profileId)) {
			listener.onResult(false, "orgId or profiled can't be null or empty");
			return;
		}

		interactWithServer(new GetOrgDetailPacket(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),orgIds, profileId), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;
					OrgInfoQueryResponse respnose = new OrgInfoQueryParser().parseOrgInfos(items);
					if (respnose == null || !respnose.isRespState()) {
						listener.onResult(false, null);
					} else {
						listener.onResult(true, respnose);
					}
				} else {
					listener.onResult(false, null);
				}
			}

		});
	}

	/**
	 * 更新个人资料信息
	 * 
	 * @param answer
	 *            问题答案
	 * @param newprofileId
	 *            新(修改后的profileId)
	 * @param oldprofileId
	 *            修改前profileid
	 * @param listener 响应完毕回调对象
	 */
	public void updateMemberInfo(String answer, String newprofileId, String oldprofileId, final AbstractModule.OnInteractListener listener) {
		// Unlike the other requests, this one is addressed to ProtocolContext's service name
		// rather than the service group.
		interactWithServer(new ModifyMemberAnswer(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceName(),answer, newprofileId, oldprofileId), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				String resultString;
				boolean success = false;
				// Unlike cancelJoinOrg, the boolean reported here is the computed success. It is
				// true only when the exchange succeeded, exactly one item has status "200" and the
				// packet status is "200".
				if (result != null && response != null) {
					List<Item> items = (List<Item>) result;
					CommonInfoPacket commonInfoPacket = (CommonInfoPacket) response;
					if (interactResult) {
						success = items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200") && TextUtils.equals("200", commonInfoPacket.getStatus());
						resultString = success ? "success!" : "falied!";
					} else {
						resultString = "falied!";
					}
					listener.onResult(success, resultString);
				} else {
					listener.onResult(false, "falied!");
				}
			}
		});

	}

	/**
	 * 确认加入组织
	 * 
	 * @param createOrgId
	 *            加入组织号码
	 * @param joiningOrgId
	 *            认证组织号码
	 * @param listener 响应完毕回调对象
	 */
	public void verifyMemberProfile(String createOrgId, String joiningOrgId, final AbstractModule.OnInteractListener listener,Context context) {
		// The two ids are sent to RemoveMemberPacket in the order joiningOrgId then createOrgId,
		// the reverse of this method's parameters.
		if (TextUtils.isEmpty(createOrgId) || TextUtils.isEmpty(joiningOrgId)) {
			listener.onResult(false, "memberId or profileId can't be null or empty ");
			return;
		}

		interactWithServer(new RemoveMemberPacket(ProtocolContext.getInstance().getUserJid(), ProtocolContext.getInstance().getServiceGroup(),joiningOrgId,createOrgId), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				List<Item> items = (List<Item>) result;
				if (interactResult) {
					// Success needs packet status "200" and exactly one item with status "200".
					// Otherwise the listener gets the packet's own code.
					if (items != null && response != null && TextUtils.equals(((CommonInfoPacket)response).getStatus(), "200") && items.size() == 1 && TextUtils.equals(items.get(0).getStatus(), "200")) {
						listener.onResult(true, "success!");
					} else {
						listener.onResult(false, ((CommonInfoPacket)response).getCode());
					}
				} else {
					listener.onResult(false, "falied!");
				}
			}
		});
	}

	/**
	 * 检查是否同校
	 * 
	 * @param ownProfileId
	 * @param toProfileids
	 * @param listenre 响应完毕回调对象
	 */

	public void checkMembership(String ownProfileId, String toProfileids, final AbstractModule.OnInteractListener listenre) {
		// Although the parameter's name is plural, exactly one profile id is wrapped into a
		// one-element list for the membership request.
		List<String> jids=new ArrayList<>();
		jids.add(toProfileids);
		fetchMembershipAsync(ownProfileId, jids, new AbstractModule.OnInteractListener() {
			@Override
			public void onResult(boolean success, Object data) {
				if(success) {
					List<OrgStatusResponse> list = (List<OrgStatusResponse>) data;
					int size=list.size();
					// An empty list or a null success value reports false with null data.
					// Otherwise the listener gets true together with the first entry's Boolean, so
					// true means the check ran and the Boolean carries the answer.
					if(size==0){
						listenre.onResult(false, null);
						return;
					}
					boolean orgStatus=false;
					Boolean status=list.get(0).getSuccess();
					if(status!=null)
						orgStatus=status;
					else{
						listenre.onResult(false, null);
						return;
					}
					listenre.onResult(true, orgStatus);
				}  else {
					listenre.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * Emits the single entry's success value when the list has exactly one entry, and false
	 * otherwise, including for a null list.
	 */
	public Observable<Boolean> checkMembershipRx(String ownProfileId, String toProfileids) {
		List<String> jids=new ArrayList<>();
		jids.add(toProfileids);
		return fetchMembership(ownProfileId, jids).map(new Func1() {
			@Override
			public Object call(Object t) {
				return handleStatus((List<OrgStatusResponse>) t);
			}
			public Boolean handleStatus(List<OrgStatusResponse> list) {
				if (list != null && list.size() == 1) {
					return list.get(0).getSuccess();
				}
				return false;
			}
		});
	}
	
	/**
	 * 检查是否同校
	 * 
	 * @param ownProfileId
	 * @param toProfileids
	 */
	public Observable<List<OrgStatusResponse>> fetchMembership(String ownProfileId, List<String> toProfileids) {
		// Parses the reply items into one OrgStatusResponse per entry. This Rx form applies no
		// null check to the parsed list.
		return sendIQ(new IsInSameOrg( ownProfileId, toProfileids)).map(new Func1() {
			@Override
			public Object call(Object t) {
				return parseStatus((CommonInfoPacket) t);
			}
			public List<OrgStatusResponse> parseStatus(CommonInfoPacket packet) {
				List<Item> items = packet.getItems();
				return new SameOrgParser().parseSameOrgList(items);
			}
		});
	}
	
	/**
	 * 检查是否同校
	 * 
	 * @param ownProfileId
	 * @param toProfileids
	 * @param listenre 响应完毕回调对象
	 */
	public void fetchMembershipAsync(String ownProfileId, List<String> toProfileids, final AbstractModule.OnInteractListener listenre) {
		// Callback form of fetchMembership. A null parse is a failure, but an empty list is
		// reported as success.
		interactWithServer(new IsInSameOrg(ownProfileId, toProfileids), new AbstractModule.OnInteractResult() {

			@Override
			public void onResult(boolean interactResult, Stanza response, Object result) {
				if (interactResult) {
					List<Item> items = (List<Item>) result;

					// 解析服务器返回的ID集合
					List<OrgStatusResponse> list = new SameOrgParser().parseSameOrgList(items);
					if(list==null)
						listenre.onResult(false, null);
					else
						listenre.onResult(true, list);
					
				} else {
					listenre.onResult(false, null);
				}
			}
		});
	}
	
	/**
	 * The checks run in a fixed order and the first match wins: the current user's own profile
	 * gives 0, the jid "sec.y" gives 6, and a local membership record gives 10. Only when none of
	 * these match is a server membership check made.
	 */
	public Observable<Integer> getRelationLevel(PersonInfo person) {
		String profileId = XmppManager.getInstance().getProfileId();
		// Both sides are compared as strings, so a person's numeric profile id 12345 matches a
		// current profile id of "12345".
		if (String.valueOf(person.getProfileId()).equals(profileId)) {
			return Observable.just(0);
		}
		
		if ("sec.y".equals(person.getJid())) {
			return Observable.just(6);
		}
		
		if (isOrgMember(person)) {
			return Observable.just(10);
		}
		
		return checkMembershipRx(String.valueOf(profileId), String.valueOf(person.getProfileId())).map(new Func1() {
			@Override
			public Object call(Object t) {
				return levelFor((Boolean)t);
			}
			
			public Integer levelFor(Boolean success) {
				return 2;
			}
		});
	}
	
	/**
	 * Looks only at the local MembershipDao, with no network call, keyed by the profile id as
	 * text. Store exceptions are printed and reported as false.
	 */
	public static boolean isOrgMember(PersonInfo person) {
		boolean value = false;
		try {
			MembershipDao dao = MembershipDao.getInstance(XmppModuleManager.getContext());
			if (dao.getByProfileId("" + person.getProfileId()) != null) {
				Log.i("test", "对方是慕校成员");
				value = true;
			}
			return value;
		} catch (UnloginException e) {
			e.printStackTrace();
			return false;
		} catch (AccountException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 解析发送者的jid与profileId，并查询本地联系人
	 * 
	 * @param sender
	 */
	public void ensurePersonInfo(String sender, Context context) {
		// 解析sender字符串,取出profileId
		sender = sender.substring(sender.indexOf("/") + 1, sender.length());
		long profileId = 0;
		if (sender.contains("@")) {
			// When the part before "@" is not all digits, the profile id stays 0.
			if (ImUtil.isDigits(sender.substring(0, sender.indexOf("@")))) {
				profileId = Long.parseLong(sender.substring(0, sender.indexOf("@")));
			}

		} else {
			// Without "@" the whole remaining string is parsed as a number, except for the jid
			// "sec.y", which keeps a profile id of 0.
			if (!TextUtils.equals("sec.y", sender)) {
				profileId = Long.parseLong(sender);
			}
		}

		PersonInfo person = null;
		try {
			// The lookup uses the stripped sender as the jid. If the store cannot be opened, the
			// exception is printed and the person is treated as unknown.
			person = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(sender);
		} catch (UnloginException e) {
			e.printStackTrace();
		} catch (AccountException e) {
			e.printStackTrace();
		}
		// A person with no local record gets a new, stored PersonInfo with the sender jid. The
		// profile id is set only when a non-zero one was parsed.
		if (person == null) {
			person = new PersonInfo();
			person.setJid(sender);
			if (profileId != 0) {
				person.setProfileId(profileId);
			}
			try {
				PersonInfoDaoImp.getInstance(context).addPersonInfo(person);
			} catch (UnloginException e) {
				e.printStackTrace();
			} catch (AccountException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Stanzas passed to this override are ignored.
	 */
	@Override
	public void handlerPacket(Stanza packet) {
	};
}
