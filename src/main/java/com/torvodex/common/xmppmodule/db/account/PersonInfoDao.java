/*
 * Maps PersonInfo objects to rows of the PERSON_INFO SQLite table for greenDAO's AbstractDao,
 * which drives inserts, loads and updates through the hooks below. Writes go through bindValues,
 * which copies the 25 fields into statement parameters. Reads go through readEntity, which
 * rebuilds the fields from a cursor. After an insert, updateKeyAfterInsert stores the generated
 * row id back on the object. The Properties ordinals, the column order in createTable, the bind
 * indexes and the cursor offsets all follow one column sequence, so a column that is added or
 * moved must change in all four places together.
 */
package com.torvodex.common.xmppmodule.db.account;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PERSON_INFO".
*/
public class PersonInfoDao extends AbstractDao<PersonInfo, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so a rename must
     * touch all three places.
     */
    public static final String TABLENAME = "PERSON_INFO";

    /**
     * Properties of entity PersonInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key, stored in the _id column; the boxed
         * Long lets an unsaved entity carry null here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so it is never null and maps to a NOT NULL column. Each ordinal equals
         * the column's position, so the bind index is ordinal plus one and the cursor index is
         * offset plus ordinal; for example Jid at ordinal 2 binds to parameter 3 and is read from
         * offset + 2.
         */
        public final static Property ProfileId = new Property(1, long.class, "profileId", false, "PROFILE_ID");
        public final static Property Jid = new Property(2, String.class, "jid", false, "JID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property HeadIconUrl = new Property(4, String.class, "headIconUrl", false, "HEAD_ICON_URL");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Smobile = new Property(6, String.class, "smobile", false, "SMOBILE");
        public final static Property Tel = new Property(7, String.class, "tel", false, "TEL");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property Hometown = new Property(11, String.class, "hometown", false, "HOMETOWN");
        public final static Property School = new Property(12, String.class, "school", false, "SCHOOL");
        public final static Property Company = new Property(13, String.class, "company", false, "COMPANY");
        public final static Property QrCode = new Property(14, String.class, "qrCode", false, "QR_CODE");
        public final static Property NameSortKey1 = new Property(15, String.class, "nameSortKey1", false, "NAME_SORT_KEY_1");
        public final static Property NameSortKey2 = new Property(16, String.class, "nameSortKey2", false, "NAME_SORT_KEY_2");
        /**
         * From here to the end every field is a primitive int stored in a NOT NULL INTEGER column,
         * so each is always bound and always read without a null check.
         */
        public final static Property Sex = new Property(17, int.class, "sex", false, "SEX");
        public final static Property Type = new Property(18, int.class, "type", false, "TYPE");
        public final static Property Improved = new Property(19, int.class, "improved", false, "IMPROVED");
        public final static Property Invalid = new Property(20, int.class, "invalid", false, "INVALID");
        public final static Property Actived = new Property(21, int.class, "actived", false, "ACTIVED");
        public final static Property ModifyFlag = new Property(22, int.class, "modifyFlag", false, "MODIFY_FLAG");
        public final static Property Moos = new Property(23, int.class, "moos", false, "MOOS");
        public final static Property Onlymoos = new Property(24, int.class, "onlymoos", false, "ONLYMOOS");
    }


    /**
     * Builds a DAO without a session; the DaoConfig carries the table metadata this class relies
     * on.
     */
    public PersonInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound constructor; the session is handed to AbstractDao unchanged.
     */
    public PersonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PERSON_INFO"
        // (...), so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite generates it when the insert leaves
        // it NULL. The text columns accept NULL, while profileId and every int column are NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_ID\" INTEGER NOT NULL ," + // 1: profileId
                "\"JID\" TEXT," + // 2: jid
                "\"NAME\" TEXT," + // 3: name
                "\"HEAD_ICON_URL\" TEXT," + // 4: headIconUrl
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"SMOBILE\" TEXT," + // 6: smobile
                "\"TEL\" TEXT," + // 7: tel
                "\"EMAIL\" TEXT," + // 8: email
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"ADDRESS\" TEXT," + // 10: address
                "\"HOMETOWN\" TEXT," + // 11: hometown
                "\"SCHOOL\" TEXT," + // 12: school
                "\"COMPANY\" TEXT," + // 13: company
                "\"QR_CODE\" TEXT," + // 14: qrCode
                "\"NAME_SORT_KEY_1\" TEXT," + // 15: nameSortKey1
                "\"NAME_SORT_KEY_2\" TEXT," + // 16: nameSortKey2
                "\"SEX\" INTEGER NOT NULL ," + // 17: sex
                "\"TYPE\" INTEGER NOT NULL ," + // 18: type
                "\"IMPROVED\" INTEGER NOT NULL ," + // 19: improved
                "\"INVALID\" INTEGER NOT NULL ," + // 20: invalid
                "\"ACTIVED\" INTEGER NOT NULL ," + // 21: actived
                "\"MODIFY_FLAG\" INTEGER NOT NULL ," + // 22: modifyFlag
                "\"MOOS\" INTEGER NOT NULL ," + // 23: moos
                "\"ONLYMOOS\" INTEGER NOT NULL );"); // 24: onlymoos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "PERSON_INFO", which succeeds even when the
        // table is absent; false makes a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; parameter N holds the column at
     * Properties ordinal N-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonInfo entity) {
        // greenDAO reuses compiled statements, and SQLite keeps bindings between executions.
        // Clearing first makes every parameter skipped below NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the row gets NULL in _id and AUTOINCREMENT assigns the
        // next key; an id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // profileId is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getProfileId());
 
        // Each string field is bound only when it is non-null; a null one stays cleared and is
        // stored as SQL NULL.
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(5, headIconUrl);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String smobile = entity.getSmobile();
        if (smobile != null) {
            stmt.bindString(7, smobile);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(8, tel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String hometown = entity.getHometown();
        if (hometown != null) {
            stmt.bindString(12, hometown);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(13, school);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(15, qrCode);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(16, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(17, nameSortKey2);
        }
        // The eight int fields fill parameters 18 to 25 unconditionally, one for each NOT NULL
        // column.
        stmt.bindLong(18, entity.getSex());
        stmt.bindLong(19, entity.getType());
        stmt.bindLong(20, entity.getImproved());
        stmt.bindLong(21, entity.getInvalid());
        stmt.bindLong(22, entity.getActived());
        stmt.bindLong(23, entity.getModifyFlag());
        stmt.bindLong(24, entity.getMoos());
        stmt.bindLong(25, entity.getOnlymoos());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload above, but for a raw Android
     * SQLiteStatement; both must stay in step when columns change.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, PersonInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getProfileId());
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(3, jid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(5, headIconUrl);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String smobile = entity.getSmobile();
        if (smobile != null) {
            stmt.bindString(7, smobile);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(8, tel);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String hometown = entity.getHometown();
        if (hometown != null) {
            stmt.bindString(12, hometown);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(13, school);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(15, qrCode);
        }
 
        String nameSortKey1 = entity.getNameSortKey1();
        if (nameSortKey1 != null) {
            stmt.bindString(16, nameSortKey1);
        }
 
        String nameSortKey2 = entity.getNameSortKey2();
        if (nameSortKey2 != null) {
            stmt.bindString(17, nameSortKey2);
        }
        stmt.bindLong(18, entity.getSex());
        stmt.bindLong(19, entity.getType());
        stmt.bindLong(20, entity.getImproved());
        stmt.bindLong(21, entity.getInvalid());
        stmt.bindLong(22, entity.getActived());
        stmt.bindLong(23, entity.getModifyFlag());
        stmt.bindLong(24, entity.getMoos());
        stmt.bindLong(25, entity.getOnlymoos());
    }

    /**
     * Reads the primary key at the cursor's offset and returns null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row whose first column sits at offset, which lets one cursor
     * hold several tables' columns side by side. The string columns and _id turn SQL NULL into
     * null, while the int and long columns are read directly.
     */
    @Override
    public PersonInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offset + 0 through offset + 24, and must line up
        // one for one with the constructor's parameters.
        PersonInfo entity = new PersonInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // profileId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headIconUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hometown
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // school
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // company
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qrCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nameSortKey1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nameSortKey2
            cursor.getInt(offset + 17), // sex
            cursor.getInt(offset + 18), // type
            cursor.getInt(offset + 19), // improved
            cursor.getInt(offset + 20), // invalid
            cursor.getInt(offset + 21), // actived
            cursor.getInt(offset + 22), // modifyFlag
            cursor.getInt(offset + 23), // moos
            cursor.getInt(offset + 24) // onlymoos
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset instead of allocating a
     * new one, using the same column mapping as the method above.
     */
    @Override
    public void readEntity(Cursor cursor, PersonInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfileId(cursor.getLong(offset + 1));
        entity.setJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHometown(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSchool(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompany(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQrCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNameSortKey1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNameSortKey2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSex(cursor.getInt(offset + 17));
        entity.setType(cursor.getInt(offset + 18));
        entity.setImproved(cursor.getInt(offset + 19));
        entity.setInvalid(cursor.getInt(offset + 20));
        entity.setActived(cursor.getInt(offset + 21));
        entity.setModifyFlag(cursor.getInt(offset + 22));
        entity.setMoos(cursor.getInt(offset + 23));
        entity.setOnlymoos(cursor.getInt(offset + 24));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Because _id is an INTEGER PRIMARY
     * KEY, the row id equals the key, and storing it lets later updates and deletes find the row.
     * For example, the first row inserted into a new table gets 1, and getId() then yields 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(PersonInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning a null key instead of throwing.
     */
    @Override
    public Long getKey(PersonInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId() directly, so the entity must not be null. Returns true once the entity has a
     * key, for example after updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(PersonInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that objects of this type may be modified after loading, which both the
     * three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
