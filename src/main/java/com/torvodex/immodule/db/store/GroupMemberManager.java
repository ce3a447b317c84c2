/*
 * Stores GroupMember rows in the IM database through a singleton that holds one GroupMemberDao
 * from IMDBManager's DaoSession. Deletes, lookups and the upsert in saveOrUpdateGroupMember
 * identify a membership by the pair of MemberJid and GroupJid, while replaceGroupMembers matches
 * on GroupMembJid instead. Bulk inserts, updates and list deletes run in one transaction each, but
 * the per-member loops issue one query per entry. clearInstance must run before getInstance will
 * bind to a different session.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.GroupMember;
import com.torvodex.immodule.db.GroupMemberDao;
import com.torvodex.immodule.db.IMDBManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class GroupMemberManager {

    private GroupMemberDao groupMemberDao;

    private static GroupMemberManager instance;

    private GroupMemberManager(Context context) throws UnloginException, AccountException {

        groupMemberDao = IMDBManager.getInstance(context).getDaoSession(context).getGroupMemberDao();
    }

    /**
     * Synchronized lazy creation; an exception from the constructor propagates and leaves instance
     * null.
     */
    public static synchronized GroupMemberManager getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new GroupMemberManager(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    // 插入数据部分

    public void insertGroupMembers(List<GroupMember> groupMembers) {
        if (null == groupMembers || groupMembers.size() == 0)
            return;
        // Inserts the whole list in one transaction; a null or empty list is a no-op.
        groupMemberDao.insertInTx(groupMembers);
    }

    public void insertGroupMember(GroupMember groupMember) {
        if (null == groupMember)
            return;
        groupMemberDao.insert(groupMember);
    }

    // 删除数据部分

    public void deleteGroupMembers(List<GroupMember> groupMembers) {
        if (null == groupMembers || groupMembers.size() == 0)
            return;

        // Each entry runs its own delete on the (MemberJid, GroupJid) pair, so every row for that
        // pair goes; entries with no stored row are passed over silently.
        for (GroupMember groupMember : groupMembers) {

            groupMemberDao.queryBuilder()
                    .where(GroupMemberDao.Properties.MemberJid.eq(groupMember.getMemberJid()),
                            GroupMemberDao.Properties.GroupJid.eq(groupMember.getGroupJid()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }

    /**
     * Like deleteGroupMembers, but reports what was removed: one stored row for each pair that
     * existed. A null or empty input is returned as it came.
     */
    public List<GroupMember> removeGroupMembers(List<GroupMember> groupMembers) {

        if (null == groupMembers || groupMembers.size() == 0)
            return groupMembers;

        List<GroupMember> removedMembers = new ArrayList<GroupMember>();

        for (GroupMember groupMember : groupMembers) {
            List<GroupMember> members =
                    groupMemberDao.queryBuilder()
                            .where(
                                    GroupMemberDao.Properties.MemberJid.eq(groupMember.getMemberJid()),
                                    GroupMemberDao.Properties.GroupJid.eq(groupMember.getGroupJid()))
                            .build()
                            .list();
            if (null == members || members.size() == 0)
                continue;

            // All rows for the pair are deleted, but only the first is added to the result, so
            // duplicates count once.
            groupMemberDao.deleteInTx(members);
            removedMembers.add(members.get(0));
        }

        return removedMembers;
    }

    public void deleteGroupMember(GroupMember groupMember) {
        if (null == groupMember)
            return;

        groupMemberDao.delete(groupMember);
    }

    public void deleteMemberFromGroup(String memberJid, String groupJid) {
        // Both jids must be non-empty, otherwise nothing is deleted.
        if (TextUtils.isEmpty(memberJid) || TextUtils.isEmpty(groupJid))
            return;

        groupMemberDao.queryBuilder()
                .where(
                        GroupMemberDao.Properties.GroupJid.eq(groupJid),
                        GroupMemberDao.Properties.MemberJid.eq(memberJid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteByGroupJid(String groupJid) {
        if (TextUtils.isEmpty(groupJid))
            return;

        groupMemberDao.queryBuilder()
                .where(GroupMemberDao.Properties.GroupJid.eq(groupJid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllGroupMembers() {
        groupMemberDao.deleteAll();
    }

    // 读取数据部分

    public GroupMember getMemberInGroup(String memberJid, String groupJid) {

        // Returns the first stored row for the pair, or null when either jid is empty or no row
        // exists.
        if (TextUtils.isEmpty(memberJid) || TextUtils.isEmpty(groupJid))
            return null;

        List<GroupMember> list =
                groupMemberDao.queryBuilder()
                        .where(
                                GroupMemberDao.Properties.GroupJid.eq(groupJid),
                                GroupMemberDao.Properties.MemberJid.eq(memberJid))
                        .build()
                        .list();
        if (null == list || list.size() == 0)
            return null;
        else
            return list.get(0);
    }

    /**
     * Returns one member of groupJid whose MemberJid differs from memberJid, e.g. the other party
     * in a two-member group; null when there is none or an argument is empty.
     */
    public GroupMember getOtherMemberInGroup(String memberJid, String groupJid) {

        if (TextUtils.isEmpty(memberJid) || TextUtils.isEmpty(groupJid))
            return null;

        Query<GroupMember> query =
                groupMemberDao.queryBuilder()
                        .where(
                                GroupMemberDao.Properties.GroupJid.eq(groupJid),
                                GroupMemberDao.Properties.MemberJid.notEq(memberJid))
                        .build();
        List<GroupMember> list = query.list();
        if (null == list || list.size() == 0)
            return null;
        else
            return query.list().get(0);
    }

    public List<GroupMember> getAllGroupMembers() {
        return groupMemberDao.loadAll();
    }

    /**
     * Null, not an empty list, when the group has no stored members.
     */
    public List<GroupMember> getByGroupJid(String groupJid) {
        List<GroupMember> list =
                groupMemberDao.queryBuilder()
                        .where(GroupMemberDao.Properties.GroupJid.eq(groupJid))
                        .build()
                        .list();
        if (null == list || list.size() == 0)
            return null;
        else
            return list;
    }

    // 更新数据部分

    public void updateGroupMembers(List<GroupMember> groupMembers) {
        if (null == groupMembers || groupMembers.size() == 0)
            return;
        // Each row is matched by its id, so the entities must already carry their database ids.
        groupMemberDao.updateInTx(groupMembers);
    }

    // 普通方法

    public void replaceGroupMembers(List<GroupMember> groupMembers) {
        // Replace by GroupMembJid: every stored row whose GroupMembJid appears in the input is
        // deleted, then the whole input is inserted. E.g. input carrying values A and B removes
        // all stored A and B rows and inserts the two given objects.
        if (null == groupMembers || groupMembers.size() == 0)
            return;

        List<String> groupMembJids = new ArrayList<String>();
        for (GroupMember groupMember : groupMembers) {
            groupMembJids.add(groupMember.getGroupMembJid());
        }

        // One delete with an IN over all collected GroupMembJid values.
        groupMemberDao.queryBuilder()
                .where(GroupMemberDao.Properties.GroupMembJid.in(groupMembJids))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();


        insertGroupMembers(groupMembers);
    }

    /**
     * Upsert keyed on MemberJid plus GroupJid. The object is added to insertList or updateList
     * when those lists are non-null. Unlike GroupInfoManager.saveGroupInfo, it is not
     * synchronized.
     */
    public void saveOrUpdateGroupMember(GroupMember groupMember, List<GroupMember> insertList, List<GroupMember> updateList) {
        if (null == groupMember || TextUtils.isEmpty(groupMember.getMemberJid()))
            return;

        List<GroupMember> list =
                groupMemberDao.queryBuilder()
                        .where(
                                GroupMemberDao.Properties.MemberJid.eq(groupMember.getMemberJid()),
                                GroupMemberDao.Properties.GroupJid.eq(groupMember.getGroupJid()))
                        .build()
                        .list();

        if (null == list || list.size() == 0) {
            groupMemberDao.insert(groupMember);
            if (null != insertList)
                insertList.add(groupMember);
            return;
        }

        // Takes the id of the first stored match so update rewrites that row.
        groupMember.setId(list.get(0).getId());
        groupMemberDao.update(groupMember);
        if (null != updateList)
            updateList.add(groupMember);
    }

}
