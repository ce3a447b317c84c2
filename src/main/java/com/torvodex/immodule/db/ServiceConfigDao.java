/*
 * Maps ServiceConfig objects to the SERVICE_CONFIG table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes fields into 1-based statement parameters, and
 * the readEntity overloads read them back from cursor columns starting at offset, both in the
 * order of the Properties ordinals. The table key is _id, and updateKeyAfterInsert copies the
 * generated value into the entity. sortIndex is stored as an integer and the update flag as 1 or
 * 0.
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
 * DAO for table "SERVICE_CONFIG".
*/
public class ServiceConfigDao extends AbstractDao<ServiceConfig, Long> {

    public static final String TABLENAME = "SERVICE_CONFIG";

    /**
     * Properties of entity ServiceConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's position in createTable and its cursor offset in
         * readEntity; bind indices are one higher.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serviceID = new Property(1, String.class, "serviceID", false, "SERVICE_ID");
        public final static Property serviceName = new Property(2, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property iconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property sortIndex = new Property(4, int.class, "sortIndex", false, "SORT_INDEX");
        /**
         * Its column is named UPDATE, an SQL keyword. createTable quotes every identifier, which
         * lets SQLite accept it as a column name.
         */
        public final static Property update = new Property(5, boolean.class, "update", false, "UPDATE");
    }


    public ServiceConfigDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceConfigDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id autoincrements when an insert binds it as NULL. SORT_INDEX and UPDATE are NOT NULL
        // because their fields are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVICE_ID\" TEXT," + // 1: serviceID
                "\"SERVICE_NAME\" TEXT," + // 2: serviceName
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"SORT_INDEX\" INTEGER NOT NULL," + // 4: sortIndex
                "\"UPDATE\" INTEGER NOT NULL);"); // 5: update
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceConfig entity) {
        // Clears earlier bindings, so a null serviceID, serviceName or iconUrl, which is skipped
        // below, is inserted as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serviceID = entity.getServiceID();
        if (serviceID != null) {
            stmt.bindString(2, serviceID);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(3, serviceName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        // The int sortIndex widens to the long that bindLong takes; reading it back with getInt
        // returns the same value.
        stmt.bindLong(5, entity.getSortIndex());
        // true is written as 1 and false as 0.
        stmt.bindLong(6, entity.getUpdate() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceConfig entity) {
        // Android SQLiteStatement version; its bindings must stay identical to the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serviceID = entity.getServiceID();
        if (serviceID != null) {
            stmt.bindString(2, serviceID);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(3, serviceName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.getSortIndex());
        stmt.bindLong(6, entity.getUpdate() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0; a NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceConfig readEntity(Cursor cursor, int offset) {
        // Example: a row with UPDATE 1 yields getUpdate() true, as does any other non-zero value,
        // and 0 yields false.
        ServiceConfig entity = new ServiceConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.getInt(offset + 4), // sortIndex
            cursor.getShort(offset + 5) != 0 // update
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceConfig entity, int offset) {
        // Refreshes an existing object field by field, with the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortIndex(cursor.getInt(offset + 4));
        entity.setUpdate(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceConfig entity, long rowId) {
        // After an insert the generated row id becomes the entity's id, so hasKey returns true
        // from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceConfig entity) {
        // Requires a non-null entity, unlike getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
