/*
 * Maps SystemMsg objects to rows of the SYSTEM_MSG table and back. createTable and Properties fix
 * the column order, and bindValues, readKey and readEntity all depend on it: statement parameter n
 * binds column n-1, and the cursor reads column offset+n. On insert, a null id is left unbound so
 * SQLite assigns one, and updateKeyAfterInsert copies the new row id back into the entity.
 * Nullable fields map to nullable columns, while the primitive sequence, unread-count and
 * content-type fields use NOT NULL columns.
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
 * DAO for table "SYSTEM_MSG".
*/
public class SystemMsgDao extends AbstractDao<SystemMsg, Long> {

    /**
     * The SQL strings below spell the table name out, so changing this constant also means
     * changing the CREATE and DROP statements.
     */
    public static final String TABLENAME = "SYSTEM_MSG";

    /**
     * Properties of entity SystemMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and must match the order in createTable and
         * the indices used in bindValues and readEntity. Only Id is marked as the primary key, and
         * its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PacketId = new Property(1, String.class, "packetId", false, "PACKET_ID");
        public final static Property FromUser = new Property(2, String.class, "fromUser", false, "FROM_USER");
        public final static Property ToUser = new Property(3, String.class, "toUser", false, "TO_USER");
        public final static Property Orgid = new Property(4, String.class, "orgid", false, "ORGID");
        public final static Property ConversationId = new Property(5, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property MsgId = new Property(6, String.class, "msgId", false, "MSG_ID");
        public final static Property Sequence = new Property(7, long.class, "sequence", false, "SEQUENCE");
        public final static Property UnReadCount = new Property(8, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property ContentType = new Property(9, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        /**
         * A Date is stored as its millisecond value in an INTEGER column.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
    }


    public SystemMsgDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMsgDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps IF NOT EXISTS apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKET_ID\" TEXT," + // 1: packetId
                "\"FROM_USER\" TEXT," + // 2: fromUser
                "\"TO_USER\" TEXT," + // 3: toUser
                "\"ORGID\" TEXT," + // 4: orgid
                "\"CONVERSATION_ID\" TEXT," + // 5: conversationId
                "\"MSG_ID\" TEXT," + // 6: msgId
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 7: sequence
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 8: unReadCount
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 9: contentType
                "\"CONTENT\" TEXT," + // 10: content
                "\"DATE\" INTEGER);"); // 11: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMsg entity) {
        // Clearing first is required because the statement is reused. A null field skips its bind,
        // and without clearing, the previous entity's value would stay in that parameter; after
        // clearing, a skipped parameter is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String packetId = entity.getPacketId();
        if (packetId != null) {
            stmt.bindString(2, packetId);
        }
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(3, fromUser);
        }
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(4, toUser);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(5, orgid);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(7, msgId);
        }
        // Primitive getters cannot return null, so these three values are always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getUnReadCount());
        stmt.bindLong(10, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // For example, a Date whose getTime() is 1500 is stored as 1500, and readEntity
            // rebuilds it as new Date(1500).
            stmt.bindLong(12, date.getTime());
        }
    }

    /**
     * Binds the same values for the platform statement type. The two overloads must stay
     * identical, or rows written through one path would differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMsg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packetId = entity.getPacketId();
        if (packetId != null) {
            stmt.bindString(2, packetId);
        }
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(3, fromUser);
        }
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(4, toUser);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(5, orgid);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(7, msgId);
        }
        stmt.bindLong(8, entity.getSequence());
        stmt.bindLong(9, entity.getUnReadCount());
        stmt.bindLong(10, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(12, date.getTime());
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity type.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. The key is the first of them,
        // and a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMsg readEntity(Cursor cursor, int offset) {
        // Reads the columns in createTable order, starting at offset; with offset 3, for example,
        // sequence comes from cursor column 10 and date from column 14. Nullable columns are
        // checked with isNull first, while the NOT NULL columns are read directly.
        SystemMsg entity = new SystemMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromUser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toUser
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // conversationId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgId
            cursor.getLong(offset + 7), // sequence
            cursor.getInt(offset + 8), // unReadCount
            cursor.getInt(offset + 9), // contentType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMsg entity, int offset) {
        // Fills an existing entity in place with the same column mapping, so an object already
        // held can be updated from a row instead of being replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConversationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSequence(cursor.getLong(offset + 7));
        entity.setUnReadCount(cursor.getInt(offset + 8));
        entity.setContentType(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SystemMsg entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a later update or delete
        // finds the right row. The returned key is the one the identity scope stores the entity
        // under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMsg entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SystemMsg entity) {
        // An entity without an id has not been inserted yet. save updates when this returns true
        // and inserts otherwise.
        return entity.getId() != null;
    }

}
