/*
 * Maps ReliableNoticeInfo objects to the RELIABLE_NOTICE_INFO table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues fills 1-based statement parameters in
 * column order, and readEntity rebuilds or refreshes an entity from cursor columns starting at
 * offset. updateKeyAfterInsert copies the generated row id back into the entity. The only
 * non-string field, isRead, is stored as the integer 1 or 0.
 */
package com.torvodex.immodule.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RELIABLE_NOTICE_INFO".
*/
public class ReliableNoticeInfoDao extends AbstractDao<ReliableNoticeInfo, Long> {

    public static final String TABLENAME = "RELIABLE_NOTICE_INFO";

    /**
     * Properties of entity ReliableNoticeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the column positions in createTable and the cursor offsets read
         * below; bind indices are these plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoticeId = new Property(1, String.class, "noticeId", false, "NOTICE_ID");
        public final static Property Jid = new Property(2, String.class, "jid", false, "JID");
        public final static Property IsRead = new Property(3, boolean.class, "isRead", false, "IS_READ");
    }


    public ReliableNoticeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ReliableNoticeInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_READ is INTEGER NOT NULL because the boolean is always written as 1 or 0. _id
        // autoincrements when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RELIABLE_NOTICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTICE_ID\" TEXT," + // 1: noticeId
                "\"JID\" TEXT," + // 2: jid
                "\"IS_READ\" INTEGER NOT NULL);"); // 3: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELIABLE_NOTICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReliableNoticeInfo entity) {
        // A null noticeId or jid is skipped rather than bound, so clearing first is what makes it
        // NULL instead of a leftover from a previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindString(2, noticeId);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
        // Booleans are stored as 1L for true and 0L for false.
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReliableNoticeInfo entity) {
        // Android SQLiteStatement variant; it must bind exactly as the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindString(2, noticeId);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReliableNoticeInfo readEntity(Cursor cursor, int offset) {
        // isRead comes back true for any non-zero value in IS_READ, so a stored 1 maps to true and
        // 0 maps to false.
        ReliableNoticeInfo entity = new ReliableNoticeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // noticeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jid
            cursor.getShort(offset + 3) != 0 // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReliableNoticeInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoticeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses the same offsets as the constructing readEntity, but updates an existing object in
        // place.
        entity.setIsRead(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReliableNoticeInfo entity, long rowId) {
        // Puts the generated row id on the entity, so hasKey turns true after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReliableNoticeInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReliableNoticeInfo entity) {
        // Dereferences entity, so callers must pass a non-null one; getKey above accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
