/*
 * Records local files in the IM database through a singleton holding one LocalFileDao from
 * IMDBManager's DaoSession, with FileId as the working key. Inserts are refused when the FileId is
 * already stored, and deletes match on FileId rather than on the entity key. getUniqueFileName
 * counts stored files with the same base and extension under other FileIds to build a numbered
 * name.
 */
package com.torvodex.immodule.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.immodule.db.IMDBManager;
import com.torvodex.immodule.db.LocalFile;
import com.torvodex.immodule.db.LocalFileDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LocalFileManager {

    private LocalFileDao localFileDao;

    private static LocalFileManager instance;

    private LocalFileManager(Context context) throws UnloginException, AccountException {

        localFileDao = IMDBManager.getInstance(context).getDaoSession(context).getLocalFileDao();
    }

    public static synchronized LocalFileManager getInstance(Context context) throws UnloginException, AccountException {
        if (instance == null) {
            instance = new LocalFileManager(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Ordered by Time, highest value first.
     */
    public List<LocalFile> getAllLocalFiles() {

        QueryBuilder queryBuilder = localFileDao.queryBuilder();
        return queryBuilder.orderDesc(LocalFileDao.Properties.Time).build().list();
    }

    public List<LocalFile> searchLocalFiles(String keyword) {
        // Substring match on FileName; null for an empty keyword.
        if (TextUtils.isEmpty(keyword))
            return null;

        return localFileDao.queryBuilder().where(LocalFileDao.Properties.FileName.like("%" + keyword + "%")).build().list();
    }

    public void deleteAllLocalFiles() {
        localFileDao.deleteAll();
    }

    /**
     * Splits name at its last dot, counts stored rows under other FileIds whose FileName starts
     * with the base and ends with the extension, and puts that count in parentheses. E.g.
     * "report.pdf" with two such rows gives "report(2).pdf", and with none gives "report.pdf". A
     * name without a dot has an empty suffix, so only the prefix restricts the match.
     */
    @SuppressWarnings("unchecked")
    public String getUniqueFileName(String name, String fileId) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(fileId))
            return null;

        String pre;
        String suf = "";
        int replicaNumber = 0;
        if (name.contains(".")) {
            int index = name.lastIndexOf(".");
            pre = name.substring(0, index);
            suf = name.substring(index, name.length());
        } else {
            pre = name;
        }

        List<LocalFile> list =
                localFileDao.queryBuilder()
                        .where(
                                LocalFileDao.Properties.FileName.like("%" + suf),
                                LocalFileDao.Properties.FileName.like(pre + "%"),
                                LocalFileDao.Properties.FileId.notEq(fileId))
                        .build()
                        .list();

        if (null != list && list.size() != 0) {
            replicaNumber = list.size();
            return pre + "(" + replicaNumber + ")" + suf;
        } else {
            return pre + suf;
        }
    }

    public LocalFile getByFileId(String fileId) {

        // unique() yields null when no row matches and throws when more than one row has the
        // FileId.
        return localFileDao.queryBuilder()
                .where(LocalFileDao.Properties.FileId.eq(fileId))
                .build()
                .unique();
    }

    public long insertLocalFile(LocalFile localFile) {

        if (null == localFile)
            return -1;

        // -1 means the input was null or the FileId is already stored; otherwise the new row id is
        // returned.
        if (null == getByFileId(localFile.getFileId())) {
            return localFileDao.insert(localFile);
        }
        return -1;
    }

    public void deleteLocalFile(LocalFile localFile) {
        if (null == localFile)
            return;

        // Deletes by FileId rather than by the entity's key, so every row with that FileId goes.
        localFileDao.queryBuilder()
                .where(LocalFileDao.Properties.FileId.eq(localFile.getFileId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteLocalFiles(List<LocalFile> localFiles) {
        if (null == localFiles || localFiles.size() == 0)
            return;

        for (LocalFile localFile : localFiles) {
            // One delete per list entry, each by its FileId; not wrapped in a single transaction.
            localFileDao.queryBuilder()
                    .where(LocalFileDao.Properties.FileId.eq(localFile.getFileId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

}
