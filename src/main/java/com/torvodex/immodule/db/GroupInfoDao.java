/*
 * Maps GroupInfo objects to the GROUP_INFO table through greenDAO's AbstractDao, keyed by the Long
 * row id. Table creation and removal are static; on writes the bindValues overloads copy an entity
 * into 1-based statement parameters, and on reads readKey and the readEntity overloads rebuild
 * entities from cursor columns. Eleven columns are addressed by position throughout, ordinal n
 * being table column n, cursor column offset + n and bind index n + 1, so a field change must
 * touch Properties, the CREATE statement, both binders and both readers. The one boolean,
 * isMsgNotice, is stored as an integer 1 or 0 and read back as nonzero-means-true.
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
 * DAO for table "GROUP_INFO".
*/
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other DAOs here, these constants are capitalised (Id, GroupId and so on), and
         * query code must use these names; each gives ordinal, Java type, property name,
         * primary-key flag and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Jid = new Property(2, String.class, "jid", false, "JID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property MemberCount = new Property(5, int.class, "memberCount", false, "MEMBER_COUNT");
        /**
         * isMsgNotice is a boolean property but lives in an INTEGER column, so binders and readers
         * convert it.
         */
        public final static Property IsMsgNotice = new Property(6, boolean.class, "isMsgNotice", false, "IS_MSG_NOTICE");
        public final static Property IconUrl = new Property(7, String.class, "iconUrl", false, "ICON_URL");
        public final static Property OrgId = new Property(8, String.class, "orgId", false, "ORG_ID");
        public final static Property NameSortKey1 = new Property(9, String.class, "nameSortKey1", false, "NAME_SORT_KEY1");
        public final static Property NameSortKey2 = new Property(10, String.class, "nameSortKey2", false, "NAME_SORT_KEY2");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating an already present table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEMBER_COUNT and IS_MSG_NOTICE are NOT NULL to match their primitive fields; the eight
        // TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: groupId
                "\"JID\" TEXT," + // 2: jid
                "\"NAME\" TEXT," + // 3: name
                "\"TYPE\" TEXT," + // 4: type
                "\"MEMBER_COUNT\" INTEGER NOT NULL," + // 5: memberCount
                "\"IS_MSG_NOTICE\" INTEGER NOT NULL," + // 6: isMsgNotice
                "\"ICON_URL\" TEXT," + // 7: iconUrl
                "\"ORG_ID\" TEXT," + // 8: orgId
                "\"NAME_SORT_KEY1\" TEXT," + // 9: nameSortKey1
                "\"NAME_SORT_KEY2\" TEXT);"); // 10: nameSortKey2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // Clearing matters because the statement is reused: skipped null Strings then bind as NULL
        // instead of the previous group's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the property ordinal plus 1; an unbound id on insert lets SQLite
            // assign the row id.
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // Primitives are bound unconditionally, so the NOT NULL columns always get a value.
        stmt.bindLong(6, entity.getMemberCount());
        // Booleans become 1 or 0; e.g. a group with notices on is stored as 1.
        stmt.bindLong(7, entity.getIsMsgNotice() ? 1L: 0L);
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(8, iconUrl);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(10, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(11, nameSortKey2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Same bindings for Android's SQLiteStatement; any index change must be made in both
        // overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getMemberCount());
        stmt.bindLong(7, entity.getIsMsgNotice() ? 1L: 0L);
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(8, iconUrl);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(10, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(11, nameSortKey2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Builds a new GroupInfo through the 11-argument constructor, reading column offset + n
        // for ordinal n, so the constructor's parameter order must match; isMsgNotice is read with
        // getShort and any nonzero value is true, so a stored 1 reads back as true.
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5), // memberCount
            cursor.getShort(offset + 6) != 0, // isMsgNotice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // orgId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameSortKey1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // nameSortKey2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Overwrites every field of an existing instance, so a column that is NULL resets the
        // matching String field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberCount(cursor.getInt(offset + 5));
        // Nonzero means true, matching the 1/0 written by bindValues.
        entity.setIsMsgNotice(cursor.getShort(offset + 6) != 0);
        entity.setIconUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrgId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameSortKey1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameSortKey2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that getKey and hasKey then treat
        // it as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupInfo entity) {
        if(entity != null) {
            // A null entity gives a null key; a non-null entity gives its id, which is null before
            // insert.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Calls getId on entity directly, so a null argument is not allowed; a null id means there
        // is no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the row id back through updateKeyAfterInsert
        // after an insert.
        return true;
    }

}
