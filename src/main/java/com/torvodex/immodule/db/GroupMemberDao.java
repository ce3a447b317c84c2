/*
 * Maps GroupMember objects to the GROUP_MEMBER SQLite table through greenDAO's AbstractDao with a
 * Long key. The Properties ordinals, the column order in createTable, the bind indexes (ordinal
 * plus one) and the cursor offsets all follow one order: id, groupJid, memberJid, groupMembJid,
 * affiliation, nickName. On insert the base class binds an entity, runs the statement and passes
 * the new row id to updateKeyAfterInsert. On load it calls readKey and readEntity for each cursor
 * row. A column change therefore has to be made in all of these places together.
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
 * DAO for table "GROUP_MEMBER".
*/
public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key, mapped to the "_id" column; the other
         * ordinals match the column positions in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupJid = new Property(1, String.class, "groupJid", false, "GROUP_JID");
        public final static Property MemberJid = new Property(2, String.class, "memberJid", false, "MEMBER_JID");
        public final static Property GroupMembJid = new Property(3, String.class, "groupMembJid", false, "GROUP_MEMB_JID");
        public final static Property Affiliation = new Property(4, String.class, "affiliation", false, "AFFILIATION");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
    }


    public GroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMemberDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_JID\" TEXT," + // 1: groupJid
                "\"MEMBER_JID\" TEXT," + // 2: memberJid
                "\"GROUP_MEMB_JID\" TEXT," + // 3: groupMembJid
                "\"AFFILIATION\" TEXT," + // 4: affiliation
                "\"NICK_NAME\" TEXT);"); // 5: nickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMember entity) {
        // Statements are reused across entities, so bindings are cleared first; without this, a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it stays NULL and the AUTOINCREMENT key column
        // assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupJid = entity.getGroupJid();
        // Each nullable string is bound only when present, and an unbound parameter is stored as
        // NULL.
        if (groupJid != null) {
            stmt.bindString(2, groupJid);
        }
 
        String memberJid = entity.getMemberJid();
        if (memberJid != null) {
            stmt.bindString(3, memberJid);
        }
 
        String groupMembJid = entity.getGroupMembJid();
        if (groupMembJid != null) {
            stmt.bindString(4, groupMembJid);
        }
 
        String affiliation = entity.getAffiliation();
        if (affiliation != null) {
            stmt.bindString(5, affiliation);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // Same binding as the DatabaseStatement variant, but for the platform SQLiteStatement; the
        // two variants must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupJid = entity.getGroupJid();
        if (groupJid != null) {
            stmt.bindString(2, groupJid);
        }
 
        String memberJid = entity.getMemberJid();
        if (memberJid != null) {
            stmt.bindString(3, memberJid);
        }
 
        String groupMembJid = entity.getGroupMembJid();
        if (groupMembJid != null) {
            stmt.bindString(4, groupMembJid);
        }
 
        String affiliation = entity.getAffiliation();
        if (affiliation != null) {
            stmt.bindString(5, affiliation);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the cursor
        // row, which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column gives a null
        // field rather than 0 or a default value; for example, with offset 3, nickName is read
        // from cursor column 8.
        GroupMember entity = new GroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupJid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberJid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupMembJid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // affiliation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // nickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Refreshes an existing instance in place, reading the same column positions as the
        // constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupMembJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAffiliation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        // Stores the SQLite row id on the entity, so after an insert getId returns the new key,
        // for example 17.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMember entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMember entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class's update methods for this entity type.
        return true;
    }

}
