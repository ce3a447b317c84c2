/*
 * Maps ReliableNotice objects to rows of the RELIABLE_NOTICE table for greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates and loads. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity's fields into a prepared statement's 1-based
 * parameters. The two readEntity overloads copy a cursor row back, reading each column at offset
 * plus its Property ordinal. The column order in createTable, the Properties ordinals, the bind
 * indices (ordinal plus one) and the cursor offsets must all agree, so a new field has to go at
 * the same position in every one of them.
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
 * DAO for table "RELIABLE_NOTICE".
*/
public class ReliableNoticeDao extends AbstractDao<ReliableNotice, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell the same name inline, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "RELIABLE_NOTICE";

    /**
     * Properties of entity ReliableNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and the amount readEntity adds
         * to offset. Only this id entry is flagged as the primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property packetIdProperty = new Property(1, String.class, "packetId", false, "PACKET_ID");
        public final static Property notificationTypeProperty = new Property(2, String.class, "notificationType", false, "NOTIFICATION_TYPE");
        public final static Property noticeIdProperty = new Property(3, String.class, "noticeId", false, "NOTICE_ID");
        public final static Property orgidProperty = new Property(4, String.class, "orgid", false, "ORGID");
        public final static Property conversationIdProperty = new Property(5, String.class, "conversationId", false, "CONVERSATION_ID");
        /**
         * sequence, unReadCount and srcType use primitive types and map to NOT NULL columns, so
         * they are bound and read without any null check.
         */
        public final static Property sequenceProperty = new Property(6, long.class, "sequence", false, "SEQUENCE");
        public final static Property subjectProperty = new Property(7, String.class, "subject", false, "SUBJECT");
        public final static Property contentProperty = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property unReadCountProperty = new Property(9, int.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * The Date is kept in an INTEGER column holding Date.getTime() milliseconds, not as text.
         */
        public final static Property dateProperty = new Property(10, java.util.Date.class, "date", false, "DATE");
        public final static Property srcTypeProperty = new Property(11, int.class, "srcType", false, "SRC_TYPE");
        public final static Property fromUserProperty = new Property(12, String.class, "fromUser", false, "FROM_USER");
        public final static Property toUserProperty = new Property(13, String.class, "toUser", false, "TO_USER");
    }


    public ReliableNoticeDao(DaoConfig config) {
        super(config);
    }
    
    public ReliableNoticeDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an AUTOINCREMENT primary key, so an insert that leaves it NULL makes SQLite
        // assign a new row id that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"RELIABLE_NOTICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKET_ID\" TEXT," + // 1: packetId
                "\"NOTIFICATION_TYPE\" TEXT," + // 2: notificationType
                "\"NOTICE_ID\" TEXT," + // 3: noticeId
                "\"ORGID\" TEXT," + // 4: orgid
                "\"CONVERSATION_ID\" TEXT," + // 5: conversationId
                "\"SEQUENCE\" INTEGER NOT NULL," + // 6: sequence
                "\"SUBJECT\" TEXT," + // 7: subject
                "\"CONTENT\" TEXT," + // 8: content
                "\"UN_READ_COUNT\" INTEGER NOT NULL," + // 9: unReadCount
                "\"DATE\" INTEGER," + // 10: date
                "\"SRC_TYPE\" INTEGER NOT NULL," + // 11: srcType
                "\"FROM_USER\" TEXT," + // 12: fromUser
                "\"TO_USER\" TEXT);"); // 13: toUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error from the
        // database.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELIABLE_NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReliableNotice entity) {
        // Clearing first matters because null fields are simply left unbound. Without it, a reused
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        // A null id stays unbound and so goes in as NULL, letting the AUTOINCREMENT key pick the
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packetId = entity.getPacketId();
        if (packetId != null) {
            stmt.bindString(2, packetId);
        }
 
        String notificationType = entity.getNotificationType();
        if (notificationType != null) {
            stmt.bindString(3, notificationType);
        }
 
        String noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindString(4, noticeId);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(5, orgid);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
        // Bind index 7 is Property ordinal 6 plus one; every index in this method follows that
        // rule.
        stmt.bindLong(7, entity.getSequence());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getUnReadCount());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Example: a Date whose getTime() is 1000 is stored as 1000, and readEntity rebuilds
            // it with new Date(1000).
            stmt.bindLong(11, date.getTime());
        }
        stmt.bindLong(12, entity.getSrcType());
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(13, fromUser);
        }
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(14, toUser);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement. The two
     * bodies must stay identical, or rows would differ depending on which statement type the base
     * class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReliableNotice entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packetId = entity.getPacketId();
        if (packetId != null) {
            stmt.bindString(2, packetId);
        }
 
        String notificationType = entity.getNotificationType();
        if (notificationType != null) {
            stmt.bindString(3, notificationType);
        }
 
        String noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindString(4, noticeId);
        }
 
        String orgid = entity.getOrgid();
        if (orgid != null) {
            stmt.bindString(5, orgid);
        }
 
        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(6, conversationId);
        }
        stmt.bindLong(7, entity.getSequence());
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(8, subject);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
        stmt.bindLong(10, entity.getUnReadCount());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(11, date.getTime());
        }
        stmt.bindLong(12, entity.getSrcType());
 
        String fromUser = entity.getFromUser();
        if (fromUser != null) {
            stmt.bindString(13, fromUser);
        }
 
        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(14, toUser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the _id column; a NULL there yields a null key rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at offset. Example: if this entity's columns start
     * at offset 5 of a joined query, sequence is read from column 11 and the date from column 15.
     */
    @Override
    public ReliableNotice readEntity(Cursor cursor, int offset) {
        ReliableNotice entity = new ReliableNotice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // notificationType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noticeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orgid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // conversationId
            cursor.getLong(offset + 6), // sequence
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subject
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.getInt(offset + 9), // unReadCount
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // date
            cursor.getInt(offset + 11), // srcType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromUser
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // toUser
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructing overload. Refreshing an object this way keeps its identity instead of creating
     * another.
     */
    @Override
    public void readEntity(Cursor cursor, ReliableNotice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotificationType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoticeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConversationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSequence(cursor.getLong(offset + 6));
        entity.setSubject(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnReadCount(cursor.getInt(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setSrcType(cursor.getInt(offset + 11));
        entity.setFromUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReliableNotice entity, long rowId) {
        // Stores the row id SQLite generated back into the entity, so a later hasKey returns true
        // and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReliableNotice entity) {
        // A null entity gives a null key here, while hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReliableNotice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that these entities can be changed in place, as
        // readEntity with an existing entity and updateKeyAfterInsert both do.
        return true;
    }

}
