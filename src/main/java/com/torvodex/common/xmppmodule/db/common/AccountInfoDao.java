/*
 * Maps AccountInfo objects to rows of the ACCOUNT_INFO SQLite table for greenDAO, with the row id
 * as the Long primary key. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's fields into statement parameters 1 to 8, and the readEntity
 * overloads rebuild an entity from cursor columns starting at an offset. Properties, createTable,
 * bindValues and readEntity all share the same column positions, so adding or reordering a field
 * means changing all four together. Null strings become SQL NULL, and booleans are stored as 1 or
 * 0.
 */
package com.torvodex.common.xmppmodule.db.common;

import android.database.Cursor;

import com.torvodex.common.xmppmodule.db.account.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT_INFO".
*/
public class AccountInfoDao extends AbstractDao<AccountInfo, Long> {

    public static final String TABLENAME = "ACCOUNT_INFO";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are zero-based cursor positions; the statement parameter for the same
         * column is the ordinal plus one, so Id is parameter 1 and IsRecent is parameter 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property AuthInfo = new Property(2, String.class, "authInfo", false, "AUTH_INFO");
        public final static Property LoginType = new Property(3, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property Jid = new Property(4, String.class, "jid", false, "JID");
        public final static Property ProfileId = new Property(5, String.class, "profileId", false, "PROFILE_ID");
        public final static Property IsCurrentAccount = new Property(6, boolean.class, "isCurrentAccount", false, "IS_CURRENT_ACCOUNT");
        public final static Property IsRecent = new Property(7, boolean.class, "isRecent", false, "IS_RECENT");
    }


    public AccountInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ACCOUNT_INFO" and
        // so on, so calling it when the table already exists does nothing instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"AUTH_INFO\" TEXT," + // 2: authInfo
                "\"LOGIN_TYPE\" TEXT," + // 3: loginType
                "\"JID\" TEXT," + // 4: jid
                "\"PROFILE_ID\" TEXT," + // 5: profileId
                "\"IS_CURRENT_ACCOUNT\" INTEGER NOT NULL ," + // 6: isCurrentAccount
                "\"IS_RECENT\" INTEGER NOT NULL );"); // 7: isRecent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        // Clearing first matters because the statement is reused: a parameter skipped for a null
        // field would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT key pick a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String authInfo = entity.getAuthInfo();
        if (authInfo != null) {
            stmt.bindString(3, authInfo);
        }
 
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(4, loginType);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(6, profileId);
        }
        // Booleans go in as 1 or 0 because both flag columns are NOT NULL integers.
        stmt.bindLong(7, entity.getIsCurrentAccount() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsRecent() ? 1L: 0L);
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement; the two must stay
     * identical in parameter order and null handling.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, AccountInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String authInfo = entity.getAuthInfo();
        if (authInfo != null) {
            stmt.bindString(3, authInfo);
        }
 
        String loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(4, loginType);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(6, profileId);
        }
        stmt.bindLong(7, entity.getIsCurrentAccount() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsRecent() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is checked for NULL first, so an absent id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        // The offset lets this code read the eight columns when they do not start at column 0; at
        // offset 3, for example, the id comes from column 3 and isRecent from column 10. Any
        // nonzero flag value reads back as true, matching the 1 or 0 written by bindValues.
        AccountInfo entity = new AccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // authInfo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profileId
            cursor.getShort(offset + 6) != 0, // isCurrentAccount
            cursor.getShort(offset + 7) != 0 // isRecent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor path,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsCurrentAccount(cursor.getShort(offset + 6) != 0);
        entity.setIsRecent(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AccountInfo entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccountInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(AccountInfo entity) {
        // True once the entity has an id, either set by the caller or written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
