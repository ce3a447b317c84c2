/*
 * Maps OrgMembDept entities to and from rows of the ORG_MEMB_DEPT SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The Properties ordinals, the column order in
 * createTable, the bind indexes in bindValues and the cursor offsets in readEntity all follow one
 * column order, so changing a column means changing all four together. On insert, greenDAO binds
 * the entity with bindValues and then calls updateKeyAfterInsert to store the generated row id. On
 * load, it calls readKey and readEntity with the cursor position where this table's columns begin.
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
 * DAO for table "ORG_MEMB_DEPT".
*/ 
public class OrgMembDeptDao extends AbstractDao<OrgMembDept, Long> {

    /**
     * Has to match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ORG_MEMB_DEPT";

    /**
     * Properties of entity OrgMembDept.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column's position in the CREATE statement and its
         * cursor offset, and its SQLite bind index is that number plus one. For example, Weight
         * has ordinal 6 and is bound at index 7. Id is the only property flagged as primary key,
         * and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, long.class, "memberId", false, "MEMBER_ID");
        public final static Property ProfileId = new Property(2, long.class, "profileId", false, "PROFILE_ID");
        public final static Property DepartmentId = new Property(3, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property MemberDeptId = new Property(4, long.class, "memberDeptId", false, "MEMBER_DEPT_ID");
        public final static Property OrgId = new Property(5, long.class, "orgId", false, "ORG_ID");
        public final static Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
        /**
         * The four String properties, and id, are the only columns without NOT NULL, so they are
         * the only ones that readEntity checks with isNull.
         */
        public final static Property DutyName = new Property(7, String.class, "dutyName", false, "DUTY_NAME");
        public final static Property DutyType = new Property(8, String.class, "dutyType", false, "DUTY_TYPE");
        public final static Property PathName = new Property(9, String.class, "pathName", false, "PATH_NAME");
        public final static Property ClassId = new Property(10, String.class, "classId", false, "CLASS_ID");
    }


    public OrgMembDeptDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the ImDaoSession to AbstractDao along with the config; the single-argument form passes
     * no session.
     */
    public OrgMembDeptDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "ORG_MEMB_DEPT",
        // so calling it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because their getters cannot return null. The
        // "_id" column is AUTOINCREMENT, so SQLite picks the key whenever it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_MEMB_DEPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 1: memberId
                "\"PROFILE_ID\" INTEGER NOT NULL ," + // 2: profileId
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ," + // 3: departmentId
                "\"MEMBER_DEPT_ID\" INTEGER NOT NULL ," + // 4: memberDeptId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 5: orgId
                "\"WEIGHT\" INTEGER NOT NULL ," + // 6: weight
                "\"DUTY_NAME\" TEXT," + // 7: dutyName
                "\"DUTY_TYPE\" TEXT," + // 8: dutyType
                "\"PATH_NAME\" TEXT," + // 9: pathName
                "\"CLASS_ID\" TEXT);"); // 10: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_MEMB_DEPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgMembDept entity) {
        // Clearing first matters because the statement is reused between entities. A column
        // skipped below for a null value then binds as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so it is inserted as NULL and AUTOINCREMENT assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemberId());
        stmt.bindLong(3, entity.getProfileId());
        stmt.bindLong(4, entity.getDepartmentId());
        stmt.bindLong(5, entity.getMemberDeptId());
        stmt.bindLong(6, entity.getOrgId());
        // The int weight widens to long for bindLong, and readEntity reads it back with getInt.
        stmt.bindLong(7, entity.getWeight());
 
        // Null strings are skipped, so with the clearBindings above they are stored as SQL NULL.
        String dutyName = entity.getDutyName();
        if (dutyName != null) {
            stmt.bindString(8, dutyName);
        }
 
        String dutyType = entity.getDutyType();
        if (dutyType != null) {
            stmt.bindString(9, dutyType);
        }
 
        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(10, pathName);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgMembDept entity) {
        // The same binding as the DatabaseStatement overload, for Android's own SQLiteStatement.
        // The indexes and null handling of the two methods have to stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemberId());
        stmt.bindLong(3, entity.getProfileId());
        stmt.bindLong(4, entity.getDepartmentId());
        stmt.bindLong(5, entity.getMemberDeptId());
        stmt.bindLong(6, entity.getOrgId());
        stmt.bindLong(7, entity.getWeight());
 
        String dutyName = entity.getDutyName();
        if (dutyName != null) {
            stmt.bindString(8, dutyName);
        }
 
        String dutyType = entity.getDutyType();
        if (dutyType != null) {
            stmt.bindString(9, dutyType);
        }
 
        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(10, pathName);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, and returns null when the column holds
        // SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrgMembDept readEntity(Cursor cursor, int offset) {
        // Each value is read from offset plus the property ordinal. With an offset of 3, for
        // instance, memberId comes from cursor column 4. The constructor arguments follow the same
        // order as the columns.
        OrgMembDept entity = new OrgMembDept( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // memberId
            cursor.getLong(offset + 2), // profileId
            cursor.getLong(offset + 3), // departmentId
            cursor.getLong(offset + 4), // memberDeptId
            cursor.getLong(offset + 5), // orgId
            cursor.getInt(offset + 6), // weight
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dutyName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dutyType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pathName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // classId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrgMembDept entity, int offset) {
        // Refills an existing entity in place from the same cursor columns, instead of building a
        // new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.getLong(offset + 1));
        entity.setProfileId(cursor.getLong(offset + 2));
        entity.setDepartmentId(cursor.getLong(offset + 3));
        entity.setMemberDeptId(cursor.getLong(offset + 4));
        entity.setOrgId(cursor.getLong(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
        entity.setDutyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDutyType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPathName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrgMembDept entity, long rowId) {
        // After an insert, the SQLite row id is written back so the in-memory entity carries its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrgMembDept entity) {
        // A null entity gives a null key here, with no exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrgMembDept entity) {
        // Reads the id directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these entities.
        return true;
    }
    
}
