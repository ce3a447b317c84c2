/*
 * Stores school records in the local greenDAO database and looks them up by the schoolIdProperty
 * column. A shared instance wraps the MoosSchoolInfoDao from IMDBManager's session; the first
 * getInstance creates it and clearInstance drops it. Upserts find the existing row by school id,
 * copy its primary key onto the incoming object and update, or insert when no row exists. Deletes
 * remove rows by school id or all at once, and most operations log through log4j with a common tag
 * prefix.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.MoosSchoolInfo;
import com.torvodex.immodule.db.MoosSchoolInfoDao;

import java.util.List;

import org.apache.log4j.Logger;

public class MoosSchoolManager {

    private static MoosSchoolManager instance;
    Logger logger = Logger.getLogger(MoosSchoolManager.class);

    private MoosSchoolInfoDao schoolInfoDao;

    private MoosSchoolManager(Context context) throws UnloginException, AccountException {
        // IMDBManager may throw UnloginException or AccountException; then no instance is stored.
        schoolInfoDao = IMDBManager.getInstance(context).getDaoSession(context).getMoosSchoolInfoDao();
    }

    public static synchronized MoosSchoolManager getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new MoosSchoolManager(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * 插入一条学校信息
     */
    public long addSchoolInfo(MoosSchoolInfo schoolInfo) {
        // Null yields -1; otherwise the row id returned by insert. No lookup by school id happens
        // here, so merging with an existing row is left to updateWithSchool.
        if (schoolInfo == null)
            return -1;
        logger.info("moosnotice  addSchoolInfo  " + schoolInfo.getSchoolId());
        return schoolInfoDao.insert(schoolInfo);
    }

    public void addSchoolInfos(List<MoosSchoolInfo> schoolInfos) {
        if (schoolInfos != null && schoolInfos.size() > 0) {
            logger.info("moosnotice  addSchoolInfos  " + schoolInfos.size());
            // insertInTx writes the whole list in one transaction.
            schoolInfoDao.insertInTx(schoolInfos);
        }
    }

    public List<MoosSchoolInfo> getAllSchools() {
        return schoolInfoDao.queryBuilder().list();
    }

    public MoosSchoolInfo getSchoolById(String schoolId) {
        logger.info("moosnotice  getSchoolById  schoolId == " + schoolId);
        // Returns the first row with that school id, or null when there is none.
        List<MoosSchoolInfo> schoolList = schoolInfoDao.queryBuilder()
                .where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(schoolId))
                .build().list();
        if (schoolList != null && schoolList.size() > 0) {
            logger.info("moosnotice  getSchoolById  数据库存有 == " + schoolList.get(0).getName());
            return schoolList.get(0);
        }
        return null;
    }

    public void updateWithSchoolIds(List<MoosSchoolInfo> schoolInfoList, List<MoosSchoolInfo> addedSchools, List<MoosSchoolInfo> updatedSchools) {
        logger.info("moosnotice  updateWithSchoolId  ");
        if (schoolInfoList == null || schoolInfoList.size() == 0) {
            return;
        }
        for (MoosSchoolInfo info : schoolInfoList) {
            // For each school, looks up the row by school id, then updates it with the stored
            // primary key or inserts. Each outcome is appended to the matching list when that list
            // is non-null.
            MoosSchoolInfo schoolInfo = null;
            List<MoosSchoolInfo> schoolInfos = schoolInfoDao.queryBuilder()
                    .where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(info.getSchoolId())).build().list();
            if (schoolInfos != null && schoolInfos.size() > 0) {
                schoolInfo = schoolInfos.get(0);
            }

            if (null != schoolInfo) {
                info.setId(schoolInfo.getId());
                schoolInfoDao.update(info);
                if (null != updatedSchools)
                    updatedSchools.add(info);
            } else {
                schoolInfoDao.insert(info);
                if (null != addedSchools) {
                    addedSchools.add(info);
                }
            }
        }
    }

    public synchronized void updateWithSchool(MoosSchoolInfo moosSchoolInfo) {
        // Synchronized single-school upsert; a null object or an empty school id is ignored.
        if (null != moosSchoolInfo && !TextUtils.isEmpty(moosSchoolInfo.getSchoolId())) {
            logger.info("moosnotice  updateWithSchool moosSchoolInfo ==" + moosSchoolInfo.getSchoolId());
            MoosSchoolInfo schoolInfo = null;
            List<MoosSchoolInfo> schoolInfos = schoolInfoDao.queryBuilder()
                    .where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(moosSchoolInfo.getSchoolId())).build().list();
            if (schoolInfos != null && schoolInfos.size() > 0) {
                schoolInfo = schoolInfos.get(0);
            }
            if (null != schoolInfo) {
                moosSchoolInfo.setId(schoolInfo.getId());
                schoolInfoDao.update(moosSchoolInfo);
            } else {
                schoolInfoDao.insert(moosSchoolInfo);
            }
        }
    }

    public void deleteSchools(List<MoosSchoolInfo> schoolInfoList) {
        if (null != schoolInfoList && schoolInfoList.size() > 0) {
            for (MoosSchoolInfo info : schoolInfoList) {
                // One bulk delete per school id; entities already loaded stay attached to the
                // session cache.
                schoolInfoDao.queryBuilder()
                        .where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(info.getSchoolId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

            }
        }
    }

    public void deleteSchool(MoosSchoolInfo moosSchoolInfo) {
        if (null == moosSchoolInfo)
            return;
        schoolInfoDao.queryBuilder()
                .where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(moosSchoolInfo.getSchoolId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        logger.info("moosnotice  deleteById schoolId ==  " + id);
        // Deletes by the school id column, as deleteSchool does, but takes the id string directly.
        schoolInfoDao.queryBuilder().where(MoosSchoolInfoDao.Properties.schoolIdProperty.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        logger.info("moosnotice  deleteAll  ");
        schoolInfoDao.deleteAll();
    }

}
