/*
 * Fetches user profiles either from the local user database or through ProfileAPI, and refreshes
 * the connected user's account details. getUserInfo and getUserInfos turn each jid into a numeric
 * profile id and wrap the ids in UserInfo objects. Then, depending on GetType, they either check
 * the database first on the shared thread pool or go straight to the network. After a successful
 * network call, every path except getUserInfoOnlyNet reads the answer back from UserInfoDaoImp
 * instead of using the call's result object. setAccountInfo follows that same
 * network-then-database path for the connected user, stores an AccountDetail and reports to the
 * listeners added with addSetAccountListener.
 */
package com.torvodex.common.xmppmodule.protocol.profile;

import android.content.Context;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.common.AccountDetail;
import com.torvodex.common.xmppmodule.db.impl.AccountDetailDaoImpl;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.protocol.XmppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileService {
    /**
     * Static and shared across calls, and used only for the DBPriority database lookups. Those
     * lookups, and any network fallback they trigger, start on a pool thread, so a local hit is
     * reported on a pool thread.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * setAccountInfo notifies these in registration order. A listener added twice is called twice,
     * and remove drops only its first matching entry.
     */
    public List<OnSetAccountListener> setAccountListeners = new ArrayList<>();

    /**
     * DBPriority answers from the database when it can and otherwise falls back to the network.
     * NetPriority always calls the network and then reads the database. OnlyNet uses the network
     * result directly.
     */
    public enum GetType {
        DBPriority,
        NetPriority,
        OnlyNet
    }

    public interface OnGetUserInfoResult {
        public void onResult(boolean isSuc, UserInfo userInfo);
    }

    public interface OnSetAccountListener {
        public void onResult(boolean isSuc, AccountDetail accountDetail);
    }

    public void addSetAccountListener(OnSetAccountListener onSetAccountListener) {
        setAccountListeners.add(onSetAccountListener);
    }

    public void removeSetAccountListener(OnSetAccountListener onSetAccountListener) {
        setAccountListeners.remove(onSetAccountListener);
    }

    public interface OnGetUserInfosResult {
        public void onResult(boolean isSuc, List<UserInfo> userInfos);
    }

    public interface OnGetPersonInfosResult {
        public void onResult(boolean isSuc, List<PersonInfo> personInfos);
    }

    /**
     * The jid must contain '@' with a decimal number before it, because that prefix becomes the
     * profile id; for example "1001@x" gives profile id 1001. The single UserInfo is placed in a
     * list because ProfileAPI takes a list of users.
     */
    public void getUserInfo(final Context context, String jid, GetType type, final OnGetUserInfoResult result) {
        String userId = "";
        if (!jid.equals("")) {
            userId = jid.substring(0, jid.indexOf('@'));
        }
        final String finalUserJid = jid;
        final UserInfo userInfo = new UserInfo();
        userInfo.setProfileId(Long.parseLong(userId));
        final ArrayList<UserInfo> finalUserInfos = new ArrayList<UserInfo>();
        finalUserInfos.add(userInfo);
        // A record found in the database ends the call. A null record falls through to the
        // network, while an exception reports failure without trying the network.
        if (type == GetType.DBPriority) {
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserInfo dbUserInfo = UserInfoDaoImp.getInstance(context)
                                .getUserInfoByProfileId(String.valueOf(userInfo.getProfileId()));
                        if (dbUserInfo != null) {
                            result.onResult(true, dbUserInfo);
                            return;
                        }
                    } catch (Exception e) {
                        result.onResult(false, null);
                        return;
                    }
                    getUserInfoRemote(context, finalUserJid, userInfo, finalUserInfos, result);
                }
            });
        } else if (type == GetType.NetPriority) {
            getUserInfoRemote(context, finalUserJid, userInfo, finalUserInfos, result);
        } else {
            getUserInfoOnlyNet(context, finalUserJid, userInfo, finalUserInfos, result);
        }
    }

    /**
     * On success, answers with the record for userInfo's profile id read from UserInfoDaoImp,
     * which may be null. A failed network call produces no callback, and a database exception is
     * reported as failure.
     */
    public void getUserInfoRemote(final Context context, final String jid,
                                   final UserInfo userInfo,
                                   final ArrayList<UserInfo> userInfos,
                                   final OnGetUserInfoResult result) {
        ProfileAPI.getInstance().getUserInfo(jid, ServiceDomain.getServiceGroup(), userInfos, context,
                new AbstractModule.OnInteractListener() {
                    @Override
                    public void onResult(boolean isSuc, Object obj) {
                        if (isSuc) {
                            try {
                                UserInfo dbUserInfo = UserInfoDaoImp.getInstance(context)
                                        .getUserInfoByProfileId(String.valueOf(userInfo.getProfileId()));
                                result.onResult(true, dbUserInfo);
                            } catch (Exception e) {
                                result.onResult(false, null);
                            }
                        }
                    }
                });
    }

    /**
     * Takes the answer from obj cast to a list of UserInfo: an empty list is reported as success
     * with a null user, otherwise the first entry is returned. A null obj or one that is not a
     * list is caught and reported as failure. A failed call produces no callback.
     */
    public void getUserInfoOnlyNet(final Context context, final String jid,
                                    final UserInfo userInfo,
                                    final ArrayList<UserInfo> userInfos,
                                    final OnGetUserInfoResult result) {
        ProfileAPI.getInstance().getUserInfoOnlyNet(jid, ServiceDomain.getServiceGroup(), userInfos,
                new AbstractModule.OnInteractListener() {
                    @Override
                    public void onResult(boolean isSuc, Object obj) {
                        if (isSuc) {
                            try {
                                List<UserInfo> dbUserInfo = (List<UserInfo>) obj;
                                if (dbUserInfo.size() == 0) {
                                    result.onResult(true,
                                            null);
                                } else {
                                    result.onResult(true,
                                            dbUserInfo.get(0));
                                }
                            } catch (Exception e) {
                                result.onResult(false, null);
                            }
                        }
                    }
                });
    }

    /**
     * Batch form of getUserInfo, in which every jid needs a numeric part before '@'. Only the
     * first jid goes to ProfileAPI as the request jid, while all ids travel in finalUserInfos. An
     * empty list succeeds at once on the caller's thread with an empty result.
     */
    public void getUserInfos(final Context context, List<String> jids,
                             GetType type, final OnGetUserInfosResult result) {
        if (jids.size() == 0) {
            result.onResult(true, new ArrayList<UserInfo>());
        } else {
            final List<String> finalProfileIds = new ArrayList<String>();
            for (int i = 0; i < jids.size(); i++) {
                String jid = jids.get(i);
                finalProfileIds.add(jid.substring(0, jid.indexOf('@')));
            }
            final ArrayList<UserInfo> finalUserInfos = new ArrayList<UserInfo>();
            for (int i = 0; i < finalProfileIds.size(); i++) {
                UserInfo userInfo = new UserInfo();
                userInfo.setProfileId(Long.parseLong(finalProfileIds.get(i)));
                finalUserInfos.add(userInfo);
            }
            final String finalUserJid = jids.get(0);
            if (type == GetType.DBPriority) {
                cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<UserInfo> dbUserInfo = UserInfoDaoImp.getInstance(context)
                                    .getUserInfoByProfileIds(finalProfileIds);
                            // The local answer is accepted only when it has one row per requested
                            // id; for example, three ids with two cached rows fall through to the
                            // network.
                            if (dbUserInfo != null && dbUserInfo.size() == finalProfileIds.size()) {
                                result.onResult(true, dbUserInfo);
                                return;
                            }
                        } catch (Exception e) {
                            result.onResult(false, new ArrayList<UserInfo>());
                            return;
                        }
                        getUserInfoRemote(context, finalUserJid, finalProfileIds, finalUserInfos, result);
                    }
                });
            } else {
                // Every type except DBPriority, OnlyNet included, takes this remote path, which
                // answers from the database after the call.
                getUserInfoRemote(context, finalUserJid, finalProfileIds, finalUserInfos, result);
            }
        }
    }

    /**
     * After a successful call, reads all the ids from UserInfoDaoImp and answers only when the row
     * count matches the request. A short result, like a failed call, produces no callback.
     */
    public void getUserInfoRemote(final Context context, final String jid,
                                   final List<String> profileIds,
                                   final ArrayList<UserInfo> userInfos,
                                   final OnGetUserInfosResult result) {
        ProfileAPI.getInstance().getUserInfo(jid, ServiceDomain.getServiceGroup(), userInfos, context,
                new AbstractModule.OnInteractListener() {
                    @Override
                    public void onResult(boolean isSuc, Object obj) {
                        if (isSuc) {
                            try {
                                List<UserInfo> dbUserInfo = UserInfoDaoImp.getInstance(context)
                                        .getUserInfoByProfileIds(profileIds);
                                if (dbUserInfo != null && dbUserInfo.size() == profileIds.size()) {
                                    result.onResult(true, dbUserInfo);
                                }
                            } catch (Exception e) {
                                result.onResult(false, new ArrayList<UserInfo>());
                            }
                        }
                    }
                });
    }

    /**
     * The jid comes from the live connection's authentication, so the connection must already be
     * set up, and the part of the jid before '@' must be numeric. On success the record is copied
     * into an AccountDetail, saved with updateWithId and stored in the client config under
     * "accountDetail" before the listeners are told.
     */
    public void setAccountInfo(final Context context, final AbstractModule.OnInteractListener onInteractListener) {
        String ch = XmppManager.getInstance().getConnection().getuAuthentication().getJid();
        String userId = "";
        if (!ch.equals("")) {
            userId = ch.substring(0, ch.indexOf('@'));
        }
        final String jid = ch;
        final UserInfo userInfo = new UserInfo();
        userInfo.setProfileId(Long.parseLong(userId));
        final ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
        userInfos.add(userInfo);
        ProfileAPI.getInstance().getUserInfo(jid, ServiceDomain.getServiceGroup(), userInfos, context,
                new AbstractModule.OnInteractListener() {
                    @Override
                    public void onResult(boolean isSuc, Object obj) {
                        if (isSuc) {
                            try {
                                UserInfo dbUserInfo = UserInfoDaoImp.getInstance(context)
                                        .getUserInfoByProfileId(String.valueOf(userInfo.getProfileId()));
                                AccountDetail accountDetail = new AccountDetail();
                                accountDetail.setProfileId(String.valueOf(dbUserInfo.getProfileId()));
                                accountDetail.setName(dbUserInfo.getName());
                                accountDetail.setHeadIconUrl(dbUserInfo.getAvatar());
                                accountDetail.setSex(dbUserInfo.getSex());
                                accountDetail.setPhone(dbUserInfo.getPhoneNum());
                                AccountDetailDaoImpl.getInstance(context).updateWithId(accountDetail);
                                XmppModuleManager.getInstance().getClientConfig().setParam("accountDetail", accountDetail);
                                for (int i = 0; i < setAccountListeners.size(); i++) {
                                    setAccountListeners.get(i).onResult(true, accountDetail);
                                }
                            } catch (Exception e) {
                                for (int i = 0; i < setAccountListeners.size(); i++) {
                                    setAccountListeners.get(i).onResult(false, null);
                                }
                            }
                        } else {
                            for (int i = 0; i < setAccountListeners.size(); i++) {
                                setAccountListeners.get(i).onResult(false, null);
                            }
                        }
                        // Called last on every path with only the network outcome. A database
                        // failure after a successful call therefore still reports true here, while
                        // the listeners received false.
                        if (onInteractListener != null) {
                            onInteractListener.onResult(isSuc, null);
                        }
                    }
                });
    }

    /**
     * The holder class creates the single instance when getInstance first touches it, and the
     * private constructor prevents other instances.
     */
    public static synchronized ProfileService getInstance() {
        return ProfileServiceHolder.instance;
    }

    static class ProfileServiceHolder {
        public static ProfileService instance = new ProfileService();
    }

    private ProfileService() {
    }

}
