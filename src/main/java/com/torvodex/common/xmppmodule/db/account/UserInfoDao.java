/*
 * Maps UserInfo objects to the 13-column USER_INFO table for greenDAO's AbstractDao. bindValues
 * writes an entity's fields into statement parameters, readEntity rebuilds entities from cursor
 * rows, and updateKeyAfterInsert records the generated key on the inserted object. The Properties
 * ordinals, the createTable column order, the bind indexes and the cursor offsets all follow one
 * sequence, so any column change must be applied to each of them.
 */
package com.torvodex.common.xmppmodule.db.account;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Also written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key in _id, boxed so that an unsaved entity can hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals double as column positions: the bind index is ordinal plus one and the cursor
         * index is offset plus ordinal. For example, Etag at ordinal 7 binds to parameter 8 and is
         * read from offset + 7.
         */
        public final static Property ProfileId = new Property(1, long.class, "profileId", false, "PROFILE_ID");
        public final static Property Jid = new Property(2, String.class, "jid", false, "JID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property NameSortKey1 = new Property(5, String.class, "nameSortKey1", false, "NAME_SORT_KEY_1");
        public final static Property NameSortKey2 = new Property(6, String.class, "nameSortKey2", false, "NAME_SORT_KEY_2");
        public final static Property Etag = new Property(7, String.class, "etag", false, "ETAG");
        public final static Property PhoneNum = new Property(8, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property Sex = new Property(9, int.class, "sex", false, "SEX");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property ModifyFlag = new Property(11, int.class, "modifyFlag", false, "MODIFY_FLAG");
        public final static Property Actived = new Property(12, int.class, "actived", false, "ACTIVED");
    }


    /**
     * Session-less constructor; the table metadata comes from the config.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session, which is passed on to AbstractDao.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so repeated calls do nothing when the table
        // already exists; false makes an existing table an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is generated by AUTOINCREMENT when inserted as NULL. The text columns may be NULL,
        // while profileId and the four int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_ID\" INTEGER NOT NULL ," + // 1: profileId
                "\"JID\" TEXT," + // 2: jid
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"NAME_SORT_KEY_1\" TEXT," + // 5: nameSortKey1
                "\"NAME_SORT_KEY_2\" TEXT," + // 6: nameSortKey2
                "\"ETAG\" TEXT," + // 7: etag
                "\"PHONE_NUM\" TEXT," + // 8: phoneNum
                "\"SEX\" INTEGER NOT NULL ," + // 9: sex
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"MODIFY_FLAG\" INTEGER NOT NULL ," + // 11: modifyFlag
                "\"ACTIVED\" INTEGER NOT NULL );"); // 12: actived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement, one parameter per column in Properties order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clears leftovers from the statement's previous use, so every null field skipped below
        // ends up as SQL NULL.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive, so it is always bound to its NOT NULL column.
        stmt.bindLong(2, entity.getProfileId());
 
        // The strings from here through phoneNum are bound only when they are non-null.
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(6, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(7, nameSortKey2);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(8, etag);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }
        // The four int fields fill parameters 10 to 13 unconditionally.
        stmt.bindLong(10, entity.getSex());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getModifyFlag());
        stmt.bindLong(13, entity.getActived());
    }

    /**
     * Makes the same bindings for a raw Android SQLiteStatement; keep it in step with the overload
     * above.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProfileId());
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(6, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(7, nameSortKey2);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(8, etag);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }
        stmt.bindLong(10, entity.getSex());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getModifyFlag());
        stmt.bindLong(13, entity.getActived());
    }

    /**
     * Returns the _id at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an entity from the row whose columns begin at offset. Nullable columns become null
     * on SQL NULL, and primitive ones are read as numbers.
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset + 0 to offset + 12, matching the parameter
        // order of the UserInfo constructor.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // profileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameSortKey1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameSortKey2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // etag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phoneNum
            cursor.getInt(offset + 9), // sex
            cursor.getInt(offset + 10), // type
            cursor.getInt(offset + 11), // modifyFlag
            cursor.getInt(offset + 12) // actived
        );
        return entity;
    }
     
    /**
     * Reloads every field of an existing entity from the row, using the same column mapping as
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfileId(cursor.getLong(offset + 1));
        entity.setJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameSortKey1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameSortKey2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEtag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSex(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setModifyFlag(cursor.getInt(offset + 11));
        entity.setActived(cursor.getInt(offset + 12));
     }
    
    /**
     * Stores the SQLite row id, which equals _id for this INTEGER PRIMARY KEY, on the inserted
     * entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; reports whether an id has been assigned.
     */
    @Override    
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Declares that UserInfo objects may be changed after loading, as the three-argument
     * readEntity and updateKeyAfterInsert both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
