/*
 * Maps PhoneContactRelation objects to rows of PHONE_CONTACT_RELATION through greenDAO's
 * AbstractDao, following the same pattern as PhoneContactDao. Properties ordinals 0 to 8, cursor
 * columns offset+0 to offset+8 and statement parameters 1 to 9 all name the same columns in the
 * same order, and createTable fixes that order in the schema. Writes go through bindValues, loads
 * through readKey and readEntity, and inserts end in updateKeyAfterInsert, which copies SQLite's
 * row id back. RELATION is the one column that is a primitive int and may not hold NULL.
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
 * DAO for table "PHONE_CONTACT_RELATION".
*/
public class PhoneContactRelationDao extends AbstractDao<PhoneContactRelation, Long> {

    public static final String TABLENAME = "PHONE_CONTACT_RELATION";

    /**
     * Properties of entity PhoneContactRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property ShowMobile = new Property(3, String.class, "showMobile", false, "SHOW_MOBILE");
        /**
         * The only property of primitive type; int.class matches both the int field and the NOT
         * NULL INTEGER column.
         */
        public final static Property Relation = new Property(4, int.class, "relation", false, "RELATION");
        public final static Property ProfileId = new Property(5, String.class, "profileId", false, "PROFILE_ID");
        public final static Property AppName = new Property(6, String.class, "appName", false, "APP_NAME");
        public final static Property NameSortKey1 = new Property(7, String.class, "nameSortKey1", false, "NAME_SORT_KEY1");
        public final static Property NameSortKey2 = new Property(8, String.class, "nameSortKey2", false, "NAME_SORT_KEY2");
    }


    public PhoneContactRelationDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneContactRelationDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_CONTACT_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"SHOW_MOBILE\" TEXT," + // 3: showMobile
                "\"RELATION\" INTEGER NOT NULL," + // 4: relation
                "\"PROFILE_ID\" TEXT," + // 5: profileId
                "\"APP_NAME\" TEXT," + // 6: appName
                "\"NAME_SORT_KEY1\" TEXT," + // 7: nameSortKey1
                "\"NAME_SORT_KEY2\" TEXT);"); // 8: nameSortKey2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement gains IF EXISTS, so dropping an absent table does not
        // raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_CONTACT_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneContactRelation entity) {
        // Every parameter goes back to NULL before binding, so a null field never inherits the
        // previous entity's value from a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT key then gets a new value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String showMobile = entity.getShowMobile();
        if (showMobile != null) {
            stmt.bindString(4, showMobile);
        }
        // Bound unconditionally because the field is a primitive int and the column rejects NULL.
        // For example, relation 2 is widened to 2L and sent as parameter 5.
        stmt.bindLong(5, entity.getRelation());
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(6, profileId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(7, appName);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(8, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(9, nameSortKey2);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload position for position; this one works on
     * Android's SQLiteStatement directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneContactRelation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }
 
        String showMobile = entity.getShowMobile();
        if (showMobile != null) {
            stmt.bindString(4, showMobile);
        }
        // Binds relation unconditionally, exactly as the other overload does at parameter 5.
        stmt.bindLong(5, entity.getRelation());
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(6, profileId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(7, appName);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(8, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(9, nameSortKey2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from this table's first column, which sits at index offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhoneContactRelation readEntity(Cursor cursor, int offset) {
        // Builds a new object from nine consecutive cursor columns starting at offset. Each String
        // column becomes null when it is NULL. relation is read with getInt and no null check,
        // because its column is NOT NULL; with offset 0 it comes from column 4.
        PhoneContactRelation entity = new PhoneContactRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // showMobile
            cursor.getInt(offset + 4), // relation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profileId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // appName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameSortKey1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // nameSortKey2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhoneContactRelation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check here, because the schema forbids NULL in RELATION and getInt therefore
        // always finds a stored integer.
        entity.setRelation(cursor.getInt(offset + 4));
        entity.setProfileId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameSortKey1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameSortKey2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhoneContactRelation entity, long rowId) {
        // Gives the inserted object the row id SQLite assigned, so later updates and deletes can
        // find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhoneContactRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhoneContactRelation entity) {
        // True only when id is non-null, so a relation that has never been inserted or loaded
        // reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
