/*
 * Stores, pages and searches notice rows through a greenDAO DAO taken from the account's database
 * session, and turns rows into conversation and search-result beans. One shared instance holds the
 * DAO and three Pager objects. srcType 0 selects the primary pager, 1 the secondary, and any other
 * value the tertiary. The same value decides whether queries filter on that srcType (0 or 1) or
 * cover all types. Page queries read the pager's row window after setPage; getPageCount records
 * the item count, which findPageNumber relies on. Conversion methods also read person info, chat
 * info and the XMPP user identity.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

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
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.ReliableNoticeDao;
import com.torvodex.immodule.protocol.bean.SearchNoticeBean;
import com.torvodex.immodule.protocol.entity.ChatEntity;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 通知消息表操作入口.
 */
public class NoticeStore {

    /**
     * Rows per page for all three pagers, and the divisor used in getPageCount.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * Built lazily by getInstance. clearInstance drops it, so the next call constructs a new store
     * with a DAO read again from the current session and with fresh pagers.
     */
    private static NoticeStore instance;
    private ReliableNoticeDao noticeDao;
    /**
     * Pagers are mutable shared state: every paged query calls setPage on the one it picks, so
     * interleaved calls for the same srcType overwrite each other's current page.
     */
    private Pager primaryPager;
    private Pager secondaryPager;
    private Pager tertiaryPager;
    /**
     * Compared against the sort argument of the page queries; any other value gives descending
     * date order.
     */
    public static int ORDER_ASC = 1;
    public static int defaultSortOrder;

    /**
     * Lets the login and account exceptions from IMDBManager escape, so a failed construction
     * leaves instance null and the next getInstance tries again.
     */
    private NoticeStore(Context context) throws UnloginException, AccountException {
        IMDBManager dbManager = IMDBManager.getInstance(context);
        noticeDao = dbManager.getDaoSession(context).getReliableNoticeDao();
        primaryPager = new Pager(PAGE_SIZE);
        secondaryPager = new Pager(PAGE_SIZE);
        tertiaryPager = new Pager(PAGE_SIZE);
    }

    /**
     * Synchronized so two threads cannot both see null and build separate stores.
     */
    public synchronized static NoticeStore getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new NoticeStore(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * insert 插入ReliableNotice.
     * @param notice
     */
    public long insert(ReliableNotice notice) {
        // A null notice gives -1 instead of the row id that greenDAO's insert returns.
        if (null == notice) {
            return -1;
        }
        return noticeDao.insert(notice);
    }

    /**
     * 保存，如存在则更新
     * @param notice
     * @param append
     * @param update
     */
    public synchronized void saveOrUpdate(ReliableNotice notice,
                                          List<ReliableNotice> append,
                                          List<ReliableNotice> update) {
        if (notice == null)
            return;
        //防重判断
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        // A null id is searched as the empty string, so the eq condition always has a value. Such
        // a notice then matches any stored notice with an empty id and the same notification type.
        String noticeId = notice.getNoticeId();
        if (null == noticeId) {
            noticeId = "";
        }
        List<ReliableNotice> matches = builder.where(ReliableNoticeDao.Properties.noticeIdProperty.eq(noticeId),
                ReliableNoticeDao.Properties.notificationTypeProperty.eq(notice.getNotificationType())).build().list();
        // A new (id, type) pair is inserted and reported through append; an existing pair is
        // updated and reported through update, so callers can tell new notices from refreshed
        // ones.
        if (matches == null || matches.size() == 0) {
            noticeDao.insert(notice);
            if (append != null)
                append.add(notice);
        } else {
            // Only the first match is changed, and only content and date are copied onto it. Its
            // other columns, such as sequence and unread count, keep their stored values. The
            // stored object, not the argument, is added to the update list.
            ReliableNotice match = matches.get(0);
            if (match != null) {
                match.setContent(notice.getContent());
                match.setDate(notice.getDate());

                noticeDao.update(match);
                if (update != null)
                    update.add(match);
            }
        }
    }

    /**
     * insertAll 批量入库ReliableNotice.
     * @param reliableNotices
     */
    public void insertAll(List<ReliableNotice> reliableNotices) {
        // Null or empty lists return early; otherwise every row goes in through one insertInTx
        // transaction.
        if (null == reliableNotices || reliableNotices.size() == 0) {
            return;
        }
        noticeDao.insertInTx(reliableNotices);
    }

    /**
     * delete 删除.
     *
     * @param notice
     */
    public void delete(ReliableNotice notice) {
        if (null == notice) {
            return;
        }
        noticeDao.delete(notice);
    }

    //按照通知Id，srcType删除
    public void deleteByIdAndType(long noticeId, int srcType) {
        DeleteQuery<ReliableNotice> deleteQuery;

        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        // srcType 0 or 1 limits the delete to that type; any other value deletes every row with
        // this notice id, whatever its type.
        if (srcType == 1
                || srcType == 0) {
            deleteQuery = builder.where(ReliableNoticeDao.Properties.noticeIdProperty.eq(noticeId),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType)).buildDelete();
        } else {
            deleteQuery = builder.where(ReliableNoticeDao.Properties.noticeIdProperty.eq(noticeId)).buildDelete();
        }
        // Deletes in SQL without detaching entities, so notice objects already held in the session
        // cache remain there.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * deleteAll 删除所有
     */
    public void deleteAll() {
        noticeDao.deleteAll();
    }

    /**
     * update 更新.
     *
     * @param notice
     */
    public void update(ReliableNotice notice) {
        if (null == notice) {
            return;
        }
        noticeDao.update(notice);
    }


    /**
     * Removes notices whose orgid column equals fromUser. Type 0 or 1 narrows the delete to that
     * srcType; other values delete across all types.
     */
    public void deleteByFromUserAndType(String fromUser, int type) {
        DeleteQuery<ReliableNotice> deleteQuery;

        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        if (type == 1
                || type == 0) {
            deleteQuery = builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(fromUser),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(type)).buildDelete();
        } else {
            deleteQuery = builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(fromUser)).buildDelete();
        }
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * updateAll 更新所有.
     *
     * @param reliableNotices
     */
    public void updateAll(List<ReliableNotice> reliableNotices) {
        if (null == reliableNotices || reliableNotices.size() == 0) {
            return;
        }
        noticeDao.updateInTx(reliableNotices);

    }

    /**
     * 根据类型获取最新一条service或主帐号消息列表 (创建时间降序)
     */
    public List<ChatEntity> getLatestChatEntities(Context context, int srcType)
            throws UnloginException, AccountException {
        String sql;

        // For srcType 1, the subquery takes MAX(date) per orgid over the whole table, all types
        // included. The query keeps type-1 rows whose date equals one of those maxima, then groups
        // by orgid so one row per org remains, newest first.
        if (srcType == 1) {
            sql = "WHERE " + ReliableNoticeDao.Properties.srcTypeProperty.columnName + "="
                    + srcType
                    + " AND "
                    + ReliableNoticeDao.Properties.dateProperty.columnName
                    + " IN ( SELECT MAX(" + ReliableNoticeDao.Properties.dateProperty.columnName + ")"
                    + " FROM " + noticeDao.getTablename()
                    + " GROUP BY " + ReliableNoticeDao.Properties.orgidProperty.columnName + ") GROUP BY " + ReliableNoticeDao.Properties.orgidProperty.columnName
                    + " ORDER BY DATE DESC";
        } else if (srcType == 0) {
            // srcType 0 takes every type-0 row, newest first, with no per-org grouping.
            sql = "WHERE " + ReliableNoticeDao.Properties.srcTypeProperty.columnName + "="
                    + srcType
                    + " ORDER BY DATE DESC";
        } else { //所有
            // Any other srcType applies the per-orgid newest-date filter to all rows regardless of
            // type.
            sql = "WHERE "
                    + ReliableNoticeDao.Properties.dateProperty.columnName
                    + " IN ( SELECT MAX(" + ReliableNoticeDao.Properties.dateProperty.columnName + ")"
                    + " FROM " + noticeDao.getTablename()
                    + " GROUP BY " + ReliableNoticeDao.Properties.orgidProperty.columnName + ") GROUP BY " + ReliableNoticeDao.Properties.orgidProperty.columnName
                    + " ORDER BY DATE DESC";
        }
        // queryRaw appends this clause to greenDAO's generated SELECT on the notice table.
        List<ReliableNotice> latestNoticeList = noticeDao.queryRaw(sql);
        // No rows gives null rather than an empty list.
        if (latestNoticeList.isEmpty()) {
            return null;
        }
        List<ChatEntity> chatList = new ArrayList<ChatEntity>();
        // 只取第一条
        for (int i = 0; i < latestNoticeList.size(); i++) {
            if (i > 0) {
                break;
            }
            ChatEntity chatEntity = toChatEntity(context, latestNoticeList.get(i));
            if (chatEntity != null) {
                chatList.add(chatEntity);
            }
        }
        return chatList;
    }

    /**
     * 获取最新一条ChatEntity
     */
    public ChatEntity getLatestChatEntity(Context context, int srcType)
            throws UnloginException, AccountException {
        // srcType 0 or 1 restricts the query to that type. Any other value accepts both 0 and 1,
        // whereas the other methods use such a value to drop the type filter entirely. Rows come
        // newest first, and only the first one is converted.
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        List<ReliableNotice> latestMessageList;
        if (srcType == 0
                || srcType == 1) {
            latestMessageList = builder.where(ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType))
                    .orderDesc(ReliableNoticeDao.Properties.dateProperty).build().list();
        } else {
            latestMessageList = builder.whereOr(ReliableNoticeDao.Properties.srcTypeProperty.eq
                    (0), ReliableNoticeDao.Properties.srcTypeProperty.eq
                    (1)
            ).orderDesc(ReliableNoticeDao.Properties.dateProperty).build().list();
        }
        // Null when nothing matches.
        if (latestMessageList == null || latestMessageList.size() == 0) {
            return null;
        }
        return toChatEntity(context, latestMessageList.get(0));
    }

    /**
     * 将通知转换为会话实体
     *
     * @param context
     * @param notice
     * @return
     */
    public ChatEntity toChatEntity(Context context, ReliableNotice notice)
            throws UnloginException, AccountException {
        if (null == notice) {
            return null;
        }
        ChatEntity chatEntity = new ChatEntity();
        // The conversation id is user JID + "/" + notice center domain + "/" + orgid, giving one
        // conversation per org. The unread count below is looked up by this same id, so
        // ChatInfoStore entries are found only under this exact format.
        chatEntity
                .setConversationId(XmppManager.getInstance().getUserJid() + "/" + ServiceDomain.getServiceNoticeCenter() + "/" + notice.getOrgid());

        // The sender, not the org, becomes the entity's JID.
        chatEntity.setJid(notice.getFromUser());

        // conversation type
        chatEntity.setConversationType("notice");

        // date time
        if (notice.getDate() != null) {
            // lastTime stays unset when the notice has no date.
            String dateTime = ImUtil.dateTimeMillisFormat.get().format(notice.getDate());
            chatEntity.setLastTime(dateTime);
        }

        // lastMsgName
        PersonInfo lastMsgPersonInfo = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(notice.getFromUser());
        if (lastMsgPersonInfo != null) {
            chatEntity.setLastMsgName(lastMsgPersonInfo.getName());
        } else {
            chatEntity.setLastMsgName("");
        }

        // content
        chatEntity.setLastMsg(notice.getSubject());
        OrgInfoStore.getInstance(context).getByOrgId(notice.getOrgid());
        //设置通知名字
        chatEntity.setName(context.getString(R.string.notice_center));
        chatEntity.setOrgId(notice.getOrgid());

        // Without a chat info row for this conversation id, the unread count keeps the ChatEntity
        // default.
        ChatInfo chatInfo = ChatInfoStore.getInstance(context).getByConversationId(chatEntity.getConversationId());
        if (chatInfo != null) {
            // UnReadCount
            chatEntity.setUnReadCount(chatInfo.getUnreadCount());
        }

        return chatEntity;
    }

    /**
     * 清除公众号的未读个数
     *
     * @param orgId
     */
    public void clearUnreadCount(String orgId, int srcType) {
        // A null or empty orgId does nothing.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        List<ReliableNotice> reliableNotices;

        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        // srcType 0 or 1 narrows the query to that type; anything else covers all of the org's
        // types. Only rows with a nonzero unread count are fetched, so rows already cleared are
        // not rewritten.
        if (srcType == 1
                || srcType == 0) {
            reliableNotices = builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(orgId),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType),
                    ReliableNoticeDao.Properties.unReadCountProperty.notEq(0)).build().list();
        } else {
            reliableNotices = builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(orgId),
                    ReliableNoticeDao.Properties.unReadCountProperty.notEq(0)).build().list();
        }

        if (reliableNotices != null) {
            for (ReliableNotice reliableNotice : reliableNotices) {
                reliableNotice.setUnReadCount(0);
            }
            // The zeroed counts are written back in one transaction; an empty result writes
            // nothing.
            noticeDao.updateInTx(reliableNotices);
        }
    }

    /**
     * 按页查询，按日期升序或降序排序
     */
    public List<ReliableNotice> queryNoticePage(long page, String orgId, int srcType, int defaultSortOrder) {
        // Each branch sets the pager's page before reading its bounds, so getStartRow and
        // getEndRow describe the requested page. A row is included when its sequence lies in
        // (start, end].
        Pager pager;
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        if (srcType == 0) {
            pager = primaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType));
        } else if (srcType == 1) {
            pager = secondaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType));
        } else {
            pager = tertiaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()));
        }
        // A null or empty orgId keeps every org on the page; otherwise the org condition is ANDed
        // with the sequence window.
        if (!TextUtils.isEmpty(orgId)) {
            builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(orgId));
        }
        // The parameter shadows the static defaultSortOrder field, so only the argument decides
        // the order. ORDER_ASC gives oldest first; anything else gives newest first.
        if (defaultSortOrder == ORDER_ASC) {
            builder.orderAsc(ReliableNoticeDao.Properties.dateProperty);
        } else {
            builder.orderDesc(ReliableNoticeDao.Properties.dateProperty);
        }
        Query query = builder.build();
        return query.list();
    }

    /**
     * 按页查询内容不为空的通知
     *
     * @param page
     * @param orgId
     * @param srcType
     * @param defaultSortOrder
     * @return
     */
    public List<ReliableNotice> queryNoticePageWithContent(long page, String orgId, int srcType, int defaultSortOrder) {
        Pager pager;
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        // Pager choice and sequence window are the same as in queryNoticePage, plus content IS NOT
        // NULL. A page can therefore come back shorter than the same page from queryNoticePage.
        if (srcType == 1) {
            pager = secondaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType),
                    ReliableNoticeDao.Properties.contentProperty.isNotNull()
            );
        } else if (srcType == 0) {
            pager = primaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType),
                    ReliableNoticeDao.Properties.contentProperty.isNotNull()
            );
        } else {
            pager = tertiaryPager;
            pager.setPage(page);
            builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager.getStartRow()),
                    ReliableNoticeDao.Properties.sequenceProperty.le(pager.getEndRow()),
                    ReliableNoticeDao.Properties.contentProperty.isNotNull());
        }
        if (!TextUtils.isEmpty(orgId)) {
            builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(orgId));
        }
        if (defaultSortOrder == ORDER_ASC) {
            builder.orderAsc(ReliableNoticeDao.Properties.dateProperty);
        } else {
            builder.orderDesc(ReliableNoticeDao.Properties.dateProperty);
        }
        Query query = builder.build();
        return query.list();
    }

    /**
     * Picks the pager like the other page methods, but applies only its lower bound. Every row
     * with a sequence above the page's start row and an orgid equal to fromUser is returned, so
     * rows of later pages come back too.
     */
    public List<ReliableNotice> queryNoticesByPage(long page, String fromUser, int srcType) {
        Pager pager;
        if (srcType == 0) {
            pager = primaryPager;
        } else if (srcType == 1) {
            pager = secondaryPager;
        } else {
            pager = tertiaryPager;
        }
        pager.setPage(page);
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        Query query;
        // srcType 1 is sorted newest first; 0 and other values are sorted oldest first, and other
        // values add no srcType filter.
        if (srcType == 1) {
            query = builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager
                            .getStartRow()), ReliableNoticeDao.Properties.orgidProperty
                            .eq(fromUser),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType)
            ).orderDesc(ReliableNoticeDao.Properties.dateProperty).build();
        } else if (srcType == 0) {
            query = builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager
                            .getStartRow()), ReliableNoticeDao.Properties.orgidProperty
                            .eq(fromUser),
                    ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType)
            ).orderAsc(ReliableNoticeDao.Properties.dateProperty).build();
        } else {
            query = builder.where(ReliableNoticeDao.Properties.sequenceProperty.gt(pager
                            .getStartRow()), ReliableNoticeDao.Properties.orgidProperty
                            .eq(fromUser)).orderAsc(ReliableNoticeDao.Properties.dateProperty)
                    .build();
        }
        return query.list();
    }

    /**
     * search Notices.
     *
     * @param key
     * @return
     */
    public List<ReliableNotice> searchNotices(String key, int srcType, int pageNumber, int pageSize) {
        // A null or empty key returns null rather than an empty list.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Query query;
        // The key is wrapped in % so it matches anywhere in the subject. Offset is pageNumber *
        // pageSize, so pages count from zero. With pageSize 15, pageNumber 2 skips 30 rows and
        // returns rows 31 to 45 of the newest-first order.
        query = noticeDao.queryBuilder()
                .where(ReliableNoticeDao.Properties.subjectProperty.like("%" + key + "%"),
                        ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType))
                .limit(pageSize).offset(pageNumber * pageSize)
                .orderDesc(ReliableNoticeDao.Properties.dateProperty).build();
        return query.list();
    }

    /**
     * search Notices.
     *
     * @param key
     * @return
     */
    public List<ReliableNotice> searchAllNotices(String key, int srcType) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Query query;
        // Uses the same subject and srcType match as searchNotices, but with no limit, returning
        // every hit newest first.
        query = noticeDao.queryBuilder()
                .where(ReliableNoticeDao.Properties.subjectProperty.like("%" + key + "%"),
                        ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType))
                .orderDesc(ReliableNoticeDao.Properties.dateProperty).build();
        return query.list();
    }

    /**
     * 查找总页数, 并且设置该pager的item数目
     */
    public long getPageCount(String orgId, int srcType) {
        Pager pager;
        QueryBuilder<ReliableNotice> builder = noticeDao.queryBuilder();
        // srcType 0 or 1 counts only that type; other values use the tertiary pager with no type
        // filter.
        if (srcType == 0) {
            pager = primaryPager;
            builder.where(ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType));
        } else if (srcType == 1) {
            pager = secondaryPager;
            builder.where(ReliableNoticeDao.Properties.srcTypeProperty.eq(srcType));
        } else {
            pager = tertiaryPager;
        }
        if (!TextUtils.isEmpty(orgId)) {
            builder.where(ReliableNoticeDao.Properties.orgidProperty.eq(orgId));
        }
        // Reads the single row with the highest sequence and takes that sequence as the item
        // count, rather than running a COUNT query.
        List<ReliableNotice> list = builder
                .orderDesc(ReliableNoticeDao.Properties.sequenceProperty)
                .limit(1).build().list();
        if (null == list || list.size() == 0) {
            // With no rows, the pager is set to zero items and zero pages are reported.
            pager.setItems(0);
            return 0;
        } else {
            long sequence = list.get(0).getSequence();
            pager.setItems(sequence);
            // Ceiling division. With PAGE_SIZE 15, a highest sequence of 31 gives (31 + 14) / 15 =
            // 3 pages, and 30 gives 44 / 15 = 2.
            return (sequence + PAGE_SIZE - 1) / PAGE_SIZE;
        }

    }

    /**
     * 返回指定sequence所在的页码, 从1开始,前提是先调用getPageCount
     */
    public long findPageNumber(long sequence, String orgId, int srcType) {
        Pager pager;
        if (srcType == 0) {
            pager = primaryPager;
        } else if (srcType == 1) {
            pager = secondaryPager;
        } else {
            pager = tertiaryPager;
        }
        pager.setPage(pager.getTotalPage());
        // Scans from the last page down to page 1, setting each page and testing start < sequence
        // <= end, and returns the first hit. When no page matches, the last page number is
        // returned. The pager is left on whichever page was set last, which is page 1 after a full
        // miss over at least one page.
        for (long i = pager.getTotalPage(); i > 0; i--) {
            pager.setPage(i);
            long start = pager.getStartRow();
            long end = pager.getEndRow();
            if (sequence > start && sequence <= end)
                return i;
        }
        return pager.getTotalPage();

    }

    public Pager getPrimaryPager() {
        return primaryPager;
    }

    public Pager getSecondaryPager() {
        return secondaryPager;
    }

    public Pager getTertiaryPager() {
        return tertiaryPager;
    }

    /**
     * 公账号搜索更多
     */
    public List<SearchNoticeBean> searchNoticeBeans(Context context, String content, String orgId, int limit)
            throws UnloginException, AccountException {
        // Null or empty content returns null. Otherwise the query matches the keyword anywhere in
        // content, requires fromUser equal to orgId and srcType 0, and returns at most limit rows,
        // newest first.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<ReliableNotice> list = noticeDao
                .queryBuilder()
                .where(ReliableNoticeDao.Properties.contentProperty
                                .like("%" + content + "%"),
                        ReliableNoticeDao.Properties.fromUserProperty.eq(orgId),
                        ReliableNoticeDao.Properties.srcTypeProperty.eq(0))
                .limit(limit)
                .orderDesc(ReliableNoticeDao.Properties.dateProperty).build()
                .list();

        // Stays null when nothing matched, so null means either empty input or no hits.
        List<SearchNoticeBean> messageList = null;
        if (!list.isEmpty()) {
            messageList = new ArrayList<SearchNoticeBean>();
            for (ReliableNotice notice : list) {
                // Each converted bean runs its own countMatches query.
                SearchNoticeBean message = toSearchNoticeBean(context, notice, content);
                if (message != null) {
                    messageList.add(message);
                }
            }
        }
        return messageList;
    }

    /**
     * 消息搜索结果首页消息记录个数
     *
     * @param content 搜索关键字
     * @return
     */
    private long countMatches(String content) {
        // Counts srcType 0 notices whose content contains the keyword, across all senders; the
        // date ordering does not change the count.
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        return noticeDao
                .queryBuilder()
                .where(ReliableNoticeDao.Properties.contentProperty
                                .like("%" + content + "%"),
                        ReliableNoticeDao.Properties.srcTypeProperty.eq(0))
                .orderDesc(ReliableNoticeDao.Properties.dateProperty).buildCount()
                .count();
    }

    /**
     * 消息搜索页主信息
     *
     * @param content
     * @param limit
     * @return
     */
    public List<SearchNoticeBean> searchLatestNoticeBeans(Context context, String content, int limit)
            throws UnloginException, AccountException {
        // 关键字通过参数绑定传入

        String sql = "WHERE " + ReliableNoticeDao.Properties.srcTypeProperty.columnName + "="
                + 0
                + " AND " + ReliableNoticeDao.Properties.contentProperty.columnName + " LIKE ? ORDER BY "
                + ReliableNoticeDao.Properties.dateProperty.columnName + " DESC";
        // A limit of zero or less leaves the query unbounded.
        if (limit > 0) {
            sql = sql + " LIMIT " + limit;
        }

        // The keyword, wrapped in % for a substring match, is the single argument bound to the ?
        // placeholder.
        String[] whereCau = {"%" + content + "%"};
        List<ReliableNotice> list = noticeDao.queryRaw(sql, whereCau);
        List<SearchNoticeBean> messageList = new ArrayList<SearchNoticeBean>();
        // Only the newest hit is converted, so the list holds at most one bean. It is empty rather
        // than null when nothing matched.
        if (list != null && list.size() > 0) {
            SearchNoticeBean message = toSearchNoticeBean(context, list.get(0), content);
            if (message != null) {
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * @param context
     * @param reliableMessage
     * @param content
     * @return
     */
    private SearchNoticeBean toSearchNoticeBean(Context context,
                                                ReliableNotice reliableMessage,
                                                String content) throws UnloginException, AccountException {
        // A null notice gives null.
        if (reliableMessage == null) {
            return null;
        }
        SearchNoticeBean message = new SearchNoticeBean();
        message.setNotice(reliableMessage);
        // The count is the total number of srcType 0 notices matching the keyword, not limited to
        // this notice's sender.
        message.setCount((int) countMatches(content));
        // Unlike toChatEntity, this id uses the full JID and ends at the notice-center domain,
        // with no orgid.
        message.setConversationId(XmppManager.getInstance().getUserFullJid() + "/" + ServiceDomain.getServiceNoticeCenter());

        PersonInfo personInfo = PersonInfoDaoImp.getInstance(
                context).getPersonInfoByJid(reliableMessage.getFromUser());
        // Person info stays unset when the sender is not in the person table.
        if (personInfo != null) {
            message.setPersonInfo(personInfo);
        }
        return message;
    }
}
