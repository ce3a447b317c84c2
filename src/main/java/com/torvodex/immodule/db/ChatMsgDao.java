/*
 * Maps ChatMsg objects to rows of the CHAT_MSG SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates, loads or deletes. createTable and dropTable set up
 * or remove the table. bindValues writes an object's fields into a prepared statement, readEntity
 * and readKey turn cursor rows back into objects, and updateKeyAfterInsert stores the new row id
 * in the object. All of them rely on one column order: for each field, the Property ordinal, its
 * place in CREATE TABLE, its bind index minus one and its cursor offset are the same number, so a
 * column added or moved must change in every method together.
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
 * DAO for table "CHAT_MSG".
*/
public class ChatMsgDao extends AbstractDao<ChatMsg, Long> {

    /**
     * Table name greenDAO uses when it builds SQL for this DAO; it matches the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MSG";

    /**
     * Properties of entity ChatMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name,
         * and only Id is marked as the key, mapped to _id. The ordinal equals the column position,
         * so Sequence at ordinal 7 is bound at index 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PacketId = new Property(1, String.class, "packetId", false, "PACKET_ID");
        public final static Property FromUser = new Property(2, String.class, "fromUser", false, "FROM_USER");
        public final static Property ToUser = new Property(3, String.class, "toUser", false, "TO_USER");
        public final static Property ConversationId = new Property(4, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property SrcType = new Property(5, int.class, "srcType", false, "SRC_TYPE");
        public final static Property MsgType = new Property(6, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Sequence = new Property(7, long.class, "sequence", false, "SEQUENCE");
        public final static Property LocalMsgId = new Property(8, double.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property IsHasAt = new Property(11, boolean.class, "isHasAt", false, "IS_HAS_AT");
        public final static Property SndRcvState = new Property(12, int.class, "sndRcvState", false, "SND_RCV_STATE");
        public final static Property ShowSndRcvState = new Property(13, int.class, "showSndRcvState", false, "SHOW_SND_RCV_STATE");
        public final static Property IsListen = new Property(14, boolean.class, "isListen", false, "IS_LISTEN");
        public final static Property DownloadStatus = new Property(15, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property SendFailedId = new Property(16, double.class, "sendFailedId", false, "SEND_FAILED_ID");
        public final static Property FailedCode = new Property(17, int.class, "failedCode", false, "FAILED_CODE");
        public final static Property UnReadCount = new Property(18, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Date = new Property(19, java.util.Date.class, "date", false, "DATE");
        public final static Property DisposePath = new Property(20, String.class, "disposePath", false, "DISPOSE_PATH");
        public final static Property Notify = new Property(21, int.class, "notify", false, "NOTIFY");
        public final static Property Progress = new Property(22, int.class, "progress", false, "PROGRESS");
        public final static Property IsPlaying = new Property(23, boolean.class, "isPlaying", false, "IS_PLAYING");
    }


    /**
     * Builds the DAO from the config alone, with no session attached.
     */
    public ChatMsgDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the ImDaoSession on to AbstractDao.
     */
    public ChatMsgDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because bindValues always binds them, while String
        // and Date fields stay nullable. Booleans and Date are stored as INTEGER and doubles as
        // REAL. The _id INTEGER PRIMARY KEY AUTOINCREMENT column lets SQLite choose the id when
        // none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKET_ID\" TEXT," + // 1: packetId
                "\"FROM_USER\" TEXT," + // 2: fromUser
                "\"TO_USER\" TEXT," + // 3: toUser
                "\"CONVERSATION_ID\" TEXT," + // 4: conversationId
                "\"SRC_TYPE\" INTEGER NOT NULL ," + // 5: srcType
                "\"MSG_TYPE\" TEXT," + // 6: msgType
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 7: sequence
                "\"LOCAL_MSG_ID\" REAL NOT NULL ," + // 8: localMsgId
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"CONTENT\" TEXT," + // 10: content
                "\"IS_HAS_AT\" INTEGER NOT NULL ," + // 11: isHasAt
                "\"SND_RCV_STATE\" INTEGER NOT NULL ," + // 12: sndRcvState
                "\"SHOW_SND_RCV_STATE\" INTEGER NOT NULL ," + // 13: showSndRcvState
                "\"IS_LISTEN\" INTEGER NOT NULL ," + // 14: isListen
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 15: downloadStatus
                "\"SEND_FAILED_ID\" REAL NOT NULL ," + // 16: sendFailedId
                "\"FAILED_CODE\" INTEGER NOT NULL ," + // 17: failedCode
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 18: unReadCount
                "\"DATE\" INTEGER," + // 19: date
                "\"DISPOSE_PATH\" TEXT," + // 20: disposePath
                "\"NOTIFY\" INTEGER NOT NULL ," + // 21: notify
                "\"PROGRESS\" INTEGER NOT NULL ," + // 22: progress
                "\"IS_PLAYING\" INTEGER NOT NULL );"); // 23: isPlaying
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database wrapper. The SQLiteStatement
     * overload below binds the same values for a plain Android statement, and the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsg entity) {
        // Clearing first makes every position left unbound below NULL, rather than a value left
        // from an earlier use of the same statement object.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite assigns the next id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Nullable text fields are bound only when set. A null packetId, fromUser, toUser or
        // conversationId is written as NULL.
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
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(5, conversationId);
        }
        // Primitive ints are bound with no null check and widened to long; for example, srcType 3
        // is stored as 3 at index 6.
        stmt.bindLong(6, entity.getSrcType());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(7, msgType);
        }
        stmt.bindLong(8, entity.getSequence());
        stmt.bindDouble(9, entity.getLocalMsgId());
        stmt.bindLong(10, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        // Booleans become 1 or 0, so isHasAt true stores 1 in IS_HAS_AT, and readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(12, entity.getIsHasAt() ? 1L: 0L);
        stmt.bindLong(13, entity.getSndRcvState());
        stmt.bindLong(14, entity.getShowSndRcvState());
        stmt.bindLong(15, entity.getIsListen() ? 1L: 0L);
        stmt.bindLong(16, entity.getDownloadStatus());
        stmt.bindDouble(17, entity.getSendFailedId());
        stmt.bindLong(18, entity.getFailedCode());
        stmt.bindLong(19, entity.getUnReadCount());
 
        // The Date is stored as its getTime() milliseconds, and readEntity rebuilds it with new
        // Date(millis). A Date of 1500 ms is written as 1500 and read back equal, and a null date
        // leaves DATE as NULL.
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(20, date.getTime());
        }
 
        String disposePath = entity.getDisposePath();
        if (disposePath != null) {
            stmt.bindString(21, disposePath);
        }
        stmt.bindLong(22, entity.getNotify());
        stmt.bindLong(23, entity.getProgress());
        // The last index, 24, is the 24th column IS_PLAYING, property ordinal 23.
        stmt.bindLong(24, entity.getIsPlaying() ? 1L: 0L);
    }

    /**
     * Same mapping as the overload above, applied to an Android SQLiteStatement; any change to one
     * must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsg entity) {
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
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(5, conversationId);
        }
        stmt.bindLong(6, entity.getSrcType());
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(7, msgType);
        }
        stmt.bindLong(8, entity.getSequence());
        stmt.bindDouble(9, entity.getLocalMsgId());
        stmt.bindLong(10, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getIsHasAt() ? 1L: 0L);
        stmt.bindLong(13, entity.getSndRcvState());
        stmt.bindLong(14, entity.getShowSndRcvState());
        stmt.bindLong(15, entity.getIsListen() ? 1L: 0L);
        stmt.bindLong(16, entity.getDownloadStatus());
        stmt.bindDouble(17, entity.getSendFailedId());
        stmt.bindLong(18, entity.getFailedCode());
        stmt.bindLong(19, entity.getUnReadCount());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(20, date.getTime());
        }
 
        String disposePath = entity.getDisposePath();
        if (disposePath != null) {
            stmt.bindString(21, disposePath);
        }
        stmt.bindLong(22, entity.getNotify());
        stmt.bindLong(23, entity.getProgress());
        stmt.bindLong(24, entity.getIsPlaying() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when it is NULL, so the
        // key is available without building the whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMsg readEntity(Cursor cursor, int offset) {
        // Builds a new ChatMsg from one row, reading column offset + n for property ordinal n;
        // offset lets these columns start later than index 0 in the row. Nullable columns are
        // checked with isNull first, while NOT NULL columns are read directly. Booleans come back
        // as getShort(...) != 0, and DATE becomes a Date from its stored milliseconds. The
        // argument order must match the ChatMsg constructor.
        ChatMsg entity = new ChatMsg(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromUser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toUser
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // conversationId
            cursor.getInt(offset + 5), // srcType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgType
            cursor.getLong(offset + 7), // sequence
            cursor.getDouble(offset + 8), // localMsgId
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getShort(offset + 11) != 0, // isHasAt
            cursor.getInt(offset + 12), // sndRcvState
            cursor.getInt(offset + 13), // showSndRcvState
            cursor.getShort(offset + 14) != 0, // isListen
            cursor.getInt(offset + 15), // downloadStatus
            cursor.getDouble(offset + 16), // sendFailedId
            cursor.getInt(offset + 17), // failedCode
            cursor.getInt(offset + 18), // unReadCount
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // date
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // disposePath
            cursor.getInt(offset + 21), // notify
            cursor.getInt(offset + 22), // progress
            cursor.getShort(offset + 23) != 0 // isPlaying
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMsg entity, int offset) {
        // Overwrites every field of an existing ChatMsg from the row instead of creating a new
        // one, using the same offsets and null rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConversationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSrcType(cursor.getInt(offset + 5));
        entity.setMsgType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSequence(cursor.getLong(offset + 7));
        entity.setLocalMsgId(cursor.getDouble(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsHasAt(cursor.getShort(offset + 11) != 0);
        entity.setSndRcvState(cursor.getInt(offset + 12));
        entity.setShowSndRcvState(cursor.getInt(offset + 13));
        entity.setIsListen(cursor.getShort(offset + 14) != 0);
        entity.setDownloadStatus(cursor.getInt(offset + 15));
        entity.setSendFailedId(cursor.getDouble(offset + 16));
        entity.setFailedCode(cursor.getInt(offset + 17));
        entity.setUnReadCount(cursor.getInt(offset + 18));
        entity.setDate(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setDisposePath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNotify(cursor.getInt(offset + 21));
        entity.setProgress(cursor.getInt(offset + 22));
        entity.setIsPlaying(cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatMsg entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowid for the new row is the _id value.
        // Setting it gives the object its stored key, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMsg entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatMsg entity) {
        // Unlike getKey, this needs a non-null entity. It returns false when the object has no id
        // yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that ChatMsg objects may be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity both do through setters.
        return true;
    }
    
}
