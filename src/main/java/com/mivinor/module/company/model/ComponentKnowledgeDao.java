/*
 * greenDAO mapping of ComponentKnowledge to a three-column table keyed by an autoincrement Long.
 * Three places must stay in step: column order in createTable, the Properties ordinals and cursor
 * offsets use 0 to 2, while statement bind indexes use 1 to 3. Any change to one must be mirrored
 * in the other two.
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
 * Maps ComponentKnowledge entities to rows of the COMPONENT_KNOWLEDGE table: which knowledge rows a
 * column component shows.
 */
public class ComponentKnowledgeDao extends AbstractDao<ComponentKnowledge, Long> {

    public static final String TABLENAME = "COMPONENT_KNOWLEDGE";

    public ComponentKnowledgeDao(DaoConfig config) {
        super(config);
    }

    public ComponentKnowledgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists is a no-op rather than an
        // SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPONENT_KNOWLEDGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPONENT_ID\" TEXT," + // 1: componentId
                "\"KNOWLEDGE_ID\" TEXT);"); // 2: knowledgeId
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPONENT_KNOWLEDGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComponentKnowledge entity) {
        // Clearing first matters because statements are reused: a null field is simply skipped
        // below, and without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite generates the key on insert.
            stmt.bindLong(1, id);
        }

        String componentId = entity.getComponentId();
        if (componentId != null) {
            stmt.bindString(2, componentId);
        }

        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(3, knowledgeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComponentKnowledge entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String componentId = entity.getComponentId();
        if (componentId != null) {
            stmt.bindString(2, componentId);
        }

        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(3, knowledgeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets the same code
        // read from wider joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComponentKnowledge readEntity(Cursor cursor, int offset) {
        // Builds a new entity with nulls kept as nulls; a missing column is never turned into 0 or
        // an empty string.
        ComponentKnowledge entity = new ComponentKnowledge( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // componentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // knowledgeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComponentKnowledge entity, int offset) {
        // Overwrites every field of an existing entity, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComponentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKnowledgeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ComponentKnowledge entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComponentKnowledge entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComponentKnowledge entity) {
        // A null id means the entity has not been inserted yet; unlike getKey, this throws on a
        // null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO refresh an existing entity object in place from a cursor
        // through the three-argument readEntity.
        return true;
    }

    public static class Properties {
        /**
         * The true flag marks the primary key, and "_id" is the column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ComponentId = new Property(1, String.class, "componentId", false, "COMPONENT_ID");
        public final static Property KnowledgeId = new Property(2, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
    }

}
