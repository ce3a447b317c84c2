/*
 * Keeps one shared repository that answers chat, notice, system-message, contact and search
 * requests from local stores, and fills gaps in the local data from the server. Each chat or
 * notice loader reads a local page and passes it to one of the static build*Request helpers, which
 * decide whether that page is continuous. If it is not, the loader asks ChatSessionModule for up
 * to 15 items anchored at the pager's end row, saves what comes back, may move the pager to a new
 * page count, and then reads the local page again. Loaded messages and notices are then given
 * sender PersonInfo maps before they reach a callback. Several searches run on the shared thread
 * pool from Constants and report their results through SearchCallback.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.DepartmentInfo;
import com.torvodex.immodule.db.FriendBean;
import com.torvodex.immodule.db.GroupInfo;
import com.torvodex.immodule.db.MoosMemberInfo;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.Pager;
import com.torvodex.immodule.db.PhoneContact;
import com.torvodex.immodule.db.PhoneContactRelation;
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.ReliableNoticeInfo;
import com.torvodex.immodule.db.SystemMsg;
import com.torvodex.immodule.protocol.ChatMsgUtil;
import com.torvodex.immodule.protocol.bean.ChatDetail;
import com.torvodex.immodule.protocol.bean.GetHistoryNoticeReqBean;
import com.torvodex.immodule.protocol.bean.GetHistoryReqBean;
import com.torvodex.immodule.protocol.bean.GetHistorySysMsgReqBean;
import com.torvodex.immodule.protocol.bean.SearchNoticeBean;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.chat.packet.QueryHistoryMsgPacket;
import com.torvodex.immodule.protocol.chat.response.ChatMsgResponse;
import com.torvodex.immodule.protocol.chat.response.ReliableNoticeResponse;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.protocol.entity.MsgEntity;
import com.torvodex.immodule.protocol.entity.NoticeEntity;
import com.torvodex.immodule.protocol.entity.SystemMsgEntity;
import com.torvodex.immodule.util.ImUtil;
import com.torvodex.immodule.util.PersonLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Each store is fetched once in the constructor and kept for the life of the repository; besides
 * the static instance, the repository keeps no state between calls.
 */
public class DataRepository {

    /**
     * Created on the first getInstance call and set back to null by clearInstance; later
     * getInstance calls return the same object whatever Context they pass.
     */
    private static DataRepository instance;
    private PersonInfoDaoImp personStore;
    private UserInfoDaoImp userStore;
    private DepartmentInfoStore departmentStore;
    private OrgMembDeptStore orgStore;
    private GroupInfoManager groupStore;
    private OrgMemberStore orgMemberStore;
    private ChatMsgManager chatMsgStore;
    private FriendBeanStore friendStore;
    private NoticeStore noticeStore;
    private ReliableNoticeStore noticeInfoStore;
    private SystemMsgManager sysMsgStore;
    private GroupMemberManager sessionStore;
    /**
     * Comes from the same PersonInfoDaoImp.getInstance(context) call as personStore; only the two
     * mobile-number member searches use it.
     */
    private PersonInfoDaoImp personSearchStore;
    private PhoneContactStore phoneContactStore;
    private PhoneContactRelationStore phoneRelationStore;
    private MembershipDao moosMemberStore;

    /**
     * Takes every store from its own getInstance(context); the declared UnloginException and
     * AccountException reach the caller of getInstance, and in that case no repository is kept.
     */
    private DataRepository(Context context) throws UnloginException, AccountException {
        sessionStore = GroupMemberManager.getInstance(context);
        this.groupStore = GroupInfoManager.getInstance(context);
        personStore = PersonInfoDaoImp.getInstance(context);
        this.orgStore = OrgMembDeptStore.getInstance(context);
        this.orgMemberStore = OrgMemberStore.getInstance(context);
        personSearchStore = PersonInfoDaoImp.getInstance(context);
        this.departmentStore = DepartmentInfoStore.getInstance(context);
        this.friendStore = FriendBeanStore.getInstance(context);
        this.chatMsgStore = ChatMsgManager.getInstance(context);
        this.noticeStore = NoticeStore.getInstance(context);
        this.noticeInfoStore = ReliableNoticeStore.getInstance(context);
        this.sysMsgStore = SystemMsgManager.getInstance(context);
        this.userStore = UserInfoDaoImp.getInstance(context);
        this.phoneContactStore = PhoneContactStore.getInstance(context);
        this.phoneRelationStore = PhoneContactRelationStore.getInstance(context);
        this.moosMemberStore = MembershipDao.getInstance(context);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * repositories; the context matters only on the call that creates the instance.
     */
    public static synchronized DataRepository getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new DataRepository(context);
        }
        return instance;
    }

    /**
     * After this call, the next getInstance builds a new repository from the context it is given;
     * references obtained earlier keep working with their own stores.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Builds a cold three-stage Observable that emits one MsgEntity per subscription: read and
     * check the local page, fetch from the server if needed to get a page id, then read that page
     * again with sender info. No scheduler is set here, so every store read and the server call
     * run on the thread that subscribes.
     */
    public Observable<MsgEntity> loadChatHistory(final long sequence, final ChatEntity entity) {
        return Observable.create(new Action1<Emitter<GetHistoryReqBean>>() {
            @Override
            public void call(Emitter<GetHistoryReqBean> s) {
                emitChatMessages(s);
            }

            private void emitChatMessages(Emitter<GetHistoryReqBean> s) {
                // This first read is used only to decide whether the local page is complete; the
                // entity that is emitted comes from a second read in the last stage.
                List<ChatMsg> msgList = chatMsgStore.getMsgPage(sequence, entity.getConversationId());
                /*保存当前已经发送出去的消息*/
                List<ChatMsg> msgLists = new ArrayList<ChatMsg>();
                // Only messages in send/receive state 1 are counted, so messages in any other
                // state cannot make a partial page look complete; every message fetched below is
                // given state 1 before it is saved.
                for (int i = 0; i < msgList.size(); i++) {
                    ChatMsg chatMsg = msgList.get(i);
                    if (chatMsg.getSndRcvState() == 1) {
                        msgLists.add(msgList.get(i));
                    }
                }
                // The stream emits exactly one request and then completes, so the stages below
                // also run once.
                s.onNext(buildChatHistoryRequest(msgLists, chatMsgStore));
                s.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).flatMap(new Func1<GetHistoryReqBean, Observable<Long>>() {
            @Override
            public Observable<Long> call(GetHistoryReqBean historyReqBean) {
                return fetchHistoryIds(historyReqBean);
            }

            private Observable<Long> fetchHistoryIds(GetHistoryReqBean historyReqBean) {
                // A continuous page needs no network round trip and goes straight to the final
                // read with the caller's sequence.
                if (!historyReqBean.isContinuous()) {
                    String jid = XmppManager.getInstance().getUserJid();
                    long msgid;
                    Pager pager = chatMsgStore.getPager();
                    // When the pager has no pages yet, the server is queried with anchor 0 instead
                    // of the request's message id, which is the pager's end row.
                    if (pager.getTotalPage() == 0) {
                        msgid = 0;
                    } else {
                        msgid = historyReqBean.getMessageId();
                    }
                    // Asks the server for request.getMsgCount() messages (15, set in
                    // buildChatHistoryRequest) between the logged-in user's jid and the
                    // conversation peer, starting from the anchor.
                    return ChatSessionModule.getInstance().queryMessagesByAnchor(jid, entity.getJid(), msgid, historyReqBean.getMsgCount()).map(new Func1<ChatMsgResponse, Long>() {
                        @Override
                        public Long call(ChatMsgResponse chatMsgResponse) {
                            return handleHistoryResponse(chatMsgResponse);
                        }

                        private Long handleHistoryResponse(ChatMsgResponse chatMsgResponse) {
                            List<ChatMsg> msgs = chatMsgResponse.getMsgs();
                            List<ChatMsg> insert = new ArrayList<ChatMsg>();
                            List<ChatMsg> update = new ArrayList<ChatMsg>();
                            // Each fetched message is stamped as delivered and shown as delivered,
                            // listened to, and not playing before it is saved, so later continuity
                            // checks count it; the insert and update lists are scratch lists that
                            // are dropped after the loop.
                            for (ChatMsg msg : msgs) {
                                msg.setSndRcvState(1);
                                msg.setShowSndRcvState(1);
                                msg.setIsListen(true);
                                msg.setPlaying(false);
                                chatMsgStore.upsertByPacketId(msg, insert, update);
                            }

                            Pager pager = chatMsgStore.getPager();
                            /*查询历史记录后要更新最大历史总数*/
                            long pageid;
                            // The page to load is recomputed only when the pager was empty and the
                            // server returned something: it becomes the page count of the first
                            // message's conversation, and that count is also stored in the pager.
                            // In every other case the caller's sequence is kept.
                            if (pager.getTotalPage() == 0 && msgs != null && msgs.size() > 0) {
                                pageid = chatMsgStore.getPageCount(msgs.get(0).getConversationId());
                                pager.setPage(pageid);
                            } else {
                                pageid = sequence;
                            }
                            return pageid;
                        }
                    });
                } else {
                    // The continuous case passes the caller's page number through unchanged.
                    return Observable.just(sequence);
                }
            }
        }).map(new Func1<Long, MsgEntity>() {
            @Override
            public MsgEntity call(Long pageid) {
                return loadMsgEntity(pageid);
            }

            private MsgEntity loadMsgEntity(Long pageid) {
                MsgEntity msgEntity = new MsgEntity();
                // This read comes after any upsert in the previous stage, so messages just fetched
                // from the server appear in the emitted page.
                List<ChatMsg> chatMsgList = chatMsgStore.getMsgPageIncludingMentions(pageid, entity.getConversationId());
                msgEntity.getChatMsgs().addAll(chatMsgList);
                // The same entity is passed as both current and old map holder, so a sender found
                // once is not looked up again for later messages.
                fillMemberMaps(entity, msgEntity, msgEntity);
                return msgEntity;
            }
        });
    }

    /**
     * Callback form of loadChatHistory that also passes each fetched message to
     * ChatMsgUtil.dispatchMsg. A null entity or callback makes it return without calling anything.
     * For a continuous page the callback runs on the caller's thread before the method returns;
     * otherwise it runs from the server subscription.
     */
    public void loadChatMessages(final long sequence, final ChatEntity entity, final Context context, final MsgCallback callback) {
        if (entity == null || callback == null) {
            return;
        }
        // Final so that the success and error handlers below fill and deliver the same entity.
        final MsgEntity msgEntity = new MsgEntity();
        List<ChatMsg> msgList = chatMsgStore.getMsgPage(sequence, entity.getConversationId());
        /*保存当前已经发送出去的消息*/
        List<ChatMsg> msgLists = new ArrayList<ChatMsg>();
        for (int i = 0; i < msgList.size(); i++) {
            ChatMsg chatMsg = msgList.get(i);
            if (chatMsg.getSndRcvState() == 1) {
                msgLists.add(msgList.get(i));
            }
        }
        GetHistoryReqBean request = buildChatHistoryRequest(msgLists,chatMsgStore);
        // A complete local page is delivered synchronously, with no server request.
        if (request.isContinuous()) {
            List<ChatMsg> chatMsgList = chatMsgStore.getMsgPageIncludingMentions(sequence, entity.getConversationId());
            msgEntity.getChatMsgs().addAll(chatMsgList);
            fillMemberMaps(entity, msgEntity, msgEntity);
            callback.onMsgsLoaded(msgEntity);
        } else {
            // async fetch: notify UI when it's complete
            String jid = XmppManager.getInstance().getUserJid();
            long msgid;
            Pager pager = chatMsgStore.getPager();
            // Same anchor rule as loadChatHistory: anchor 0 while the pager is empty, otherwise
            // the pager's end row carried in the request.
            if (pager.getTotalPage() == 0) {
                msgid = 0;
            } else {
                msgid = request.getMessageId();
            }
            // Only onNext and onError handlers are given; the callback is made from one of them.
            ChatSessionModule.getInstance().queryMessagesByAnchor(jid, entity.getJid(), msgid, request.getMsgCount()).subscribe(new Action1<ChatMsgResponse>() {
                @Override
                public void call(ChatMsgResponse chatMsgResponse) {
                    handleHistoryResponse(chatMsgResponse);
                }

                private void handleHistoryResponse(ChatMsgResponse chatMsgResponse) {
                    // Starts as the caller's page and is replaced only in the empty-pager case
                    // below.
                    long pageid = sequence;
                    List<ChatMsg> msgs = chatMsgResponse.getMsgs();
                    List<ChatMsg> insert = new ArrayList<ChatMsg>();
                    List<ChatMsg> update = new ArrayList<ChatMsg>();
                    for (ChatMsg msg : msgs) {
                        msg.setSndRcvState(1);
                        msg.setShowSndRcvState(1);
                        msg.setIsListen(true);
                        msg.setPlaying(false);
                        chatMsgStore.upsertByPacketId(msg, insert, update);
                        // Each message is saved first and then dispatched with the context, so
                        // anything reading the store during dispatch already sees it.
                        ChatMsgUtil.dispatchMsg(msg, context, chatMsgStore);
                    }

                    Pager pager = chatMsgStore.getPager();
                    /*查询历史记录后要更新最大历史总数*/
                    if (pager.getTotalPage() == 0 && msgs != null && msgs.size() > 0) {
                        // Example: with an empty pager and 30 fetched messages, if getPageCount
                        // returns 2, page 2 is both stored in the pager and loaded; with a
                        // non-empty pager the caller's sequence is loaded.
                        pageid = chatMsgStore.getPageCount(msgs.get(0).getConversationId());
                        pager.setPage(pageid);
                    }

                    // Reads the page after all upserts, so the fetched messages are included.
                    List<ChatMsg> chatMsgList = chatMsgStore.getMsgPageIncludingMentions(pageid, entity.getConversationId());
                    msgEntity.getChatMsgs().addAll(chatMsgList);
                    fillMemberMaps(entity, msgEntity, msgEntity);
                    callback.onMsgsLoaded(msgEntity);
                }
            }, new Action1<Throwable>() {
                // When the server request fails, the caller still gets a callback with the locally
                // stored page at the original sequence, so the UI is not left waiting.
                @Override
                public void call(Throwable throwable) {
                    List<ChatMsg> chatMsgList = chatMsgStore.getMsgPageIncludingMentions(sequence, entity.getConversationId());
                    msgEntity.getChatMsgs().addAll(chatMsgList);
                    fillMemberMaps(entity, msgEntity, msgEntity);
                    callback.onMsgsLoaded(msgEntity);
                }
            });
        }
    }

    /**
     * Purely local and synchronous: the two positions and topLength go straight to getMsgsPage for
     * the conversation, and the result gets the usual sender map.
     */
    public void loadChatMessagesByRange(int firstPosition, int lastPosition, int topLength, ChatEntity entity, Context context, MsgCallback callback) {
        if (entity == null || callback == null) {
            return;
        }
        MsgEntity msgEntity = new MsgEntity();
        List<ChatMsg> chatMsgList = chatMsgStore.getMsgsPage(firstPosition, lastPosition, topLength, entity.getConversationId());
        msgEntity.getChatMsgs().addAll(chatMsgList);
        fillMemberMaps(entity, msgEntity, msgEntity);
        callback.onMsgsLoaded(msgEntity);
    }

    /**
     * Searches one conversation locally and turns each match into a ChatDetail; matches for which
     * toChatSearchBean returns null are dropped. Results go in the third slot of onSearchResult
     * and every other slot is null. Null entity or callback returns without a callback.
     */
    public void searchChatMessages(final String search, final int firstPosition, final int lastPosition, final int topLength, ChatEntity entity, Context context, SearchCallback callback) throws AccountException, UnloginException {
        if (entity == null || callback == null) {
            return;
        }
        String conversationId = entity.getConversationId();
        List<ChatMsg> chatMsgList = chatMsgStore.searchMsgs(search, firstPosition, lastPosition, topLength, conversationId,null);
        List<ChatDetail> chatDetails=null;
        // With no matches, the callback gets null rather than an empty list.
        if (chatMsgList!=null&&!chatMsgList.isEmpty()){
            chatDetails=new ArrayList<>();
            for (ChatMsg chatMsg:chatMsgList){
                ChatDetail chatDetail=toChatSearchBean(context,chatMsg);
                if (chatDetail!=null)
                chatDetails.add(chatDetail);
            }
        }
        callback.onSearchResult(null, null, chatDetails, null,null,null);
    }

    /**
     * Builds a search-result row for one message, or returns null when the row should be left out:
     * the message parses to a TextPicAtMsg with a type-1 section, the conversation id is empty, or
     * the sender cannot be found locally or through ImUtil.loadUserPerson.
     */
    private ChatDetail toChatSearchBean(Context context, ChatMsg chatMsg) throws UnloginException, AccountException{
        Object msgObject=ImUtil.parseMsgObject(chatMsg);
        // A single section of type 1 anywhere in the message is enough to exclude the whole
        // message.
        if (msgObject instanceof TextPicAtMsg){
            List<TextPicAtMsg.Section> sections=((TextPicAtMsg)msgObject).getSections();
            for (TextPicAtMsg.Section section:sections){
                if (section.getType()==1){
                    return null;
                }
            }
        }
        String conversationId = chatMsg.getConversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        ChatDetail chatDetail=new ChatDetail();
        chatDetail.setChatMsg(chatMsg);
        // The row's content holds the conversation id, not the message text.
        chatDetail.setContent(conversationId);

        String fromUser = chatMsg.getFromUser();

        // The count field works as a chat-kind flag here: 0 for one-to-one chat, 1 for group chat,
        // and left unset for any other message type.
        if (TextUtils.equals(Message.Type.chat.toString(), chatMsg.getMsgType())) {
            chatDetail.setCount(0);
        } else if (TextUtils.equals(Message.Type.groupchat.toString(), chatMsg.getMsgType())) {
            chatDetail.setCount(1);
            // The group jid is everything after the first '/', e.g. conversation id "u1/g7" gives
            // "g7"; an id without '/' makes indexOf return -1, so the whole id is used.
            String groupJid = conversationId.substring(conversationId.indexOf("/") + 1, conversationId.length());
            GroupInfo groupInfo = groupStore.getByJid(groupJid);
            if (groupInfo != null) {
                chatDetail.setGroupInfo(groupInfo);
            }
        }

        // The sender is looked up locally first; the ImUtil.loadUserPerson fallback is tried only
        // on a miss.
        PersonInfo personInfo = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(fromUser);
        if (personInfo != null) {
            chatDetail.setPersonInfo(personInfo);
        } else {
            personInfo = ImUtil.loadUserPerson(fromUser);
            if (personInfo == null) {
                return null;
            } else {
                chatDetail.setPersonInfo(personInfo);
            }
        }
        return chatDetail;
    }

    /**
     * Loads the page that should hold the unread range, checks that every sequence in (sequence −
     * unread, sequence] is present, and fetches any missing ones by id before delivering. Example:
     * sequence 120 with 5 unread checks 116..120; if all are present locally, the first page is
     * delivered as is.
     */
    public void loadUnreadMessages(final long sequence, final ChatEntity entity, final Context context, final MsgCallback callback, long base) {
        if (entity == null || callback == null) {
            return;
        }
        if (base == 0) {
            entity.getUnReadCount2();
        }

        // getPageOfSequence turns the first unread sequence into a page number, e.g. 120 − 5 gives
        // the page holding sequence 115.
        final long startSeq = chatMsgStore.getPageOfSequence(sequence - entity.getUnReadCount2());
        // loadLatestMessages reads locally and synchronously, so the inner callback runs before
        // this call returns when nothing is missing.
        loadLatestMessages(startSeq, entity, context, new MsgCallback() {
            @Override
            public void onMsgsLoaded(MsgEntity msgEntity) {
                // The missing-id check uses only the sequences of the page just loaded; the unread
                // count is read again from the entity here.
                GetHistoryReqBean request = buildMissingMessageRequest(sequence, entity.getUnReadCount2(), msgEntity.getChatMsgs());
                if (request.isContinuous()) {
                    callback.onMsgsLoaded(msgEntity);
                } else {
                    // async fetch: notify UI when it's complete
                    String jid = XmppManager.getInstance().getUserJid();
                    // Only the absent sequence numbers, as strings, are requested from the server.
                    ChatSessionModule.getInstance().queryMessagesByIds(jid, entity.getJid(), request.getAbsentIds()).subscribe(new Action1<ChatMsgResponse>() {
                        @Override
                        public void call(ChatMsgResponse chatMsgResponse) {
                            handleMissingResponse(chatMsgResponse);
                        }

                        private void handleMissingResponse(ChatMsgResponse chatMsgResponse) {
                            long startSeqInner = startSeq;
                            List<ChatMsg> msgs = chatMsgResponse.getMsgs();
                            List<ChatMsg> insert = new ArrayList<ChatMsg>();
                            List<ChatMsg> update = new ArrayList<ChatMsg>();
                            for (ChatMsg msg : msgs) {
                                msg.setSndRcvState(1);
                                msg.setIsListen(true);
                                msg.setPlaying(false);
                                // Every fetched message is saved and dispatched before the page is
                                // read again below.
                                chatMsgStore.upsertByPacketId(msg, insert, update);
                                ChatMsgUtil.dispatchMsg(msg, context, chatMsgStore);
                            }

                            Pager pager = chatMsgStore.getPager();
                            /*查询历史记录后要更新最大历史总数*/
                            if (pager.getTotalPage() == 0 && msgs != null && msgs.size() > 0) {
                                // As with the other history fetches, an empty pager is moved to
                                // the conversation's page count, and that page replaces startSeq
                                // for the reload.
                                startSeqInner = chatMsgStore.getPageCount(msgs.get(0).getConversationId());
                                pager.setPage(startSeqInner);
                            }

                            // The reload produces a new entity, so the caller gets the page that
                            // includes the fetched messages, not the gapped one.
                            loadLatestMessages(startSeqInner, entity, context, new MsgCallback() {
                                @Override
                                public void onMsgsLoaded(MsgEntity msgEntity) {
                                    callback.onMsgsLoaded(msgEntity);
                                }
                            });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a server error the page read before the fetch is delivered, even
                            // though it still has the gaps.
                            callback.onMsgsLoaded(msgEntity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads one page of notices for jid. Role 0 means received notices, role 1 sent notices, and
     * any other value all notices; each role has its own pager. A continuous local page is
     * delivered synchronously; otherwise 15 notices are fetched from the server, saved, and the
     * local page is delivered when the fetch ends. A null callback returns at once.
     */
    public void loadNotices(final Context context, final long sequence, final String jid, final int role, final int order, final NoticeListCallback callback) {
        if (callback == null) {
            return;
        }
        final NoticeEntity entity = new NoticeEntity();
        // queryNoticePage is used only for the continuity check; the delivered list comes from
        // queryNoticePageWithContent.
        GetHistoryNoticeReqBean request = buildNoticeHistoryRequest(noticeStore.queryNoticePage(sequence,jid,role,order), role, order, noticeStore);
        if (request.isContinuous()) {
            final List<ReliableNotice> chatMsgList = noticeStore.queryNoticePageWithContent(sequence,jid,role,order);
            entity.getNotices().addAll(chatMsgList);
            fillNoticeMembers(entity);
            callback.onNoticeListLoaded(entity);
        } else {
            // async fetch: notify UI when it's complete
            QueryHistoryMsgPacket.Role qRole = null;
            Pager pager ;
            // Uses the same role-to-pager mapping as buildNoticeHistoryRequest, so the anchor in
            // the request comes from the pager consulted here.
            if (role == 0) {
                qRole = QueryHistoryMsgPacket.Role.receiver;
                pager = noticeStore.getPrimaryPager();
            } else if (role == 1) {
                qRole = QueryHistoryMsgPacket.Role.sender;
                pager = noticeStore.getSecondaryPager();
            } else {
                qRole = QueryHistoryMsgPacket.Role.all;
                pager = noticeStore.getTertiaryPager();
            }
            long curSeq = 0;
            // Same anchor rule as chat history: 0 while this role's pager has no pages, otherwise
            // the pager's end row.
            if (pager.getTotalPage() == 0) {
                curSeq = 0;
            } else {
                curSeq = request.getSequence();
            }
            long targetSeq = curSeq;
            // The terminate action runs after onNext has saved every notice, on both completion
            // and error, so the local read below sees newly saved notices and the callback is made
            // even when the request fails.
            ChatSessionModule.getInstance().queryNoticesByAnchor(jid, targetSeq, 15, qRole).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    // Reads the pager's current page, which handleNoticeResponse may just have
                    // set, rather than the sequence argument.
                    final List<ReliableNotice> chatMsgList = noticeStore.queryNoticePageWithContent(pager.getPage(),jid,role,order);
                    entity.getNotices().addAll(chatMsgList);
                    fillNoticeMembers(entity);
                    callback.onNoticeListLoaded(entity);
                }
            }).subscribe(new Action1<ReliableNoticeResponse>() {
                @Override
                public void call(ReliableNoticeResponse s) {
                    handleNoticeResponse(s);
                }

                // Saves each returned notice. For sent notices (role 1) it also records one unread
                // ReliableNoticeInfo per recipient, with the recipient name joined to
                // ServiceDomain's service name by '@', and starts a person load for the notice's
                // sender.
                private void handleNoticeResponse(ReliableNoticeResponse response ) {
                    long seq = sequence;
                    List<ReliableNotice> notices = response.getNotices();
                    List<ReliableNotice> inserted = new ArrayList<ReliableNotice>();
                    List<ReliableNotice> updated = new ArrayList<ReliableNotice>();
                    for (ReliableNotice n : notices) {
                        noticeStore.saveOrUpdate(n, inserted, updated);
                        if (role == 1) {
                            List<String> users = n.getUsers();
                            for (String user : users) {
                                ReliableNoticeInfo reliableNoticeInfo = new ReliableNoticeInfo();
                                reliableNoticeInfo.setJid(user+ "@" +ServiceDomain.getServiceName());
                                reliableNoticeInfo.setNoticeId(n.getNoticeId());
                                reliableNoticeInfo.setIsRead(false);
                                noticeInfoStore.upsert(reliableNoticeInfo, null, null);
                                // This runs once per recipient, but always for the same sender
                                // jid, with a null callback.
                                PersonLoader.getPersonByJid(context, n.getFromUser(), null);
                            }
                        }
                    }

                    /*查询历史记录后要更新最大历史总数*/
                    if (pager.getTotalPage() == 0 && notices != null && notices.size() > 0) {
                        // The role-specific page count is stored only when the pager was empty and
                        // the server returned at least one notice.
                        long pageCount = noticeStore.getPageCount(jid, role);
                        pager.setPage(pageCount);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // doOnTerminate above still delivers the locally stored notices.
                }
            });
        }
    }

    /**
     * Checks the system-message page for the conversation with buildSystemMsgRequest; when the
     * page is continuous, the list delivered comes from getMediaPage at the same sequence and is
     * passed to the callback synchronously.
     */
    public void loadSystemMessages(final String conversationId,final long sequence,final Context context, final SystemMsgCallback callback) {
        if (callback == null) {
            return;
        }
        final SystemMsgEntity entity = new SystemMsgEntity();
        GetHistorySysMsgReqBean request= buildSystemMsgRequest(sysMsgStore.getMsgPage(sequence, conversationId), sysMsgStore);
        if (request.isContinuous()) {
            List<SystemMsg> msgList = sysMsgStore.getMediaPage(sequence, conversationId);
            // A new SystemMsgEntity may have a null list, so one is created before adding.
            if (entity.getSystemMsgs() == null) {
                entity.setSystemMsgs(new ArrayList<SystemMsg>());
            }
            entity.getSystemMsgs().addAll(msgList);
            callback.onSystemMsgsLoaded(entity);
        }
    }

    /**
     * Local-only and synchronous: one page of notices for the conversation in the given order,
     * with sender info filled in.
     */
    public void loadNoticesByConversation(long sequence, String conversationId, Context context, int order,NoticeListCallback callback) {
        if (callback == null) {
            return;
        }
        NoticeEntity entity = new NoticeEntity();
        List<ReliableNotice> noticeList = noticeStore.queryNoticesByPage(sequence, conversationId, order);
        entity.getNotices().addAll(noticeList);
        fillNoticeMembers(entity);

        callback.onNoticeListLoaded(entity);
    }

    /**
     * Local notice search; senders are filled only when something matched, and the callback is
     * called even when the entity is empty.
     */
    public void searchNotices(String search, int sequence, int order, int page, NoticeCallback callback) {
        if (callback == null) {
            return;
        }
        NoticeEntity entity = new NoticeEntity();
        List<ReliableNotice> reliableNotice=noticeStore.searchNotices(search, sequence, order, page);
        if (reliableNotice!=null&&reliableNotice.size()>0){
            entity.getNotices().addAll(reliableNotice);
            fillNoticeMembers(entity);
        }
        callback.onNoticesLoaded(entity);
    }

    /**
     * Same as searchNotices but delegates to searchAllNotices with the type and sequence; an empty
     * or null result still gives a callback with an empty entity.
     */
    public void loadNoticesByType(String type, int sequence, NoticeCallback callback) {
        if (callback == null) {
            return;
        }
        NoticeEntity entity = new NoticeEntity();
        List<ReliableNotice> reliableNotice=noticeStore.searchAllNotices(type, sequence);
        if (reliableNotice!=null&&reliableNotice.size()>0){
            entity.getNotices().addAll(reliableNotice);
            fillNoticeMembers(entity);
        }
        callback.onNoticesLoaded(entity);
    }

    /**
     * Reads one local page with getMsgPageByMention and delivers it synchronously;
     * loadUnreadMessages relies on this to check for missing sequences before it returns.
     */
    public void loadLatestMessages(final long sequence, final ChatEntity entity, final Context context, final MsgCallback callback) {
        if (entity == null || callback == null) {
            return;
        }
        MsgEntity msgEntity = new MsgEntity();
        List<ChatMsg> chatMsgList = chatMsgStore.getMsgPageByMention(sequence, entity.getConversationId());

        msgEntity.getChatMsgs().addAll(chatMsgList);
        fillMemberMaps(entity, msgEntity, msgEntity);
        callback.onMsgsLoaded(msgEntity);
    }

    /**
     * Adds sender PersonInfo entries to curMsgEntity's member map. The conversation types service,
     * moos, meeting and corpmsg are treated as one-to-one chat; other types go through
     * Message.Type.fromString. Group chats resolve each message's sender; chat and headline
     * resolve both halves of the conversation id; other types add nothing.
     */
    private void fillMemberMaps(ChatEntity chatEntity, MsgEntity curMsgEntity, MsgEntity oldMsgEntity) {
        Message.Type type;
        if (!TextUtils.equals("service", chatEntity.getConversationType())
                && !TextUtils.equals("moos", chatEntity.getConversationType())
                && !TextUtils.equals("meeting", chatEntity.getConversationType())
                && !TextUtils.equals("corpmsg", chatEntity.getConversationType())) {
            type = Message.Type.fromString(chatEntity.getConversationType());
        } else {
            type = Message.Type.chat;
        }
        String conversationId = chatEntity.getConversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // The conversation id is split at its first '/', e.g. "u1/u2" gives from "u1" and to "u2".
        String from = conversationId.substring(0, conversationId.indexOf("/"));
        String to = conversationId.substring(conversationId.indexOf("/") + 1, conversationId.length());
        if (Message.Type.groupchat.equals(type) || Message.Type.groupchat == type) {
            List<ChatMsg> chatMsgList = curMsgEntity.getChatMsgs();
            if (chatMsgList != null && chatMsgList.size() > 0) {
                for (ChatMsg chatMsg : chatMsgList) {
                    /*群聊中查处已经存在的人员信息*/
                    if (oldMsgEntity.getMembSumMap().get(chatMsg.getFromUser()) == null
                            && curMsgEntity.getMembSumMap().get(chatMsg.getFromUser()) == null) {
                        // A sender missing from both maps is looked up in the local person store
                        // and then through ImUtil.loadUserPerson; it is stored under the found
                        // person's own jid, so later messages skip the lookup only when that jid
                        // equals their fromUser.
                        PersonInfo personInfo = personStore.getPersonInfoByJid(chatMsg.getFromUser());
                        if (personInfo == null) {
                            personInfo = ImUtil.loadUserPerson(chatMsg.getFromUser());
                        }
                        if (personInfo != null) {
                            curMsgEntity.getMembSumMap().put(personInfo.getJid(), personInfo);
                        }
                    }
                }
            }
        } else if (Message.Type.chat.equals(type) || Message.Type.chat == type
                || Message.Type.headline.equals(type) || Message.Type.headline == type) {
            /*当前人员存在直接映射*/
            comMember(from,curMsgEntity,oldMsgEntity);
            /*当前人员存在直接映射*/
            comMember(to,curMsgEntity,oldMsgEntity);
        }
    }

    /**
     * Resolves one jid and stores it under that jid. It checks only oldMsgEntity's map, which is
     * the same map as curMsgEntity's for every caller here.
     */
    private void comMember(String fromUser,MsgEntity curMsgEntity, MsgEntity oldMsgEntity){
        PersonInfo personInfo = null;
        if (oldMsgEntity.getMembSumMap().get(fromUser) == null) {
            personInfo = personStore.getPersonInfoByJid(fromUser);
            if (personInfo == null) {
                personInfo=ImUtil.loadUserPerson(fromUser);
            }

            if (personInfo != null) {
                curMsgEntity.getMembSumMap().put(fromUser, personInfo);
            }
        }
    }

    /**
     * For each notice whose sender is not yet in the entity's map, it tries the person store, then
     * the user store (converted with PersonLoader.toPersonInfo). If both miss, it starts a
     * background person load with a null callback, so that sender stays out of this entity's map.
     */
    private void fillNoticeMembers(NoticeEntity entity) {
        List<ReliableNotice> chatMsgList = entity.getNotices();
        if (chatMsgList != null && chatMsgList.size() > 0) {
            for (ReliableNotice chatMsg : chatMsgList) {
                PersonInfo personInfo = null;
                UserInfo userInfo=null;
                if (entity.getMembSumMap().get(chatMsg.getFromUser()) == null) {
                    personInfo = personStore.getPersonInfoByJid(chatMsg.getFromUser());
                    if (personInfo != null) {
                        entity.getMembSumMap().put(personInfo.getJid(), personInfo);
                    } else {
                        userInfo=userStore.getUserInfoByJid(chatMsg.getFromUser());
                        if (userInfo!=null){
                            personInfo=PersonLoader.toPersonInfo(userInfo);
                            entity.getMembSumMap().put(personInfo.getJid(), personInfo);
                        }else {
                            PersonLoader.getPersonByJid(XmppModuleManager.getContext(), chatMsg.getFromUser(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether a local chat page is complete. It is continuous when it holds at least 15
     * messages, or when its size equals the last message's sequence. Examples: 15 messages pass; 7
     * messages ending at sequence 7 pass; 7 messages ending at 40 fail. A failed or empty page
     * gives a request for 15 messages anchored at the pager's end row.
     */
    public static GetHistoryReqBean buildChatHistoryRequest(List<ChatMsg> chatMsgs, ChatMsgManager store) {
        GetHistoryReqBean request = new GetHistoryReqBean();
        request.setContinuous(true);
        if (chatMsgs != null && store != null && chatMsgs.size() != 0) {
            ChatMsg lastMsg = chatMsgs.get(chatMsgs.size() - 1);
            // The first test covers a full page of 15; the second covers a short page whose count
            // matches its last sequence number.
            if (chatMsgs.size() >= 15 || chatMsgs.size() == lastMsg.getSequence()) {
                request.setContinuous(true);
                return request;
            } else {
                request.setContinuous(false);
            }
        } else {
            request.setContinuous(false);
        }

        Pager pager = store.getPager();

        // The anchor for the server query is the pager's end row; callers replace it with 0 while
        // the pager has no pages.
        request.setMessageId(pager.getEndRow());
        request.setMsgCount(15);
        return request;
    }

    /**
     * Lists the sequences in (maxSeqId − inc, maxSeqId] that are not in chatMsgs, as decimal
     * strings. Example: maxSeqId 120, inc 3 and present {118, 120} give ["119"] and a
     * non-continuous request. An inc of 0 or less checks nothing, so the request is continuous.
     */
    private GetHistoryReqBean buildMissingMessageRequest(long maxSeqId, int inc, List<ChatMsg> chatMsgs) {
        GetHistoryReqBean request = new GetHistoryReqBean();
        List<String> ids = new ArrayList<String>();
        Map<String, ChatMsg> existings = new HashMap<String, ChatMsg>();
        for (ChatMsg msg : chatMsgs) {
            existings.put("" + msg.getSequence(), msg);
        }
        for (long i = maxSeqId; i > maxSeqId - inc; i--) {
            ChatMsg msg = existings.get("" + i);
            if (msg == null) {
                ids.add("" + i);
            }
        }

        if (ids.size() > 0) {
            request.setContinuous(false);
        } else {
            request.setContinuous(true);
        }

        request.setAbsentIds(ids);
        return request;
    }

    /**
     * Same completeness rule as buildChatHistoryRequest, at least 15 notices or a size equal to
     * the boundary notice's sequence. Ascending order takes the boundary from the last element and
     * any other order from the first. When the page fails, the role picks the pager (0 primary, 1
     * secondary, else tertiary), whose end row becomes the anchor, with 15 notices requested.
     */
    public static GetHistoryNoticeReqBean buildNoticeHistoryRequest(List<ReliableNotice> chatMsgs, int role,
                                                                    int order,
                                                                    NoticeStore store) {
        GetHistoryNoticeReqBean request = new GetHistoryNoticeReqBean();
        request.setContinuous(true);
        boolean b = false;

        if (order==NoticeStore.ORDER_ASC){
            b = chatMsgs != null && store != null && chatMsgs.size() != 0 && (chatMsgs.size() >= 15 || chatMsgs.size() == chatMsgs.get(chatMsgs.size() - 1).getSequence());
        }else {
            b = chatMsgs != null && store != null && chatMsgs.size() != 0 && (chatMsgs.size() >= 15 || chatMsgs.size() == chatMsgs.get(0).getSequence());
        }

        if (b) {
            return request;
        } else {
            request.setContinuous(false);
        }
        Pager pager;
        if (role == 0) {
            pager = store.getPrimaryPager();
        } else if (role == 1) {
            pager = store.getSecondaryPager();
        } else {
            pager = store.getTertiaryPager();
        }
        request.setSequence(pager.getEndRow());
        request.setNoticeCount(15);
        return request;
    }

    /**
     * System-message version of buildChatHistoryRequest with the same rule: complete at 15 or more
     * messages or when the size equals the last message's sequence; otherwise request 15 from the
     * pager's end row.
     */
    public static GetHistorySysMsgReqBean buildSystemMsgRequest(List<SystemMsg> chatMsgs, SystemMsgManager store) {
        GetHistorySysMsgReqBean request = new GetHistorySysMsgReqBean();
        request.setContinuous(true);
        if (chatMsgs != null && store != null && chatMsgs.size() != 0) {
            SystemMsg lastMsg = chatMsgs.get(chatMsgs.size() - 1);
            if (chatMsgs.size() >= 15 || chatMsgs.size() == lastMsg.getSequence()) {
                request.setContinuous(true);
                return request;
            } else {
                request.setContinuous(false);
            }
        } else {
            request.setContinuous(false);
        }

        Pager pager = store.getPager();

        request.setSequence(pager.getEndRow());
        request.setSysMsgCount(15);
        return request;
    }

    /**
     * Runs four local searches on a pool thread, each with limit 4: persons, groups (with pageid
     * as a string), recent chat groups, and latest notices. Because the callback is in finally, it
     * always runs on that pool thread, and after an exception it gets whatever lists were filled
     * before the failure, with null for the rest.
     */
    public void searchAll(final Context context, final String search, final SearchCallback callback, final long pageid) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<PersonInfo> personInfos = null;
                List<GroupInfo> groupInfos = null;
                List<ChatDetail> chatDetails = null;
                List<SearchNoticeBean> noticeInfos = null;
                try {
                    /*查询人员*/
                    personInfos = personStore.searchWithLimit(search, 4);

                    /*查询群组信息*/
                    groupInfos= groupStore.searchGroupInfosByGroupId(search, 4, ""+pageid);

                    /*搜索聊天消息*/
                    chatDetails = chatMsgStore.searchRecentMsgGroups(context, search, 4);
                    /*查询公告通告*/
                    noticeInfos = noticeStore.searchLatestNoticeBeans(context, search, 4);
                } catch (UnloginException e) {
                    e.printStackTrace();
                } catch (AccountException e) {
                    e.printStackTrace();
                } finally {
                    callback.onSearchResult(personInfos, groupInfos, chatDetails, noticeInfos, null,null);
                }
            }
        };
        // The work is handed to the shared pool from Constants, so the method returns before any
        // search runs.
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * 查询获取管理组和其他组
     */
    public void searchGroups(final Context context, final String search, final GroupCallback callback) {
        List<GroupInfo> manageGroup = groupStore.searchGroupInfosByType(search, 1, 4);
        List<GroupInfo> otherGroup = groupStore.searchGroupInfosByType(search, 0, 4);
        List<GroupInfo> groupInfos = new ArrayList<>();
        groupInfos.addAll(manageGroup);
        groupInfos.addAll(otherGroup);
        callback.onGroupsLoaded(groupInfos);
    }

    /**
     * Pool-thread person search limited to 4; any exception is printed and the callback still gets
     * null in the first slot, with every other slot null.
     */
    public void searchPersons(Context context, final String search, SearchCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<PersonInfo> personInfos=null;
                try {
                    personInfos = personStore.searchWithLimit(search, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    callback.onSearchResult(personInfos, null, null, null, null,null);
                }
            }
        };
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * Pool-thread member search. An empty query gives an all-null callback. Otherwise it merges
     * local persons narrowed by department with matching friends, removes duplicates and the
     * secretary entry, and keeps 3. It adds up to 4 membership matches, plus up to 3 phone
     * contacts when memberType is 9.
     */
    public void searchMembers(final String search, final int number, final SearchCallback callback, final String parentDeptId,final int memberType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(search)){
                    callback.onSearchResult(null,null,null,null,null,null);
                    return;
                }
                /* search from local store */
                List<PersonInfo> personInfos=null;
                personInfos = personStore.searchWithLimit(search, number);

                // Jids of the first local matches, used as the filter for the department lookup.
                List<String> profileIds = new ArrayList<>();
                if (personInfos != null) {
                    for (PersonInfo info : personInfos) {
                        profileIds.add(info.getJid());
                    }
                }

                // If the department lookup returns null, the list keeps the jids from the first
                // search, so the second person search looks up those same people.
                List<OrgMember> orgMembers = orgMemberStore.findLimitedByDepartmentAndOrgIds(number, parentDeptId, profileIds);
                if(orgMembers != null){
                    profileIds.clear();
                    for(OrgMember member : orgMembers){
                        profileIds.add(member.getJid());
                    }
                }

                // Re-fetches persons for the chosen jids, limited by number; a null result becomes
                // an empty list so friends can be appended.
                List<PersonInfo> personInfos2 = personStore.searchWithLimit(number, profileIds);
                if (personInfos2 == null) {
                    personInfos2 = new ArrayList<>();
                }

                List<FriendBean> friends = friendStore.searchFriends(search, 0);
                if (friends != null && friends.size() > 0) {
                    for (int i = 0; i < friends.size(); i++) {
                        FriendBean friend=friends.get(i);
                        // Each matching friend is copied into a new PersonInfo with only name,
                        // sex, jid, profile id, avatar, mobile and sort keys set.
                        PersonInfo personInfo=new PersonInfo();
                        personInfo.setName(friend.getName());
                        personInfo.setSex(friend.getSex());
                        personInfo.setJid(friend.getJid());
                        personInfo.setProfileId(friend.getProfileId());
                        personInfo.setHeadIconUrl(friend.getHeadIconUrl());
                        personInfo.setMobile(friend.getMobile());
                        personInfo.setNameSortKey1(friend.getNameSortKey1());
                        personInfo.setNameSortKey2(friend.getNameSortKey2());
                        personInfos2.add(personInfo);
                    }
                }

                ImUtil.removeDuplicates(personInfos2);
                ImUtil.removeSecretary(personInfos2);
                /*
                 * 如果是返回的搜索人超过3个，则只取前3个显示
                 */
                if (personInfos2.size() >= 3) {
                    // Example: 5 entries keep those at indexes 0, 1 and 2, in the order left by
                    // the earlier steps; exactly 3 entries are copied back unchanged.
                    List<PersonInfo> tm = new ArrayList<PersonInfo>();
                    for (int i = 0; i < 3; i++) {
                        tm.add(personInfos2.get(i));
                    }
                    personInfos2.clear();
                    personInfos2.addAll(tm);
                }

                // Membership matches come from the mobile-number search with limit 4 and are
                // turned into PersonInfo rows below.
                List<MoosMemberInfo> moosMemberInfos=searchMoosMembers(search,4);
                List<PersonInfo> moosPersonList = new ArrayList<>();


                for (MoosMemberInfo moosMemberInfo : moosMemberInfos) {
                    PersonInfo personInfo = new PersonInfo();
                    String tempJid = moosMemberInfo.getProfileId();
                    // The membership profile id is parsed as the numeric profile id, and the jid
                    // is that id with "@y" appended, e.g. "1001" gives "1001@y"; sex, mobile and
                    // avatar are copied only when a UserInfo with that profile id exists.
                    personInfo.setProfileId(Long.parseLong(tempJid));
                    personInfo.setName(moosMemberInfo.getName());
                    personInfo.setMoos(1);
                    personInfo.setActived(1);
                    UserInfo userInfo = userStore.getUserInfoByProfileId(tempJid);
                    if (userInfo != null) {
                        personInfo.setSex(userInfo.getSex());
                        personInfo.setMobile(userInfo.getPhoneNum());
                        personInfo.setHeadIconUrl(userInfo.getAvatar());
                    }
                    personInfo.setJid(tempJid + "@y");
                    moosPersonList.add(personInfo);
                }

                List<PhoneContact> phoneContacts = null;
                // Phone contacts are searched only when memberType is 9; otherwise that slot stays
                // null.
                if(memberType == 9){
                    phoneContacts = getPhoneContacts(search, 3);
                    // Trimmed from the end because getPhoneContacts can add relation matches on
                    // top of its own limit of 3.
                    if(phoneContacts.size() > 3) {
                        for(int j=phoneContacts.size()-1; j>=3; j--) {
                            phoneContacts.remove(j);
                        }
                    }
                }
                callback.onSearchResult(personInfos2, null, null, null, moosPersonList,phoneContacts);
            }
        };
        Constants.cachedThreadPool.execute(runnable);
    }

    /**
     * Fills a fresh list through the department store's collectDepartmentChain for the given
     * parent and returns it.
     */
    public List<DepartmentInfo> getDepartments(Long parent) {
        List<DepartmentInfo> departmentInfos = new ArrayList<DepartmentInfo>();
        departmentStore.collectDepartmentChain(parent, departmentInfos);
        return departmentInfos;
    }

    /**
     * Returns the department's members that have a PersonInfo, grouped by the first character of
     * their sort key: digits first, then anything that is not an ASCII letter or CJK ideograph
     * (U+4E00–U+9FA5), then letters and ideographs. Store order is kept inside each group.
     * Example: "3rd", "Bob", "#x" give ["3rd", "#x", "Bob"].
     */
    public List<PersonInfo> getOrgMembers(Long id) throws Exception {
        List<OrgMember> orgMembers = orgMemberStore.findByDepartment(id);
        List<PersonInfo> personInfos = new ArrayList<PersonInfo>();

        List<PersonInfo> szList = new ArrayList<PersonInfo>();
        List<PersonInfo> enList = new ArrayList<PersonInfo>();
        List<PersonInfo> otList = new ArrayList<PersonInfo>();

        for (OrgMember orgMember : orgMembers) {
            String userId = String.valueOf(orgMember.getProfileId());
            PersonInfo personInfo = personStore.getPersonInfoByprofileId(userId);
            if (personInfo != null) {
                String sFirstName = personInfo.getNameSortKey1();
                // A blank sort key is replaced by the name, and the name is written to both sort
                // keys of the returned PersonInfo.
                if (ImUtil.isBlank(sFirstName)) {
                    sFirstName = personInfo.getName();
                    personInfo.setNameSortKey1(sFirstName);
                    personInfo.setNameSortKey2(sFirstName);
                }

                char[] cha = sFirstName.toCharArray();
                // A member whose key and name are both empty falls in no group and is left out of
                // the result.
                if (cha.length > 0){
                    String c = String.valueOf(cha[0]);
                    if (c.matches("[0-9]")) {
                        szList.add(personInfo);
                    } else if (!c.matches("[a-z]") && !c.matches("[A-Z]") && !c.matches("[\\u4e00-\\u9fa5]")) /*特殊字符*/ {
                        otList.add(personInfo);
                    } else {
                        enList.add(personInfo);
                    }
                }
            }
        }

        personInfos.addAll(szList);
        personInfos.addAll(otList);
        personInfos.addAll(enList);
        return personInfos;
    }

    /**
     * Same three-way grouping as getOrgMembers for all friends, except that null entries are
     * skipped and an empty first key goes into the other-character group instead of being dropped.
     */
    public List<FriendBean> getFriends() throws Exception {
        List<FriendBean> orgMembers = friendStore.getAll();

        List<FriendBean> szList = new ArrayList<FriendBean>();
        List<FriendBean> enList = new ArrayList<FriendBean>();
        List<FriendBean> otList = new ArrayList<FriendBean>();

        for (FriendBean orgMember : orgMembers) {
            if(orgMember != null){
                String sFirstName = orgMember.getNameSortKey1();
                if (ImUtil.isBlank(sFirstName)) {
                    sFirstName = orgMember.getName();
                    orgMember.setNameSortKey1(sFirstName);
                    orgMember.setNameSortKey2(sFirstName);
                }

                char[] cha = sFirstName.toCharArray();
                if (cha.length > 0){
                    String c = String.valueOf(cha[0]);
                    if (c.matches("[0-9]")) {
                        szList.add(orgMember);
                    } else if (!c.matches("[a-z]") && !c.matches("[A-Z]") && !c.matches("[\\u4e00-\\u9fa5]")) /*特殊字符*/ {
                        otList.add(orgMember);
                    } else {
                        enList.add(orgMember);
                    }
                }else{
                    otList.add(orgMember);
                }
            }
        }

        // The list returned by friendStore.getAll() is cleared and refilled, so the caller
        // receives that same list object in grouped order.
        orgMembers.clear();
        orgMembers.addAll(szList);
        orgMembers.addAll(otList);
        orgMembers.addAll(enList);
        return orgMembers;
    }

    /**
     * Returns the contact with contactId, with its relation list replaced by the single relation
     * found for that contact and serverId. If no relation matches, the relation list is left
     * untouched. Either id being empty returns null.
     */
    public PhoneContact getPhoneContact(String serverId, String contactId){
        if(TextUtils.isEmpty(serverId) || TextUtils.isEmpty(contactId)){
            return null;
        }

        PhoneContact phoneContact = phoneContactStore.findByContactId(contactId);
        if(phoneContact != null){
            PhoneContactRelation relation = phoneRelationStore.findByContactAndMobile(contactId, serverId);
            if(relation != null){
                List<PhoneContactRelation> list = new ArrayList<>();
                list.add(relation);
                phoneContact.setPhoneContactRelations(list);
            }
        }
        return phoneContact;
    }

    /**
     * Gives each contact the relations whose contact id equals its own, loaded once with findAll;
     * a contact with none gets an empty list, and a null findAll leaves every contact unchanged.
     */
    public void fillPhoneRelations(List<PhoneContact> contacts){
        List<PhoneContactRelation> relations = phoneRelationStore.findAll();
        if(relations == null){
            return;
        }
        for(PhoneContact contact : contacts){
            List<PhoneContactRelation> cs = new ArrayList<>();
            for(PhoneContactRelation relation : relations){
                if(contact.getContactId().equals(relation.getContactId())){
                    cs.add(relation);
                }
            }
            contact.setPhoneContactRelations(cs);
        }
    }

    /**
     * Looks up the relation for the server id and returns its contact, or null when there is no
     * relation.
     */
    public PhoneContact getPhoneContactByRelation(String serverId){
        PhoneContactRelation relation = phoneRelationStore.findByServerId(serverId);
        if(relation == null){
            return null;
        }
        return phoneContactStore.findByContactId(relation.getContactId());
    }

    /**
     * Combines contacts matched directly with contacts reached through matching relations,
     * skipping ones already in the list (by equals). The limit applies to each search separately,
     * so a limit of 3 can give up to 6 contacts. An empty search returns null.
     */
    public List<PhoneContact> getPhoneContacts(String search, int limit){
        if(TextUtils.isEmpty(search)){
            return null;
        }

        List<PhoneContact> contacts = phoneContactStore.searchContacts(search, limit);
        List<PhoneContactRelation> relations = phoneRelationStore.search(search,limit);
        if(relations != null && relations.size() > 0){
            if(contacts == null){
                contacts = new ArrayList<>();
            }
            for(int i=0; i<relations.size(); i++){
                PhoneContactRelation relation = relations.get(i);
                PhoneContact contact = phoneContactStore.findByContactId(relation.getContactId());
                if(!contacts.contains(contact)){
                    contacts.add(contact);
                }
            }
        }

        return contacts;
    }

    /**
     * Collects the distinct profile ids, as strings, of persons and users whose mobile matches
     * key. It then asks the membership store for members matching key within those profiles, up to
     * limit. An empty key returns null.
     */
    public List<MoosMemberInfo> searchMoosMembers(String key, int limit) {
        if(TextUtils.isEmpty(key)){
            return null;
        }
        List<String> persons = new ArrayList<>();
        List<PersonInfo> personInfos = personSearchStore.searchByMobile(key);
        if (personInfos != null && personInfos.size() > 0) {
            for (PersonInfo personInfo : personInfos) {
                String pid = personInfo.getProfileId() + "";
                if (!persons.contains(pid)) {
                    persons.add(pid);
                }
            }
        }

        List<UserInfo> userInfos = userStore.searchByMobile(key);
        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo userInfo : userInfos) {
                String pid = userInfo.getProfileId() + "";
                if (!persons.contains(pid)) {
                    persons.add(pid);
                }
            }
        }
        return moosMemberStore.searchMembersInProfiles(key, persons, limit);
    }

    /**
     * Paged form of searchMoosMembers: the same profile-id collection, then page and pageSize are
     * passed to the membership store instead of a limit.
     */
    public List<MoosMemberInfo> searchMoosMembersPaged(String key, int page, int pageSize) {
        if(TextUtils.isEmpty(key)){
            return null;
        }
        List<String> persons = new ArrayList<>();
        List<PersonInfo> personInfos = personSearchStore.searchByMobile(key);
        if (personInfos != null && personInfos.size() > 0) {
            for (PersonInfo personInfo : personInfos) {
                String pid = personInfo.getProfileId() + "";
                if (!persons.contains(pid)) {
                    persons.add(pid);
                }
            }
        }

        List<UserInfo> userInfos = userStore.searchByMobile(key);
        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo userInfo : userInfos) {
                String pid = userInfo.getProfileId() + "";
                if (!persons.contains(pid)) {
                    persons.add(pid);
                }
            }
        }
        return moosMemberStore.searchMembersPagedInProfiles(key, persons, page, pageSize);
    }

    /************************************ callback **************************************************************/
    public interface SystemMsgCallback {
        /**
         * Called by loadSystemMessages on the caller's thread with the loaded system messages.
         */
        void onSystemMsgsLoaded(SystemMsgEntity entity);
    }

    /**
     * Receives a page of chat messages together with the sender map built by fillMemberMaps.
     */
    public interface MsgCallback {
        void onMsgsLoaded(MsgEntity entity);
    }

    /**
     * Used by loadNotices and loadNoticesByConversation; loadNotices may call it from the server
     * subscription instead of the caller's thread.
     */
    public interface NoticeListCallback {
        void onNoticeListLoaded(NoticeEntity entity);
    }

    /**
     * Slots are members, groups, chat details, notices, membership persons and phone contacts;
     * each search fills only its own slots and passes null for the rest, e.g. searchAll fills the
     * first four and searchMembers the first, fifth and sixth.
     */
    public interface SearchCallback {
        void onSearchResult(List<PersonInfo> members, List<GroupInfo> groups, List<ChatDetail> chatDetails, List<SearchNoticeBean> groupNotices,
                            List<PersonInfo> moosMembers, List<PhoneContact> contacts);
    }

    /**
     * Called synchronously by searchGroups with managed groups followed by the others.
     */
    public interface GroupCallback {
        void onGroupsLoaded(List<GroupInfo> groups);
    }

    /**
     * Used by searchNotices and loadNoticesByType, both called synchronously, even when nothing
     * matched.
     */
    public interface NoticeCallback {
        void onNoticesLoaded(NoticeEntity entity);
    }
}
