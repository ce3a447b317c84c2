/*
 * Keeps the GroupInfo table of the IM database in step with incoming data, through one
 * GroupInfoDao taken from IMDBManager's DaoSession when the singleton is first built. Reads look
 * up groups by jid, group id or keyword. Writes insert, update, delete or upsert rows. All write
 * paths except updateGroupInfos drop records whose type is "0" before touching the table. Every
 * insert or update path first fills the two name sort keys from ImUtil.toPinyin when the name
 * holds multi-byte characters, so the keyword searches can match on those keys as well as on the
 * raw name.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.GroupInfo;
import com.torvodex.immodule.db.GroupInfoDao;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.util.ImUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GroupInfoManager {

    /**
     * Bound once in the constructor and kept for the singleton's life, so a different DaoSession
     * is only picked up after clearInstance.
     */
    private GroupInfoDao groupInfoDao;

    private static GroupInfoManager instance;

    Logger logger = Logger.getLogger(GroupInfoManager.class);


    private GroupInfoManager(Context context) throws UnloginException, AccountException {

        groupInfoDao = IMDBManager.getInstance(context).getDaoSession(context).getGroupInfoDao();
    }

    /**
     * Synchronized so two threads cannot both see null and build two managers; an UnloginException
     * or AccountException from the constructor reaches the caller and leaves instance null, so the
     * next call tries again.
     */
    public static synchronized GroupInfoManager getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new GroupInfoManager(context);
        }
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance builds a fresh manager from whatever
     * DaoSession IMDBManager then returns.
     */
    public static void clearInstance() {
        instance = null;
    }

    // 读取部分

    public GroupInfo getByJid(String jid) {
        // A null or empty jid returns null without running a query.
        if (TextUtils.isEmpty(jid))
            return null;

        List<GroupInfo> list =
                groupInfoDao.queryBuilder()
                        .where(GroupInfoDao.Properties.Jid.eq(jid))
                        .build()
                        .list();
        // When several rows share the jid, the first one the query returns is used.
        if (null == list || list.size() == 0)
            return null;
        else
            return list.get(0);
    }

    public List<GroupInfo> getAllGroupInfos() {
        return groupInfoDao.loadAll();
    }

    /**
     * Returns null, not an empty list, when no row has this groupId, so callers must check for
     * null.
     */
    public List<GroupInfo> getByGroupId(Long groupId) {
        List<GroupInfo> list =
                groupInfoDao.queryBuilder()
                        .where(GroupInfoDao.Properties.GroupId.eq(groupId))
                        .build()
                        .list();
        if (null == list || list.size() == 0)
            return null;
        else
            return list;
    }

    // 插入数据部分

    public long insertGroupInfo(GroupInfo groupInfo) {
        if (null == groupInfo)
            return -1;

        // Type "0" records are never stored; -1 tells the caller nothing was inserted, the same as
        // for a null argument.
        if ("0".equals(groupInfo.getType())) {
            logger.info("GROUP_TPYE_DISC 讨论组不加入数据库  name== " + groupInfo.getName());
            return -1;
        }

        // Sort keys are only rewritten for multi-byte names; any other name keeps whatever keys
        // the object already carries.
        if (ImUtil.containsMultiByte(groupInfo.getName())) {
            groupInfo.setNameSortKey1(ImUtil.toPinyin(groupInfo.getName(), "1"));
            groupInfo.setNameSortKey2(ImUtil.toPinyin(groupInfo.getName(), "0"));
        }
        // Returns the row id greenDAO assigns to the new row.
        return groupInfoDao.insert(groupInfo);
    }

    public void insertGroupInfos(List<GroupInfo> groupInfos) {
        if (null == groupInfos || groupInfos.size() == 0)
            return;

        List<GroupInfo> toInsert = new ArrayList<GroupInfo>();
        for (GroupInfo groupInfo : groupInfos) {

            // A type "0" entry is skipped, but the rest of the batch is still inserted.
            if ("0".equals(groupInfo.getType())) {
                logger.info("GROUP_TPYE_DISC 讨论组不加入数据库  name== " + groupInfo.getName());
                continue;
            }
            // Added before its sort keys are set; the list holds the same object, so the keys set
            // just below still reach the insert.
            toInsert.add(groupInfo);
            if (ImUtil.containsMultiByte(groupInfo.getName())) {
                groupInfo.setNameSortKey1(ImUtil.toPinyin(groupInfo.getName(), "1"));
                groupInfo.setNameSortKey2(ImUtil.toPinyin(groupInfo.getName(), "0"));
            }
        }
        // The whole filtered list goes in within one transaction.
        groupInfoDao.insertInTx(toInsert);
    }

    // 删除部分

    public void deleteByJid(String jid) {
        if (TextUtils.isEmpty(jid))
            return;
        // Bulk SQL delete; entities already loaded for these rows stay attached in the DAO's
        // identity scope.
        groupInfoDao.queryBuilder()
                .where(GroupInfoDao.Properties.Jid.eq(jid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteGroupInfo(GroupInfo groupInfo) {
        if (null == groupInfo)
            return;
        groupInfoDao.delete(groupInfo);
    }

    public void deleteGroupInfos(List<GroupInfo> groupInfos) {
        if (null == groupInfos || groupInfos.size() == 0)
            return;
        groupInfoDao.deleteInTx(groupInfos);
    }

    public void deleteAllGroupInfos() {
        groupInfoDao.deleteAll();
    }

    /**
     * Unlike deleteByJid there is no empty check; the String is matched against the GroupId column
     * exactly as given.
     */
    public void deleteByGroupId(String groupId) {
        groupInfoDao.queryBuilder()
                .where(GroupInfoDao.Properties.GroupId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // 更新数据部分

    public void updateGroupInfo(GroupInfo groupInfo) {
        if (null == groupInfo)
            return;

        /**
         * 讨论组需要过滤，不加入数据库
         */
        if ("0".equals(groupInfo.getType())) {
            logger.info("GROUP_TPYE_DISC 讨论组不加入数据库  name== " + groupInfo.getName());
            return;
        }


        if (ImUtil.containsMultiByte(groupInfo.getName())) {
            groupInfo.setNameSortKey1(ImUtil.toPinyin(groupInfo.getName(), "1"));
            groupInfo.setNameSortKey2(ImUtil.toPinyin(groupInfo.getName(), "0"));
        }

        // The row is matched by the entity's key, so the object must already carry its database
        // id.
        groupInfoDao.update(groupInfo);
    }

    public void updateGroupInfos(List<GroupInfo> groupInfos) {
        if (null == groupInfos || groupInfos.size() == 0)
            return;
        // Unlike updateGroupInfo, type "0" entries are not skipped here; each item only has its
        // sort keys refreshed before one transactional update.
        for (GroupInfo groupInfo : groupInfos) {
            if (ImUtil.containsMultiByte(groupInfo.getName())) {
                groupInfo.setNameSortKey1(ImUtil.toPinyin(groupInfo.getName(), "1"));
                groupInfo.setNameSortKey2(ImUtil.toPinyin(groupInfo.getName(), "0"));
            }
        }
        groupInfoDao.updateInTx(groupInfos);
    }

    /**
     * Upsert keyed by jid: inserts when no row has it, otherwise overwrites the stored row. Newly
     * inserted objects are added to insertInfos and updated ones to updatefoos, when those lists
     * are non-null. Synchronized, so on this manager the look-up and the write happen as one step
     * and two saves of the same jid cannot both insert.
     */
    public synchronized void saveGroupInfo(GroupInfo groupInfo, List<GroupInfo> insertInfos, List<GroupInfo> updatefoos) {
        if (null == groupInfo || TextUtils.isEmpty(groupInfo.getJid()))
            return;

        /**
         * 讨论组需要过滤，不加入数据库
         */
        if ("0".equals(groupInfo.getType())) {
            logger.info("GROUP_TPYE_DISC 讨论组不加入数据库  name== " + groupInfo.getName());
            return;
        }

        GroupInfo localGroup = null;

        List<GroupInfo> groupInfoTmps =
                groupInfoDao.queryBuilder()
                        .where(GroupInfoDao.Properties.Jid.eq(groupInfo.getJid()))
                        .build()
                        .list();
        if (null != groupInfoTmps && groupInfoTmps.size() != 0) {
            localGroup = groupInfoTmps.get(0);
        }

        if (ImUtil.containsMultiByte(groupInfo.getName())) {
            groupInfo.setNameSortKey1(ImUtil.toPinyin(groupInfo.getName(), "1"));
            groupInfo.setNameSortKey2(ImUtil.toPinyin(groupInfo.getName(), "0"));
        }

        if (null == localGroup) {
            groupInfoDao.insert(groupInfo);
            if (null != insertInfos)
                insertInfos.add(groupInfo);
        } else {
            // Copies the stored row's id onto the incoming object so update targets that row; e.g.
            // a stored row id 7 with the same jid makes the incoming object id 7, and its fields
            // replace row 7.
            groupInfo.setId(localGroup.getId());
            groupInfoDao.update(groupInfo);
            if (null != updatefoos)
                updatefoos.add(groupInfo);
        }
    }

    public List<GroupInfo> searchGroupInfosByGroupId(String keyword, int limit, String groupId) {
        if (TextUtils.isEmpty(keyword))
            return null;
        WhereCondition or1;
        WhereCondition or2;
        WhereCondition or3;

        WhereCondition and;
        QueryBuilder queryBuilder = groupInfoDao.queryBuilder();
        // A limit of 0 or below means no limit.
        if (limit > 0) {
            queryBuilder.limit(limit);
        }

        queryBuilder.where(GroupInfoDao.Properties.GroupId.eq(groupId));
        or1 = GroupInfoDao.Properties.Name.like("%" + keyword + "%");
        or2 = GroupInfoDao.Properties.NameSortKey1.like("%" + keyword + "%");
        or3 = GroupInfoDao.Properties.NameSortKey2.like("%" + keyword + "%");
        // The keyword is non-empty here, so substring(0, 1) always has a character to take;
        // NameSortKey2 only counts when NameSortKey1 also holds that first character.
        and = queryBuilder.and(or3, GroupInfoDao.Properties.NameSortKey1.like("%" + keyword.substring(0, 1) + "%"));
        // whereOr is ANDed with the groupId condition; e.g. for keyword "zs" a row in the group
        // matches if Name or NameSortKey1 contains "zs", or if NameSortKey2 contains "zs" while
        // NameSortKey1 contains "z".
        queryBuilder.whereOr(or1, or2, and);

        return queryBuilder.build().list();
    }

    /**
     * Same keyword rule as searchGroupInfosByGroupId, restricted to the given int type instead of
     * a group id; null for an empty keyword.
     */
    public List<GroupInfo> searchGroupInfosByType(String keyword, int type, int limit) {
        if (TextUtils.isEmpty(keyword))
            return null;
        WhereCondition or1;
        WhereCondition or2;
        WhereCondition or3;

        WhereCondition and;
        QueryBuilder queryBuilder = groupInfoDao.queryBuilder();
        if (limit > 0) {
            queryBuilder.limit(limit);
        }

        queryBuilder.where(GroupInfoDao.Properties.Type.eq(type));
        or1 = GroupInfoDao.Properties.Name.like("%" + keyword + "%");
        or2 = GroupInfoDao.Properties.NameSortKey1.like("%" + keyword + "%");
        or3 = GroupInfoDao.Properties.NameSortKey2.like("%" + keyword + "%");
        and = queryBuilder.and(or3, GroupInfoDao.Properties.NameSortKey1.like("%" + keyword.substring(0, 1) + "%"));
        queryBuilder.whereOr(or1, or2, and);

        return queryBuilder.build().list();
    }

    /**
     * Same keyword rule across all rows with no extra filter; null for an empty keyword.
     */
    public List<GroupInfo> searchGroupInfosLimited(String keyword, int limit) {
        if (TextUtils.isEmpty(keyword))
            return null;

        WhereCondition or1;
        WhereCondition or2;
        WhereCondition or3;
        WhereCondition and;
        QueryBuilder queryBuilder = groupInfoDao.queryBuilder();
        if (limit > 0) {
            queryBuilder.limit(limit);
        }

        or1 = GroupInfoDao.Properties.Name.like("%" + keyword + "%");
        or2 = GroupInfoDao.Properties.NameSortKey1.like("%" + keyword + "%");
        or3 = GroupInfoDao.Properties.NameSortKey2.like("%" + keyword + "%");
        and = queryBuilder.and(or3, GroupInfoDao.Properties.NameSortKey1.like("%" + keyword.substring(0, 1) + "%"));
        queryBuilder.whereOr(or1, or2, and);


        return queryBuilder.build().list();
    }

}
