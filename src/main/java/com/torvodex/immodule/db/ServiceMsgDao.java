/*
 * Maps ServiceMsg objects to the SERVICE_MSG table for greenDAO's AbstractDao; the table's only
 * column is the _id key. Binding and reading therefore handle that single value. An insert with a
 * null id lets SQLite generate the row id, and updateKeyAfterInsert then stores it on the entity.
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
 * DAO for table "SERVICE_MSG".
*/
public class ServiceMsgDao extends AbstractDao<ServiceMsg, Long> {

    public static final String TABLENAME = "SERVICE_MSG";

    /**
     * Properties of entity ServiceMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id column's cursor offset; its bind index is 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ServiceMsgDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceMsgDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has just the AUTOINCREMENT primary key, so each row consists of one generated
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceMsg entity) {
        // With a null id nothing is bound, so after clearing the parameter is NULL and SQLite
        // assigns the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceMsg entity) {
        // Android SQLiteStatement variant of the same binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceMsg readEntity(Cursor cursor, int offset) {
        // Only column offset + 0 is read; a NULL _id gives an entity with a null id.
        ServiceMsg entity = new ServiceMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceMsg entity, long rowId) {
        // Example: if the insert produced row id 42, the entity's id becomes 42 and hasKey returns
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceMsg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceMsg entity) {
        // Needs a non-null entity; getKey above accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
