package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.ReliableNoticeInfo;
import com.torvodex.immodule.db.ReliableNoticeInfoDao;
import com.torvodex.immodule.db.ReliableNoticeInfoDao.Properties;

import java.util.List;

/**
 * Singleton bound to the DAO of the session current at creation. releaseInstance drops it so the
 * next getInstance reads the session again.
 */
public class ReliableNoticeStore {
    private static ReliableNoticeStore instance;

    private ReliableNoticeInfoDao dao;

    /**
     * If the session lookup throws, instance stays null and a later getInstance retries.
     */
    private ReliableNoticeStore(Context context)
            throws UnloginException, AccountException {
        IMDBManager imdbManager = IMDBManager.getInstance(context);
        dao = imdbManager.getDaoSession(context).getReliableNoticeInfoDao();
    }

    public static synchronized ReliableNoticeStore getInstance(Context context)
            throws UnloginException, AccountException {
        if (instance == null)
            instance = new ReliableNoticeStore(context);

        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }
    
    public void insertAll(List<ReliableNoticeInfo> infos) {
        if (infos == null || infos.size() == 0)
            return;

        dao.insertInTx(infos);
    }

    public void deleteAll() {
        dao.deleteAll();
    }
    
    public void insert(ReliableNoticeInfo info) {
        if(info == null)
            return;
        
        dao.insert(info);
    }
    public List<ReliableNoticeInfo> findByNoticeId(String noticeId){
        if(TextUtils.isEmpty(noticeId)){
            return null;
        }
        // Returns null only for an empty id. With no matching rows the result is an empty list.
        List<ReliableNoticeInfo> list = dao.queryBuilder()
                .where(Properties.NoticeId.eq(noticeId))
                .build()
                .list();
        return list ;
    }
    
    public List<ReliableNoticeInfo> listByNoticeIdAndFlag(String noticeId, boolean isRead){
        if(TextUtils.isEmpty(noticeId)){
            return null;
        }
        List<ReliableNoticeInfo> list = dao.queryBuilder()
                .where(Properties.NoticeId.eq(noticeId),
                        Properties.IsRead.eq(isRead))
                .build()
                .list();
        return list ;
    }

    // Updates entries matching jid and noticeId, inserts the rest; collects them into the given lists
    public void upsertAll(List<ReliableNoticeInfo> notices, List<ReliableNoticeInfo> inserted, List<ReliableNoticeInfo> updated){
        if(notices == null || notices.size() == 0)
            return;
        
        for(ReliableNoticeInfo lastNotice : notices){
            // A null jid or noticeId is queried as an empty string. An entry with a null field
            // then matches stored rows holding "", not rows holding null.
            List<ReliableNoticeInfo> exists = dao.queryBuilder()
                    .where(Properties.Jid.eq(lastNotice.getJid() == null ? "": lastNotice.getJid()),
                            Properties.NoticeId.eq(lastNotice.getNoticeId() == null ? "": lastNotice.getNoticeId()))
                    .limit(1)
                    .build()
                    .list();
    
            ReliableNoticeInfo exist = null;
            // With limit(1), any match yields exactly one row.
            if(exists != null && exists.size() == 1){
                exist = exists.get(0);
            }
            if (exist != null){
                // Reusing the stored key makes update() overwrite the matching row. The caller's
                // object also ends up carrying that key.
                lastNotice.setId(exist.getId());
                dao.update(lastNotice);
                // The caller may pass null for either collecting list to skip collection. Entries
                // are written one by one, outside a transaction.
                if(updated != null)
                    updated.add(lastNotice);
            }
            else {
                dao.insert(lastNotice);
               if(inserted != null)
                   inserted.add(lastNotice);
            }
        }
    }
    
    public void upsert(ReliableNoticeInfo notice, List<ReliableNoticeInfo> inserted, List<ReliableNoticeInfo> updated){
        if(notice == null)
            return;
        
        // As in upsertAll, a null jid or noticeId is queried as an empty string.
        List<ReliableNoticeInfo> exists = dao.queryBuilder()
                .where(Properties.Jid.eq(notice.getJid() == null ? "" : notice.getJid()),
                        Properties.NoticeId.eq(notice.getNoticeId() == null ? "" : notice.getNoticeId()))
                .limit(1)
                .build()
                .list();

        ReliableNoticeInfo exist = null;
        if(exists != null && exists.size() == 1){
            exist = exists.get(0);
        }
        if (exist != null){
            notice.setId(exist.getId());
            dao.update(notice);
            if(updated != null)
                updated.add(notice);
        }
        else {
            dao.insert(notice);
           if(inserted != null)
               inserted.add(notice);
        }
    }
    
    public int countByNoticeIdAndFlag(String noticeId, boolean isRead){
        if(TextUtils.isEmpty(noticeId)){
            return 0;
        }
        long count = dao.queryBuilder()
                .where(Properties.NoticeId.eq(noticeId),
                        Properties.IsRead.eq(isRead))
                .buildCount()
                .count();
        // The count is narrowed from long to int.
        return (int)count ;
    }
    
    public List<ReliableNoticeInfo> fetchByNoticeIdAndFlag(String noticeId, boolean isRead){
        if(TextUtils.isEmpty(noticeId)){
            return null;
        }
        List<ReliableNoticeInfo> list = dao.queryBuilder()
                .where(Properties.NoticeId.eq(noticeId),
                        Properties.IsRead.eq(isRead))
                .build()
                .list();
        return list ;
    }
}
