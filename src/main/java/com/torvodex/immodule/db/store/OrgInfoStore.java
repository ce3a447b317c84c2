/*
 * Stores organization records in the local greenDAO database and matches them by the OrgId column.
 * A shared instance wraps the OrgInfoDao from IMDBManager's session; the first getInstance creates
 * it and clearInstance drops it. saveOrUpdateOrg and syncOrgs look up an org by OrgId, then either
 * copy the stored primary key onto the incoming object and update, or insert. They can record each
 * outcome in caller-supplied lists. The remaining methods read, insert or delete without that
 * merge step.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrgInfoStore {
    private static OrgInfoStore instance = null;
    private OrgInfoDao orgInfoDao = null;

    private OrgInfoStore(Context context) throws UnloginException, AccountException {
        orgInfoDao = IMDBManager.getInstance(context).getDaoSession(context).getOrgInfoDao();
    }

    public static synchronized OrgInfoStore getInstance(Context mContext) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new OrgInfoStore(mContext);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * 查询指定企业id
     */
    public OrgInfo getByOrgId(String orgId) {
        // A null or empty id returns null without querying; when several rows share the id, the
        // first is returned.
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        List<OrgInfo> list = orgInfoDao.queryBuilder().where(OrgInfoDao.Properties.OrgId.eq(orgId)).build().list();
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    public void deleteByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        // Bulk delete by OrgId; loaded entities are not detached from the session cache.
        orgInfoDao.queryBuilder().where(OrgInfoDao.Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<OrgInfo> getAll() {
        // loadAll returns every stored org.
        return orgInfoDao.loadAll();
    }

    /**
     * 保存或修改对应账户
     */
    public void saveOrUpdateOrg(OrgInfo info, List<OrgInfo> addedInfos, List<OrgInfo> updateInfos) {
        if (null == info)
            return;
        QueryBuilder<OrgInfo> orgInfoQueryBuilder = orgInfoDao.queryBuilder();
        String orgId = info.getOrgId();
        // A null orgId is looked up as the empty string, so it matches a row stored with an empty
        // OrgId and otherwise leads to an insert.
        List<OrgInfo> orgInfoDaoDetachList = orgInfoQueryBuilder.where(OrgInfoDao.Properties.OrgId.eq((orgId == null ? "" : orgId))).build().list();
        if (orgInfoDaoDetachList == null || orgInfoDaoDetachList.size() == 0) {
            orgInfoDao.insert(info);
            if (null != addedInfos) {
                addedInfos.add(info);
            }
        } else {
            OrgInfo detachInfo = orgInfoDaoDetachList.get(0);
            if (detachInfo != null) {
                // The stored primary key makes update hit the existing row instead of adding a new
                // one.
                info.setId(detachInfo.getId());
                orgInfoDao.update(info);
                if (null != updateInfos) {
                    updateInfos.add(info);
                }
            }
        }
    }

    public void syncOrgs(List<OrgInfo> orgInfos, List<OrgInfo> addedInfos, List<OrgInfo> updateInfos) {
        if (null == orgInfos)
            return;
        // Applies the same lookup-then-insert-or-update as saveOrUpdateOrg to each element; a null
        // list returns at once and an empty one does nothing.
        for (OrgInfo info : orgInfos) {
            QueryBuilder<OrgInfo> orgInfoQueryBuilder = orgInfoDao.queryBuilder();
            String orgId = info.getOrgId();
            List<OrgInfo> orgInfoDaoDetachList = orgInfoQueryBuilder.where(OrgInfoDao.Properties.OrgId.eq((orgId == null ? "" : orgId))).build().list();
            if (orgInfoDaoDetachList == null || orgInfoDaoDetachList.size() == 0) {
                orgInfoDao.insert(info);
                if (null != addedInfos) {
                    addedInfos.add(info);
                }
            } else {
                OrgInfo detachInfo = orgInfoDaoDetachList.get(0);
                if (detachInfo != null) {
                    info.setId(detachInfo.getId());
                    orgInfoDao.update(info);
                    if (null != updateInfos) {
                        updateInfos.add(info);
                    }
                }
            }
        }
    }

    public void deleteAll() {
        orgInfoDao.deleteAll();
    }

    public long insertOrg(OrgInfo info) {
        if (null == info)
            return -1;
        // Returns -1 for null, else the new row id; there is no merge by OrgId.
        return orgInfoDao.insert(info);
    }

    public void insertOrgs(List<OrgInfo> orgInfos) {
        if (null == orgInfos || orgInfos.size() == 0)
            return;
        // Writes the whole list in one transaction, with no lookup by OrgId.
        orgInfoDao.insertInTx(orgInfos);

    }

    public void deleteOrgs(List<OrgInfo> orgInfos) {
        if (null == orgInfos || orgInfos.size() == 0)
            return;
        for (OrgInfo info : orgInfos) {
            // getOrgId is passed unchanged here, without the empty-string substitution the save
            // paths use.
            orgInfoDao.queryBuilder().where(OrgInfoDao.Properties.OrgId.eq(info.getOrgId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

}
