/*
 * Translates between EtagActivties objects and the three columns of their table. createTable and
 * dropTable build the SQL that DaoMaster runs. The two bindValues methods write an entity into an
 * insert or update statement, readEntity and readKey read a cursor row back, and
 * updateKeyAfterInsert stores the new row id in the entity. Column positions are fixed: id at 0,
 * school id at 1 and etag at 2, matching the Properties ordinals.
 */
package com.mivinor.module.company.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps EtagActivties entities to rows of the ETAG_ACTIVTIES table: one page-sync etag per school.
 */
public class EtagActivtiesDao extends AbstractDao<EtagActivties, Long> {

    public static final String TABLENAME = "ETAG_ACTIVTIES";

    public EtagActivtiesDao(DaoConfig config) {
        super(config);
    }

    public EtagActivtiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // True turns the statement into CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ETAG_ACTIVTIES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_ID\" TEXT," + // 1: schoolId
                "\"E_TAG\" TEXT);"); // 2: eTag
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ETAG_ACTIVTIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EtagActivties entity) {
        // Statements are reused, and a null field skips its bind, so without this clear the slot
        // would keep the previous entity's value. An unbound slot goes in as NULL, which lets
        // AUTOINCREMENT choose the id. Bind positions are one-based: id 1, school id 2, etag 3.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EtagActivties entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(2, schoolId);
        }

        String eTag = entity.getETag();
        if (eTag != null) {
            stmt.bindString(3, eTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. A NULL id reads back as null
        // rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EtagActivties readEntity(Cursor cursor, int offset) {
        // Each column is tested for NULL first, so missing values become null fields instead of 0.
        EtagActivties entity = new EtagActivties( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schoolId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // eTag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EtagActivties entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchoolId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setETag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(EtagActivties entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 5 sets its id to
        // 5, so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EtagActivties entity) {
        // A null entity yields a null key; hasKey, by contrast, needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EtagActivties entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * Ordinals must match the cursor offsets and the table's column order; true marks Id as
         * the primary key, and the last argument is the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SchoolId = new Property(1, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property ETag = new Property(2, String.class, "eTag", false, "E_TAG");
    }

}
