/*
 * Stores system messages in one greenDAO table behind a process-wide singleton and serves them to
 * the chat UI. Writes either go straight to the dao or merge by message id. The newest row of each
 * org becomes a ChatEntity for a conversation list. The paging methods share one Pager sized at
 * PAGE_SIZE and set its page before each query. getTotalPage stores the item count in that Pager,
 * derived from the highest Sequence. getInstance keeps returning the same dao until clearInstance
 * resets the field.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.basecommon.Constants;
import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.immodule.R;
import com.torvodex.immodule.db.ChatInfo;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.Pager;
import com.torvodex.immodule.db.SystemMsg;
import com.torvodex.immodule.db.SystemMsgDao;
import com.torvodex.immodule.protocol.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 系统消息管理器
 */
public class SystemMsgManager {
    /**
     * Rows per page for the Pager, and the divisor used to round the page count up in
     * getTotalPage.
     */
    public static final int PAGE_SIZE = 15;
    private static SystemMsgManager instance;
    private SystemMsgDao dao;
    /**
     * Shared by every paging method: each call overwrites its current page, so the rows read
     * depend on the most recent setPage.
     */
    private Pager pager;

    private SystemMsgManager(Context context) throws UnloginException, AccountException {
        this.dao = IMDBManager.getInstance(context).getDaoSession(context).getSystemMsgDao();
        this.pager = new Pager(PAGE_SIZE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context matters only on
     * the call that builds it.
     */
    public static synchronized SystemMsgManager getInstance(Context context) throws UnloginException, AccountException {
        if (null == instance) {
            instance = new SystemMsgManager(context);
        }
        return instance;
    }

    /**
     * Drops the cached manager so the next getInstance looks up the dao again.
     */
    public static void clearInstance() {
        instance = null;
    }
    
    /**
     * Merges by msgId: with no stored row of that id the message is inserted and added to
     * newInsertMsgs, otherwise only content and date are copied onto the stored row, which is
     * updated and added to updateMsgs. Either list may be null.
     */
    public void saveOrUpdate(SystemMsg systemMsg, List<SystemMsg> newInsertMsgs, List<SystemMsg> updateMsgs) {
    	if (systemMsg == null) {
            return;
        }
        QueryBuilder<SystemMsg> qb = dao.queryBuilder();
        String msgId = systemMsg.getMsgId();
        // A null id is queried as the empty string, which in SQL matches rows stored with an empty
        // id but not rows stored with a null id.
        if (msgId == null) {
            msgId = "";
        }
        List<SystemMsg> dbMsgs = qb.where(SystemMsgDao.Properties.MsgId.eq(msgId)).build().list();
        if (dbMsgs == null || dbMsgs.size() == 0) {
            dao.insert(systemMsg);
            if (newInsertMsgs != null) {
                newInsertMsgs.add(systemMsg);
            }
        } else {
            // If several rows share the id, only the first one returned is updated.
            SystemMsg dbMsg = dbMsgs.get(0);
            if (dbMsg != null) {
                dbMsg.setContent(systemMsg.getContent());
                dbMsg.setDate(systemMsg.getDate());
                dao.update(dbMsg);
                if (updateMsgs != null) {
                    updateMsgs.add(dbMsg);
                }
            }
        }
    }

    /**
     * Returns the row id from greenDAO's insert, or -1 for a null message.
     */
    public long insert(SystemMsg msg) {
        if (msg == null) {
            return -1;
        }
        return dao.insert(msg);
    }

    public void insertAll(List<SystemMsg> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        // All rows go in within one transaction.
        dao.insertInTx(msgs);
    }

    public void delete(SystemMsg msg) {
        if (msg == null) {
            return;
        }
        dao.delete(msg);
    }

    public void deleteById(long id) {
        dao.deleteByKey(id);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public void update(SystemMsg msg) {
        if (msg == null) {
            return;
        }
        dao.update(msg);
    }

    public void updateAll(List<SystemMsg> msgs) {
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        dao.updateInTx(msgs);
    }

    /**
     * Returns null rather than an empty list when the query finds no rows.
     */
    public List<ChatEntity> getLatestChatEntities(Context context) throws UnloginException, AccountException {
        // 每个会话取最新一条消息
        String aggregationCondition = "WHERE " + SystemMsgDao.Properties.Id.columnName + " IN ( SELECT MAX("
                + SystemMsgDao.Properties.Id.columnName + ") FROM " + dao.getTablename() + " GROUP BY "
                + SystemMsgDao.Properties.Orgid.columnName + ") GROUP BY " + SystemMsgDao.Properties.Orgid.columnName
                + " ORDER BY DATE DESC";
        // queryRaw appends this clause to the table's SELECT. The subquery keeps the largest Id
        // per Orgid, so ids 3 and 7 for org A and 5 for org B yield rows 7 and 5, ordered by DATE
        // descending.
        List<SystemMsg> datas = dao.queryRaw(aggregationCondition);
        if (!datas.isEmpty()) {
            List<ChatEntity> entities = new ArrayList<ChatEntity>();
            ChatEntity chatEntity;
            for (SystemMsg data : datas) {
                chatEntity = toChatEntity(context, data);
                if (chatEntity != null) {
                    entities.add(chatEntity);
                }
            }
            return entities;
        }
        return null;
    }

    /**
     * 获取某个会话的ChatEntity
     */
    public ChatEntity getChatEntity(Context context,String orgId) throws UnloginException, AccountException {
        ChatEntity chatEntity = null;
        // A null or empty org yields null without querying.
        if (TextUtils.isEmpty(orgId)) {
            return chatEntity;
        }
       
        // Sorted by Id descending, so element 0 is the last inserted row for this org.
        List<SystemMsg> systemMsgs = dao.queryBuilder().where(SystemMsgDao.Properties.Orgid.eq(orgId))
                .orderDesc(SystemMsgDao.Properties.Id).build().list();
        if (systemMsgs != null && systemMsgs.size() != 0) {
            chatEntity = toChatEntity(context, systemMsgs.get(0));
        }
        return chatEntity;
    }

    /**
     * Builds the conversation id as userJid/systemService/orgid, which is also the key for the
     * unread count in ChatInfoStore. Last time is set only when the date is non-null, formatted by
     * the shared thread-local formatter. Name, sex, icon and phone stay unset when no PersonInfo
     * exists for the sender.
     */
    public ChatEntity toChatEntity(Context context, SystemMsg msg) throws UnloginException, AccountException {
        if (msg == null) {
            return null;
        }
        ChatEntity entity = new ChatEntity();
        entity.setConversationId(XmppManager.getInstance().getUserJid() + "/"
                + ServiceDomain.getServiceSystem() + "/"
                + msg.getOrgid());
        entity.setConversationType("system");
        if (msg.getDate() != null) {
            entity.setLastTime(Constants.threadLocal.get().format(msg.getDate()));
        }
        entity.setLastMsg(msg.getContent());
        PersonInfo person = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(msg.getFromUser());
        if (person != null) {
            entity.setSex(person.getSex());
            // The display name is the sender's name followed by the localized system-message
            // suffix.
            entity.setName(person.getName() + context.getString(R.string.system_msg));
            entity.setIconUrl(person.getHeadIconUrl());
            entity.setPhone(person.getMobile());
        }
        entity.setJid(msg.getFromUser());
        entity.setOrgId(msg.getOrgid());
        // The unread count comes from ChatInfo, not from the UnReadCount column of the SystemMsg
        // rows.
        ChatInfo chatInfo = ChatInfoStore.getInstance(context).getByConversationId(entity.getConversationId());
        if (chatInfo != null) {
            entity.setUnReadCount(chatInfo.getUnreadCount());
        }
        return entity;
    }

    /**
     * 将系统消息置为已读状态
     */
    public void markAsRead(String orgId) {
        // A null or empty org does nothing.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        // Only rows with a nonzero UnReadCount are loaded, zeroed in memory and written back in
        // one transaction.
        List<SystemMsg> msgList = dao.queryBuilder()
                .where(SystemMsgDao.Properties.Orgid.eq(orgId), SystemMsgDao.Properties.UnReadCount.notEq(0))
                .build()
                .list();
        if (msgList != null) {
            for (SystemMsg msg : msgList) {
                msg.setUnReadCount(0);
            }
            dao.updateInTx(msgList);
        }

    }

    /**
     * Returns this org's rows whose Sequence lies in (startRow, endRow] of the requested page,
     * ordered by Id.
     */
    public List<SystemMsg> getMsgPage(long page ,String orgId) {
        pager.setPage(page);
        return dao.queryBuilder().where(SystemMsgDao.Properties.Sequence.gt(pager.getStartRow()),
                SystemMsgDao.Properties.Sequence.le(pager.getEndRow()), SystemMsgDao.Properties.Orgid.eq(orgId))
                .orderAsc(SystemMsgDao.Properties.Id).build().list();
    }
    /**
     * Same range as getMsgPage, but also skips rows whose content is null.
     */
    public List<SystemMsg> getMediaPage(long page, String orgId) {
        pager.setPage(page);
        return dao.queryBuilder().where(
                SystemMsgDao.Properties.Sequence.gt(pager.getStartRow())
                , SystemMsgDao.Properties.Sequence.le(pager.getEndRow())
                , SystemMsgDao.Properties.Orgid.eq(orgId)
                , SystemMsgDao.Properties.Content.isNotNull()
                ).orderAsc(SystemMsgDao.Properties.Id).build().list();
    }
    public List<SystemMsg> getPage(long page) {
        pager.setPage(page);
        // Only the lower bound is applied and no org filter, so every row after the page start is
        // returned, not just one page.
        return dao.queryBuilder().where(SystemMsgDao.Properties.Sequence.gt(pager.getStartRow()))
                .orderAsc(SystemMsgDao.Properties.Id).build().list();
    }

    /**
     * Page count is the highest Sequence divided by PAGE_SIZE, rounded up: 31 gives (31 + 14) / 15
     * = 3. An empty table stores 0 items and returns 0.
     */
    public long getTotalPage() {
        List<SystemMsg> entities =  dao.queryBuilder().orderDesc(SystemMsgDao.Properties.Sequence).limit(1).build().list();
        if (entities != null && entities.size() != 0) {
            long sq = entities.get(0).getSequence();
            pager.setItems(sq);
            return (sq + PAGE_SIZE - 1) / PAGE_SIZE;
        } else {
            pager.setItems(0);
            return 0;
        }
    }

    /**
     * Walks pages downward from the Pager's own total page count and returns the first page whose
     * (start, end] range holds the sequence. It falls back to that total when none matches. The
     * result depends on Pager state left by earlier calls such as getTotalPage.
     */
    public long getPageForSequence(long sequence) {
        pager.setPage(pager.getTotalPage());
        for (long i=pager.getTotalPage();i>0;i--) {
            pager.setPage(i);
            long s = pager.getStartRow();
            long e = pager.getEndRow();
            if (sequence > s && sequence <= e) {
                return i;
            }
        }
        return pager.getTotalPage();
    }

    /**
     * Callers get the shared instance, so changes they make affect later paging calls.
     */
    public Pager getPager() {
        return pager;
    }
}
