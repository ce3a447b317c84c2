/*
 * Keeps class-member rows in the local greenDAO database, identifying one member by the triple of
 * classMemberId, classId and schoolId. A single shared instance wraps the MoosMemberInfoDao taken
 * from IMDBManager's session. getInstance creates that instance on first call, and clearInstance
 * drops it so the next call binds to whatever session IMDBManager then returns. Write paths look
 * up an existing row by the triple, then either copy its primary key onto the incoming entity and
 * update, or insert. Reads look members up by profile, class or school or by keyword, and deletes
 * remove rows by triple, class, school or all at once.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.MoosMemberInfo;
import com.torvodex.immodule.db.MoosMemberInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 班级成员 本地存取实现
 */
public class MembershipDao {
    /**
     * Shared instance; null until the first getInstance and null again after clearInstance.
     */
    private static MembershipDao instance;
    private MoosMemberInfoDao memberInfoDao;

    private MembershipDao(Context mContext) throws UnloginException, AccountException {
        // IMDBManager may throw UnloginException or AccountException here, in which case no
        // instance is stored and the next getInstance tries again.
        memberInfoDao = IMDBManager.getInstance(mContext).getDaoSession(mContext).getMoosMemberInfoDao();
    }

    /**
     * The context is used only when the instance is built; later calls ignore the context they
     * pass.
     */
    public static synchronized MembershipDao getInstance(Context mContext) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new MembershipDao(mContext);
        }
        return instance;
    }

    public static void clearInstance() {
        // Only the reference is dropped; stored rows remain, and the next getInstance builds a new
        // wrapper.
        instance = null;
    }

    public void syncMembers(List<MoosMemberInfo> members, List<MoosMemberInfo> addedMembers, List<MoosMemberInfo> updatedMembers) {
        // Null or empty input returns before any query, so the caller's output lists are left
        // untouched.
        if (members == null || members.size() == 0) {
            return;
        }
        for (MoosMemberInfo info : members) {
            MoosMemberInfo dbInfo = null;
            // Each member is matched by the triple; when several rows match, only the first one's
            // id is reused, so only that row is overwritten.
            List<MoosMemberInfo> dbMembers = memberInfoDao.queryBuilder()
                    .where(MoosMemberInfoDao.Properties.classMemberId.eq(info.getClassMemberId()),
                            MoosMemberInfoDao.Properties.classId.eq(info.getClassId()),
                            MoosMemberInfoDao.Properties.schoolId.eq(info.getSchoolId())).build().list();
            if (dbMembers != null && dbMembers.size() > 0) {
                dbInfo = dbMembers.get(0);
            }

            if (null != dbInfo) {
                // Copying the stored primary key onto the incoming entity makes update target the
                // existing row, because greenDAO updates by key.
                info.setId(dbInfo.getId());
                memberInfoDao.update(info);
                // The output lists are optional; passing null skips collecting that outcome.
                if (null != updatedMembers)
                    updatedMembers.add(info);
            } else {
                // greenDAO's insert writes the generated row id back into info, so entries added
                // to addedMembers carry their new ids.
                memberInfoDao.insert(info);
                if (null != addedMembers) {
                    addedMembers.add(info);
                }
            }
        }
    }

    public synchronized void saveOrUpdateMember(MoosMemberInfo member) {
        // Unlike syncMembers, this single-member path is synchronized and ignores a member whose
        // school, class or member id is null or empty, since those form the matching key.
        if (null == member || TextUtils.isEmpty(member.getSchoolId()) || TextUtils.isEmpty(member.getClassId())
                || TextUtils.isEmpty(member.getClassMemberId())) return;
        MoosMemberInfo dbInfo = null;
        List<MoosMemberInfo> dbMembers = memberInfoDao.queryBuilder()
                .where(MoosMemberInfoDao.Properties.classMemberId.eq(member.getClassMemberId()),
                        MoosMemberInfoDao.Properties.classId.eq(member.getClassId()),
                        MoosMemberInfoDao.Properties.schoolId.eq(member.getSchoolId())).build().list();
        if (dbMembers != null && dbMembers.size() > 0) {
            dbInfo = dbMembers.get(0);
        }
        if (null != dbInfo) {
            member.setId(dbInfo.getId());
            memberInfoDao.update(member);
        } else {
            memberInfoDao.insert(member);
        }
    }

    public void deleteMembers(List<MoosMemberInfo> members) {
        if (null != members && members.size() > 0) {
            for (MoosMemberInfo member : members) {
                // Runs one bulk SQL delete per member matched by the triple; entities already
                // loaded into the session's identity scope are left attached.
                memberInfoDao.queryBuilder()
                        .where(MoosMemberInfoDao.Properties.classMemberId.eq(member.getClassMemberId()),
                                MoosMemberInfoDao.Properties.classId.eq(member.getClassId()),
                                MoosMemberInfoDao.Properties.schoolId.eq(member.getSchoolId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

            }
        }
    }

    public void deleteMember(MoosMemberInfo member) {
        if (null == member)
            return;
        memberInfoDao.queryBuilder()
                .where(MoosMemberInfoDao.Properties.classMemberId.eq(member.getClassMemberId()),
                    MoosMemberInfoDao.Properties.classId.eq(member.getClassId()),
                    MoosMemberInfoDao.Properties.schoolId.eq(member.getSchoolId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteByClassId(String classId) {
        if (TextUtils.isEmpty(classId))
            return;
        // Removes every member of the class, whatever its school; a null or empty classId deletes
        // nothing.
        memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.classId.eq(classId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteBySchoolId(String schoolId) {
        if (TextUtils.isEmpty(schoolId))
            return;
        memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.schoolId.eq(schoolId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        memberInfoDao.deleteAll();
    }

    public List<MoosMemberInfo> getByProfileId(String PerfileId) {
        if (TextUtils.isEmpty(PerfileId)) {
            // A null or empty id returns null without querying, and no match also yields null
            // rather than an empty list, so callers must null-check.
            return null;
        }
        List<MoosMemberInfo> list = memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.profileId.eq(PerfileId)).build().list();
        return (list == null || list.size() == 0) ? null : list;
    }

    public MoosMemberInfo findByProfileAndClass(String profileId, String classId) {
        // limit(1) fetches at most one row; returns null when the profile has no row in the class.
        List<MoosMemberInfo> list = memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.classId.eq(classId),
                MoosMemberInfoDao.Properties.profileId.eq(profileId)).limit(1).build().list();
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    public boolean existsInSchool(String profileId, String schoolId) {
        // True when at least one row ties the profile to the school; the single-row limit keeps
        // the check to one fetch.
        List<MoosMemberInfo> list = memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.schoolId.eq(schoolId),
                MoosMemberInfoDao.Properties.profileId.eq(profileId)).limit(1).build().list();
        return (list == null || list.size() == 0) ? false : true;
    }

    public boolean existsInClass(String profileId, String classId) {
        List<MoosMemberInfo> list = memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.classId.eq(classId),
                MoosMemberInfoDao.Properties.profileId.eq(profileId)).limit(1).build().list();
        return (list == null || list.size() == 0) ? false : true;
    }

    public List<MoosMemberInfo> searchMembers(String key, int limit) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Raw QueryBuilder; limit is applied only when positive, so 0 or a negative value returns
        // every match.
        QueryBuilder builder = memberInfoDao.queryBuilder();
        if (limit > 0) builder.limit(limit);
        // A row matches when name or pyjcName contains key, or when pyName contains key and
        // pyjcName contains its first character. For key "zs" that is name LIKE %zs%, pyjcName
        // LIKE %zs%, or pyName LIKE %zs% with pyjcName LIKE %z%. key is non-empty here, so
        // substring(0, 1) is in range.
        return builder.whereOr(MoosMemberInfoDao.Properties.name.like("%" + key + "%"),
                MoosMemberInfoDao.Properties.pyjcName.like("%" + key + "%"),
                builder.and(MoosMemberInfoDao.Properties.pyName.like("%" + key + "%"),
                        MoosMemberInfoDao.Properties.pyjcName.like("%" + key.substring(0, 1) + "%"))).build().list();
    }

    public List<MoosMemberInfo> searchMembersInProfiles(String key, List<String> profileIdList, int limit) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        QueryBuilder builder = memberInfoDao.queryBuilder();
        if (limit > 0) builder.limit(limit);
        // The same three name alternatives, plus a fourth alternative in the same OR that matches
        // rows whose profileId is in profileIdList.
        return builder.whereOr(MoosMemberInfoDao.Properties.name.like("%" + key + "%"),
                MoosMemberInfoDao.Properties.pyjcName.like("%" + key + "%"),
                builder.and(MoosMemberInfoDao.Properties.pyName.like("%" + key + "%"),
                        MoosMemberInfoDao.Properties.pyjcName.like("%" + key.substring(0, 1) + "%")),
                MoosMemberInfoDao.Properties.profileId.in(profileIdList)).build().list();
    }

    public List<MoosMemberInfo> searchMembersPagedInProfiles(String key, List<String> profileIdList, int pageNum, int pageSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        QueryBuilder builder = memberInfoDao.queryBuilder();
        // pageNum is zero-based: pageNum 2 with pageSize 20 skips 40 rows and returns up to 20. A
        // non-positive pageSize or negative pageNum disables paging.
        if (pageSize > 0 && pageNum >= 0)
            builder.offset(pageNum * pageSize).limit(pageSize);
        return builder.whereOr(MoosMemberInfoDao.Properties.name.like("%" + key + "%"),
                MoosMemberInfoDao.Properties.pyjcName.like("%" + key + "%"),
                builder.and(MoosMemberInfoDao.Properties.pyName.like("%" + key + "%"),
                        MoosMemberInfoDao.Properties.pyjcName.like("%" + key.substring(0, 1) + "%")),
                MoosMemberInfoDao.Properties.profileId.in(profileIdList)).build().list();
    }

    public List<MoosMemberInfo> searchMembersWithOffset(String key, int pageNum, int pageSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        QueryBuilder builder = memberInfoDao.queryBuilder();
        // Same paging as searchMembersPagedInProfiles, over the three name alternatives only.
        if (pageSize > 0 && pageNum >= 0)
            builder.offset(pageNum * pageSize).limit(pageSize);
        return builder.whereOr(MoosMemberInfoDao.Properties.name.like("%" + key + "%"),
                MoosMemberInfoDao.Properties.pyjcName.like("%" + key + "%"),
                builder.and(MoosMemberInfoDao.Properties.pyName.like("%" + key + "%"),
                        MoosMemberInfoDao.Properties.pyjcName.like("%" + key.substring(0, 1) + "%"))).build().list();
    }

    public List<MoosMemberInfo> getByClassId(String classId) {
        // Returns the query list as is, without the empty-to-null conversion that getByProfileId
        // does.
        return memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.classId.eq(classId)).build().list();
    }

    public MoosMemberInfo findFirstByProfileAndClass(String profileId, String classId) {
        // Loads every row matching profile and class without a limit, then returns the first or
        // null.
        List<MoosMemberInfo> memberInfoList = memberInfoDao.queryBuilder().where(MoosMemberInfoDao.Properties.profileId.eq(profileId),
                MoosMemberInfoDao.Properties.classId.eq(classId)).build().list();
        if (memberInfoList != null && memberInfoList.size() > 0)
            return memberInfoList.get(0);
        return null;
    }
}
