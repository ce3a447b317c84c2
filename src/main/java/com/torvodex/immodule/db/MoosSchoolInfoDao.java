/*
 * Maps MoosSchoolInfo objects to the MOOS_SCHOOL_INFO SQLite table through greenDAO's AbstractDao
 * with a Long key. The order id, schoolId, name, imageUrl is shared by the Properties ordinals,
 * createTable, the bind indexes (ordinal plus one) and the cursor offsets, so all of them must
 * change together. Strings are bound only when not null and are read back as null from NULL
 * columns. On insert, the entity's id is set from the new row id.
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
 * DAO for table "MOOS_SCHOOL_INFO".
*/
public class MoosSchoolInfoDao extends AbstractDao<MoosSchoolInfo, Long> {

    public static final String TABLENAME = "MOOS_SCHOOL_INFO";

    /**
     * Properties of entity MoosSchoolInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These constants carry a Property suffix, so queries name them as
         * Properties.schoolIdProperty and the like.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property schoolIdProperty = new Property(1, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property imageUrlProperty = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
    }


    public MoosSchoolInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MoosSchoolInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is kept and the call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOOS_SCHOOL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" TEXT," + // 1: schoolId
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT);"); // 3: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOS_SCHOOL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoosSchoolInfo entity) {
        // Bindings from the previous entity are cleared so that unbound parameters become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so AUTOINCREMENT assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            // imageUrl, ordinal 3, binds at parameter 4, the last one.
            stmt.bindString(4, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MoosSchoolInfo entity) {
        // Same binding for the platform SQLiteStatement; keep it identical to the
        // DatabaseStatement variant.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MoosSchoolInfo readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; with offset 0, imageUrl is read from column 3.
        MoosSchoolInfo entity = new MoosSchoolInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schoolId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MoosSchoolInfo entity, int offset) {
        // Refreshes an existing instance from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MoosSchoolInfo entity, long rowId) {
        // Writes the assigned row id onto the entity so it can later be updated by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MoosSchoolInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MoosSchoolInfo entity) {
        // A null id marks an entity that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update stored entities of this type.
        return true;
    }

}
