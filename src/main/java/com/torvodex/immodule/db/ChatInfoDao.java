/*
 * Maps ChatInfo objects to the CHAT_INFO table for greenDAO, with the row id as the Long primary
 * key. Schema creation and removal, the two bindValues overloads that fill statement parameters 1
 * to 4, and the readEntity overloads that read columns from an offset all rely on the same column
 * order: id, conversationId, unreadCount, isDisplay. Only the id and conversation id can be NULL.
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
 * DAO for table "CHAT_INFO".
*/
public class ChatInfoDao extends AbstractDao<ChatInfo, Long> {

    public static final String TABLENAME = "CHAT_INFO";

    /**
     * Properties of entity ChatInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The zero-based ordinal is the cursor column; the bound statement parameter is the
         * ordinal plus one, so unreadCount is parameter 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property conversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property unreadCount = new Property(2, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property isDisplay = new Property(3, boolean.class, "isDisplay", false, "IS_DISPLAY");
    }


    public ChatInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ChatInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNREAD_COUNT and IS_DISPLAY are NOT NULL, which is why bindValues always binds them,
        // while the id and conversation id may be left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION_ID\" TEXT," + // 1: conversationId
                "\"UNREAD_COUNT\" INTEGER NOT NULL," + // 2: unreadCount
                "\"IS_DISPLAY\" INTEGER NOT NULL);"); // 3: isDisplay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatInfo entity) {
        // Resets all parameters to NULL, since the statement is reused and a skipped id or
        // conversation id must not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
        // The int count widens to long for binding; readEntity reads it back with getInt, so
        // values stay within int range.
        stmt.bindLong(3, entity.getUnreadCount());
        // A flag of true is stored as 1, and false as 0.
        stmt.bindLong(4, entity.getIsDisplay() ? 1L: 0L);
    }

    /**
     * Same binding order and null handling as the overload above, for a raw Android
     * SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
        stmt.bindLong(3, entity.getUnreadCount());
        stmt.bindLong(4, entity.getIsDisplay() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus 0 to 3; at offset 2, for example, the conversation id
        // comes from column 3 and the flag from column 5.
        ChatInfo entity = new ChatInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationId
            cursor.getInt(offset + 2), // unreadCount
            cursor.getShort(offset + 3) != 0 // isDisplay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnreadCount(cursor.getInt(offset + 2));
        entity.setIsDisplay(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatInfo entity, long rowId) {
        // Stores the SQLite row id in the entity after insert, so later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatInfo entity) {
        // Reports whether an id is present, either set by the caller or written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
