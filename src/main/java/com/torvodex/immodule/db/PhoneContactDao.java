/*
 * Maps PhoneContact objects to rows of the PHONE_CONTACT table through greenDAO's AbstractDao.
 * Each column has one fixed position in several places: Properties ordinals 0 to 6, cursor columns
 * offset+0 to offset+6 in readEntity, and 1-based statement parameters 1 to 7 in bindValues. A
 * column added or moved must therefore change in all of these and in createTable together. The
 * base class calls bindValues for writes, readKey and readEntity for loads, and
 * updateKeyAfterInsert once SQLite has assigned a row id.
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
 * DAO for table "PHONE_CONTACT".
*/
public class PhoneContactDao extends AbstractDao<PhoneContact, Long> {

    public static final String TABLENAME = "PHONE_CONTACT";

    /**
     * Properties of entity PhoneContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, through the true fourth argument, and its column
         * is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContactId = new Property(1, String.class, "contactId", false, "CONTACT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NameSortKey1 = new Property(3, String.class, "nameSortKey1", false, "NAME_SORT_KEY1");
        public final static Property NameSortKey2 = new Property(4, String.class, "nameSortKey2", false, "NAME_SORT_KEY2");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property Flag = new Property(6, String.class, "flag", false, "FLAG");
    }


    public PhoneContactDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneContactDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "PHONE_CONTACT".
        // Running it against a database that already has the table then does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contactId
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_SORT_KEY1\" TEXT," + // 3: nameSortKey1
                "\"NAME_SORT_KEY2\" TEXT," + // 4: nameSortKey2
                "\"DATE\" TEXT," + // 5: date
                "\"FLAG\" TEXT);"); // 6: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is just DROP TABLE "PHONE_CONTACT", which fails when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneContact entity) {
        // Resets every parameter to NULL first, because the base class can reuse one statement for
        // many entities. Without this, a field that is null now would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT key then receives a fresh value
        // on insert. For example, an entity with id null, name "Ann" and every other field null
        // binds only parameter 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(4, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(5, nameSortKey2);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two overloads must stay identical in positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneContact entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(2, contactId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(4, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(5, nameSortKey2);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. For a row whose columns start
        // at index 3, the id is read from column 3 and the flag from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhoneContact readEntity(Cursor cursor, int offset) {
        PhoneContact entity = new PhoneContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nameSortKey1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameSortKey2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PhoneContact entity, int offset) {
        // Overwrites every field of an existing object in place, setting null wherever a column is
        // NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameSortKey1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameSortKey2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PhoneContact entity, long rowId) {
        // Writes SQLite's row id back into the entity, so an object inserted with a null id
        // carries its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhoneContact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhoneContact entity) {
        // Judges only whether id is non-null; it does not check that a matching row exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
