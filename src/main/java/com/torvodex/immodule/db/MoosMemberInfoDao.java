/*
 * Maps MoosMemberInfo objects to the MOOS_MEMBER_INFO SQLite table through greenDAO's AbstractDao
 * with a Long key. One column order (id, classMemberId, classId, schoolId, profileId, name,
 * pyName, pyjcName) is shared by the Properties ordinals, createTable, the bind indexes (ordinal
 * plus one) and the cursor offsets, so a column change touches all of them. Every non-key column
 * is nullable text, bound only when present and read back as null when the column is NULL. On
 * insert, the new row id is written back to the entity.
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
 * DAO for table "MOOS_MEMBER_INFO".
*/
public class MoosMemberInfoDao extends AbstractDao<MoosMemberInfo, Long> {

    public static final String TABLENAME = "MOOS_MEMBER_INFO";

    /**
     * Properties of entity MoosMemberInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These constants are named in lower case, so query code refers to them as Properties.name
         * and so on, not by the capitalized names the other DAOs here use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property classMemberId = new Property(1, String.class, "classMemberId", false, "CLASS_MEMBER_ID");
        public final static Property classId = new Property(2, String.class, "classId", false, "CLASS_ID");
        public final static Property schoolId = new Property(3, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property profileId = new Property(4, String.class, "profileId", false, "PROFILE_ID");
        public final static Property name = new Property(5, String.class, "name", false, "NAME");
        public final static Property pyName = new Property(6, String.class, "pyName", false, "PY_NAME");
        public final static Property pyjcName = new Property(7, String.class, "pyjcName", false, "PYJC_NAME");
    }


    public MoosMemberInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MoosMemberInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true. No text column has a constraint,
        // so rows with equal values can coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"MOOS_MEMBER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_MEMBER_ID\" TEXT," + // 1: classMemberId
                "\"CLASS_ID\" TEXT," + // 2: classId
                "\"SCHOOL_ID\" TEXT," + // 3: schoolId
                "\"PROFILE_ID\" TEXT," + // 4: profileId
                "\"NAME\" TEXT," + // 5: name
                "\"PY_NAME\" TEXT," + // 6: pyName
                "\"PYJC_NAME\" TEXT);"); // 7: pyjcName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOS_MEMBER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoosMemberInfo entity) {
        // Clearing first means a null field leaves its parameter NULL, rather than holding the
        // value from the previous entity bound on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which lets the AUTOINCREMENT key assign a new row id.
            stmt.bindLong(1, id);
        }
 
        String classMemberId = entity.getClassMemberId();
        if (classMemberId != null) {
            // The parameter index is the property ordinal plus one; for example, classMemberId has
            // ordinal 1 and binds at 2.
            stmt.bindString(2, classMemberId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(5, profileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String pyName = entity.getPyName();
        if (pyName != null) {
            stmt.bindString(7, pyName);
        }
 
        String pyjcName = entity.getPyjcName();
        if (pyjcName != null) {
            // The last column, pyjcName with ordinal 7, binds at parameter 8, the highest index in
            // the statement.
            stmt.bindString(8, pyjcName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MoosMemberInfo entity) {
        // Uses the same binding order for the platform SQLiteStatement; any change must be made in
        // both variants.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classMemberId = entity.getClassMemberId();
        if (classMemberId != null) {
            stmt.bindString(2, classMemberId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(5, profileId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String pyName = entity.getPyName();
        if (pyName != null) {
            stmt.bindString(7, pyName);
        }
 
        String pyjcName = entity.getPyjcName();
        if (pyjcName != null) {
            stmt.bindString(8, pyjcName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MoosMemberInfo readEntity(Cursor cursor, int offset) {
        // Each column passes an isNull check, so NULL stays null; with offset 2, pyjcName is read
        // from cursor column 9.
        MoosMemberInfo entity = new MoosMemberInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classMemberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schoolId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profileId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pyName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // pyjcName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MoosMemberInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassMemberId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfileId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPyjcName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MoosMemberInfo entity, long rowId) {
        // Gives the entity the row id that SQLite assigned, which getKey then returns.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MoosMemberInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MoosMemberInfo entity) {
        // An entity whose id is null is treated as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits the base class's update calls for this type.
        return true;
    }

}
