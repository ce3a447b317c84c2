/*
 * Maps FriendBean objects to the FRIEND_BEAN table through greenDAO's AbstractDao, keyed by the
 * Long row id. The static methods create and drop the table, the two bindValues overloads copy an
 * entity into statement parameters, and readKey and the readEntity overloads rebuild entities from
 * cursor rows. Nine columns are addressed by position everywhere: property ordinal n is table
 * column n, cursor column offset + n and bind index n + 1, so adding, removing or reordering a
 * field means editing Properties, the CREATE statement, both binders and both readers together.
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
 * DAO for table "FRIEND_BEAN".
*/
public class FriendBeanDao extends AbstractDao<FriendBean, Long> {

    public static final String TABLENAME = "FRIEND_BEAN";

    /**
     * Properties of entity FriendBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, property name, primary-key flag and column
         * name; only id is flagged as key, and the long and int types of profileId and sex match
         * their NOT NULL columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property jid = new Property(1, String.class, "jid", false, "JID");
        public final static Property profileId = new Property(2, long.class, "profileId", false, "PROFILE_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property headIconUrl = new Property(6, String.class, "headIconUrl", false, "HEAD_ICON_URL");
        public final static Property nameSortKey1 = new Property(7, String.class, "nameSortKey1", false, "NAME_SORT_KEY1");
        public final static Property nameSortKey2 = new Property(8, String.class, "nameSortKey2", false, "NAME_SORT_KEY2");
    }


    public FriendBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FriendBeanDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE fail when FRIEND_BEAN already exists; pass true when
        // the table may be present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROFILE_ID and SEX are NOT NULL because their fields are primitives and always have a
        // value; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JID\" TEXT," + // 1: jid
                "\"PROFILE_ID\" INTEGER NOT NULL," + // 2: profileId
                "\"NAME\" TEXT," + // 3: name
                "\"SEX\" INTEGER NOT NULL," + // 4: sex
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"HEAD_ICON_URL\" TEXT," + // 6: headIconUrl
                "\"NAME_SORT_KEY1\" TEXT," + // 7: nameSortKey1
                "\"NAME_SORT_KEY2\" TEXT);"); // 8: nameSortKey2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping an absent table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendBean entity) {
        // The statement is reused between entities, so bindings are cleared first; a null String
        // field is then simply skipped and binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column; an unbound id on insert lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
        // Primitive fields are bound without a null check, which keeps the NOT NULL columns
        // filled; a new bean binds 0 here.
        stmt.bindLong(3, entity.getProfileId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // sex is widened from int to long for binding and read back with getInt.
        stmt.bindLong(5, entity.getSex());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(7, headIconUrl);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(8, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(9, nameSortKey2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendBean entity) {
        // Mirror of the DatabaseStatement version for Android's SQLiteStatement; the two must bind
        // identical indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
        stmt.bindLong(3, entity.getProfileId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSex());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(7, headIconUrl);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(8, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(9, nameSortKey2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so readKey also works on
        // wider result sets; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FriendBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through the all-arguments constructor, whose parameter order must
        // match the column order; nullable columns are checked with isNull, while profileId and
        // sex are read directly since their columns are NOT NULL.
        FriendBean entity = new FriendBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jid
            cursor.getLong(offset + 2), // profileId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headIconUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nameSortKey1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // nameSortKey2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendBean entity, int offset) {
        // Refreshes an existing instance in place, overwriting each field and setting absent
        // strings to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProfileId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameSortKey1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameSortKey2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FriendBean entity, long rowId) {
        // Stores the row id SQLite assigned back on the bean, so a later update or delete finds
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FriendBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; a null id
        // means the bean was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
