/*
 * greenDAO mapping of ComponentUserActivity to a seven-column table keyed by an autoincrement
 * Long. Scalar fields map one-to-one to TEXT columns. The component list goes through
 * componentsConverter on both bind and read, so a list is never stored directly and reading a row
 * always produces a new list. Column order must stay in step in three places: createTable, the
 * cursor offsets 0 to 6 and the bind indexes 1 to 7.
 */
package com.mivinor.module.company.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivinor.module.company.model.converter.ComponentsConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ComponentUserActivity entities to rows of the COMPONENT_USER_ACTIVITY table. The components
 * are stored as one JSON text column through ComponentsConverter.
 */
public class ComponentUserActivityDao extends AbstractDao<ComponentUserActivity, Long> {

    public static final String TABLENAME = "COMPONENT_USER_ACTIVITY";

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * methods.
     */
    private final ComponentsConverter componentsConverter = new ComponentsConverter();

    public ComponentUserActivityDao(DaoConfig config) {
        super(config);
    }

    public ComponentUserActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists is a no-op rather than an
        // SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPONENT_USER_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAGE_ID\" TEXT," + // 1: pageId
                "\"PAGE_NAME\" TEXT," + // 2: pageName
                "\"SCHOOL_ID\" TEXT," + // 3: schoolId
                "\"IS_HOME\" TEXT," + // 4: isHome
                "\"MODIFY_TYPE\" TEXT," + // 5: modifyType
                "\"COMPONENTS\" TEXT);"); // 6: components
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPONENT_USER_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComponentUserActivity entity) {
        // Without this, a null field skipped below would keep the previous entity's value on this
        // reused statement instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite generates the key on insert.
            stmt.bindLong(1, id);
        }

        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(2, pageId);
        }

        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(3, pageName);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }

        String isHome = entity.getIsHome();
        if (isHome != null) {
            stmt.bindString(5, isHome);
        }

        String modifyType = entity.getModifyType();
        if (modifyType != null) {
            stmt.bindString(6, modifyType);
        }

        List<Component> components = entity.getComponents();
        // A null list leaves the column NULL, while an empty list is still passed to the converter
        // and stored as text, so the two stay distinct after a round trip.
        if (components != null) {
            // The converter runs on every insert and update, so its cost grows with the number of
            // components.
            stmt.bindString(7, componentsConverter.convertToDatabaseValue(components));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComponentUserActivity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(2, pageId);
        }

        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(3, pageName);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(4, schoolId);
        }

        String isHome = entity.getIsHome();
        if (isHome != null) {
            stmt.bindString(5, isHome);
        }

        String modifyType = entity.getModifyType();
        if (modifyType != null) {
            stmt.bindString(6, modifyType);
        }

        List<Component> components = entity.getComponents();
        if (components != null) {
            stmt.bindString(7, componentsConverter.convertToDatabaseValue(components));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the same code
        // read from wider joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComponentUserActivity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which matches the column order; a NULL column
        // becomes null, never 0 or an empty string.
        ComponentUserActivity entity = new ComponentUserActivity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pageId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pageName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // schoolId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isHome
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // modifyType
                cursor.isNull(offset + 6) ? null : componentsConverter.convertToEntityProperty(cursor.getString(offset + 6)) // components
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComponentUserActivity entity, int offset) {
        // Overwrites every field of an existing entity, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsHome(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModifyType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Replaces the entity's list with a freshly converted one, so references to the old list
        // no longer reflect the row.
        entity.setComponents(cursor.isNull(offset + 6) ? null : componentsConverter.convertToEntityProperty(cursor.getString(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ComponentUserActivity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComponentUserActivity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComponentUserActivity entity) {
        // A null id means the entity has not been inserted yet; unlike getKey, this throws on a
        // null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO refresh an existing entity in place through the
        // three-argument readEntity.
        return true;
    }

    /**
     * Components is declared String because the column holds the converter's text form.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and "_id" is the column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PageId = new Property(1, String.class, "pageId", false, "PAGE_ID");
        public final static Property PageName = new Property(2, String.class, "pageName", false, "PAGE_NAME");
        public final static Property SchoolId = new Property(3, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property IsHome = new Property(4, String.class, "isHome", false, "IS_HOME");
        public final static Property ModifyType = new Property(5, String.class, "modifyType", false, "MODIFY_TYPE");
        /**
         * Conditions built on this property compare against the stored text, not against Component
         * objects.
         */
        public final static Property Components = new Property(6, String.class, "components", false, "COMPONENTS");
    }

}
