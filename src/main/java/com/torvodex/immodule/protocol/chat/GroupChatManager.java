/*
 * Manages group chats over one XMPP connection through a single instance whose construction
 * registers an invitation listener and two async stanza listeners: one for conference IQs and one
 * for messages. Requests such as create, add members, grant owner, remove and destroy-probe are
 * sent as custom IQs. Each request first registers a one-shot listener matched by IQReplyFilter,
 * which removes itself on the first reply, and then sends the IQ. Results reach the caller through
 * an Android Handler as MSG_SUCCESS, MSG_FAILURE or MSG_RETRY. syncGroups and syncGroupMembers
 * send cached etags and apply the server's per-item flags to the local stores and to roomCache.
 * getInstance must run before the static helpers that use multiUserChatManager, and release undoes
 * the registration.
 */
package com.torvodex.immodule.protocol.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule.OnInteractListener;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.Etag;
import com.torvodex.immodule.db.GroupInfo;
import com.torvodex.immodule.db.GroupMember;
import com.torvodex.immodule.db.store.ChatInfoStore;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.db.store.GroupInfoManager;
import com.torvodex.immodule.db.store.GroupMemberManager;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.conference.GroupConfigEntity;
import com.torvodex.immodule.protocol.conference.MembGroupConfigEntity;
import com.torvodex.immodule.protocol.conference.packet.BaseConferenceIq;
import com.torvodex.immodule.protocol.conference.packet.CreateIq;
import com.torvodex.immodule.protocol.conference.packet.CreateNamedIq;
import com.torvodex.immodule.protocol.conference.packet.DestroyIq;
import com.torvodex.immodule.protocol.conference.packet.GroupConfigIq;
import com.torvodex.immodule.protocol.conference.packet.Item;
import com.torvodex.immodule.protocol.conference.packet.MemberConfigIq;
import com.torvodex.immodule.protocol.conference.packet.MemberManageIq;
import com.torvodex.immodule.protocol.conference.packet.QueryMembersIq;
import com.torvodex.immodule.protocol.conference.packet.QueryMucsIq;
import com.torvodex.immodule.protocol.conference.packet.SetAdminIQ;
import com.torvodex.immodule.protocol.conference.packet.TransferOwnerIQ;
import com.torvodex.immodule.protocol.conference.result.GroupInfoResult;
import com.torvodex.immodule.protocol.conference.result.GroupMemberResult;
import com.torvodex.immodule.protocol.msg.packet.MessageConverter;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.IQReplyFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import com.torvodex.common.xmppmodule.protocol.common.packet.ErrorPacket;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.pubsub.Affiliation;

/**
 * 群聊各种操作，需要注册回调方法，此类为单实例类。
 */
public class GroupChatManager {

    /**
     * Set by the first getInstance call and reset to null by release, so the next getInstance
     * builds a fresh instance and registers the listeners again.
     */
    private static GroupChatManager instance = null;
    /**
     * Assigned only in registerListeners. cacheRoom dereferences it without a check, so
     * getInstance must have run before any group sync or cacheRoom call.
     */
    private static MultiUserChatManager multiUserChatManager;
    /**
     * Static copy of the context given to the first getInstance. The static listeners and sync
     * callbacks use it because they have no instance to read from. release leaves it set.
     */
    private static Context appContext;
    /**
     * Map<mucAddress, MultiUserChat>，用于管理聊天室的缓存。
     */
    private static Map<String, MultiUserChat> roomCache = Collections.synchronizedMap(new HashMap<String, MultiUserChat>());

    private Logger logger = Logger.getLogger(GroupChatManager.class);

    /**
     * Kept in static fields so release can remove the same instances that registerListeners added.
     */
    private static GroupStanzaListener groupStanzaListener = new GroupStanzaListener();
    private static GroupMessageListener groupMessageListener = new GroupMessageListener();
    /**
     * 邀请加入群后的回调对象
     */
    private static InvitationListener invitationListener = new InvitationListener() {

        @Override
        public void invitationReceived(XMPPConnection conn,
                                       final MultiUserChat room, final String inviter, String reason, String password, final Message message) {

            // An invitation caches the room at once and then runs a full group sync with an empty
            // callback, so the local group list picks up the new group without telling the caller.
            String userJid = XmppManager.getInstance().getUserJid();
            cacheRoom(conn, room.getRoom(), userJid);

            syncGroups(XmppManager.getInstance().getConnection(), ServiceDomain.getServiceGroupName(), userJid, XmppModuleManager.getContext(), new OnInteractListener() {
                @Override
                public void onResult(boolean success, Object o) {
                }
            });
        }
    };
    /**
     * Handler codes shared by every request. MSG_RETRY is posted only by grantOwner and is handled
     * only by CallbackTask's handler.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_RETRY = 2323;

    /**
     * Runs once per getInstance cycle. userName is accepted but not stored, and the context
     * becomes the static appContext.
     */
    private GroupChatManager(XMPPConnection conn, String userName,
                             Context context) {
        appContext = context;

        // 注册监听器
        registerListeners(conn);
    }

    /**
     * Lazily creates the instance under the class lock. After the first call, conn, context and
     * userName are ignored until release resets the instance, so listeners stay on the first
     * connection.
     */
    public static synchronized GroupChatManager getInstance(XMPPConnection conn, Context context, String userName) {
        if (instance == null) {
            instance = new GroupChatManager(conn, userName, context);
        }
        return instance;
    }

    /**
     * conn should be the connection passed at creation, because stanza listeners are removed only
     * from the connection given here. After this call, cacheRoom still uses the old
     * multiUserChatManager until getInstance registers again.
     */
    public static void release(XMPPConnection conn) {
        if (multiUserChatManager != null) {
            multiUserChatManager.removeInvitationListener(invitationListener);
        }
        if (conn != null) {
            conn.removeAsyncStanzaListener(groupStanzaListener);
            conn.removeAsyncStanzaListener(groupMessageListener);
        }
        instance = null;
        if (roomCache != null) {
            roomCache.clear();
        }
    }

    /**
     * StanzaTypeFilter(BaseConferenceIq.class) lets only conference IQs reach groupStanzaListener.
     * Every Message stanza reaches groupMessageListener, which keeps only groupchat messages.
     */
    private void registerListeners(XMPPConnection conn) {
        multiUserChatManager = MultiUserChatManager.getInstanceFor(conn);
        multiUserChatManager.addInvitationListener(invitationListener);
        conn.addAsyncStanzaListener(groupStanzaListener, new StanzaTypeFilter(
                BaseConferenceIq.class));
        conn.addAsyncStanzaListener(groupMessageListener, new StanzaTypeFilter(Message.class));
    }

    /**
     * 地址保存到缓存
     *
     * @param conn
     * @param mucAddress 聊天室地址
     * @param userJid    用户jid
     */
    public static void cacheRoom(XMPPConnection conn, String mucAddress,
                                 String userJid) {
        // Creates and stores a MultiUserChat only when the address is absent, so repeated syncs
        // keep the first object. The get and the put are separate calls, so two threads can both
        // create one, and the later put wins.
        if (roomCache.get(mucAddress) == null) {
            MultiUserChat room = multiUserChatManager
                    .getMultiUserChat(mucAddress);
            roomCache.put(mucAddress, room);
        }
    }

    /**
     * 移除缓存
     *
     * @param mucAddress
     */
    public static void evictRoom(String mucAddress) {
        roomCache.remove(mucAddress);
    }

    /**
     * 获取群或聊天室
     */
    public MultiUserChat getRoom(String mucAddress) {
        // Reads the cache only and never creates a room. An address that no sync has cached
        // returns null, and inviteMember and changeRoomSubject then report false.
        if (TextUtils.isEmpty(mucAddress)) {
            return null;
        }

        return roomCache.get(mucAddress);
    }

    /**
     * 创建一个群组
     *
     * @param subject    群主题
     * @param connection 连接
     * @param members    要邀请的群成员，如要邀请的成员个数为0，则认为创建失败。
     * @param callback   回调
     */
    public void createGroup(final String subject,
                            final XMPPConnection connection, final List<PersonInfo> members, final CreateGroupCallback callback) {
        // Empty or null members fail at once on the caller's thread, before any thread or IQ is
        // created. callback must be non-null here, although the handler below checks for null.
        if (members == null || members.size() == 0) {
            callback.onResult(false, "", "", "");
            return;
        }

        // Handler(Callback) binds to the Looper of the calling thread, so createGroup must be
        // called on a thread that has one. The callback then runs there and not on the pool or
        // Smack threads. Success reads the room name and JID from the bundle that the member-sync
        // stage fills.
        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(android.os.Message msg) {
                if (msg != null && callback != null) {
                    if (msg.what == MSG_SUCCESS) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String subject = bundle.getString("roomName");
                            String roomJid = bundle.getString("roomJid");
                            callback.onResult(true, subject, roomJid, "");
                        } else {
                            callback.onResult(true, "", "", "");
                        }
                    } else if (msg.what == MSG_FAILURE) {
                        callback.onResult(false, "", "", msg.obj == null ? "" : (String) msg.obj);
                    }

                }
                return true;
            }
        });
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // Each PersonInfo becomes one Item with the member affiliation. The creator is
                    // not added, and the list order follows members.
                    List<Item> items = new ArrayList<Item>();
                    for (PersonInfo info : members) {
                        Item item = new Item();
                        item.setAffiliation(Affiliation.Type.member.toString());
                        item.setMemberJid(info.getJid());
                        items.add(item);
                    }
                    final CreateIq createIq = new CreateIq(subject,
                            ServiceDomain.getServiceGroupName(), items);

                    // The reply listener is registered before sendStanza, so a fast reply cannot
                    // arrive before anything is listening. IQReplyFilter matches the reply to
                    // createIq by stanza id and expected sender.
                    connection.addSyncStanzaListener(new StanzaListener() {

                        @Override
                        public void processPacket(Stanza packet)
                                throws SmackException.NotConnectedException {
                            IQ iq = (IQ) packet;
                            // Removed first, so the listener handles exactly one reply and later
                            // stanzas with the same id are ignored.
                            connection.removeSyncStanzaListener(this);


                            // An error reply posts MSG_FAILURE with the server's description text
                            // only when the error carries the ErrorPacket extension. Either way,
                            // nothing below runs for an error.
                            if (iq.getType().equals(Type.error)) {

                                if (iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE) instanceof ErrorPacket) {
                                    String error = ((ErrorPacket) iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE)).getDesp();
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = MSG_FAILURE;
                                    msg.obj = error;
                                    handler.sendMessage(msg);
                                }
                                return;
                            }
                            final android.os.Message msg = new android.os.Message();
                            // A non-error reply counts only when it parses as CreateIq. The group
                            // is then synced twice before reporting: first the group list, so the
                            // new row exists locally, then its members. Only after both succeed
                            // does the caller hear success.
                            if (iq instanceof CreateIq) {

                                final CreateIq createReply = (CreateIq) iq;

                                // Shadows the method's connection parameter. The follow-up syncs
                                // use XmppManager's current connection instead.
                                final UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
                                final String userJid = XmppManager.getInstance().getUserJid();
                                syncGroups(connection, ServiceDomain.getServiceGroupName(), userJid, appContext, new OnInteractListener() {
                                    @Override
                                    public void onResult(boolean success, Object o) {

                                        if (success) {

                                            final String roomJid = createReply.getRoomJid();

                                            // The room name comes from the local row written by
                                            // the group sync just completed. It stays empty if the
                                            // row is missing or the store throws, and the bundle
                                            // then carries "".
                                            String roomName = "";
                                            try {
                                                GroupInfo info = GroupInfoManager.getInstance(appContext).getByJid(roomJid);
                                                if (info != null) {
                                                    roomName = info.getName();
                                                }
                                            } catch (UnloginException e) {
                                                e.printStackTrace();
                                            } catch (AccountException e) {
                                                e.printStackTrace();
                                            }

                                            final String finalRoomName = roomName;
                                            // andNotify is true here. The same Message object is
                                            // filled in whichever nested callback finishes, and it
                                            // is sent exactly once on each path.
                                            syncGroupMembers(XmppManager.getInstance().getConnection(), roomJid, appContext, true, new OnInteractListener() {
                                                @Override
                                                public void onResult(boolean success, Object o) {

                                                    if (success) {
                                                        msg.what = MSG_SUCCESS;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("roomName", finalRoomName == null ? "" : finalRoomName);
                                                        bundle.putString("roomJid", roomJid == null ? "" : roomJid);
                                                        msg.setData(bundle);
                                                    } else {
                                                        msg.what = MSG_FAILURE;
                                                    }
                                                    handler.sendMessage(msg);
                                                }
                                            });
                                        } else {
                                            msg.what = MSG_FAILURE;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });


                            } else {
                                // A non-error reply that is not a CreateIq is reported as a plain
                                // failure with no reason text.
                                msg.what = MSG_FAILURE;
                                handler.sendMessage(msg);
                            }
                        }

                    }, new IQReplyFilter(createIq, connection));
                    connection.sendStanza(createIq);
                } catch (NotConnectedException e) {
                    e.printStackTrace();
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        };


        // Runs on the shared cached pool so the caller's Looper thread is not blocked while the IQ
        // is built and sent.
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * 允许创建并配置一个群
     *
     * @param subject    主题
     * @param connection
     * @param members
     * @param name
     * @param needAudit
     * @param callback   回调
     */
    public void createGroupWithSubject(final String subject,
                                       final XMPPConnection connection, final List<PersonInfo> members, final String name, final boolean needAudit, final CreateGroupCallback callback) {
        // Same contract as createGroup: no members means an immediate failure on the caller's
        // thread, and callback must be non-null.
        if (members == null || members.size() == 0) {
            callback.onResult(false, "", "", "");
            return;
        }
        // Bound to the calling thread's Looper like createGroup's handler. It unpacks the same
        // "roomName" and "roomJid" bundle keys.
        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(android.os.Message msg) {
                if (msg != null && callback != null) {
                    if (msg.what == MSG_SUCCESS) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String subject = bundle.getString("roomName");
                            String roomJid = bundle.getString("roomJid");
                            callback.onResult(true, subject, roomJid, "");
                        } else {
                            callback.onResult(true, "", "", "");
                        }
                    } else if (msg.what == MSG_FAILURE) {
                        callback.onResult(false, "", "", msg.obj == null ? "" : (String) msg.obj);
                    }

                }
                return true;
            }
        });
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    List<Item> items = new ArrayList<Item>();
                    for (PersonInfo info : members) {
                        Item item = new Item();
                        item.setAffiliation(Affiliation.Type.member.toString());
                        item.setMemberJid(info.getJid());
                        items.add(item);
                    }
                    // CreateNamedIq adds the group name and the needAudit flag to the subject,
                    // service domain and member items used by CreateIq.
                    final CreateNamedIq createIq = new CreateNamedIq(subject,
                            ServiceDomain.getServiceGroupName(), items, name, needAudit);
                    connection.addSyncStanzaListener(new StanzaListener() {
                        @Override
                        public void processPacket(Stanza packet)
                                throws NotConnectedException {
                            IQ iq = (IQ) packet;
                            connection.removeSyncStanzaListener(this);

                            if (iq.getType().equals(Type.error)) {

                                if (iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE) instanceof ErrorPacket) {
                                    String error = ((ErrorPacket) iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE)).getDesp();
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = MSG_FAILURE;
                                    msg.obj = error;
                                    handler.sendMessage(msg);
                                }
                                return;
                            }
                            final android.os.Message msg = new android.os.Message();
                            // The reply is still checked as CreateIq, so success depends on the
                            // server's reply parsing to that class and not to CreateNamedIq.
                            if (iq instanceof CreateIq) {

                                final CreateIq createReply = (CreateIq) iq;

                                final UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
                                final String userJid = XmppManager.getInstance().getUserJid();
                                syncGroups(connection, ServiceDomain.getServiceGroupName(), userJid, appContext, new OnInteractListener() {
                                    @Override
                                    public void onResult(boolean success, Object o) {

                                        if (success) {

                                            final String roomJid = createReply.getRoomJid();

                                            String roomName = "";
                                            try {
                                                GroupInfo info = GroupInfoManager.getInstance(appContext).getByJid(roomJid);
                                                if (info != null) {
                                                    roomName = info.getName();
                                                }
                                            } catch (UnloginException e) {
                                                e.printStackTrace();
                                            } catch (AccountException e) {
                                                e.printStackTrace();
                                            }

                                            final String finalRoomName = roomName;
                                            // Here connection is the local XmppManager connection
                                            // declared just above, which shadows the parameter, so
                                            // both syncs run on it.
                                            syncGroupMembers(connection, roomJid, appContext, true, new OnInteractListener() {
                                                @Override
                                                public void onResult(boolean success, Object o) {

                                                    if (success) {
                                                        msg.what = MSG_SUCCESS;
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("roomName", finalRoomName == null ? "" : finalRoomName);
                                                        bundle.putString("roomJid", roomJid == null ? "" : roomJid);
                                                        msg.setData(bundle);
                                                    } else {
                                                        msg.what = MSG_FAILURE;
                                                    }
                                                    handler.sendMessage(msg);
                                                }
                                            });
                                        } else {
                                            msg.what = MSG_FAILURE;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });


                            } else {
                                msg.what = MSG_FAILURE;
                                handler.sendMessage(msg);
                            }
                        }
                    }, new IQReplyFilter(createIq, connection));
                    connection.sendStanza(createIq);
                } catch (NotConnectedException e) {
                    e.printStackTrace();
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }
            }
        };
        // The handler callback later runs on the Looper thread that called this method.
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * 创建一个群组
     *
     * @param mucAddress 聊天室地址
     * @param userJid    自己的jid
     * @param nickname   自己的昵称
     * @return 是否创建成功。
     */
    private boolean createOrJoinRoom(XMPPConnection connection,
                                     String mucAddress, String userJid, String nickname) {
        // Only the address and JID are checked. A null or empty nickname goes straight to
        // createOrJoin.
        if (TextUtils.isEmpty(mucAddress) || TextUtils.isEmpty(userJid)
                ) {
            return false;
        }
        // The room JID is built as user name, underscore, address, "@", group service domain. For
        // user "u1", address "r1" and domain "d" it is "u1_r1@d".
        String roomJid = XmppManager.getInstance().getUserName() + "_"
                + mucAddress + "@"
                + ServiceDomain.getServiceGroupName();
        MultiUserChat room = multiUserChatManager.getMultiUserChat(roomJid);

        boolean bisuc = false;
        try {
            // 创建群组
            bisuc = room.createOrJoin(nickname);

            // The room is cached only when createOrJoin returns true. Any Smack exception is
            // logged and leaves the result false.
            if (bisuc) {
                cacheRoom(connection, roomJid, userJid);
            }
        } catch (NoResponseException e1) {
            e1.printStackTrace();
        } catch (XMPPErrorException e1) {
            e1.printStackTrace();
        } catch (SmackException e1) {
            e1.printStackTrace();
        }
        return bisuc;
    }

    /**
     * 加入群组(邀请，或者主动加入, 已知群Jid)
     *
     * @param callback
     */
    public void joinGroup(final String groupJid, final String memberJid,
                          final boolean isInvite, final ResultCallback callback) {
        // An empty group JID fails immediately on the caller's thread, so callback must be
        // non-null.
        if (TextUtils.isEmpty(groupJid)) {
            callback.onResult(false, "");
            return;
        }

        // memberJid goes into the task's groupName slot; CallbackTask passes groupJid to
        // deleteMemberFromGroup after a successful reply.
        final CallbackTask task = new CallbackTask(callback, memberJid, groupJid) {


            @Override
            public void doWork() {
                boolean result = false;
                // Branches: an invite with no member, or with the current user as member, only
                // checks the group. An invite of someone else grants them owner, after which the
                // task's handler removes the current user. A non-invite removes the current user
                // at once. Every helper here returns false, so the real outcome arrives later on
                // the task's handler, and run posts nothing itself.
                if (TextUtils.isEmpty(memberJid) && isInvite) {  // 把xml发给IM服务器
                    result = checkGroupExists(XmppManager.getInstance().getConnection(), groupJid, handler);
                } else {
                    if (isInvite) { // 群邀请
                        if (!TextUtils.equals(XmppManager.getInstance().getUserJid(), memberJid)) {
                            result = grantOwner(XmppManager.getInstance().getConnection(), groupJid, memberJid, handler);
                        } else {
                            result = checkGroupExists(XmppManager.getInstance().getConnection(), groupJid, handler);
                        }
                    } else { // 群主动加入
                        result = sendRemoveMember(XmppManager.getInstance().getConnection(), groupJid, XmppManager.getInstance().getUserJid(), handler);
                    }
                }
                // result is always false here, because every helper reports through the task's
                // handler and not through its return value.
                setSuccess(result);
            }

            @Override
            public void run() {
                doWork();
            }
        };

        // CallbackTask's handler was created when the task was built above, so the outcome is
        // delivered on the Looper of the thread that called joinGroup.
        Constants.cachedThreadPool.execute(task);
    }

    /**
     * 同步群
     * <br>
     *
     * @param context
     * @param callback
     * @param serviceDomain 群域名
     * @param userJid
     */
    public static void syncGroups(final XMPPConnection connection,
                                  String serviceDomain, final String userJid, final Context context,
                                  final OnInteractListener callback) {
        // The cached etag is keyed by mucsQuery plus the user's JID and is sent with the query.
        // The reply's etag replaces it only when non-blank and different.
        try {
            final GroupInfoManager infoManager = GroupInfoManager
                    .getInstance(context);
            final EtagStore etagStore = EtagStore.getInstance(context);
            final String cachedEtag = etagStore.getValue(etagStore.mucsQuery + userJid);
            QueryMucsIq iq = new QueryMucsIq("", serviceDomain, cachedEtag);

            // A sync listener: Smack runs these in order on one thread, so the callback, including
            // any nested syncGroupMembers call from createGroup, starts on that thread.
            connection.addSyncStanzaListener(new StanzaListener() {

                @Override
                public void processPacket(Stanza packet)
                        throws NotConnectedException {

                    IQ iq = (IQ) packet;
                    connection.removeSyncStanzaListener(this);
                    // Any non-result reply hands the raw IQ to the callback. Store failures before
                    // sending pass null instead, so callers can tell the two apart.
                    if (!iq.getType().equals(Type.result)) {
                        callback.onResult(false, iq);

                        return;
                    }

                    if (iq instanceof QueryMucsIq) {

                        QueryMucsIq reply = (QueryMucsIq) iq;
                        if (!ImUtil.isBlank(reply.getEtag()) && !cachedEtag.equals(reply.getEtag())) {
                            etagStore.putValue(etagStore.mucsQuery + userJid, reply.getEtag());
                        }
                        GroupInfoResult result = new GroupInfoResult();


                        List<GroupInfo> addedGroupInfo = new ArrayList<GroupInfo>();
                        List<GroupInfo> deletedGroupInfo = new ArrayList<GroupInfo>();
                        ArrayList<GroupInfo> modifiedGroupInfo = new ArrayList<GroupInfo>();
                        // Each server item is applied by flag. An empty flag inserts the row and
                        // caches the room. "add" and "modify" save through saveGroupInfo and
                        // cache. "delete" evicts the room and removes the group's local data. Any
                        // other flag is skipped.
                        for (QueryMucsIq.MucItem item : reply.getMucs()) {
                            GroupInfo info = new GroupInfo();
                            info.setJid(item.getJid());
                            // The numeric type is stored as a string, so type 2 becomes "2".
                            info.setType("" + item.getType());
                            info.setName(item.getSubject());
                            info.setMemberCount(item.getNumbers());
                            // Only notice value 1 turns message notice on. Every other value,
                            // including 0 or -1, stores false.
                            info.setIsMsgNotice(item.getNotice() == 1);
                            info.setIconUrl(item.getAvatar());
                            info.setOrgId(item.getOrgId());

                            if (TextUtils.isEmpty(item.getFlag())) {

                                addedGroupInfo.add(info);

                                infoManager.insertGroupInfo(info);

                                cacheRoom(connection, info.getJid(),
                                        userJid);
                            } else if (TextUtils.equals(item.getFlag(), "add")) {
                                // The result's three lists hold items by flag and not by role:
                                // "add" goes to ownGroups, "modify" to managedGroups and "delete"
                                // to otherGroups.
                                result.getOwnGroups().add(info);
                                cacheRoom(XmppManager.getInstance().getConnection(), info.getJid(),
                                        XmppManager.getInstance().getUserJid());
                                infoManager.saveGroupInfo(info, addedGroupInfo, modifiedGroupInfo);
                                cacheRoom(connection, info.getJid(),
                                        userJid);

                            } else if (TextUtils.equals(item.getFlag(), "modify")) {
                                result.getManagedGroups().add(info);
                                infoManager.saveGroupInfo(info, addedGroupInfo, modifiedGroupInfo);
                                cacheRoom(connection, info.getJid(),
                                        userJid);
                            } else if (TextUtils.equals(item.getFlag(), "delete")) {
                                result.getOtherGroups().add(info);

                                GroupChatManager.evictRoom(info.getJid());

                                try {

                                    // Conversation ids are the user JID, "/", and the group JID,
                                    // e.g. "u@d/g@s". The same key is used for messages and for
                                    // chat info.
                                    ChatMsgManager.getInstance(context).deleteMsgsByConversationId(XmppManager.getInstance().getUserJid() + "/" + info.getJid());
                                    ChatInfoStore chatInfoStore = ChatInfoStore.getInstance(context);
                                    chatInfoStore.deleteChatInfo(chatInfoStore.getByConversationId(XmppManager.getInstance().getUserJid() + "/" + info.getJid()));
                                    GroupMemberManager.getInstance(context).deleteByGroupJid(info.getJid());

                                    // Clearing the members etag for this group means a later
                                    // syncGroupMembers sends no cached value for it.
                                    Etag etag = new Etag();
                                    etag.setKey(etagStore.mucsGroupMembersQuery + info.getJid());
                                    etag.setValue("");
                                    etagStore.removeEntry(etag);
                                } catch (UnloginException e) {
                                    e.printStackTrace();
                                } catch (AccountException e) {
                                    e.printStackTrace();
                                }
                                // The group row is deleted even when clearing messages, chat info
                                // or members threw, because only that inner block is guarded.
                                infoManager.deleteByJid(info.getJid());
                                deletedGroupInfo.add(info);
                            }
                        }

                        // Success is reported for any result reply that parses as QueryMucsIq,
                        // even one with no items or only unknown flags.
                        result.setRespState(true);
                        callback.onResult(true, result);
                        return;

                    } else {

                        callback.onResult(false, iq);
                    }
                }
            }, new IQReplyFilter(iq, connection));

            connection.sendStanza(iq);
        } catch (UnloginException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        } catch (AccountException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        } catch (NotConnectedException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        }
    }

    /**
     * 同步群人员
     * <br>
     *
     * @param context
     * @param groupJid 群的jid
     */
    public static void syncGroupMembers(
            final XMPPConnection connection, final String groupJid,
            final Context context, final boolean andNotify, final OnInteractListener callback) {
        try {
            final GroupMemberManager memberManager = GroupMemberManager
                    .getInstance(context);
            final ChatMsgManager chatMsgManager = ChatMsgManager.getInstance(context);
            final ChatInfoStore chatInfoStore = ChatInfoStore.getInstance(context);
            final GroupInfoManager groupInfoManager = GroupInfoManager.getInstance(context);
            final EtagStore etagStore = EtagStore.getInstance(context);

            // Members use their own etag keyed by mucsGroupMembersQuery plus the group JID.
            // String.valueOf turns a null cached etag into "null", so the comparison below cannot
            // throw.
            final String cachedEtag = etagStore.getValue(etagStore.mucsGroupMembersQuery + groupJid);
            QueryMembersIq iq = new QueryMembersIq(
                    ServiceDomain.getServiceGroupName(), groupJid, "", cachedEtag);

            // Unlike syncGroups this is an async listener, so the callback runs on Smack's async
            // executor and may overlap other listeners.
            connection.addAsyncStanzaListener(new StanzaListener() {
                @Override
                public void processPacket(Stanza packet) throws NotConnectedException {

                    IQ iq = (IQ) packet;
                    connection.removeAsyncStanzaListener(this);

                    if (!iq.getType().equals(Type.result)) {
                        callback.onResult(false, iq);
                        return;
                    }

                    if (iq instanceof QueryMembersIq) {

                        QueryMembersIq reply = (QueryMembersIq) iq;

                        if (!ImUtil.isBlank(reply.getEtag()) && !String.valueOf(cachedEtag).equals(reply.getEtag())) {
                            etagStore.putValue(etagStore.mucsGroupMembersQuery + groupJid, reply.getEtag());
                        }
                        GroupMemberResult result = new GroupMemberResult();
                        List<GroupMember> addedMember = new ArrayList<GroupMember>();
                        List<GroupMember> deletedMember = new ArrayList<GroupMember>();
                        ArrayList<GroupMember> modifiedMmeber = new ArrayList<GroupMember>();

                        // Each item's member JID gives the nickname, its part before "@", and the
                        // per-group key, the group JID, "/" and that nickname. For "u1@d" in group
                        // "g@s" this yields "u1" and "g@s/u1". A JID without "@" is used whole.
                        for (Item item : reply.getMembers()) {

                            GroupMember member = new GroupMember();
                            member.setAffiliation(item.getAffiliation());
                            member.setGroupJid(groupJid);
                            String memberJid = item.getMemberJid();
                            member.setMemberJid(memberJid);
                            member.setGroupMembJid(groupJid + "/"
                                    + memberJid.split("@")[0]);
                            member.setNickName(memberJid.split("@")[0]);

                            // Empty and "add" flags are batched for one insert after the loop.
                            // "modify" is saved at once, and "delete" is collected for one batch
                            // removal.
                            if (TextUtils.isEmpty(item.getFlag())) {
                                addedMember.add(member);
                            } else if (TextUtils.equals(item.getFlag(), "add")) {
                                addedMember.add(member);
                            } else if (TextUtils.equals(item.getFlag(), "modify")) {
                                result.getManagedMembers().add(member);
                                memberManager.saveOrUpdateGroupMember(member, addedMember, modifiedMmeber);
                            } else if (TextUtils.equals(item.getFlag(), "delete")) {
                                result.getOtherMembers().add(member);
                                deletedMember.add(member);

                                String userJid = XmppManager.getInstance().getUserJid();
                                // When the deleted member is the current user, the whole group is
                                // dropped locally: group row, conversation messages, chat info,
                                // all members and the members etag. These deletions run only if
                                // the group row exists.
                                if (TextUtils.equals(member.getMemberJid(), userJid)) {
                                    List<GroupInfo> deletedGroup = new ArrayList<GroupInfo>();
                                    GroupInfo info = groupInfoManager.getByJid(groupJid);
                                    if (info != null) {
                                        groupInfoManager.deleteGroupInfo(info);
                                        deletedGroup.add(info);

                                        chatMsgManager.deleteMsgsByConversationId(userJid + "/" + groupJid);
                                        chatInfoStore.deleteChatInfo(chatInfoStore.getByConversationId(userJid + "/" + groupJid));
                                        memberManager.deleteByGroupJid(groupJid);

                                        Etag etag = new Etag();
                                        etag.setKey(etagStore.mucsGroupMembersQuery + info.getJid());
                                        etag.setValue("");
                                        etagStore.removeEntry(etag);
                                    }
                                }
                            }
                        }

                        if (addedMember.size() > 0) {
                            memberManager.insertGroupMembers(addedMember);
                        }
                        if (deletedMember != null && deletedMember.size() > 0) {
                            // deletedMember is replaced by the list removeGroupMembers returns,
                            // and that list becomes the result's otherMembers.
                            deletedMember = memberManager.removeGroupMembers(deletedMember);
                        }


                        groupInfoManager.getByJid(groupJid);
                        result.setOwnMembers(addedMember);
                        // managedMembers is replaced by modifiedMmeber, which holds only what
                        // saveOrUpdateGroupMember put into it. The members added to the result
                        // inside the loop are dropped.
                        result.setManagedMembers(modifiedMmeber);
                        result.setOtherMembers(deletedMember);
                        result.setRespState(true);

                        callback.onResult(true, result);
                    } else {
                        callback.onResult(false, iq);
                    }

                }
            }, new IQReplyFilter(iq, connection));

            connection.sendStanza(iq);
        } catch (UnloginException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        } catch (AccountException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        } catch (NotConnectedException e) {
            e.printStackTrace();
            callback.onResult(false, null);
        }
    }

    /**
     * Sends a DestroyIq with an empty reason. A result reply that parses as DestroyIq posts
     * MSG_SUCCESS with true, and another result type posts MSG_FAILURE with false. Non-result
     * replies, or no connection, post MSG_FAILURE. The return value is always false; the outcome
     * arrives on handler.
     */
    public boolean checkGroupExists(final XMPPConnection connection, final String groupJid, final Handler handler) {
        // An empty JID returns without posting anything, so a task waiting on the handler gets no
        // answer.
        if (TextUtils.isEmpty(groupJid)) {
            return false;
        }

        // The probe is a DestroyIq with an empty reason. GroupStanzaListener deletes a group
        // locally only for a set DestroyIq whose reason is "destroy".
        DestroyIq iq = new DestroyIq(groupJid, "",
                ServiceDomain.getServiceGroupName());

        connection.addSyncStanzaListener(new StanzaListener() {

            @Override
            public void processPacket(Stanza packet)
                    throws NotConnectedException {
                IQ iq = (IQ) packet;
                connection.removeSyncStanzaListener(this);
                if (!iq.getType().equals(Type.result)) {
                    handler.sendEmptyMessage(MSG_FAILURE);
                    return;
                }

                if (iq instanceof DestroyIq) {
                    DestroyIq reply = (DestroyIq) iq;
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_SUCCESS;
                    msg.obj = true;
                    handler.sendMessage(msg);
                } else {
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_FAILURE;
                    msg.obj = false;
                    handler.sendMessage(msg);
                }
            }
        }, new IQReplyFilter(iq, connection));

        try {
            connection.sendStanza(iq);
        } catch (NotConnectedException e1) {
            e1.printStackTrace();
            handler.sendEmptyMessage(MSG_FAILURE);
        }
        return false;
    }

    /**
     * Sets memberJid's affiliation to none in roomJid. A result reply posts MSG_SUCCESS with true
     * only when it carries a non-blank flag and room JID; a non-result reply, or no connection,
     * posts MSG_FAILURE. Always returns false.
     */
    private boolean sendRemoveMember(final XMPPConnection connection, final String roomJid,
                                     String memberJid, final Handler handler) {
        // An empty room returns false without posting, so nothing reaches the handler.
        if (TextUtils.isEmpty(roomJid)) {
            return false;
        }
        boolean isSuccess = false;
        List<Item> items = new ArrayList<Item>();
        Item item = new Item();
        // Affiliation none for the given JID. joinGroup and the MSG_RETRY step pass the current
        // user's JID, which makes this a leave request.
        item.setAffiliation(Affiliation.Type.none.toString());
        item.setMemberJid(memberJid);
        items.add(item);
        MemberManageIq iq = new MemberManageIq(ServiceDomain.getServiceGroupName(),
                roomJid, null, items);

        connection.addSyncStanzaListener(new StanzaListener() {

            @Override
            public void processPacket(Stanza packet)
                    throws NotConnectedException {
                IQ iq = (IQ) packet;
                connection.removeSyncStanzaListener(this);
                if (!iq.getType().equals(Type.result)) {
                    handler.sendEmptyMessage(MSG_FAILURE);
                    return;
                }

                if (iq instanceof MemberManageIq) {
                    MemberManageIq reply = (MemberManageIq) iq;

                    String flag = reply.getFlag();
                    String roomJid = reply.getRoomJid();
                    // A result without both a flag and a room JID returns without posting, so the
                    // handler gets neither success nor failure.
                    if (ImUtil.isBlank(flag) || ImUtil.isBlank(roomJid)) {

                        return;
                    }

                    android.os.Message msg = new android.os.Message();
                    // obj true is read by CallbackTask's MSG_SUCCESS case, so the task's success
                    // flag turns true and the local group cleanup runs.
                    msg.what = MSG_SUCCESS;
                    msg.obj = true;
                    handler.sendMessage(msg);
                }
            }
        }, new IQReplyFilter(iq, connection));
        try {
            connection.sendStanza(iq);
        } catch (NotConnectedException e1) {
            e1.printStackTrace();
            handler.sendEmptyMessage(MSG_FAILURE);
        }
        return isSuccess;
    }

    /**
     * 添加一个或多个群成员，只能由群主发起
     *
     * @param connection
     * @param members
     * @param roomJid
     * @param callback   回调。
     */
    public void addMembers(final XMPPConnection connection,
                           final List<PersonInfo> members, final String roomJid, final ResultCallback callback) {

        // Empty or null members fail at once with an empty reason, on the caller's thread.
        if (members == null || members.size() == 0) {
            callback.onResult(false, "");
            return;
        }

        // Bound to the caller's Looper. A failure with no reason object reports the fixed Chinese
        // failure text, and otherwise the server's error code.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {

                if (msg != null && callback != null) {
                    if (msg.what == MSG_SUCCESS) {
                        callback.onResult(true, "");
                    } else if (msg.what == MSG_FAILURE) {
                        callback.onResult(false, msg.obj == null ? "加入失败" : (String) msg.obj);
                    }
                }


                return true;
            }


        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    List<Item> items = new ArrayList<Item>();
                    for (PersonInfo info : members) {
                        Item item = new Item();
                        item.setAffiliation(Affiliation.Type.member.toString());
                        item.setMemberJid(info.getJid());
                        items.add(item);
                    }
                    // Every listed person is sent with the member affiliation in one
                    // MemberManageIq. The third argument is "", not null as in sendRemoveMember.
                    final MemberManageIq iq = new MemberManageIq(ServiceDomain.getServiceGroupName(), roomJid, "", items);
                    connection.addSyncStanzaListener(new StanzaListener() {

                        @Override
                        public void processPacket(Stanza packet)
                                throws NotConnectedException {
                            IQ iq = (IQ) packet;
                            connection.removeSyncStanzaListener(this);

                            android.os.Message msg = new android.os.Message();

                            // An error reply posts the ErrorPacket's code, not its description as
                            // in createGroup. An error without that extension posts nothing.
                            if (iq.getType().equals(Type.error)) {

                                if (iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE) instanceof ErrorPacket) {
                                    String errorCode = ((ErrorPacket) iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE)).getCode();

                                    msg.what = MSG_FAILURE;
                                    msg.obj = errorCode;
                                    handler.sendMessage(msg);
                                }
                                return;
                            }

                            // Any non-error reply, of whatever IQ class or content, is treated as
                            // success.
                            msg.what = MSG_SUCCESS;
                            handler.sendMessage(msg);
                        }
                    }, new IQReplyFilter(iq, connection));
                    connection.sendStanza(iq);
                } catch (NotConnectedException e) {
                    e.printStackTrace();

                    // A send failure reports the same fixed failure text the handler uses when no
                    // reason is given.
                    android.os.Message msg = new android.os.Message();
                    msg.obj = "加入失败";
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }

            }
        };
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * 添加一个或多个群成员，请求中带邀请标记。
     *
     * @param conn
     * @param members
     * @param roomJid
     * @param callback
     */
    public void addMembersDirect(final XMPPConnection conn, final List<PersonInfo> members, final String roomJid, final ResultCallback callback) {
        // Same early failure as addMembers for an empty or null list.
        if (members == null || members.size() == 0) {
            callback.onResult(false, "");
            return;
        }
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {

                if (msg != null && callback != null) {
                    if (msg.what == MSG_SUCCESS) {
                        callback.onResult(true, "");
                    } else if (msg.what == MSG_FAILURE) {
                        callback.onResult(false, msg.obj == null ? "加入失败" : (String) msg.obj);
                    }
                }


                return true;
            }


        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    List<Item> items = new ArrayList<Item>();
                    for (PersonInfo info : members) {
                        Item item = new Item();
                        item.setAffiliation(Affiliation.Type.member.toString());
                        item.setMemberJid(info.getJid());
                        items.add(item);
                    }
                    // Differs from addMembers only by passing MemberManageIq.INVITE_TAG as an
                    // extra argument. Handler, error and success handling are the same.
                    final MemberManageIq iq = new MemberManageIq(ServiceDomain.getServiceGroupName(), roomJid, "", items, MemberManageIq.INVITE_TAG);
                    conn.addSyncStanzaListener(new StanzaListener() {

                        @Override
                        public void processPacket(Stanza packet)
                                throws NotConnectedException {
                            IQ iq = (IQ) packet;
                            conn.removeSyncStanzaListener(this);

                            android.os.Message msg = new android.os.Message();

                            // As in addMembers, only errors carrying the ErrorPacket extension
                            // post a failure with its code.
                            if (iq.getType().equals(Type.error)) {

                                if (iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE) instanceof ErrorPacket) {
                                    String errorCode = ((ErrorPacket) iq.getError().getExtension(ErrorPacket.ELEMENT, ErrorPacket.NAME_SPACE)).getCode();

                                    msg.what = MSG_FAILURE;
                                    msg.obj = errorCode;
                                    handler.sendMessage(msg);
                                }
                                return;
                            }

                            // Any non-error reply is reported as success.
                            msg.what = MSG_SUCCESS;
                            handler.sendMessage(msg);
                        }
                    }, new IQReplyFilter(iq, conn));
                    conn.sendStanza(iq);
                } catch (NotConnectedException e) {
                    e.printStackTrace();

                    android.os.Message msg = new android.os.Message();
                    msg.obj = "加入失败";
                    msg.what = MSG_FAILURE;
                    handler.sendMessage(msg);
                }

            }
        };
        Constants.cachedThreadPool.execute(runnable);
    }


    /**
     * 邀请成员
     *
     * @param connection
     * @param mucAddress 聊天室地址
     * @param userJid    被邀请用户jid
     * @return 是否成功
     */
    private boolean inviteMember(XMPPConnection connection, String mucAddress, String userJid) {
        // Works only on rooms already in roomCache. An uncached address returns false without
        // touching the network.
        if (TextUtils.isEmpty(mucAddress) || TextUtils.isEmpty(userJid)) {
            return false;
        }
        boolean bisuc = false;
        MultiUserChat room = getRoom(mucAddress);

        if (room != null) {
            try {
                // True means only that the invitation stanza was sent. It says nothing about
                // acceptance, and the reason text is fixed.
                room.invite(userJid, "我邀请你！");
                bisuc = true;
            } catch (NotConnectedException e) {
                e.printStackTrace();
            }
        }

        return bisuc;
    }

    /**
     * 更改聊天室主题
     *
     * @param connection
     * @param mucAdress  聊天室地址
     * @param subject    要设定的主题
     * @return 是否修改成功
     */
    private boolean changeRoomSubject(XMPPConnection connection,
                                      String mucAdress, String subject) {
        // Needs a cached room and a non-empty subject. Any of the three Smack exceptions leaves
        // the result false.
        if (TextUtils.isEmpty(mucAdress) || TextUtils.isEmpty(subject)) {
            return false;
        }
        boolean bisuc = false;
        MultiUserChat room = getRoom(mucAdress);

        if (room != null) {
            try {
                room.changeSubject(subject);
                bisuc = true;
            } catch (NoResponseException e) {
                e.printStackTrace();
            } catch (XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }

        return bisuc;
    }

    /**
     * 授予群主
     *
     * @param connection
     * @param mucAdress  聊天室地址
     * @param userJid    被授予人jid
     * @return 始终为false，结果通过handler返回
     */
    private boolean grantOwner(final XMPPConnection connection,
                               final String mucAdress, String userJid, final Handler handler) {
        // Grants owner affiliation to userJid. On a result reply with a non-blank flag and room
        // JID, MSG_RETRY is posted with that room JID, so the task's handler follows up by
        // removing the current user. A non-result reply, or no connection, posts MSG_FAILURE.
        if (TextUtils.isEmpty(mucAdress) || TextUtils.isEmpty(userJid)) {
            return false;
        }
        boolean bisuc = false;
        List<Item> items = new ArrayList<Item>();
        Item item = new Item();
        // Only the new owner's item is sent. The current user leaves in a separate request once
        // this one succeeds.
        item.setAffiliation(Affiliation.Type.owner.toString());
        item.setMemberJid(userJid);
        items.add(item);
        final MemberManageIq iq = new MemberManageIq(ServiceDomain.getServiceGroupName(), mucAdress, "", items);

        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza packet)
                    throws NotConnectedException {
                IQ iq = (IQ) packet;
                connection.removeSyncStanzaListener(this);

                if (!iq.getType().equals(Type.result)) {
                    handler.sendEmptyMessage(MSG_FAILURE);
                    return;
                }

                if (iq instanceof MemberManageIq) {
                    MemberManageIq reply = (MemberManageIq) iq;
                    String flag = reply.getFlag();
                    String roomJid = reply.getRoomJid();
                    // A result without both a flag and a room JID returns without posting, so the
                    // task's callback is never called.
                    if (ImUtil.isBlank(flag) || ImUtil.isBlank(roomJid)) {
                        return;
                    }
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_RETRY;
                    // The room JID travels in obj, but the MSG_RETRY case in CallbackTask ignores
                    // obj and uses the task's own groupJid.
                    msg.obj = roomJid;
                    handler.sendMessage(msg);
                }
            }
        }, new IQReplyFilter(iq, connection));

        try {
            connection.sendStanza(iq);
        } catch (NotConnectedException e1) {
            e1.printStackTrace();
            handler.sendEmptyMessage(MSG_FAILURE);
        }

        return bisuc;
    }

    /**
     * 撤销管理员
     *
     * @param connection
     * @param mucAdress  聊天室地址
     * @param userJid    被撤销人jid
     * @return 是否成功
     */
    final boolean revokeAdmin(XMPPConnection connection, String mucAdress,
                              String userJid) {
        if (TextUtils.isEmpty(mucAdress) || TextUtils.isEmpty(userJid)) {
            return false;
        }
        boolean bisuc = false;

        // Reads roomCache directly, so an uncached room gives false. True means revokeAdmin
        // returned without any of the three Smack exceptions.
        final MultiUserChat room = roomCache.get(mucAdress);

        if (room != null) {
            try {
                room.revokeAdmin(userJid);
                bisuc = true;
            } catch (NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPErrorException e) {
                e.printStackTrace();
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            }
        }

        return bisuc;
    }

    /**
     * 在线程池中撤销管理员
     *
     * @param callback   回调
     * @param userJid    被撤销人jid
     * @param mucAddress 聊天室地址
     */
    public void revokeAdminAsync(final ResultCallback callback, final String userJid, final String mucAddress) {
        // Missing arguments fail at once on the caller's thread, so callback must be non-null.
        if (TextUtils.isEmpty(mucAddress) || TextUtils.isEmpty(userJid)) {
            callback.onResult(false, "");
            return;
        }

        final CallbackTask task = new CallbackTask(callback) {

            @Override
            public void doWork() {
                // The task's default run posts MSG_SUCCESS or MSG_FAILURE from this flag once
                // doWork returns.
                UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
                // Success follows what revokeAdmin returned.
                setSuccess(revokeAdmin(connection, mucAddress, userJid));
            }
        };

        Constants.cachedThreadPool.execute(task);
    }

    /**
     * 发送群消息，缓存中没有该群时，若本地存在该群信息则先缓存再发送
     *
     * @param roomJid 群jid
     * @param message 消息
     * @return 是否发送成功
     */
    final boolean sendGroupMessage(String roomJid, Message message) {
        if (TextUtils.isEmpty(roomJid)) {
            return false;
        }
        // A cached room sends at once. Send or null-pointer failures return false, so true means
        // the stanza was handed to the room.
        MultiUserChat room = roomCache.get(roomJid);
        if (room != null) {
            try {
                room.sendMessage(message);
            } catch (NotConnectedException e) {
                e.printStackTrace();
                return false;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                Context context = XmppModuleManager.getContext();
                String userJid = XmppManager.getInstance().getUserJid();
                UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
                // An uncached room is used only if a local group row exists. It is then cached and
                // sent through. For a JID with no local row this returns false without creating a
                // room.
                if (GroupInfoManager.getInstance(context).getByJid(roomJid) == null) {
                    return false;
                }
                cacheRoom(connection, roomJid, userJid);
                MultiUserChat cachedRoom = roomCache.get(roomJid);
                if (cachedRoom == null) {
                    return false;
                }
                try {
                    cachedRoom.sendMessage(message);
                } catch (NotConnectedException e) {
                    e.printStackTrace();
                    return false;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (UnloginException e) {
                e.printStackTrace();
                return false;
            } catch (AccountException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 在线程池中发送群消息
     *
     * @param roomJid  群jid
     * @param message  消息
     * @param callback 回调
     */
    public void sendMessage(final String roomJid, final Message message, final ResultCallback callback) {
        // An empty JID or null message fails immediately on the caller's thread.
        if (TextUtils.isEmpty(roomJid) || message == null) {
            callback.onResult(false, "");
            return;
        }

        final CallbackTask task = new CallbackTask(callback) {

            @Override
            public void doWork() {
                // The task's run converts this boolean into MSG_SUCCESS or MSG_FAILURE on the
                // handler bound to the calling thread.
                setSuccess(sendGroupMessage(roomJid, message));
            }
        };

        Constants.cachedThreadPool.execute(task);
    }

    private MUCUser getMucUser(Stanza packet) {
        if (packet != null) {
            // Returns the muc#user "x" extension cast to MUCUser, or null when the stanza is null.
            return (MUCUser) packet.getExtension("x", "http://jabber.org/protocol/muc#user");
        }
        return null;
    }

    // ----------------------------群消息或邀请回调方法--------------------------

    /**
     * 我加入或退出的回调方法，群组涉及的回调方法
     */
    private static class GroupStanzaListener implements StanzaListener {

        /**
         * Runs on Smack's async executor for each conference IQ. Each IQ class below is handled
         * independently, and unmatched classes are ignored.
         */
        @Override
        public void processPacket(Stanza packet) throws NotConnectedException {
            if (packet == null) {
                return;
            }
            if (packet instanceof CreateIq) {

                CreateIq iq = (CreateIq) packet;
                // Only pushed set IQs are handled. Replies to this client's own CreateIq requests
                // are result-typed and stop here.
                if (iq.getType() != Type.set) {
                    return;
                }
                String operater = iq.getOperator();
                if (TextUtils.equals(operater, XmppManager.getInstance().getUserFullJid())) {   // 自己触发的同步，不要做回调
                    return;
                }
                final String roomJid = iq.getRoomJid();


                if (roomCache != null) {

                    // Only a group not yet in roomCache triggers work: a group sync, then a member
                    // sync for the pushed room. The member sync runs whether or not the group sync
                    // succeeded.
                    if (roomCache.get(roomJid) == null) {
                        final CreateIq finalIq = iq;
                        syncGroups(XmppManager.getInstance().getConnection(), ServiceDomain.getServiceGroupName(), XmppManager.getInstance().getUserJid(), XmppModuleManager.getContext(), new OnInteractListener() {
                            @Override
                            public void onResult(boolean success, Object obj) {

                                syncGroupMembers(XmppManager.getInstance().getConnection(), finalIq.getRoomJid(), appContext, true, new OnInteractListener() {
                                    @Override
                                    public void onResult(boolean success, Object obj) {

                                    }
                                });
                            }
                        });
                    }
                }
            } else if (packet instanceof GroupConfigIq) {  // 修改头像或修改主题
                GroupConfigIq iq = (GroupConfigIq) packet;

                if (iq.getType() != Type.set) {
                    return;
                }
                GroupConfigEntity config = iq.getGroupConfig();

                if (config == null) {
                    return;
                }

                try {
                    GroupInfoManager infoManager = GroupInfoManager.getInstance(XmppModuleManager.getContext());
                    GroupInfo info = infoManager.getByJid(config.getGroupJId());
                    if (info == null) {
                        return;
                    }
                    boolean change = false;
                    // A non-blank avatar that differs from the local one is saved at once. change
                    // marks that the pushed config had a blank avatar.
                    if (!TextUtils.equals(info.getIconUrl(), config.getAvatar()) && !ImUtil.isBlank(config.getAvatar())) { // 群头像改变
                        info.setIconUrl(config.getAvatar());
                        infoManager.saveGroupInfo(info, new ArrayList<GroupInfo>(), new ArrayList<GroupInfo>());
                    }
                    // A blank avatar is filled from the local row. A non-blank subject is
                    // applied and the row saved again.
                    if (ImUtil.isBlank(config.getAvatar())) {
                        config.setAvatar(info.getIconUrl());
                        change = true;
                    }
                    // For example, a blank avatar with subject "S" copies the local icon into the
                    // config, renames the group to "S" and saves once more.
                    if (change || !ImUtil.isBlank(config.getSubject())) {
                        if (!ImUtil.isBlank(config.getSubject())) {
                            info.setName(config.getSubject());
                        }
                        infoManager.saveGroupInfo(info, new ArrayList<GroupInfo>(), new ArrayList<GroupInfo>());
                    }
                } catch (UnloginException e) {
                    e.printStackTrace();
                } catch (AccountException e) {
                    e.printStackTrace();
                }
            } else if (packet instanceof MemberManageIq) {
                MemberManageIq iq = (MemberManageIq) packet;
                if (!IQ.Type.set.equals(iq.getType())) {
                    return;
                }
                final String roomJid = iq.getRoomJid();
                if (TextUtils.isEmpty(roomJid)) {
                    return;
                }
                // The cache is read before the group sync, which may cache this room. So the
                // member-sync choice below reflects whether the room was known when the push
                // arrived.
                final MultiUserChat chat = roomCache.get(roomJid);
                syncGroups(XmppManager.getInstance().getConnection(), ServiceDomain.getServiceGroupName(), XmppManager.getInstance().getUserJid(), XmppModuleManager.getContext(), new OnInteractListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {

                        if (success) {

                            // The member sync runs only after a successful group sync. andNotify
                            // is false when the room was uncached at arrival and true otherwise.
                            if (chat == null) {
                                syncGroupMembers(XmppManager.getInstance().getConnection(), roomJid, appContext, false, new OnInteractListener() {
                                    @Override
                                    public void onResult(boolean success, Object obj) {

                                    }
                                });

                            } else {
                                syncGroupMembers(XmppManager.getInstance().getConnection(), roomJid, appContext, true, new OnInteractListener() {
                                    @Override
                                    public void onResult(boolean success, Object obj) {

                                    }
                                });
                            }
                        }
                    }
                });
            } else if (packet instanceof SetAdminIQ) {
                Log.i("zhangsan", "---监听到了------群管理员配置信息发生变化了-----");
                 /*添加/取消 群管理员*/
                SetAdminIQ iq = (SetAdminIQ) packet;
                // The IQ type is not checked, so any SetAdminIQ stanza reaching this listener
                // triggers a member sync of its room.
                String roomJid = iq.getRoomJid();
                syncGroupMembers(XmppManager.getInstance().getConnection(), roomJid, appContext, true, new OnInteractListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {

                    }
                });
            } else if (packet instanceof TransferOwnerIQ) {

                Log.i("zhangsan", "---监听到了转让群主信息发生变化-----");
                /*主动转让群主*/
                TransferOwnerIQ iq = (TransferOwnerIQ) packet;
                // As with SetAdminIQ, any TransferOwnerIQ type triggers a member resync, with
                // andNotify set to true.
                String roomJid = iq.getRoomJid();
                syncGroupMembers(XmppManager.getInstance().getConnection(), roomJid, appContext, true, new OnInteractListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {

                    }
                });

            } else if (packet instanceof MemberConfigIq) {

                MemberConfigIq iq = (MemberConfigIq) packet;
                if (iq.getType() != Type.set) {
                    return;
                }

                MembGroupConfigEntity config = iq.getSettings();

                if (config == null) {
                    return;
                }


                try {
                    GroupInfoManager infoManager = GroupInfoManager.getInstance(XmppModuleManager.getContext());
                    GroupInfo info = infoManager.getByJid(config.getGroupJId());
                    if (info == null) {
                        return;
                    }

                    // A notice of -1 leaves the setting unchanged. 0 turns message notice off, and
                    // any other value turns it on.
                    if (config.getNotice() != -1) { // 群消息免打扰状态改变
                        info.setIsMsgNotice(config.getNotice() == 0 ? false : true);
                        infoManager.saveGroupInfo(info, new ArrayList<GroupInfo>(), new ArrayList<GroupInfo>());
                    }


                } catch (UnloginException e) {
                    e.printStackTrace();
                } catch (AccountException e) {
                    e.printStackTrace();
                }
            } else if (packet instanceof DestroyIq) {


                DestroyIq iq = (DestroyIq) packet;
                // Compares the type's string form, so only set IQs pass. Result replies to
                // checkGroupExists stop here.
                if (!TextUtils.equals(Type.set.toString(), iq.getType().toString())) {
                    return;
                }

                // Only the reason "destroy" counts. The empty-reason probe sent by
                // checkGroupExists never matches.
                if (!TextUtils.equals(iq.getReason(), "destroy")) {
                    return;
                }

                String roomJid = iq.getRoomJid();

                try {
                    GroupInfoManager infoManager = GroupInfoManager.getInstance(XmppModuleManager.getContext());
                    ChatMsgManager msgManager = ChatMsgManager.getInstance(XmppModuleManager.getContext());
                    GroupMemberManager groupMembManager = GroupMemberManager.getInstance(XmppModuleManager.getContext());

                    GroupInfo info = infoManager.getByJid(roomJid);
                    if (info == null) {
                        return;
                    }
                    List<GroupInfo> deletedGroup = new ArrayList<GroupInfo>();
                    // Removes the group row, its conversation messages and the current user's
                    // member entry. Chat info and other members are left as they are.
                    infoManager.deleteGroupInfo(info);
                    deletedGroup.add(info);


                    msgManager.deleteMsgsByConversationId(XmppManager.getInstance().getUserJid() + "/" + roomJid);

                    groupMembManager.deleteMemberFromGroup(XmppManager.getInstance().getUserJid(), roomJid);


                } catch (UnloginException e) {
                    e.printStackTrace();
                } catch (AccountException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private static class GroupMessageListener implements StanzaListener {

        @Override
        public void processPacket(Stanza packet) throws NotConnectedException {
            Log.i("textt", "GroupChatsManager1634");
            if (packet == null) {
                return;
            }
            // Every message stanza arrives here. Only groupchat messages with a non-empty stanza
            // id are converted and stored with appContext.
            if (packet instanceof Message) {
                Message msg = (Message) packet;

                if (msg == null || TextUtils.isEmpty(msg.getStanzaId())) {
                    return;
                }
                if (!Message.Type.groupchat.equals(msg.getType())) {
                    return;
                }

                ChatMsgUtil.saveMsg(MessageConverter.toChatMsg(msg), appContext);
            }
        }

    }

    // ---------------------------- 回调接口或类 --------------------------------
    public interface CreateGroupCallback {
        /**
         * On failure, roomName and roomJid are "", and reason carries the server's description or
         * "".
         */
        public void onResult(boolean success, String roomName, String roomJid,
                              String reason);
    }

    public interface ResultCallback {
        /**
         * data is "" on success. On failure it is "", a server error code, or a fixed failure
         * text, depending on the method.
         */
        public void onResult(boolean success, String data);
    }

    /**
     * Runnable that runs doWork on a pool thread, then posts MSG_SUCCESS or MSG_FAILURE to its own
     * handler according to the success flag. joinGroup's task, whose helpers post the outcome to
     * the same handler once the server answers, overrides run to post nothing itself.
     */
    public abstract class CallbackTask implements Runnable {

        /**
         * Written by doWork on a pool thread through setSuccess and read by run on that thread.
         * The handler's MSG_SUCCESS case may overwrite it on the Looper thread from a Boolean in
         * msg.obj.
         */
        private boolean success = false;
        private ResultCallback callback;
        private boolean finished = false;
        /**
         * Used by the MSG_SUCCESS cleanup and the MSG_RETRY follow-up. Only the three-argument
         * constructor sets it.
         */
        private String groupJid;
        private String groupName;


        public CallbackTask(ResultCallback callback) {
            this.callback = callback;
        }

        public CallbackTask(ResultCallback callback, String groupName, String groupJid) {
            this.callback = callback;
            this.groupName = groupName;
            this.groupJid = groupJid;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * 要执行的方法。
         */
        public abstract void doWork();


        /**
         * Created when the task is constructed, so it is bound to the Looper of the thread that
         * built the task and delivers every callback there.
         */
        final Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case MSG_SUCCESS:

                        // A Boolean in obj replaces the success flag. Messages posted by run carry
                        // no obj and keep the value doWork set.
                        if (msg.obj != null) {
                            success = (Boolean) msg.obj;
                        }

                        if (callback != null) {
                            // The callback hears true before the local cleanup, so a caller
                            // reading the store at once may still see the group row.
                            callback.onResult(true, "");

                            // With success true, the group's local row, its conversation messages
                            // and the user's member entry are deleted. A joinGroup leave or
                            // hand-over then disappears locally.
                            if (success) {

                                try {
                                    GroupInfoManager infoManager = GroupInfoManager.getInstance(appContext);
                                    GroupMemberManager groupMembManager = GroupMemberManager.getInstance(appContext);
                                    ChatMsgManager msgManager = ChatMsgManager.getInstance(appContext);
                                    GroupInfo info = infoManager.getByJid(groupJid);
                                    if (info != null) {
                                        List<GroupInfo> deletedGroup = new ArrayList<GroupInfo>();
                                        deletedGroup.add(info);
                                        infoManager.deleteGroupInfo(info);

                                        msgManager.deleteMsgsByConversationId(XmppManager.getInstance().getUserJid() + "/" + groupJid);
                                        // groupJid is passed here as the group key.
                                        groupMembManager.deleteMemberFromGroup(XmppManager.getInstance().getUserJid(), groupJid);
                                    }
                                } catch (UnloginException e) {
                                    e.printStackTrace();
                                } catch (AccountException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case MSG_FAILURE:
                        if (callback != null) {
                            callback.onResult(false, "");
                        }
                        break;
                    case MSG_RETRY:

                        // Follows grantOwner's success: the current user is removed from groupJid
                        // using this same handler. That request's MSG_SUCCESS with obj true then
                        // reports success and runs the cleanup above.
                        sendRemoveMember(XmppManager.getInstance().getConnection(), groupJid, XmppManager.getInstance().getUserJid(), handler);
                        break;
                }
                return true;
            }
        });

        @Override
        public void run() {
            // The default flow runs doWork and then posts its outcome. Subclasses that report
            // later through the handler, as joinGroup's does, override run to avoid a second
            // message.
            doWork();
            android.os.Message msg = new android.os.Message();
            if (success) {
                msg.what = MSG_SUCCESS;
            } else {
                msg.what = MSG_FAILURE;
            }
            handler.sendMessage(msg);

        }
    }

}
