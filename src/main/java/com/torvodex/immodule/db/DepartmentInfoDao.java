/*
 * Maps DepartmentInfo objects to rows of the DEPARTMENT_INFO SQLite table for greenDAO's
 * AbstractDao, in the same pattern as ChatMsgDao. createTable and dropTable manage the table,
 * bindValues writes fields into statements, readEntity and readKey read rows back, and
 * updateKeyAfterInsert stores the new _id in the object. Property ordinal n is column n of CREATE
 * TABLE, bind index n + 1 and cursor offset + n, so every method must follow one column order.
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
 * DAO for table "DEPARTMENT_INFO".
*/
public class DepartmentInfoDao extends AbstractDao<DepartmentInfo, Long> {

    /**
     * Table name greenDAO uses for SQL on this table; it matches the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT_INFO";

    /**
     * Properties of entity DepartmentInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, stored in _id. Apart from Id, Type is the only numeric
         * property declared with a boxed class (Integer) instead of a primitive, so it alone among
         * the numbers may hold null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentName = new Property(1, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property ParentId = new Property(4, long.class, "parentId", false, "PARENT_ID");
        public final static Property Weight = new Property(5, int.class, "weight", false, "WEIGHT");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Count = new Property(7, int.class, "count", false, "COUNT");
        public final static Property ClickTime = new Property(8, long.class, "clickTime", false, "CLICK_TIME");
        public final static Property MoosFlag = new Property(9, int.class, "moosFlag", false, "MOOS_FLAG");
        public final static Property Logo = new Property(10, String.class, "logo", false, "LOGO");
        public final static Property SchoolId = new Property(11, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property ClassId = new Property(12, String.class, "classId", false, "CLASS_ID");
        public final static Property MemeberId = new Property(13, String.class, "memeberId", false, "MEMEBER_ID");
    }


    /**
     * Builds the DAO from the config alone, with no session attached.
     */
    public DepartmentInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the config and the ImDaoSession on to AbstractDao.
     */
    public DepartmentInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeat call on an existing
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL INTEGER columns. TYPE is INTEGER without NOT NULL because
        // its field is an Integer that can be null, and the TEXT columns stay nullable as well.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEPARTMENT_NAME\" TEXT," + // 1: departmentName
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 2: departmentId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 4: parentId
                "\"WEIGHT\" INTEGER NOT NULL ," + // 5: weight
                "\"TYPE\" INTEGER," + // 6: type
                "\"COUNT\" INTEGER NOT NULL ," + // 7: count
                "\"CLICK_TIME\" INTEGER NOT NULL ," + // 8: clickTime
                "\"MOOS_FLAG\" INTEGER NOT NULL ," + // 9: moosFlag
                "\"LOGO\" TEXT," + // 10: logo
                "\"SCHOOL_ID\" TEXT," + // 11: schoolId
                "\"CLASS_ID\" TEXT," + // 12: classId
                "\"MEMEBER_ID\" TEXT);"); // 13: memeberId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Writes fields in column order into a greenDAO statement; the SQLiteStatement overload below
     * must match it line for line.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentInfo entity) {
        // Clearing first makes positions skipped below NULL, rather than values left from an
        // earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite assigns a new _id, which
        // updateKeyAfterInsert writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(2, departmentName);
        }
        // departmentId, orgId and parentId are primitive longs and always bound, so an object that
        // never set them stores 0, not NULL.
        stmt.bindLong(3, entity.getDepartmentId());
        stmt.bindLong(4, entity.getOrgId());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getWeight());
 
        Integer type = entity.getType();
        // Type is bound only when non-null, so an unset type is stored as NULL rather than 0. A
        // set value is unboxed and widened to long, so type 2 is bound as 2 at index 7.
        if (type != null) {
            stmt.bindLong(7, type);
        }
        stmt.bindLong(8, entity.getCount());
        stmt.bindLong(9, entity.getClickTime());
        stmt.bindLong(10, entity.getMoosFlag());
 
        String logo = entity.getLogo();
        // Each text field is bound only when non-null; otherwise its column stays NULL.
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(12, schoolId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(13, classId);
        }
 
        String memeberId = entity.getMemeberId();
        if (memeberId != null) {
            stmt.bindString(14, memeberId);
        }
    }

    /**
     * Same mapping as the overload above for an Android SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(2, departmentName);
        }
        stmt.bindLong(3, entity.getDepartmentId());
        stmt.bindLong(4, entity.getOrgId());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getWeight());
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
        stmt.bindLong(8, entity.getCount());
        stmt.bindLong(9, entity.getClickTime());
        stmt.bindLong(10, entity.getMoosFlag());
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(12, schoolId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(13, classId);
        }
 
        String memeberId = entity.getMemeberId();
        if (memeberId != null) {
            stmt.bindString(14, memeberId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at the given offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DepartmentInfo readEntity(Cursor cursor, int offset) {
        // Builds a new DepartmentInfo with property ordinal n read from column offset + n. TYPE at
        // offset + 6 is checked with isNull, so a NULL column comes back as a null Integer, while
        // the NOT NULL numeric columns are read directly.
        DepartmentInfo entity = new DepartmentInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departmentName
            cursor.getLong(offset + 2), // departmentId
            cursor.getLong(offset + 3), // orgId
            cursor.getLong(offset + 4), // parentId
            cursor.getInt(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // count
            cursor.getLong(offset + 8), // clickTime
            cursor.getInt(offset + 9), // moosFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // schoolId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // classId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // memeberId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentInfo entity, int offset) {
        // Refreshes an existing object from the row with the same offsets and null checks as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setParentId(cursor.getLong(offset + 4));
        entity.setWeight(cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCount(cursor.getInt(offset + 7));
        entity.setClickTime(cursor.getLong(offset + 8));
        entity.setMoosFlag(cursor.getInt(offset + 9));
        entity.setLogo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSchoolId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClassId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMemeberId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DepartmentInfo entity, long rowId) {
        // The rowid SQLite returns for the insert equals _id, an INTEGER PRIMARY KEY, so the
        // object receives its stored key, and the same value is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DepartmentInfo entity) {
        // Returns null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DepartmentInfo entity) {
        // Needs a non-null entity; it returns false until the object has an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that DepartmentInfo objects can be changed in place,
        // as the setters in updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
