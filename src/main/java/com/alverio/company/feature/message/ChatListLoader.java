/*
 * Builds the conversation list for the message screen and picks the corporate conversation out of
 * it. loadChatList reads chat conversations, notices and system messages through store singletons
 * fetched on first use. On the way it caches the rooms of group chats with GroupChatManager, then
 * merges the three lists and hands them to sortChatList. Sorting puts msgType 14 first, then the
 * newest last time, and finally lifts pinned conversations from the chat_msg_top user config to
 * the top in pin-time order. getCorpChatObservable wraps that load in an Observable and narrows it
 * to the current school's corpmsg entry.
 */
package com.alverio.company.feature.message;

import android.content.Context;
import android.text.TextUtils;

import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.exception.EmptyException;
import com.alverio.company.util.TimeLogger;
import com.torvodex.common.xmppmodule.connection.UXMPPTCPConnection;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.NoticeStore;
import com.torvodex.immodule.db.store.SystemMsgManager;
import com.torvodex.immodule.protocol.chat.GroupChatManager;
import com.torvodex.immodule.protocol.entity.ChatEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatListLoader {

    /**
     * The three store singletons are fetched lazily inside loadChatList and reused by later calls
     * on the same loader.
     */
    private SystemMsgManager systemMsgDao;
    private ChatMsgManager chatDao;
    private NoticeStore notifyDao;
    /**
     * Pinned conversations: each map's keys are conversation ids and its values the pin time,
     * which sortChatList copies into the entity's topTime.
     */
    private List<Map<String, Long>> topConversations;

    public ChatListLoader() {
        Context context = MainApplication.getAppContext();
        // The pinned list is read here and again on each loadChatList, so pins saved later are
        // seen too.
        topConversations = UserConfig.getListMap(context, "chat_msg_top", "str_list_map_data");
    }


    /**
     * 获取企业群的会话，获取不到空异常
     */
    public Observable<ChatEntity> getCorpChatObservable() {
        // The list is emitted once and then completed, so BackpressureMode.NONE has nothing to
        // buffer; a null or empty list becomes an EmptyException error rather than an empty
        // stream.
        return Observable.create(new Action1() {
            @Override public void call(Object o) {
                emitChats((Emitter<List<ChatEntity>>) o);

            }

            private void emitChats(Emitter<List<ChatEntity>> emitter) {
                List<ChatEntity> chats = loadChatList();
                if (chats == null || chats.size() == 0)
                    emitter.onError(new EmptyException("会话为空"));
                else {
                    emitter.onNext(chats);
                    emitter.onCompleted();
                }
            }

        }, Emitter.BackpressureMode.NONE).map(new Func1<List<ChatEntity>, ChatEntity>() {
            @Override public ChatEntity call(List<ChatEntity> chats) {
                return findCorpEntry(chats);
            }

            // Returns the first corpmsg entry, in sorted order, whose conversation id contains the
            // current school id as a substring. When none matches, the thrown EmptyException
            // reaches subscribers as onError from map.
            private ChatEntity findCorpEntry(List<ChatEntity> chats) {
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

        });

    }

    /**
     * Package-private so the presenter in this package can reuse it. All store reads and room
     * caching run synchronously on the calling thread.
     */
    List<ChatEntity> loadChatList() throws AccountException, UnloginException {
        TimeLogger.debug("msgloadtime", "数据开始加载---------》");
        List<ChatEntity> entities = new ArrayList<>();
        if (null == chatDao) {
            chatDao = ChatMsgManager.getInstance(MainApplication.getAppContext());
        }
        List<ChatEntity> chatEntities = chatDao.getConversationEntities(MainApplication.getAppContext());
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                // Only group chats get their room cached. The four special types are excluded by
                // name first, and a remaining type counts only if smack's Message.Type parses it
                // to groupchat.
                if (!TextUtils.equals(chatEntities.get(i).getConversationType(), "service")
                        && !TextUtils.equals(chatEntities.get(i).getConversationType(), "meeting")
                        && !TextUtils.equals(chatEntities.get(i).getConversationType(), "moos")
                        && !TextUtils.equals(chatEntities.get(i).getConversationType(), "corpmsg")
                        && Message.Type.groupchat.equals(Message.Type.fromString(chatEntities.get(i).getConversationType()))) {
                    UXMPPTCPConnection connection = XmppManager.getInstance().getConnection();
                    Context context = MainApplication.getAppContext();
                    String userJid = XmppManager.getInstance().getUserJid();
                    GroupChatManager.getInstance(connection, context, userJid);
                    GroupChatManager.cacheRoom(connection, chatEntities.get(i).getJid(), userJid);
                }
            }
        }
        TimeLogger.debug("msgloadtime", "开始拉取通知---------》");
        if (notifyDao == null) {
            notifyDao = NoticeStore.getInstance(MainApplication.getAppContext());
        }
        List<ChatEntity> noticeEntities = notifyDao.getLatestChatEntities(MainApplication.getAppContext(), 0);
        TimeLogger.debug("msgloadtime", "拉取通知结束---------》");
        if (systemMsgDao == null) {
            systemMsgDao = SystemMsgManager.getInstance(MainApplication.getAppContext());
        }
        List<ChatEntity> systemEntity = systemMsgDao.getLatestChatEntities(MainApplication.getAppContext());
        TimeLogger.debug("msgloadtime", "拉取系统消息结束---------》");

        // The order of these addAll calls decides ties: Collections.sort is stable, so entities
        // with equal keys keep the notice, system, chat order set here.
        if (noticeEntities != null)
            entities.addAll(noticeEntities);
        if (systemEntity != null)
            entities.addAll(systemEntity);
        if (chatEntities != null)
            entities.addAll(chatEntities);
        topConversations = UserConfig.getListMap(MainApplication.getAppContext(), "chat_msg_top", "str_list_map_data");
        TimeLogger.debug("msgloadtime", "置顶时间结束---------》");
        this.sortChatList(entities);
        TimeLogger.debug("msgloadtime", "排序结束---------》");
        return entities;
    }

    /**
     * Works in two passes: a full sort by type and time, then pinned entries are moved to the
     * front. Example: A (type 14), B (newest), C (pinned at 100) and D (pinned at 200) end as D,
     * C, A, B, because pinned entries leave the base order entirely.
     */
    private void sortChatList(List<ChatEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        Collections.sort(entities, new Comparator<ChatEntity>() {
            @Override
            public int compare(ChatEntity o1, ChatEntity o2) {
                // 消息类型14排在最前，其余按最后时间倒序
                if (o1.getMsgType() != 14 || o2.getMsgType() != 14) {
                    // A type 14 entry wins only when exactly one side is type 14. When both or
                    // neither are type 14, the comparison falls through to last times, newest
                    // first.
                    if (o1.getMsgType() == 14)
                        return -1;
                    if (o2.getMsgType() == 14)
                        return 1;
                }
                // Both last times must parse to a Date, since the results are compared directly.
                Date date1 = DataParseUtil.parseDate(o1.getLastTime());
                Date date2 = DataParseUtil.parseDate(o2.getLastTime());
                return date2.compareTo(date1);
            }
        });
        // Each entity is taken by the first pin map that contains its id, so an id present in
        // several maps is added once, with that map's time.
        if (topConversations.size() > 0) {
            List<ChatEntity> temp = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                ChatEntity entity = entities.get(i);
                for (int j = 0; j < topConversations.size(); j++) {
                    Map<String, Long> map = topConversations.get(j);
                    if (map.containsKey(entity.getConversationId())) {
                        entity.setTop(1);
                        entity.setTopTime(map.get(entity.getConversationId()));
                        temp.add(entity);
                        break;
                    }
                }

            }
            sortByTopTime(temp);
            // removeAll followed by addAll(0, ...) puts the pinned block ahead of the rest, while
            // the unpinned entries keep their sorted order.
            entities.removeAll(temp);
            entities.addAll(0, temp);
        }
    }

    /**
     * 对置顶先后进行排序
     */
    private void sortByTopTime(List<ChatEntity> temp) {
        // Newer pin time first: the Calendar comparison is reversed, so pins at 200 and 100 come
        // out as 200, 100.
        Collections.sort(temp, new Comparator<ChatEntity>() {
            @Override
            public int compare(ChatEntity o1, ChatEntity o2) {
                Calendar calendar1 = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                calendar1.setTimeInMillis(o1.getTopTime());
                calendar2.setTimeInMillis(o2.getTopTime());
                return calendar2.compareTo(calendar1);
            }
        });
    }

}
