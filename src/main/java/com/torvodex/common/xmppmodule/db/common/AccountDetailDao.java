/*
 * Maps AccountDetail objects to the six-column ACCOUNT_DETAIL table for greenDAO's AbstractDao. It
 * binds entity fields into statements on write, rebuilds entities from cursor rows on read, and
 * stores the generated key after an insert. The Properties ordinals, the createTable column order,
 * the bind indexes and the cursor offsets must stay aligned. The session type it accepts comes
 * from the account package.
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
 * DAO for table "ACCOUNT_DETAIL".
*/
public class AccountDetailDao extends AbstractDao<AccountDetail, Long> {

    /**
     * Repeated literally in createTable and dropTable.
     */
    public static final String TABLENAME = "ACCOUNT_DETAIL";

    /**
     * Properties of entity AccountDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key column _id, boxed so that an unsaved entity holds null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike in the account-package DAOs, the profile id here is nullable TEXT and is bound
         * and read with a null check.
         */
        public final static Property ProfileId = new Property(1, String.class, "profileId", false, "PROFILE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property HeadIconUrl = new Property(3, String.class, "headIconUrl", false, "HEAD_ICON_URL");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
    }


    public AccountDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the account package's DaoSession and passes it to AbstractDao.
     */
    public AccountDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true makes the statement CREATE TABLE IF NOT EXISTS, so an existing table is left
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is generated when inserted as NULL. SEX is the only NOT NULL column, and the four
        // text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_ID\" TEXT," + // 1: profileId
                "\"NAME\" TEXT," + // 2: name
                "\"HEAD_ICON_URL\" TEXT," + // 3: headIconUrl
                "\"PHONE\" TEXT," + // 4: phone
                "\"SEX\" INTEGER NOT NULL );"); // 5: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added when ifExists is true, so dropping a missing table then succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 6 from the entity in Properties order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountDetail entity) {
        // Resets the bindings left from the reused statement's last run, so skipped null fields
        // become SQL NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so AUTOINCREMENT assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null profileId, like the other strings, is skipped and stored as NULL.
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(2, profileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(4, headIconUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        // sex is primitive and always bound to its NOT NULL column.
        stmt.bindLong(6, entity.getSex());
    }

    /**
     * Makes the same bindings for a raw SQLiteStatement; change both overloads together.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, AccountDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(2, profileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(4, headIconUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        stmt.bindLong(6, entity.getSex());
    }

    /**
     * Reads _id at offset, returning null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds an entity from the row starting at offset, passing columns offset + 0 to offset + 5
     * in the AccountDetail constructor's parameter order. Every column except sex may yield null.
     */
    @Override
    public AccountDetail readEntity(Cursor cursor, int offset) {
        AccountDetail entity = new AccountDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // profileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headIconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.getInt(offset + 5) // sex
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the row, using the same mapping.
     */
    @Override
    public void readEntity(Cursor cursor, AccountDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
     }
    
    /**
     * Saves the SQLite row id, which equals _id here, on the inserted entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(AccountDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning a null key.
     */
    @Override
    public Long getKey(AccountDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null; returns true once an id is set.
     */
    @Override    
    public boolean hasKey(AccountDetail entity) {
        return entity.getId() != null;
    }

    /**
     * Allows greenDAO to modify loaded AccountDetail objects, which the three-argument readEntity
     * and updateKeyAfterInsert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
