/*
 * Shows the current school's corporate conversation as pages of messages and keeps the shown list
 * in step with message events. For each attached view, createDataSource resolves the conversation
 * through ChatListLoader, clears its unread count, primes the fragment's page key and loads that
 * first page. Keys later passed to request go through the same loadPage path, one at a time, on
 * the io scheduler with a ten-second timeout. ChatMsgListsEvent events from RxBus append new
 * messages or patch shown ones in place. The conversation's active state is published to
 * ChatSessionModule as views come and go.
 */
package com.alverio.company.feature.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.mivinor.starter.ui.DistinctViewTransformer;
import com.mivinor.starter.ui.RxBus;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.event.ChatMsgListsEvent;
import com.alverio.company.feature.base.page.PagePresenter;
import com.alverio.company.feature.base.page.RequestPageKey;
import com.alverio.company.feature.base.page.RxPagerDesc;
import com.alverio.company.feature.exception.EmptyException;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.ChatInfo;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.store.ChatInfoStore;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.DataRepository;
import com.torvodex.immodule.db.store.NoticeStore;
import com.torvodex.immodule.db.store.SystemMsgManager;
import com.torvodex.immodule.protocol.ChatMsgStatusUtil;
import com.torvodex.immodule.protocol.chat.ChatSessionModule;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.protocol.entity.MsgEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 分页: pageSubject.f().r(keySource)得到分页请求，
 * keySource来源于getCurrentEntity.t的变换结果，也就是当前的会话ChatEntity，
 * 每个分页请求通过loadPage加载
 */
public class ChatMsgPresenter extends PagePresenter<ChatMsg, MsgFragment>
        implements ChatSessionModule.SessionListener {
    /**
     * Supplies the full session list that getCurrentEntity narrows to one conversation.
     */
    private final ChatListLoader chatLoader = new ChatListLoader();

    /**
     * Set when the page key is built, and read by loadPage, filterHistory and applyMessageChanges.
     * It stays null until the first conversation resolves; setConversationActive and
     * applyMessageChanges treat null as no conversation.
     */
    public ChatEntity currentEntity;

    private ChatInfoStore chatInfoDao;

    private SystemMsgManager systemMsgDao;

    private ChatMsgManager chatDao;

    private NoticeStore notifyDao;

    private DataRepository msgEntityDao;

    public static int initialPage = 1;

    private boolean isLoading = false;

    /**
     * Set by filterHistory when an empty first page has a non-continuous stored history, so later
     * pages drop messages already shown. It is cleared once a duplicate has been removed.
     */
    private boolean needDedupe = false;

    private List<Map<String, Long>> topList;

    public static int pageCount;

    //事件分页请求的订阅者
    private PublishSubject<RequestPageKey<ChatMsg>> pageSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // createDataSource is the factory for the restartable request. Its page lists go to
        // onDataReceived, and its errors, including EmptyException and timeouts, go to onLoadError
        // on the fragment.
        restartableRequest(getDelayMs(), new Func0<Observable<List<ChatMsg>>>() {

            @Override public Observable<List<ChatMsg>> call() {

                return createDataSource();
            }
        }, new Action2<MsgFragment, List<ChatMsg>>() {

            @Override public void call(MsgFragment fragment, List<ChatMsg> chatMsgs) {
                fragment.onDataReceived(chatMsgs);
            }

        }, new Action2<MsgFragment, Throwable>() {
            @Override public void call(MsgFragment fragment, Throwable throwable) {
                fragment.onLoadError(throwable);
            }

        });
        try {
            chatInfoDao = ChatInfoStore.getInstance(MainApplication.getAppContext());
            topList = UserConfig.getListMap(MainApplication.getAppContext(), "chat_msg_top", "str_list_map_data");
            chatDao = ChatMsgManager.getInstance(MainApplication.getAppContext());
            msgEntityDao = DataRepository.getInstance(MainApplication.getAppContext());
        } catch (Exception e) {
        }


        // Registration here is paired with removeListener in onDestroy.
        ChatSessionModule.getInstance().addListener(this);
        // At create time this has no effect unless currentEntity is already set, because
        // setConversationActive skips a null entity.
        setConversationActive(true);
        subscribeEvents();
    }

    @Override
    protected void onTakeView(MsgFragment fragment) {
        super.onTakeView(fragment);
        setConversationActive(true);
    }

    @Override protected void onDropView() {
        super.onDropView();
        setConversationActive(false);
    }

    /**
     * Publishes the flag for the current conversation id. It is true when a view attaches or a
     * conversation resolves, and false when the view drops or the presenter is destroyed.
     */
    private void setConversationActive(boolean active) {
        if (currentEntity != null) {
            String jid = currentEntity.getConversationId();
            ChatSessionModule.getInstance().publishStateForJid(jid, active);
        }
    }

    @Override
    protected Observable<List<ChatMsg>> createDataSource() {
        // For each fragment emitted by view(), builds a key stream and a page-loading stream bound
        // to that fragment.
        return view().
                concatMap(new Func1<MsgFragment, Observable<List<ChatMsg>>>() {
                    @Override
                    public Observable<List<ChatMsg>> call(final MsgFragment fragment) {
                        Observable<RequestPageKey<ChatMsg>> keySource =
                                getCurrentEntity().
                                        map(new Func1<ChatEntity, RequestPageKey<ChatMsg>>() {
                                            @Override
                                            public RequestPageKey<ChatMsg> call(ChatEntity chatEntry) {
                                                // When the conversation resolves, it is remembered
                                                // and marked active before any of its pages is
                                                // loaded.
                                                currentEntity = chatEntry;
                                                setConversationActive(true);
                                                // Starts the pager at the stored page count for this
                                                // conversation, cast to int. Keys that are not
                                                // RxPagerDesc are returned unchanged.
                                                long count = chatDao.getPageCount(chatEntry.getConversationId());
                                                RequestPageKey<ChatMsg> pagerKey = fragment.getPageKey();
                                                if (pagerKey instanceof RxPagerDesc) {
                                                    ((RxPagerDesc) pagerKey).startPage((int) count);
                                                }
                                                return pagerKey;
                                            }
                                        });
                        // startWith(keySource) concatenates, so the resolved key is loaded first
                        // and pageSubject is subscribed only after keySource completes. Keys
                        // passed to request before that point are not seen by this stream, and an
                        // EmptyException from keySource ends it with an error.
                        return pageSubject.
                                asObservable().
                                startWith(keySource).
                                concatMap(new Func1<RequestPageKey<ChatMsg>, Observable<List<ChatMsg>>>() {
                                    @Override public Observable<List<ChatMsg>> call(RequestPageKey<ChatMsg> pageKey) {
                                        // concatMap loads one page at a time, in request order.
                                        // The timeout raises a TimeoutException when ten seconds
                                        // pass without the next item, and that error ends the
                                        // whole stream. doOnTerminate stops the swipe refresh on
                                        // both success and error.
                                        return loadPage(pageKey.previousKey(), pageKey.nextKey(), pageKey.pageSize()).
                                                timeout(10000, TimeUnit.MILLISECONDS).
                                                subscribeOn(Schedulers.io()).
                                                observeOn(AndroidSchedulers.mainThread()).
                                                doOnTerminate(new Action0() {
                                                    @Override
                                                    public void call() {
                                                        if (fragment != null
                                                                && fragment.getSwipeRefreshLayout() != null) {
                                                            fragment.getSwipeRefreshLayout().setRefreshing(false);
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<List<ChatMsg>> loadPage(String previousKey, final String current, int distance) {
        return msgEntityDao.
                loadChatHistory(Long.parseLong(current), currentEntity).
                doOnNext(new Action1<MsgEntity>() {
                    @Override public void call(MsgEntity msgEntity) {
                        filterHistory(Long.parseLong(current), msgEntity);
                    }
                }).

                map(new Func1<MsgEntity, List<ChatMsg>>() {

                    @Override public List<ChatMsg> call(MsgEntity msgEntity) {
                        return msgEntity.getChatMsgs();
                    }
                });
    }

    private void subscribeEvents() {
        // DistinctViewTransformer pairs each event with the current view, and split passes both on
        // as fragment and event. The subscription is registered with RxBus under this presenter.
        // The event's read messages arrive as replaceMsgs and its pending messages as modifyInfos.
        Subscription subscription = RxBus
                .getInstance()
                .toObservable(ChatMsgListsEvent.class)
                .compose(new DistinctViewTransformer<>(view()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(new Action2<MsgFragment, ChatMsgListsEvent>() {
                    @Override public void call(MsgFragment fragment, ChatMsgListsEvent event) {
                        applyMessageChanges(event.getUnreadMsgs(), event.getReadMsgs(),
                                event.getPendingMsgs(), fragment);
                    }
                }));
        RxBus.getInstance().addSubscription(this, subscription);
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        ChatSessionModule.getInstance().removeListener(this);
        setConversationActive(false);
    }

    @NonNull
    private Observable<ChatEntity> getCurrentEntity() {
        return Observable.create(new Action1<Emitter<List<ChatEntity>>>() {
            @Override public void call(Emitter<List<ChatEntity>> listEmitter) {
                emitSessions(listEmitter);
            }

            private void emitSessions(Emitter<List<ChatEntity>> emitter) {
                List<ChatEntity> chats = chatLoader.loadChatList();
                if (chats == null || chats.size() == 0) {
                    emitter.onError(new EmptyException("会话为空"));
                } else {
                    emitter.onNext(chats);
                    emitter.onCompleted();
                }
            }

        }, Emitter.BackpressureMode.NONE).map(new Func1<List<ChatEntity>, ChatEntity>() {
            @Override public ChatEntity call(List<ChatEntity> chatEntityList) {
                return findCorpSession(chatEntityList);
            }

            // Matching is a substring test of the school id within the conversation id, and the
            // first match in sorted order wins. With no match, EmptyException ends the stream
            // through map.
            private ChatEntity findCorpSession(List<ChatEntity> chats) {
                for (ChatEntity entity : chats) {
                    if ("corpmsg".equals(entity.getConversationType())) {
                        String currentSchoolId = AccountSession.getInstance().getCurrentSchoolId();
                        boolean currentSchool = entity.getConversationId().contains(currentSchoolId);
                        if (currentSchool) {
                            return entity;
                        }
                    }
                }
                throw new EmptyException("企业校慕会话不存在");
            }
        }).doOnNext(new Action1<ChatEntity>() {
            @Override public void call(ChatEntity chatEntry) {
                clearUnread(chatEntry);
            }

            // Resets both the stored ChatInfo, when one exists, and the in-memory entity, so the
            // database and the shown entity both hold zero unread.
            private void clearUnread(ChatEntity chatEntity) {
                ChatInfo chatInfo = chatInfoDao.getByConversationId(chatEntity.getConversationId());
                if (chatInfo != null) {
                    chatInfo.setUnreadCount(0);
                    chatInfoDao.updateChatInfo(chatInfo);
                }
                chatEntity.setUnReadCount(0);
            }

        });
    }

    public void refreshCorpSession() {
        AccountSession.getInstance().sendNegotiate();
    }


    /**
     * Runs for every page before it reaches the fragment. Example: an empty page at sequence 0
     * with non-continuous stored history sets needDedupe, so a later page holding messages already
     * in the view has them removed.
     */
    private void filterHistory(long currentSequence, MsgEntity entity) {
        if (entity.getChatMsgs().size() == 0 && currentSequence == 0) {
            // 获取连续性信息
            if (!DataRepository.buildChatHistoryRequest(chatDao
                    .getMsgPage(currentSequence, currentEntity.getConversationId()), chatDao).isContinuous()) {
                needDedupe = true;
            } else {
                needDedupe = false;
            }
        } else {
            chatDao.getPager();
        }

        // 做一层数据验证
        List<ChatMsg> msgs = entity.getChatMsgs();
        if (msgs != null && msgs.size() > 0 && currentEntity != null) {
            // Only the first message is checked; if it belongs to another conversation, the whole
            // page is emptied.
            if (!TextUtils.equals(currentEntity.getConversationId(), msgs.get(0).getConversationId())) {
                entity.getChatMsgs().clear();
            } else {
                // 对于必要的去重，执行去重
                if (needDedupe) {
                    // With no view, nothing counts as shown and no message is removed. indexOf
                    // relies on ChatMsg equality. The flag clears on the first removal, but the
                    // loop still removes later duplicates in the same page.
                    List<ChatMsg> shown = getView() != null ? getView().getMessages() : new java.util.ArrayList<ChatMsg>();
                    for (Iterator iterator = entity.getChatMsgs().iterator(); iterator.hasNext(); ) {
                        ChatMsg msg = (ChatMsg) iterator.next();
                        if (shown.indexOf(msg) >= 0) {
                            iterator.remove();
                            needDedupe = false;
                        }
                    }

                }
            }
        }

    }

    @Override
    public void onSessionChanged() {

    }


    /**
     * Edits the fragment's own message list, in place or through appendMessage. With no current
     * conversation it only calls refresh.
     */
    private synchronized void applyMessageChanges(List<ChatMsg> unreadMsgs,
                                                  List<ChatMsg> replaceMsgs, List<ChatMsg> modifyInfos,
                                                  final MsgFragment fragment) {

        ChatEntity entity = currentEntity;
        if (entity == null) {
            refresh();
            return;
        }
        List<ChatMsg> datas = fragment.getMessages();
        // unread msgs
        if (unreadMsgs != null && unreadMsgs.size() > 0) {
            for (final ChatMsg msg : unreadMsgs) {
                int type = msg.getType();
                // A message is skipped when it belongs to another conversation or equals one
                // already shown, so a repeated event does not raise the second unread counter
                // again.
                if (!TextUtils.equals(msg.getConversationId(), currentEntity.getConversationId())
                        || datas.indexOf(msg) >= 0) {// 判断消息是否需要过滤
                    continue;
                }
                entity.setUnReadCount2(entity.getUnReadCount2() + 1);

                // The status check is asynchronous, so appends may land after this method returns,
                // in callback order. A normal result appends its first message, any other status
                // reloads through refresh, and a null result is ignored.
                ChatMsgStatusUtil.checkStatusAsync(fragment.getActivity(), entity, msg,
                        new ChatMsgStatusUtil.ResultCallback() {
                            @Override
                            public void onResult(ChatMsgStatusUtil.ChatMsgResult result) {
                                if (result == null)
                                    return;
                                ChatMsg msg = result.getMsgs().get(0);
                                if (result.getStatus() == ChatMsgStatusUtil.ChatMsgStatus.normal) {
                                    fragment.appendMessage(msg);
                                } else {
                                    refresh();
                                }
                            }
                        });
            }
            // Runs once per non-empty unread batch, even when every message in it was skipped.
            chatDao.markConversationRead(entity.getConversationId());
        }
        // modify msgs
        if (modifyInfos != null && modifyInfos.size() > 0) {
            Log.i("testtt", " modifyInfos      33");
            for (ChatMsg msg : modifyInfos) {

                if (!TextUtils.equals(msg.getConversationId(), entity.getConversationId())) {
                    continue;
                }
                // 按packetId和类型匹配已有消息并更新
                boolean check = false;
                // Every shown message with the same packetId and type is updated, not just the
                // first, with its fields copied from the event message.
                for (int i = 0; i < datas.size(); i++) {
                    ChatMsg mdata = datas.get(i);
                    if (!TextUtils.equals(msg.getPacketId(), mdata.getPacketId())
                            || msg.getType() != mdata.getType())
                        continue;
                    check = true;
                    mdata.setDate(msg.getDate());
                    mdata.setDisposePath(msg.getDisposePath());
                    mdata.setShowSndRcvState(msg.getShowSndRcvState());
                    mdata.setSequence(msg.getSequence());
                    mdata.setSndRcvState(msg.getSndRcvState());
                    mdata.setContent(msg.getContent());
                    mdata.setMsgObject(msg.getMsgObject());
                    mdata.setDownloadStatus(msg.getDownloadStatus());
                    mdata.setType(msg.getType());

                }
                // 未匹配时，类型15的消息按sequence匹配并更新
                if (!check) {
                    // This fallback runs only when no packetId match was found. It also copies the
                    // packetId, so a later modify of the same message can match in the first pass.
                    for (int i = 0; i < datas.size(); i++) {
                        ChatMsg mdata = datas.get(i);
                        if (msg.getSequence() == mdata.getSequence()) {
                            if ((mdata.getType() == 15
                                    && msg.getType() == 15)) {
                                mdata.setDate(msg.getDate());
                                mdata.setSequence(msg.getSequence());
                                mdata.setSndRcvState(msg.getSndRcvState());
                                mdata.setShowSndRcvState(msg.getShowSndRcvState());
                                mdata.setContent(msg.getContent());
                                mdata.setMsgObject(msg.getMsgObject());
                                mdata.setDownloadStatus(msg.getDownloadStatus());
                                mdata.setPacketId(msg.getPacketId());
                            }

                        }
                    }


                }
            }
        }
    }

    @Override
    public void request(RequestPageKey<ChatMsg> pageKey) {
        // Keys reach loadPage only once the page stream has subscribed to pageSubject after the
        // first key; with no subscriber, a PublishSubject drops them.
        pageSubject.onNext(pageKey);
    }


}
