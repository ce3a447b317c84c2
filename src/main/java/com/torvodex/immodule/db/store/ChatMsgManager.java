/*
 * Keeps the local chat message table through one greenDAO ChatMsgDao and turns its rows into the
 * objects the chat screens list. Plain insert, update, delete and lookup methods work by row key,
 * packet id, sequence or conversation id. The list builders run raw SQL that picks one row per
 * conversation and pass each row to buildChatEntity, buildChatSession or buildSearchResult, which
 * join it with person, user, group, service, school and ChatInfo stores. One Pager is shared by
 * every caller of the singleton: the page-count methods set its item count and the paging methods
 * set its current page, so getPageOfSequence is only meaningful after a page count has been taken.
 * Blank ids and empty results usually come back as null rather than as an empty list.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.common.xmppmodule.utils.XmlBeanUtil;
import com.torvodex.immodule.R;
import com.torvodex.immodule.db.ChatInfo;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.ChatMsgDao;
import com.torvodex.immodule.db.GroupInfo;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.MoosSchoolInfo;
import com.torvodex.immodule.db.Pager;
import com.torvodex.immodule.db.ServiceConfig;
import com.torvodex.immodule.protocol.bean.ChatDetail;
import com.torvodex.immodule.protocol.bean.ContactTarget;
import com.torvodex.immodule.protocol.bean.msgBean.FeedBackMsg;
import com.torvodex.immodule.protocol.bean.msgBean.InteractMsg;
import com.torvodex.immodule.protocol.bean.msgBean.PromptMsg;
import com.torvodex.immodule.protocol.bean.msgBean.ReplyFeedBackMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.bean.msgBean.SmsMsg;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.protocol.bean.msgBean.VedioMeetMsg;
import com.torvodex.immodule.protocol.bean.msgBean.WorkLineMsg;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.util.ImUtil;
import com.torvodex.immodule.util.PersonLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jivesoftware.smack.packet.Message;

public class ChatMsgManager {

    /**
     * Rows per page for the shared Pager, the divisor of the ceiling division in the page counts,
     * and both the sequence window and the row limit of getMsgsAround.
     */
    public static final int PAGE_SIZE = 15;

    private Logger logger = Logger.getLogger(ChatMsgManager.class);

    /**
     * Lazily created single instance; it stays bound to the DAO of the context first passed to
     * getInstance until clearInstance drops it.
     */
    private static ChatMsgManager instance = null;
    private ChatMsgDao chatMsgDao;
    /**
     * Paging state shared by all callers: getMsgPage, getMsgPageIncludingMentions,
     * getMsgPageByMention and getPageOfSequence change its current page, and getPageCount and
     * getPageCountByType change its item count.
     */
    private Pager pager;

    /**
     * Takes the DAO from the IMDBManager session for this context; if that throws UnloginException
     * or AccountException, no instance is stored and the next getInstance call tries again.
     */
    private ChatMsgManager(Context context) throws UnloginException, AccountException {

        IMDBManager imDB = IMDBManager.getInstance(context);
        chatMsgDao = imDB.getDaoSession(context).getChatMsgDao();
        pager = new Pager(PAGE_SIZE);
    }

    /**
     * Synchronized so two threads can't both see null and build two managers; later calls ignore
     * their context argument and return the existing instance.
     */
    public static synchronized ChatMsgManager getInstance(Context context) throws UnloginException,
            AccountException {
        if (instance == null) {
            instance = new ChatMsgManager(context);
        }
        return instance;
    }

    /**
     * Drops the cached manager without taking the class lock; the next getInstance builds a new
     * one with a fresh DAO and a fresh Pager, so any paging state is lost.
     */
    public static void clearInstance() {
        instance = null;
    }
    /**
     * Returns every stored message of the conversation in the DAO's default order, or null both
     * for a blank id and for a conversation with no rows, so callers must check for null rather
     * than for an empty list.
     */
    public List<ChatMsg> getMsgsByConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        Query<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId)).
                build();
        List<ChatMsg> chatMsgs = queryQuilder.list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            return chatMsgs;
        }
        return null;
    }
    /**
     * Returns the row id greenDAO assigns on insert, or -1 for a null message; a duplicate packet
     * id is not checked here, which saveMsg and upsertByPacketId do.
     */
    public long insertMsg(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return -1;
        }
        long index = chatMsgDao.insert(chatMsg);
        return index;
    }
    /**
     * Inserts all messages in one transaction; null or empty input is a no-op.
     */
    public void insertMsgs(List<ChatMsg> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        chatMsgDao.insertInTx(msgs);
    }

    public void deleteMsg(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        chatMsgDao.delete(chatMsg);
    }
    /**
     * Deletes by primary key; a key that matches no row deletes nothing.
     */
    public void deleteMsgById(long id) {
        chatMsgDao.deleteByKey(id);
    }
    public void deleteMsgsByConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        QueryBuilder<ChatMsg> qb = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId));
        DeleteQuery<ChatMsg> bd = qb.buildDelete();
        // Deletes straight in SQL without removing the matching entities from the DAO's identity
        // scope, so ChatMsg objects already loaded stay cached and the caller's objects are not
        // changed.
        bd.executeDeleteWithoutDetachingEntities();
    }
    /**
     * Removes every row whose msgType is the literal "meeting", the same value buildChatEntity
     * uses to build meeting conversations.
     */
    public void deleteMeetingMsgs() {
        QueryBuilder<ChatMsg> qb = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.MsgType.eq("meeting"));
        DeleteQuery<ChatMsg> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }
    /**
     * Removes every row carrying this packet id, whatever its type or conversation; a blank id
     * deletes nothing.
     */
    public void deleteMsgsByPacketId(String packetId) {
        if (TextUtils.isEmpty(packetId)) {
            return;
        }

        QueryBuilder<ChatMsg> qb = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.PacketId.eq(packetId));
        DeleteQuery<ChatMsg> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }
    public void deleteAllMsgs() {
        chatMsgDao.deleteAll();
    }
    public void updateMsg(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        chatMsgDao.update(chatMsg);
    }

    /**
     * Finds the stored row with the same packet id and type as the given message and copies only
     * its download status, progress and send/receive state onto it before saving, so the caller's
     * message need not carry the stored row's key.
     */
    public void updateDownloadState(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        String packetId = chatMsg.getPacketId();
        // A null packet id becomes "", so it matches rows stored with an empty packet id, not rows
        // whose packet id column is null.
        packetId = packetId == null ? "" : packetId;
        int msgType = chatMsg.getType();
        //返回值不能为null
        long sequence = chatMsg.getSequence();

        queryBuilder.where(
                ChatMsgDao.Properties.PacketId.eq(packetId),
                ChatMsgDao.Properties.Type.eq(msgType));
        Query<ChatMsg> query = queryBuilder.build();
        List<ChatMsg> list = query.list();
        if (list != null && list.size() == 0) {
            return;
        }
        // When several rows share packet id and type, only the first one returned is updated.
        ChatMsg msg = list.get(0);
        msg.setDownloadStatus(chatMsg.getDownloadStatus());
        msg.setProgress(chatMsg.getProgress());
        msg.setSndRcvState(chatMsg.getSndRcvState());
        if (chatMsg.getSndRcvState() == 1) {
            msg.setSndRcvState(1);
        }
        chatMsgDao.update(msg);
    }
    /**
     * Same packet-id-and-type lookup as updateDownloadState, but copies the parsed message object
     * and the raw content; the send/receive state is only raised to 1 when the incoming message
     * has 1, otherwise the stored state is kept.
     */
    public void updateMsgContent(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        String packetId = chatMsg.getPacketId();
        packetId = packetId == null ? "" : packetId;
        int msgType = chatMsg.getType();
        //返回值不能为null
        long sequence = chatMsg.getSequence();

        queryBuilder.where(
                ChatMsgDao.Properties.PacketId.eq(packetId),
                ChatMsgDao.Properties.Type.eq(msgType));
        Query<ChatMsg> query = queryBuilder.build();
        List<ChatMsg> list = query.list();
        if (list != null && list.size() == 0) {
            return;
        }
        ChatMsg msg = list.get(0);
        msg.setDownloadStatus(chatMsg.getDownloadStatus());
        msg.setProgress(chatMsg.getProgress());
        msg.setMsgObject(chatMsg.getMsgObject());
        msg.setContent(chatMsg.getContent());
        if (chatMsg.getSndRcvState() == 1) {
            msg.setSndRcvState(1);
        }
        chatMsgDao.update(msg);
    }
    /**
     * Upsert keyed on packet id alone: an unknown or blank packet id leads to an insert, while a
     * match makes updateMsg write the passed object by its own key, not the row that was found.
     */
    public void saveMsg(ChatMsg chatMsg) {
        ChatMsg msg = getMsgByPacketId(chatMsg.getPacketId());
        if (msg == null) {
            insertMsg(chatMsg);
        } else {
            updateMsg(chatMsg);
        }
    }
    /**
     * Updates all messages in one transaction; null or empty input is a no-op.
     */
    public void updateMsgs(List<ChatMsg> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        chatMsgDao.updateInTx(msgs);
    }

    /**
     * Sequence 0 is treated as no sequence and returns null; otherwise the first row with that
     * sequence is returned, from any conversation.
     */
    public ChatMsg getMsgBySequence(long sequence) {
        if (sequence == 0) {
            return null;
        }
        Query<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.Sequence.eq(sequence)).build();
        List<ChatMsg> chatMsgs = queryQuilder.list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            return chatMsgs.get(0);
        }
        return null;
    }
    /**
     * Counts every row in the table, across all conversations.
     */
    public long getMsgCount(Context context) throws UnloginException, AccountException {
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        return queryBuilder.count();
    }

    /**
     * 获取每个会话的最近一条消息，以及其中提及自己的最早一条未读消息
     *
     * @param context
     * @return
     * @throws UnloginException
     * @throws AccountException
     */
    public List<ChatEntity> getConversationEntities(Context context) throws UnloginException,
            AccountException {

        // Keeps rows whose Date equals the newest Date of some conversation, then groups by
        // conversation so each conversation yields one row, listed newest first. Example: a
        // conversation with rows dated 10:00 and 10:05 contributes its 10:05 row.
        String lastestMsgsql = "WHERE " + ChatMsgDao.Properties.Date.columnName + " IN "
                + "( SELECT MAX(" + ChatMsgDao.Properties.Date.columnName + ") FROM "
                + chatMsgDao.getTablename() + " GROUP BY "
                + ChatMsgDao.Properties.ConversationId.columnName + ") GROUP BY "
                + ChatMsgDao.Properties.ConversationId.columnName +
                " ORDER BY DATE DESC";

        //未读取消息中有对自己@的消息，且all@y对自己也是有影响的；未读取消息从第一条未读开始查起；
        String unReadMsgsql = "WHERE DATE "
                + "IN ( SELECT MIN (DATE)" + " FROM CHAT_MSG WHERE ("
                + ChatMsgDao.Properties.Type.columnName + " = 1 AND "
                + ChatMsgDao.Properties.UnReadCount.columnName + " > 0 AND "
                + ChatMsgDao.Properties.IsHasAt.columnName + " = 1 AND "
                + "(" + ChatMsgDao.Properties.Content.columnName + " LIKE '%"
                + XmppManager.getInstance().getUserJid() + "%' OR "
                + ChatMsgDao.Properties.Content.columnName + " LIKE '%all@y%'))"
                + " GROUP BY CONVERSATION_ID) "
                + "GROUP BY "
                + ChatMsgDao.Properties.ConversationId.columnName
                + " ORDER BY DATE DESC";

        String mentionMsgSql = "WHERE DATE "
                + "IN ( SELECT MAX (DATE)" + " FROM CHAT_MSG WHERE ("
                + ChatMsgDao.Properties.FromUser.columnName + " LIKE '%"
                + "service.y" + "%' OR "
                + ChatMsgDao.Properties.ToUser.columnName + " LIKE '%"
                + "service.y" + "%'))";

        // The second query finds, per conversation, the oldest unread type-1 row flagged IsHasAt
        // whose content holds the current user's jid or all@y; it becomes the mention reminder for
        // that conversation.
        List<ChatMsg> lastMsgList = chatMsgDao.queryRaw(lastestMsgsql);
        List<ChatMsg> unReadMsgList = chatMsgDao.queryRaw(unReadMsgsql);
        logger.info("数据库查询完毕---------》");

        List<ChatEntity> chatEntityList = null;
        // With no stored rows at all the method returns null, not an empty list.
        if (!lastMsgList.isEmpty()) {
            chatEntityList = new ArrayList<ChatEntity>();
            for (ChatMsg chatMsg : lastMsgList) {
                ChatMsg unReadMsg = null;
                if (unReadMsgList != null) {
                    // Linear scan pairing each latest row with the mention row of the same
                    // conversation; appending "" turns a null conversation id into the string
                    // "null" so equals does not throw.
                    for (int i = 0; i < unReadMsgList.size(); i++) {
                        if ((chatMsg.getConversationId() + "").equals(unReadMsgList.get(i).getConversationId())) {
                            unReadMsg = unReadMsgList.get(i);
                            break;
                        }
                    }
                }
                // Conversations that buildChatEntity hides by returning null, or whose id is
                // blank, are left out of the list.
                ChatEntity chatEntity = buildChatEntity(context, chatMsg, unReadMsg);
                if (chatEntity != null && !ImUtil.isBlank(chatEntity.getConversationId())) {
                    chatEntityList.add(chatEntity);
                }
            }
        }
        logger.info("拼装会话数据结束---------》");
        return chatEntityList;
    }

    /**
     * 获取会话列表
     *
     * @param context
     * @throws AccountException
     * @throws UnloginException
     */
    public List<ChatEntity> getRecentConversationEntities(Context context)
            throws UnloginException, AccountException {

        // Unlike getConversationEntities, this mention query only matches content holding the
        // user's own jid, so an all@y mention alone gives no reminder row.
        String unReadMsgsql = "WHERE DATE "
                + "IN ( SELECT MIN (DATE)" + " FROM CHAT_MSG WHERE ("
                + ChatMsgDao.Properties.Type.columnName + " = 1 AND "
                + ChatMsgDao.Properties.UnReadCount.columnName + " > 0 AND "
                + ChatMsgDao.Properties.IsHasAt.columnName + " = 1 AND "
                + ChatMsgDao.Properties.Content.columnName + " LIKE " + "'%"
                + XmppManager.getInstance().getUserJid() + "%'"
                + ") GROUP BY CONVERSATION_ID) "
                + "GROUP BY "
                + ChatMsgDao.Properties.ConversationId.columnName
                + " ORDER BY DATE DESC";

        // The latest-row query only looks at rows whose FromUser or ToUser contains service.y, so
        // only those conversations appear in this list; the inner query takes each such
        // conversation's newest Date.
        String lastMsgSql = "WHERE DATE "
                + "IN ( SELECT MAX (DATE)" + " FROM CHAT_MSG WHERE ("
                + ChatMsgDao.Properties.FromUser.columnName + " LIKE '%"
                + "service.y" + "%' OR "
                + ChatMsgDao.Properties.ToUser.columnName + " LIKE '%"
                + "service.y" + "%'"
                + ")GROUP BY CONVERSATION_ID) "
                + "GROUP BY  "
                + ChatMsgDao.Properties.ConversationId.columnName
                + " ORDER BY DATE DESC";

        logger.info(lastMsgSql);
        logger.info(unReadMsgsql);

        List<ChatMsg> lastMsgList = chatMsgDao.queryRaw(lastMsgSql);
        List<ChatMsg> unReadMsgList = chatMsgDao.queryRaw(unReadMsgsql);

        logger.info("拉取会话信息" + ImUtil.formatDateTime(new Date()));

        List<ChatEntity> chatEntityList = null;
        if (!lastMsgList.isEmpty()) {
            chatEntityList = new ArrayList<ChatEntity>();
            for (ChatMsg chatMsg : lastMsgList) {
                ChatMsg unReadMsg = null;
                if (unReadMsgList != null) {
                    for (int i = 0; i < unReadMsgList.size(); i++) {
                        // Pairs the row with the mention row of the same conversation; the first
                        // match wins.
                        if(chatMsg.getConversationId().equals(unReadMsgList.get(i).getConversationId())){
                            unReadMsg = unReadMsgList.get(i);
                            break;
                        }
                    }
                }
                ChatEntity chatEntity = buildChatEntity(context, chatMsg, unReadMsg);
                if (chatEntity != null && !ImUtil.isBlank(chatEntity.getConversationId())) {
                    chatEntityList.add(chatEntity);
                }
            }
        }
        return chatEntityList;
    }

    /**
     * 获取所有会话的最后一条消息
     *
     * @param context
     * @return
     * @throws UnloginException
     * @throws AccountException
     */
    public List<ContactTarget> getRecentChatSessions(Context context) throws UnloginException,
            AccountException {
        // One row per conversation among rows with non-null content, with the groups ordered by
        // Date newest first.
        String sql = "WHERE " + ChatMsgDao.Properties.Content.columnName + " IS NOT NULL " +
                "GROUP BY " + ChatMsgDao.Properties.ConversationId.columnName +
                " ORDER BY " + ChatMsgDao.Properties.Date.columnName + " DESC";
        List<ChatMsg> chatMsgList = chatMsgDao.queryRaw(sql);

        List<ContactTarget> sessionList = null;
        // Each row becomes a ContactTarget through buildChatSession; rows with a blank
        // conversation id yield null and are left out.
        if (!chatMsgList.isEmpty()) {
            sessionList = new ArrayList<ContactTarget>();
            for (ChatMsg msg : chatMsgList) {
                ContactTarget session = buildChatSession(context, msg);
                if (session != null) {
                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    /**
     * 获取最近的单聊会话（分组姓名、号码等信息），可用于会话创建(最多15个)
     *
     * @param context
     * @return
     * @throws UnloginException
     * @throws AccountException
     */
    public List<ContactTarget> getRecentSingleChatSessions(Context context) throws UnloginException,
            AccountException {
        // Same grouping as getRecentChatSessions, but limited to one-to-one chat rows and to 15
        // conversations by the SQL LIMIT.
        String sql = "WHERE " + ChatMsgDao.Properties.MsgType.columnName + " = '" + Message.Type.chat.toString() + "' AND " +
                ChatMsgDao.Properties.Content.columnName + " IS NOT NULL " +
                "GROUP BY " + ChatMsgDao.Properties.ConversationId.columnName +
                " ORDER BY " + ChatMsgDao.Properties.Date.columnName + " DESC LIMIT 15";
        List<ChatMsg> chatMsgList = chatMsgDao.queryRaw(sql);

        List<ContactTarget> sessionList = null;
        if (!chatMsgList.isEmpty()) {
            sessionList = new ArrayList<ContactTarget>();
            for (ChatMsg msg : chatMsgList) {
                ContactTarget session = buildChatSession(context, msg);
                // buildChatSession sets count 0 for chat rows, so the count check keeps one-to-one
                // sessions; a session whose person could not be found is still kept.
                if (session != null && session.getCount() == 0) {
                    sessionList.add(session);
                }
            }
        }

        return sessionList;
    }

    /**
     * 查找建立成功的单聊会话（分组姓名、号码等信息，可用于会话创建)
     *
     * @param context
     * @param keyword 关键字
     * @param limit   最大条数
     * @return
     */
    public List<ContactTarget> searchChatSessions(Context context, String keyword, int limit) {
        // Loads every one-to-one conversation with content, newest first, and filters by keyword
        // in memory afterwards, so the whole list is read even when limit is small.
        String sql = "WHERE " + ChatMsgDao.Properties.MsgType.columnName + " = '" + Message.Type.chat.toString() + "' AND " +
                ChatMsgDao.Properties.Content.columnName + " IS NOT NULL " +
                "GROUP BY " + ChatMsgDao.Properties.ConversationId.columnName +
                " ORDER BY " + ChatMsgDao.Properties.Date.columnName + " DESC";
        List<ChatMsg> chatMsgList = chatMsgDao.queryRaw(sql);

        List<ContactTarget> sessionList = null;
        if (!chatMsgList.isEmpty()) {
            sessionList = new ArrayList<ContactTarget>();
            for (ChatMsg msg : chatMsgList) {
                ContactTarget session = null;
                try {
                    // Lookup failures are printed and the row is skipped instead of ending the
                    // search.
                    session = buildChatSession(context, msg);
                } catch (UnloginException e) {
                    e.printStackTrace();
                } catch (AccountException e) {
                    e.printStackTrace();
                }
                // Only one-to-one sessions with a resolved person can match, since matching uses
                // the person's name, mobile and pinyin keys.
                if (session != null && session.getCount() == 0 && session.getPersonInfo() != null) {
                    PersonInfo personInfo = session.getPersonInfo();
                    //拼音检索
                    String sortKey1 = ImUtil.toPinyin(personInfo.getName(), "1");
                    // Both pinyin keys are also stored on the PersonInfo object, which is the same
                    // object the returned session holds.
                    String sortKey2 = ImUtil.toPinyin(personInfo.getName(), "0");
                    personInfo.setNameSortKey1(sortKey1);
                    personInfo.setNameSortKey2(sortKey2);

                    // A session matches when the name or mobile contains the keyword, when pinyin
                    // key 1 contains it, or when pinyin key 2 contains it and key 1 contains the
                    // keyword's first character; String.contains makes this case-sensitive.
                    if (personInfo.getName().contains(keyword)
                            || (personInfo.getMobile() != null && personInfo.getMobile().contains(keyword))
                            || sortKey1.contains(keyword)
                            || (sortKey2.contains(keyword) && sortKey1.contains(keyword.substring(0, 1)))) {
                        sessionList.add(session);
                    }
                }
                // A limit of 0 or less means no cap; otherwise the loop stops as soon as the list
                // reaches limit entries.
                if (limit > 0 && sessionList.size() == limit) {
                    break;
                }
            }
        }

        return sessionList;
    }

    public List<ChatMsg> getUnreadMsgs() throws UnloginException, AccountException {
        // Selects rows with ShowSndRcvState 0 and SrcType 0 whose SndRcvState is anything but 1;
        // as recallMsg notes, SrcType 0 marks messages sent by this user.
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder()
                .where(ChatMsgDao.Properties.ShowSndRcvState.eq(0),
                        ChatMsgDao.Properties.SrcType.eq(0),
                        ChatMsgDao.Properties.SndRcvState.notEq(1));
        return queryBuilder.build().list();
    }

    public ChatEntity getConversationEntity(Context context, String conversationId)
            throws UnloginException, AccountException {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        // Newest row of the conversation comes first, so chatMsgs.get(0) is the message shown as
        // the conversation's last message.
        QueryBuilder<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId)).orderDesc(
                ChatMsgDao.Properties.Date);
        List<ChatMsg> chatMsgs = queryQuilder.build().list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            ChatMsg chatMsg = chatMsgs.get(0);
            ChatMsg remindMsg = null;
            // Only a type-1 latest message can become the reminder: its sections are scanned for
            // type-2 entries, whose content is the mentioned jid.
            if (chatMsg.getType() == 1) {
                Object obj = ImUtil.parseMsgObject(chatMsg);
                List<String> mentionsJids = new ArrayList<>();
                TextPicAtMsg textPic = null;
                if (obj instanceof TextPicAtMsg) {
                    textPic = (TextPicAtMsg) obj;
                }
                if (textPic != null) {
                    List<TextPicAtMsg.Section> sections = textPic.getSections();
                    for (TextPicAtMsg.Section sec : sections) {
                        // 2：@某人
                        if (sec.getType() == 2) {
                            if (sec.getContent() != null)
                                mentionsJids.add(sec.getContent());
                        }
                    }
                }
                // The reminder is set when any mentioned jid equals the current user's jid or the
                // literal all@y; buildChatEntity still shows it only if that row's UnReadCount is
                // above 0.
                boolean directAtToUser = false;
                if (mentionsJids != null && mentionsJids.size() > 0) {
                    for (int i = 0; i < mentionsJids.size(); i++) {
                        if (TextUtils.equals(mentionsJids.get(i), XmppManager.getInstance().getUserJid())) {
                            directAtToUser = true;
                            break;
                        }
                        if (TextUtils.equals(mentionsJids.get(i), "all@y")) {
                            directAtToUser = true;
                            break;
                        }
                    }
                }
                if (directAtToUser) {
                    remindMsg = chatMsg;
                }
            }
            // Unlike the list builders, this checks only the latest message, so an older unread
            // mention in the same conversation gives no reminder here.
            return buildChatEntity(context, chatMsg, remindMsg);
        }
        return null;
    }

    private ContactTarget buildChatSession(Context context, ChatMsg msg) throws UnloginException,
            AccountException {
        // Splits the conversation id at its first "/" and uses the part after it as the peer or
        // group jid; with no "/", indexOf gives -1 and the whole id is used. The msgType decides
        // whether person or group info is attached; other types get a bare ContactTarget with
        // count unset.
        String content = msg.getConversationId();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ContactTarget session = new ContactTarget();
        int index = content.indexOf("/");
        String jid = content.substring(index + 1,
                content.length());
        // For one-to-one chats count 0 marks a person session; the person store is tried first,
        // then the user store, whose fields are copied into a new PersonInfo.
        if (TextUtils.equals(Message.Type.chat.toString(), msg.getMsgType())) {
            UserInfoDaoImp userInfoDao = UserInfoDaoImp.getInstance(context);
            PersonInfoDaoImp personInfoDao = PersonInfoDaoImp.getInstance(context);
            session.setCount(0);

            PersonInfo personInfo = personInfoDao.getPersonInfoByJid(jid);
            if (personInfo != null) {
                session.setPersonInfo(personInfo);
            } else {
                UserInfo userInfo = userInfoDao.getUserInfoByJid(jid);
                if (userInfo != null) {
                    PersonInfo person = new PersonInfo();
                    person.setName(userInfo.getName());
                    person.setType(userInfo.getType());
                    person.setJid(userInfo.getJid());
                    person.setSex(userInfo.getSex());
                    person.setHeadIconUrl(userInfo.getAvatar());
                    session.setPersonInfo(person);
                }else{
                    // When neither store knows the jid, PersonLoader.getPersonByJid is called with
                    // a null third argument and the session is returned without person info.
                    PersonLoader.getPersonByJid(context,jid,null);
                }
            }
        } else if (TextUtils.equals(Message.Type.groupchat.toString(), msg.getMsgType())) {
            // Group sessions get count 1, which the single-chat filters use to drop them; the
            // group info stays unset if the jid is unknown.
            GroupInfo groupInfo = GroupInfoManager.getInstance(context).getByJid(jid);
            session.setCount(1);
            if (groupInfo != null) {
                session.setGroupInfo(groupInfo);
            }
        } else if (TextUtils.equals(Message.Type.headline.toString(), msg.getMsgType())) {
            // Headline rows are looked up only in the person store, without the user-store
            // fallback used for chats.
            PersonInfoDaoImp personInfoDao = PersonInfoDaoImp.getInstance(context);
            PersonInfo personInfo = personInfoDao.getPersonInfoByJid(jid);
            session.setCount(0);
            if (personInfo != null) {
                session.setPersonInfo(personInfo);
            }
        }

        return session;
    }

    /**
     * Builds one conversation-list item from the shown message chatMsg and an optional mention
     * message msg: preview text from the message type, name and icon from the conversation kind,
     * unread counts and visibility from ChatInfo, reminder text from msg, then the saved draft.
     * Returns null for a blank conversation id or when ChatInfo marks the conversation hidden.
     */
    public ChatEntity buildChatEntity(Context context, ChatMsg chatMsg, ChatMsg msg)
            throws UnloginException, AccountException {

        String content = chatMsg.getConversationId();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ChatEntity chatEntity = new ChatEntity();

        // The conversation id is split at the first "/": for "a1/b2@y", cusId is "a1" and
        // threadJid is "b2@y".
        String cusId = content.substring(0, content.indexOf("/"));
        String threadJid = content.substring(content.indexOf("/") + 1, content.length());

        chatEntity.setConversationId(content);
        if (chatMsg.getDate() != null) {
            // LastTime stays unset when the message has no date.
            chatEntity.setLastTime(Constants.threadLocal.get().format(chatMsg.getDate()));
        }

        int msgType = chatMsg.getType();
        chatEntity.setMsgType(msgType);
        String lastMsg = "";

        // The switch only fills the preview text; types without a case, such as 12 or 13, leave it
        // as an empty string.
        switch (msgType) {
            case 4: // 短信
                Object smsObj = ImUtil.parseMsgObject(chatMsg);
                SmsMsg smsMsg = null;
                if (smsObj instanceof SmsMsg) {
                    smsMsg = (SmsMsg) smsObj;
                }
                if (smsMsg != null) {
                    String msgStr = smsMsg.getContent();
                    lastMsg = ImUtil.stripCdata(msgStr);
                }
                break;
            case 2: // 语音
                lastMsg = "[语音]";
                break;
            case 1: // 图文及@
                // For type 1, any image section makes the whole preview [图片]; otherwise the text
                // sections and @mentions are joined in order.
                Object contentObj = ImUtil.parseMsgObject(chatMsg);
                TextPicAtMsg textPic = null;
                if (contentObj instanceof TextPicAtMsg) {
                    textPic = (TextPicAtMsg) contentObj;
                }
                StringBuffer sb = new StringBuffer();
                if (textPic != null) {
                    List<TextPicAtMsg.Section> sections = textPic.getSections();
                    boolean hasImg = false;
                    for (TextPicAtMsg.Section sec : sections) {
                        // Section type 1 is an image, 0 is text and 2 is a mention holding a jid;
                        // other section types are ignored.
                        if (sec.getType() == 1) {
                            hasImg = true;
                        } else if (sec.getType() == 0) {
                            String text = sec.getContent();
                            text = ImUtil.stripCdata(text);
                            sb.append(text);
                        } else if (sec.getType() == 2) {
                            String userJid = sec.getContent();
                            if (!ImUtil.isBlank(userJid)) {
                                // all@y is passed whole to getDisplayName, while other jids are
                                // cut at the first "@", so "alice@y" is looked up as "alice".
                                if (TextUtils.equals("all@y", userJid)) {
                                    sb.append("@" + ImUtil.getDisplayName(userJid, context));
                                } else {
                                    String[] strs = userJid.split("@");
                                    if (strs != null && strs.length > 0) {
                                        String username = strs[0];
                                        sb.append("@" + ImUtil.getDisplayName(username, context));
                                    }
                                }
                            }
                        }
                    }
                    // An image anywhere in the message wins over any text collected so far.
                    if (hasImg) {
                        lastMsg = "[图片]";
                    } else {
                        lastMsg = sb.toString();
                    }
                }
                break;
            case 3: // 文件
                lastMsg = "[文件]";
                break;
            case 15:
            case 16:
            case 17:
                Object interactMsgObj = ImUtil.parseMsgObject(chatMsg);
                if (interactMsgObj != null && interactMsgObj instanceof InteractMsg) {
                    InteractMsg.Iq iq = ((InteractMsg) interactMsgObj).getIq();
                    // The preview for types 15 to 17 depends on which service sent the IQ;
                    // schnotice.y and corpmsg.y are also matched on the IQ's recipient, and both
                    // read their text from the schnotice item.
                    if (iq != null) {
                        //群组通知
                        if (TextUtils.equals(iq.getFrom(), ServiceDomain.getServiceGroup())) {
                            lastMsg = iq.getNotify().getItem().getInfo();
                        } else if (TextUtils.equals(iq.getFrom(), ServiceDomain.getServiceContact())) {
                            lastMsg = iq.getContact().getItem().getInfo();
                        } else if (TextUtils.equals(iq.getFrom(), ServiceDomain.getServiceGroupName())) {
                            lastMsg = iq.getConference().getItem().getInfo();
                        } else if (TextUtils.equals(iq.getFrom(), "schnotice.y")
                                || TextUtils.equals(iq.getTo(), "schnotice.y")) {
                            lastMsg = iq.getSchnotice().getItem().getInfo();
                        } else if (TextUtils.equals(iq.getFrom(), "corpmsg.y")
                                || TextUtils.equals(iq.getTo(), "corpmsg.y")) {
                            lastMsg = iq.getSchnotice().getItem().getInfo();
                        }
                    }
                } else if (interactMsgObj != null && interactMsgObj instanceof FeedBackMsg) {
                    // Feedback messages use their content as the preview, and reply feedback
                    // messages use their response.
                    lastMsg = ((FeedBackMsg) interactMsgObj).getContent();
                } else if (interactMsgObj != null && interactMsgObj instanceof ReplyFeedBackMsg) {
                    lastMsg = ((ReplyFeedBackMsg) interactMsgObj).getResponse();
                }
                break;
            case 6: // 提示
                Object promptMsgObj = ImUtil.parseMsgObject(chatMsg);
                if (promptMsgObj != null && promptMsgObj instanceof PromptMsg) {
                    lastMsg = ((PromptMsg) promptMsgObj).getContent();
                }
                break;
            case 5: // 链接
                // A link with a blank title previews as [链接] alone; otherwise the title follows
                // the tag.
                Object richTextObj = ImUtil.parseMsgObject(chatMsg);
                if (richTextObj != null && richTextObj instanceof RichTextMsg) {
                    String title = ((RichTextMsg) richTextObj).getTitle();
                    title = ImUtil.stripCdata(title);
                    lastMsg = "[链接]";
                    if (!ImUtil.isBlank(title)) {
                        lastMsg = "[链接]" + title;
                    }
                }
                break;
            case 11:
                // Work line messages preview their detail text with CDATA wrappers removed.
                Object workLineMsgObj = ImUtil.parseMsgObject(chatMsg);
                if (workLineMsgObj != null && workLineMsgObj instanceof WorkLineMsg) {
                    String detail = ((WorkLineMsg) workLineMsgObj).getDetail();
                    lastMsg = ImUtil.stripCdata(detail);
                }
                break;
            case 14: // 视频会议
                Object vedioMeetObj = ImUtil.parseMsgObject(chatMsg);
                if (vedioMeetObj != null && vedioMeetObj instanceof VedioMeetMsg) {
                    String name = ((VedioMeetMsg) vedioMeetObj).getHostName();
                    name = ImUtil.stripCdata(name);
                    // Host names longer than 8 characters are cut to 7 plus "...": a 10-character
                    // name shows its first 7 characters, while an 8-character name is shown whole.
                    if (name != null && name.length() > 8) {
                        name = name.substring(0, 7) + "...";
                    }
                    lastMsg = "发起人 " + name;
                    logger.info("meetinglog  发起人 == " + lastMsg + "chatMsg ==" + chatMsg.getContent());

                }
                break;
        }

        chatEntity.setLastMsg(lastMsg);

        // Conversation kind comes from msgType: chat, groupchat, headline or the literal meeting;
        // each branch sets the jid and the kind and adds display data.
        if (TextUtils.equals(Message.Type.chat.toString(), chatMsg.getMsgType())) {
            chatEntity.setJid(threadJid);
            chatEntity.setConversationType(Message.Type.chat.toString());

            String jid = threadJid;
            // The profile id is the jid's part before "@", or the whole jid when it has none:
            // "u7@y" becomes "u7".
            int indexPos = jid.contains("@") ? jid.indexOf("@") : jid.length();
            String accountId = jid.substring(0, indexPos);
            PersonInfo person = PersonLoader.getPersonByProfileId(context, accountId,null);
            if (person != null) {
                chatEntity.setSex(person.getSex());
                chatEntity.setName(person.getName());
                chatEntity.setIconUrl(person.getHeadIconUrl());
                chatEntity.setPhone(person.getMobile());
                chatEntity.setType(person.getType());
            } else {
                // Sex -1 marks a contact that PersonLoader could not resolve; name, icon and phone
                // stay unset.
                chatEntity.setSex(-1);
            }
        } else if (TextUtils.equals(Message.Type.groupchat.toString(), chatMsg.getMsgType())) {
            chatEntity.setJid(threadJid);
            chatEntity.setConversationType(Message.Type.groupchat.toString());
            // Member count, group type and icon come from GroupInfo; an unknown group leaves the
            // item with only jid and kind.
            GroupInfo groupInfo = GroupInfoManager.getInstance(context).getByJid(threadJid);
            if (groupInfo != null) {
                chatEntity.setMembCount(groupInfo.getMemberCount());
                chatEntity.setGroupType(groupInfo.getType());
                chatEntity.setIconUrl(groupInfo.getIconUrl());

                String fromJidMemb = chatMsg.getFromUser();
                chatEntity.setFromGroupMembJid(fromJidMemb);

                // indexPos stays 0 for a blank sender and becomes -1 for a sender without "@"; the
                // check below requires it above 0, so in those cases neither the group name nor
                // the sender name is set.
                int indexPos = 0;
                if (!ImUtil.isBlank(fromJidMemb)) {
                    indexPos = fromJidMemb.indexOf("@");
                }

                if (indexPos > 0) {
                    // Prompt messages, type 6, get no last-sender name.
                    if (chatMsg.getType() != 6) {
                        String displayName = fromJidMemb.substring(0,
                                indexPos);
                        PersonInfo person = PersonLoader.getPersonByProfileId(context, displayName,null);
                        if (person != null) {
                            chatEntity.setLastMsgName(person.getName());
                        }
                    }
                    if (TextUtils.equals(groupInfo.getType(), "DepartmentGroup")) {
                        chatEntity.setIconUrl(groupInfo.getIconUrl());
                    }
                    chatEntity.setName(groupInfo.getName());
                }
            }
        } else if (TextUtils.equals(Message.Type.headline.toString(), chatMsg.getMsgType())) {
            // Headline conversations are told apart by the From or To user containing service.y,
            // schnotice.y or corpmsg.y, checked in that order.
            String threadType;
            //对于headline消息，threadJid为专门的服务账号，在此获取服务号码
            if (chatMsg.getFromUser().contains("service.y")
                    || chatMsg.getToUser().contains("service.y")) {
                threadType = "service";
                chatEntity.setConversationType(threadType);
                chatEntity.setJid(threadJid);

                // Service conversations take name and icon from the service config stored for
                // threadJid; with none, both stay unset.
                ServiceConfig serviceConfig = ServiceConfigStore.getInstance(context)
                        .findByServiceId(threadJid);
                if (serviceConfig != null) {
                    chatEntity.setName(serviceConfig.getServiceName());
                    chatEntity.setIconUrl(serviceConfig.getIconUrl());
                }
            } else if (chatMsg.getFromUser().contains("schnotice.y")
                    || chatMsg.getToUser().contains("schnotice.y")) {
                threadType = "moos";
                chatEntity.setConversationType(threadType);
                // The school id is the part of threadJid before "@"; a known school gives its name
                // with 通知 appended and its image, an unknown one gives the fixed fallback title
                // and no icon.
                String schoolId = "'";
                if (threadJid.contains("@")) {
                    String[] jid = threadJid.split("@");
                    schoolId = jid[0];
                }
                chatEntity.setJid(threadJid);

                MoosSchoolInfo info = MoosSchoolManager.getInstance(context).getSchoolById(schoolId);
                if (info != null) {
                    chatEntity.setName(info.getName() + "通知");
                    chatEntity.setIconUrl(info.getImageUrl());
                } else {
                    chatEntity.setName("慕校通知");
                }
            } else if (chatMsg.getFromUser().contains("corpmsg.y")
                    || chatMsg.getToUser().contains("corpmsg.y")) {
                threadType = "corpmsg";
                chatEntity.setConversationType(threadType);
                String schoolId = "'";
                if (threadJid.contains("@")) {
                    String[] jid = threadJid.split("@");
                    schoolId = jid[0];
                }
                chatEntity.setJid(threadJid);

                MoosSchoolInfo info = MoosSchoolManager.getInstance(context).getSchoolById(schoolId);
                if (info != null) {
                    chatEntity.setName(info.getName() + "通知");
                    chatEntity.setIconUrl(info.getImageUrl());
                } else {
                    chatEntity.setName("企业慕校通知");
                }
            } else {
                // Any other headline is shown as a person conversation looked up in the person
                // store only.
                threadType = Message.Type.headline.toString();
                chatEntity.setConversationType(threadType);
                chatEntity.setJid(threadJid);
                PersonInfoDaoImp dao = PersonInfoDaoImp.getInstance(context);
                PersonInfo personInfo = dao.getPersonInfoByJid(threadJid);
                if (personInfo != null) {
                    chatEntity.setSex(personInfo.getSex());
                    chatEntity.setName(personInfo.getName());
                    chatEntity.setIconUrl(personInfo.getHeadIconUrl());
                    chatEntity.setPhone(personInfo.getMobile());
                    chatEntity.setType(personInfo.getType());
                }
            }
        } else if(TextUtils.equals("meeting", chatMsg.getMsgType())){
            // Meeting rows are parsed into VedioMeetMsg; when parsing gives something else, only
            // jid and kind are set.
            Object obj = ImUtil.parseMsgObject(chatMsg);
            VedioMeetMsg vedioMeetMsg = null;
            chatEntity.setJid(threadJid);
            chatEntity.setConversationType("meeting");
            if (obj != null && obj instanceof VedioMeetMsg) {
                vedioMeetMsg = ((VedioMeetMsg) obj);
                chatEntity.setMeetingAttendance(vedioMeetMsg.getSum());
                // A sum of 2 shows the other party's name; any other sum shows the meeting
                // subject.
                if(vedioMeetMsg.getSum() == 2 ){
                    chatEntity.setName(ImUtil.stripCdata(vedioMeetMsg.getOtherName()));
                }else{
                    chatEntity.setName(ImUtil.stripCdata(vedioMeetMsg.getSubjcet()));
                }
                chatEntity.setMeetingResource(vedioMeetMsg.getResource());
                logger.info("meetinglog Resource = " + chatEntity.getMeetingResource() +
                        ")(chatEntity.getName==" + chatEntity.getName());
            }
            if (vedioMeetMsg != null) {
                chatEntity.setIconUrl(ImUtil.stripCdata(vedioMeetMsg.getAvatar()));
            }
        }

        // ChatInfo controls display: when found and displayed, both unread counters take its
        // unread count; when found and not displayed, the item is dropped. Without a ChatInfo row
        // the item is kept with the unread counts ChatEntity starts with.
        ChatInfo info = ChatInfoStore.getInstance(context).getByConversationId(chatMsg
                .getConversationId());
        if (info != null) {
            if (info.getIsDisplay()) {
                chatEntity.setUnReadCount(info.getUnreadCount());
                chatEntity.setUnReadCount2(info.getUnreadCount());
            } else {
                chatEntity = null;
            }
        }

        // 有新的直接@，@或all@
        if (chatEntity != null && msg != null && msg.getUnReadCount() > 0){
            // The reminder needs a kept item and an unread mention message; msg is parsed as a
            // TextPicAtMsg and its text and mention sections are joined into the reminder text.
            Object obj = ImUtil.parseMsgObject(msg);
            TextPicAtMsg textPic = null;
            if (obj instanceof TextPicAtMsg) {
                textPic = (TextPicAtMsg) obj;
            }
            String text = "";
            // Image sections are skipped here; text sections are appended raw, without the CDATA
            // stripping used for the preview.
            List<TextPicAtMsg.Section> sections = textPic.getSections();
            for (TextPicAtMsg.Section sec : sections) {
                if (sec.getType() == 0) {
                    String secContent = sec.getContent();
                    text = text + secContent;
                } else if (sec.getType() == 2) {
                    if (TextUtils.equals(sec.getContent(), "all@y")) {
                        text = text + "[\\@all@y] ";
                    } else {
                        // Mentions render as "[\@name] " with the jid cut before "@": "bob@y"
                        // gives "[\@bob] ", while all@y is kept whole as "[\@all@y] ".
                        text = text + "[\\@" + sec.getContent().substring(0, sec.getContent().indexOf("@")) + "] ";
                    }
                }
            }
            chatEntity.setRemindContent(text);
            chatEntity.setRemindSequence(msg.getSequence());

            // Alongside the mention's sequence, the sender's name is taken from the user store,
            // falling back to the person store; when neither knows the sender it stays unset.
            UserInfo userInfo = UserInfoDaoImp.getInstance(context).getUserInfoByJid(msg.getFromUser());
            if (userInfo != null) {
                chatEntity.setRemindFromName(userInfo.getName());
            } else {
                PersonInfoDaoImp dao = PersonInfoDaoImp.getInstance(context);
                PersonInfo personInfo = dao.getPersonInfoByJid(msg.getFromUser());
                if (personInfo != null) {
                    chatEntity.setRemindFromName(personInfo.getName());
                }
            }
        }
        // The draft is read under key conversationId + "_draft" in the chat_info config, and a
        // blank draft is stored as ""; it is read even for a dropped item but only applied to a
        // kept one.
        String draft = UserConfig.getDataString(context, chatMsg.getConversationId() + "_draft", "chat_info");
        if (chatEntity != null) {
            chatEntity.setDraft(ImUtil.isBlank(draft) ? "" : draft);
        }
        return chatEntity;
    }

    /**
     * 将未读消息值变为已读
     *
     * @param conversationId 会话ID
     */
    public void markConversationRead(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // Selects only rows with UnReadCount above 0 and clears them in one transaction; ChatInfo
        // counts are not touched here.
        List<ChatMsg> list = chatMsgDao.queryBuilder().where(ChatMsgDao.Properties.ConversationId.eq(conversationId),
                ChatMsgDao.Properties.UnReadCount.gt(0)).build().list();
        if (list != null) {
            for (ChatMsg chatMsg : list) {
                chatMsg.setUnReadCount(0);
            }
            chatMsgDao.updateInTx(list);
        }
    }

    /**
     * A blank packet id returns null; otherwise the first row with that packet id is returned,
     * whatever its conversation or type.
     */
    public ChatMsg getMsgByPacketId(String packetId) {
        if (TextUtils.isEmpty(packetId)) {
            return null;
        }
        packetId = packetId == null ? "" : packetId;
        Query<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.PacketId.eq(packetId)).build();

        List<ChatMsg> chatMsgs = queryQuilder.list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            return chatMsgs.get(0);
        }
        return null;
    }

    /**
     * 判断数据库中是否已经存在该消息
     *
     * @param sequence
     * @param conversationId
     * @return
     */
    public ChatMsg getMsgBySequenceAndConversation(String sequence, String conversationId) {
        // Matches sequence and conversation together; a blank sequence returns null, and otherwise
        // the first match is returned.
        if (TextUtils.isEmpty(sequence)) {
            return null;
        }
        sequence = sequence == null ? "" : sequence;
        Query<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.Sequence.eq(sequence),
                ChatMsgDao.Properties.ConversationId.eq(conversationId)).build();

        List<ChatMsg> chatMsgs = queryQuilder.list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            return chatMsgs.get(0);
        }
        return null;
    }

    /**
     * Sets the shared Pager to this page and returns the rows whose sequence lies above the page's
     * start row and up to its end row, ordered by Date; paging is by sequence, so gaps in
     * sequences make a page shorter than PAGE_SIZE.
     */
    public List<ChatMsg> getMsgPage(long page, String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        pager.setPage(page);
        QueryBuilder<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId),
                ChatMsgDao.Properties.Sequence.gt(pager.getStartRow()),
                ChatMsgDao.Properties.Sequence.le(pager.getEndRow())).orderAsc(
                ChatMsgDao.Properties.Date);

        return queryQuilder.build().list();

    }

    public List<ChatMsg> getMsgsPage(int pageNo, int pageSize, int msgType, String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        // Offset paging over rows of one type, newest first: pageNo 0 is the first page, and
        // pageNo 2 with pageSize 20 skips 40 rows.
        QueryBuilder<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId),
                ChatMsgDao.Properties.Type.eq(msgType)).offset(pageNo * pageSize).limit(pageSize)
                .orderDesc(ChatMsgDao.Properties.Date);

        return queryQuilder.build().list();

    }

    /**
     * Builds a raw WHERE clause whose ? placeholders are filled in this order: conversation id,
     * type, content pattern, then one jid per sender in froms.
     */
    public List<ChatMsg> searchMsgs(String content,
                                    int type,
                                    int page,
                                    int limit,
                                    String conversationId,
                                    List<PersonInfo> froms) {

        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("WHERE " + ChatMsgDao.Properties.ConversationId.columnName + " = ? ");
        sb.append("AND ");
        sb.append(ChatMsgDao.Properties.FromUser.columnName + " IS NOT NULL ");
        sb.append("AND ");
        // A positive type selects that type; 0 or less selects every type except 6, the prompt
        // type.
        if (type > 0) {
            sb.append(ChatMsgDao.Properties.Type.columnName + " = ? ");
            sb.append("AND ");
        } else {
            sb.append(ChatMsgDao.Properties.Type.columnName + " != ? ");
            sb.append("AND ");
        }
        // The content pattern and the sender matches are ORed inside parentheses, so a row from a
        // listed sender matches even when its content does not.
        sb.append("( " + ChatMsgDao.Properties.Content.columnName + " LIKE ? ");
        if (froms != null && froms.size() > 0) {
            int fromCount = froms.size();
            for (int i = 0; i < fromCount; i++) {
                sb.append("OR " + ChatMsgDao.Properties.FromUser.columnName + " = ? ");
            }
        }
        sb.append(") "
                + "ORDER BY " + ChatMsgDao.Properties.Date.columnName
                + " DESC ");
        // limit and page go into the SQL text, not into parameters: limit 20 with page 2 gives
        // LIMIT 20 OFFSET 40.
        sb.append("LIMIT " + limit);
        sb.append(" OFFSET " + page * limit);

        List<String> paramList = new ArrayList<String>();
        paramList.add(conversationId);
        if (type > 0) {
            paramList.add(String.valueOf(type));
        } else {
            paramList.add(String.valueOf(6));
        }
        // For file messages the keyword is matched inside the stored fileName attribute text, so
        // "rep" becomes %fileName='%rep%' fileSize%; other types match the keyword anywhere in the
        // content.
        if (type == ChatMsg.ChatMsgType.FILE.getType()){
            String keyFile = "%fileName='%" + content + "%' fileSize%";
            paramList.add(keyFile);
        } else {
            String keyContent = "%" + content + "%";
            paramList.add(keyContent);
        }
        // The array holds the three fixed parameters followed by the froms jids: with two senders
        // it has 5 entries, the last two being their jids.
        String[] params = new String[paramList.size() + (froms != null ? froms.size() : 0)];
        for (int i = 0; i < params.length; i++) {
            if (i < paramList.size()) {
                params[i] = paramList.get(i);
            } else {
                int fromIndex = i - paramList.size();
                params[i] = froms.get(fromIndex).getJid();
            }
        }
        return chatMsgDao.queryRaw(sb.toString(), params);
    }

    public List<ChatMsg> getMsgsAround(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return null;
        }

        // Returns up to PAGE_SIZE rows of the same conversation with sequence in (sequence - 15,
        // sequence], highest sequence first; for sequence 40 that is 26 to 40, and for sequence 10
        // the lower bound is clamped to 0, giving 1 to 10.
        QueryBuilder<ChatMsg> queryBuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(chatMsg.getConversationId()),
                ChatMsgDao.Properties.Sequence.le(chatMsg.getSequence()),
                ChatMsgDao.Properties.Sequence.gt(chatMsg.getSequence() - PAGE_SIZE > 0
                        ? chatMsg.getSequence() - PAGE_SIZE : 0));
        queryBuilder = queryBuilder.orderDesc(ChatMsgDao.Properties.Sequence);
        queryBuilder = queryBuilder.limit(PAGE_SIZE);
        return queryBuilder.build().list();

    }

    /**
     * 获取每页消息列表
     *
     * @param page
     * @param conversationId
     * @return
     */
    public List<ChatMsg> getMsgPageIncludingMentions(long page, String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        // Returns the page's sequence range as getMsgPage does, plus rows whose SendFailedId lies
        // above the start row and up to one past the end row; only rows with content are included,
        // and all are sorted by Date.
        pager.setPage(page);
        QueryBuilder<ChatMsg> queryBuilder = chatMsgDao.queryBuilder();

        queryBuilder.where(queryBuilder.or(queryBuilder.and(ChatMsgDao.Properties.ConversationId.eq(conversationId),
                ChatMsgDao.Properties.Sequence.gt(pager.getStartRow()),
                ChatMsgDao.Properties.Sequence.le(pager.getEndRow()),
                ChatMsgDao.Properties.Content.isNotNull()),
                queryBuilder.and(ChatMsgDao.Properties.ConversationId.eq(conversationId),
                        ChatMsgDao.Properties.SendFailedId.gt(pager.getStartRow()),
                        ChatMsgDao.Properties.SendFailedId.le(pager.getEndRow() + 1),
                        ChatMsgDao.Properties.Content.isNotNull())));
        return queryBuilder.orderAsc(
                ChatMsgDao.Properties.Date).build().list();
    }

    public List<ChatMsg> getMsgPageByMention(long page, String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        pager.setPage(page);
        QueryBuilder<ChatMsg> queryBuilder = chatMsgDao.queryBuilder();

        // Same two-way match as getMsgPageIncludingMentions but without upper bounds, so it
        // returns every row with content from the page's start row onward; the outer content check
        // applies to both alternatives.
        queryBuilder
                .where(queryBuilder.or(queryBuilder.and(ChatMsgDao.Properties.ConversationId
                                .eq(conversationId),
                        ChatMsgDao.Properties.Sequence.gt(pager.getStartRow()),
                        ChatMsgDao.Properties.Content.isNotNull()), queryBuilder
                                .and(ChatMsgDao.Properties.ConversationId.eq(conversationId),
                                        ChatMsgDao.Properties.SendFailedId.gt(pager.getStartRow()))),
                        ChatMsgDao.Properties.Content.isNotNull());

        return queryBuilder.orderAsc(
                ChatMsgDao.Properties.Date).build().list();

    }

    /**
     * Treats the conversation's highest sequence as its item count, stores it in the shared Pager
     * and returns ceil(count / PAGE_SIZE): highest sequence 31 gives 3 pages, 30 gives 2, and an
     * empty conversation sets 0 items and returns 0.
     */
    public long getPageCount(String conversationId) {
        QueryBuilder<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId)).orderDesc(
                ChatMsgDao.Properties.Sequence).limit(1);

        long count = 0;
        List<ChatMsg> chatMsgs = queryQuilder.build().list();
        if (chatMsgs != null && chatMsgs.size() != 0) {

            ChatMsg chatMsg = chatMsgs.get(0);
            count = chatMsg.getSequence();
            pager.setItems(count);
            return ((count + PAGE_SIZE - 1) / PAGE_SIZE);
        } else {
            pager.setItems(0);
            return 0;
        }
    }

    /**
     * Counts actual rows of the given type instead of using the highest sequence, and stores that
     * count in the shared Pager: 16 rows give 2 pages.
     */
    public long getPageCountByType(String conversationId, int type) {
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        queryBuilder.where(ChatMsgDao.Properties.ConversationId.eq(conversationId),
                ChatMsgDao.Properties.Type.eq(type)).orderDesc(
                ChatMsgDao.Properties.Sequence);
        long count = queryBuilder.buildCount().count();
        pager.setItems(count);
        return ((count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * Walks pages from the last to the first and returns the first whose (start, end] sequence
     * range holds the sequence; it depends on the item count set by an earlier page-count call,
     * leaves the Pager on the page where it stopped, and returns the total page count when no page
     * matches.
     */
    public long getPageOfSequence(long sequence) {
        pager.setPage(pager.getTotalPage());
        for (long i = pager.getTotalPage(); i > 0; i--) {
            pager.setPage(i);
            long startRow = pager.getStartRow();
            long endRow = pager.getEndRow();
            if (sequence > startRow && sequence <= endRow) {
                return i;
            }
        }
        return pager.getTotalPage();
    }

    /**
     * Synchronized on the manager, so two calls of this method run one at a time and can't both
     * miss the lookup and insert the same packet twice. inserted and updated collect the affected
     * rows and may be null.
     */
    public synchronized void upsertByPacketId(ChatMsg chatMsg, List<ChatMsg> inserted, List<ChatMsg> updated) {
        if (chatMsg == null) {
            return;
        }
        Log.i("texttt", "updateWithPacketId 序列号=" + chatMsg.getSequence());

        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        String packetId = chatMsg.getPacketId();
        // A null packet id becomes "", so it matches rows stored with an empty packet id.
        packetId = packetId == null ? "" : packetId;
        int msgType = chatMsg.getType();
        //返回值不能为null
        long sequence = chatMsg.getSequence();

        queryBuilder.where(
                ChatMsgDao.Properties.PacketId.eq(packetId),
                ChatMsgDao.Properties.Type.eq(msgType));
        Query<ChatMsg> query = queryBuilder.build();
        List<ChatMsg> list = query.list();
        if (list == null || list.size() == 0) {

            // With no packet-id match, an incoming type-15 message replaces a stored type-15 row
            // of the same conversation that has the same sequence, packet id included, instead of
            // adding a second row for that sequence. Any other type is inserted.
            QueryBuilder queryBuilder1 = chatMsgDao.queryBuilder();
            queryBuilder1.where(ChatMsgDao.Properties.Sequence.eq(sequence), ChatMsgDao.Properties.Type.eq(15),
                    chatMsg.getConversationId() == null ? ChatMsgDao.Properties.ConversationId.isNull()
                            : ChatMsgDao.Properties.ConversationId.eq(chatMsg.getConversationId()));
            Query<ChatMsg> query1 = queryBuilder1.build();
            List<ChatMsg> list1 = query1.list();

            // The replaced row takes the incoming sequence, content, parsed object, state, date
            // and packet id; when chatMsg is not type 15, a stored type-15 row with that sequence
            // is left alone and chatMsg is inserted.
            if (list1 != null && list1.size() > 0 && chatMsg.getType() == 15) {
                ChatMsg msg1 = list1.get(0);
                if (msg1 != null) {
                    msg1.setSequence(chatMsg.getSequence());
                    msg1.setMsgObject(chatMsg.getMsgObject());
                    msg1.setContent(chatMsg.getContent());
                    msg1.setSndRcvState(chatMsg.getSndRcvState());
                    msg1.setDate(chatMsg.getDate());
                    msg1.setPacketId(chatMsg.getPacketId());

                    chatMsgDao.update(msg1);
                    if (updated != null) {
                        updated.add(msg1);
                    }
                }
            } else {
                // Inserting assigns chatMsg's key, so the object added to inserted is the stored
                // row.
                chatMsgDao.insert(chatMsg);
                if (inserted != null) {
                    inserted.add(chatMsg);
                }
            }
        } else {
            ChatMsg msg = list.get(0);
            if (msg != null) {
                msg.setSequence(chatMsg.getSequence());
                msg.setMsgObject(chatMsg.getMsgObject());
                msg.setContent(chatMsg.getContent());
                msg.setSndRcvState(chatMsg.getSndRcvState());
                // On a packet-id match, ShowSndRcvState is also set to the incoming send/receive
                // state, which the type-15 replacement does not do; the packet id already matches,
                // so it is not copied.
                msg.setShowSndRcvState(chatMsg.getSndRcvState());
                msg.setDate(chatMsg.getDate());

                chatMsgDao.update(msg);
                Log.i("texttt", "1196序列号=" + msg.getSequence());
                if (updated != null) {
                    updated.add(msg);
                }
            }
        }
    }

    /**
     * Exposes the shared Pager, so callers see and change the same paging state.
     */
    public Pager getPager() {
        return pager;
    }

    /**
     * Substring search on raw content within one conversation, newest first, across every message
     * type; a blank keyword returns null.
     */
    public List<ChatMsg> searchMsgsByContent(String conversationId, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        QueryBuilder<ChatMsg> queryBuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.Content.like("%" + content + "%"),
                ChatMsgDao.Properties.ConversationId.eq(conversationId))
                .orderDesc(ChatMsgDao.Properties.Date);
        return queryBuilder.build()
                .list();
    }

    /**
     * Counts type-1 and type-4 rows of the conversation whose content contains the keyword;
     * buildSearchResult stores this count as the result position, and a blank keyword counts 0.
     */
    private long countMsgsByContent(String conversationId, String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        QueryBuilder<ChatMsg> queryBuilder = chatMsgDao.queryBuilder();
        queryBuilder.where(
                ChatMsgDao.Properties.Content.like("%" + content + "%"),
                queryBuilder.or(ChatMsgDao.Properties.Type.eq(1),
                        ChatMsgDao.Properties.Type.eq(4)),
                ChatMsgDao.Properties.ConversationId.eq(conversationId))
                .orderDesc(ChatMsgDao.Properties.Date);
        long count = queryBuilder.buildCount().count();
        return count;
    }

    /**
     * 查找最近的聊天记录（分组姓名、号码等信息），返回查询的结果位置以及联系人信息
     *
     * @param context
     * @param keyword 关键字
     * @param limit   返回条数，不大于0时不限制
     * @return
     * @throws UnloginException
     * @throws AccountException
     */
    public List<ChatDetail> searchRecentMsgGroups(Context context, String keyword, int limit) throws UnloginException, AccountException {
        //只返回文本消息和短信的搜索结果
        String sql = "WHERE (" + ChatMsgDao.Properties.Type.columnName + " = ? " +
                "OR " + ChatMsgDao.Properties.Type.columnName + " = ?) AND " +
                ChatMsgDao.Properties.Content.columnName + " LIKE ? " +
                "GROUP BY " + ChatMsgDao.Properties.ConversationId.columnName +
                " ORDER BY " + ChatMsgDao.Properties.Date.columnName + " DESC";
        // Types 1 and 4 and the keyword pattern are bound as parameters; only a positive limit
        // adds a LIMIT, so 0 or less returns every matching conversation.
        String limitSql = (limit > 0) ? sql + " LIMIT " + limit : sql;
        String[] value = new String[3];
        value[0] = String.valueOf(1);
        value[1] = String.valueOf(4);
        value[2] = "%" + keyword + "%";

        // One row per matching conversation, groups ordered by Date newest first; each becomes a
        // ChatDetail, and null is returned when nothing matches.
        List<ChatMsg> chatMsgList = chatMsgDao.queryRaw(limitSql, value);
        List<ChatDetail> searchResultList = null;
        if (!chatMsgList.isEmpty()) {
            searchResultList = new ArrayList<>();
            for (ChatMsg msg : chatMsgList) {
                ChatDetail chatDetail = buildSearchResult(context, msg, keyword);
                if (chatDetail != null) {
                    searchResultList.add(chatDetail);
                }
            }
        }
        return searchResultList;
    }

    /**
     * 查找当前聊天记录（分组姓名、号码等信息），返回查询的结果位置以及联系人信息
     *
     * @param context
     * @param keyword
     * @param limit
     * @param conversationId
     * @return
     * @throws UnloginException
     * @throws AccountException
     */
    public List<ChatDetail> searchMsgsInConversation(Context context, String keyword, int limit, String conversationId) throws UnloginException, AccountException {
        //只返回文本消息和短信的搜索结果
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        // Parameters are bound in the order pattern, conversation id, type 1, type 4, matching the
        // placeholders of this clause.
        String sql = "WHERE " + ChatMsgDao.Properties.Content.columnName + " LIKE ? AND " +
                ChatMsgDao.Properties.ConversationId.columnName + "=? AND (" + ChatMsgDao.Properties.Type.columnName + " = ? " +
                "OR " + ChatMsgDao.Properties.Type.columnName + " = ?) " +
                "ORDER BY " + ChatMsgDao.Properties.Date.columnName + " DESC";
        String limitSql = (limit > 0) ? sql + " LIMIT " + limit : sql;
        String[] value = new String[4];
        value[0] = "%" + keyword + "%";
        value[1] = conversationId;
        value[2] = String.valueOf(1);
        value[3] = String.valueOf(4);
        // Unlike searchRecentMsgGroups, no grouping is applied, so each matching message of the
        // conversation becomes its own ChatDetail.
        List<ChatMsg> chatMsgList = chatMsgDao.queryRaw(limitSql, value);
        List<ChatDetail> searchResultList = null;
        if (!chatMsgList.isEmpty()) {
            searchResultList = new ArrayList<>();
            for (ChatMsg msg : chatMsgList) {
                ChatDetail chatDetail = buildSearchResult(context, msg, keyword);
                if (chatDetail != null) {
                    searchResultList.add(chatDetail);
                }
            }
        }

        return searchResultList;
    }

    private ChatDetail buildSearchResult(Context context, ChatMsg msg, String content) throws UnloginException,
            AccountException {
        String concatContent = msg.getConversationId();
        if (TextUtils.isEmpty(concatContent)) {
            return null;
        }
        ChatDetail searchResult = new ChatDetail();
        searchResult.setChatMsg(msg);
        // Position is the number of matching type-1 and type-4 messages in the whole conversation,
        // so every result from one conversation gets the same value; the content field receives
        // the conversation id.
        searchResult.setPosition((int) countMsgsByContent(concatContent, content));
        searchResult.setContent(concatContent);
        // The jid is taken after the first "/" as in buildChatSession; chat rows get count 0 and a
        // person from the person store, groupchat rows get count 1 and group info, and other kinds
        // get neither.
        int index = concatContent.indexOf("/");
        String jid = concatContent.substring(index + 1,
                concatContent.length());
        if (TextUtils.equals(Message.Type.chat.toString(), msg.getMsgType())) {
            PersonInfoDaoImp dao = PersonInfoDaoImp.getInstance(context);
            searchResult.setCount(0);

            PersonInfo personInfo = dao.getPersonInfoByJid(jid);
            if (personInfo != null) {
                searchResult.setPersonInfo(personInfo);
            }
        } else if (TextUtils.equals(Message.Type.groupchat.toString(), msg.getMsgType())) {
            GroupInfo groupInfo = GroupInfoManager.getInstance(context).getByJid(jid);
            searchResult.setCount(1);
            if (groupInfo != null) {
                searchResult.setGroupInfo(groupInfo);
            }
        }
        return searchResult;
    }

    /**
     * Highest sequence stored for the conversation, or 0 for a blank id or a conversation with no
     * rows.
     */
    public long getLastSequence(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return 0;
        }

        QueryBuilder<ChatMsg> queryQuilder = chatMsgDao.queryBuilder().where(
                ChatMsgDao.Properties.ConversationId.eq(conversationId)).orderDesc(
                ChatMsgDao.Properties.Sequence).limit(1);
        List<ChatMsg> chatMsgs = queryQuilder.build().list();
        if (chatMsgs != null && chatMsgs.size() != 0) {
            ChatMsg chatMsg = chatMsgs.get(0);
            return chatMsg.getSequence();
        }
        return 0;
    }

    /**
     * 将消息从数据库会话缓存中分离
     *
     * @param chatMsg
     * @return
     */
    public boolean detachMsg(ChatMsg chatMsg) {
        if (chatMsg == null){
            return false;
        }
        // Removes the entity from greenDAO's identity scope so the next load of that key reads a
        // fresh object from the database; returns whether it was cached.
        return chatMsgDao.detach(chatMsg);
    }

    /**
     * 消息撤回，显示xx撤回一条消息、你撤回了消息
     *
     * @param context
     * @param packetId
     */
    public ChatMsg recallMsg(Context context, String packetId, String fromUser) {
        // Replaces the recalled message in place with a type-6 prompt: its content becomes the
        // prompt serialized to XML, the parsed object is set to the prompt, and the row is
        // updated.
        QueryBuilder queryBuilder = chatMsgDao.queryBuilder();
        queryBuilder.where(ChatMsgDao.Properties.PacketId.eq(packetId));
        Query<ChatMsg> query = queryBuilder.build();
        ArrayList<ChatMsg> list = (ArrayList<ChatMsg>) query.list();
        ChatMsg msg = null;
        // Nothing is changed unless exactly one row has the packet id; the result is that row, or
        // null otherwise.
        if (list != null && list.size() == 1) {
            msg = list.get(0);

            // For a message from someone else, the display name comes from the part of fromUser
            // before "@", and the mention flag is cleared before the update is saved.
            if (msg.getSrcType() == 1) {  //消息类型：0代表自己发送的，1代表别人发来的
                String userName = fromUser.substring(0, fromUser.indexOf("@"));
                String nickName = ImUtil.getDisplayName(userName, context);
                PromptMsg promptMsg = new PromptMsg();
                promptMsg.setContent(nickName + " " + XmppModuleManager.getContext().getString(R.string.recall_success));
                msg.setContent(XmlBeanUtil.bean2Xml(PromptMsg.class, promptMsg));
                msg.setMsgObject(promptMsg);
                msg.setType(6);
                msg.setIsHasAt(false);
                chatMsgDao.update(msg);
            } else if (msg.getSrcType() == 0) {
                PromptMsg promptMsg = new PromptMsg();
                // For the user's own message the prompt starts with 你; here the mention flag is
                // cleared only after the update, on the returned object, so the stored row keeps
                // it.
                promptMsg.setContent("你" + context.getString(R.string.recall_success));
                msg.setContent(XmlBeanUtil.bean2Xml(PromptMsg.class, promptMsg));
                msg.setMsgObject(promptMsg);
                msg.setType(6);
                chatMsgDao.update(msg);
                //UI层去除@标志
                msg.setIsHasAt(false);
            }
        }
        return msg;
    }
}
