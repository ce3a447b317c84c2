/*
 * Maps OrgInfo objects to rows of the ORG_INFO SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates, loads and deletes entities. One 34-column order is
 * kept in four places: the Properties ordinals, the CREATE TABLE statement, the bindValues slots
 * (ordinal plus one, since SQL parameters count from 1) and the cursor offsets read by readEntity.
 * A column added or moved must change all four together. Nullable text and the date are written
 * only when non-null, int fields go to NOT NULL columns, and the row id assigned on insert is
 * written back into the entity as its key.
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
 * DAO for table "ORG_INFO".
*/
public class OrgInfoDao extends AbstractDao<OrgInfo, Long> {

    /**
     * Table name, also written literally inside the SQL of createTable and dropTable, so a rename
     * must touch all three places.
     */
    public static final String TABLENAME = "ORG_INFO";

    /**
     * Properties of entity OrgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal equals the column's position in the table and its cursor offset, so Id
         * at ordinal 0 is read from offset+0 and bound to slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, String.class, "orgId", false, "ORG_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PyName = new Property(3, String.class, "pyName", false, "PY_NAME");
        public final static Property PyjcName = new Property(4, String.class, "pyjcName", false, "PYJC_NAME");
        public final static Property AbbrName = new Property(5, String.class, "abbrName", false, "ABBR_NAME");
        /**
         * Type is the first int property; its column is NOT NULL, which is why bindValues binds it
         * with no null check and readEntity reads it with getInt and no isNull test.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Logo = new Property(8, String.class, "logo", false, "LOGO");
        public final static Property Scale = new Property(9, int.class, "scale", false, "SCALE");
        public final static Property WebAddress = new Property(10, String.class, "webAddress", false, "WEB_ADDRESS");
        public final static Property Description = new Property(11, String.class, "description", false, "DESCRIPTION");
        public final static Property Contact = new Property(12, String.class, "contact", false, "CONTACT");
        public final static Property Tel = new Property(13, String.class, "tel", false, "TEL");
        public final static Property Address = new Property(14, String.class, "address", false, "ADDRESS");
        public final static Property Review = new Property(15, int.class, "review", false, "REVIEW");
        public final static Property NameTemplate = new Property(16, String.class, "nameTemplate", false, "NAME_TEMPLATE");
        public final static Property EnableCall = new Property(17, int.class, "enableCall", false, "ENABLE_CALL");
        public final static Property EnableConf = new Property(18, int.class, "enableConf", false, "ENABLE_CONF");
        public final static Property EnableNotice = new Property(19, int.class, "enableNotice", false, "ENABLE_NOTICE");
        public final static Property CallOrgid = new Property(20, String.class, "callOrgid", false, "CALL_ORGID");
        public final static Property CallOrgpwd = new Property(21, String.class, "callOrgpwd", false, "CALL_ORGPWD");
        public final static Property ConfOrgid = new Property(22, String.class, "confOrgid", false, "CONF_ORGID");
        public final static Property QrCode = new Property(23, String.class, "qrCode", false, "QR_CODE");
        public final static Property KeyCode = new Property(24, String.class, "keyCode", false, "KEY_CODE");
        public final static Property AgreeType = new Property(25, int.class, "agreeType", false, "AGREE_TYPE");
        public final static Property VLegal = new Property(26, String.class, "vLegal", false, "V_LEGAL");
        public final static Property VName = new Property(27, String.class, "vName", false, "V_NAME");
        public final static Property VCode = new Property(28, String.class, "vCode", false, "V_CODE");
        public final static Property VLicense = new Property(29, String.class, "vLicense", false, "V_LICENSE");
        public final static Property Auth = new Property(30, int.class, "auth", false, "AUTH");
        public final static Property Reason = new Property(31, String.class, "reason", false, "REASON");
        /**
         * CreateTime is a Date kept in an INTEGER column as epoch milliseconds, converted with
         * getTime on write and new Date(long) on read.
         */
        public final static Property CreateTime = new Property(32, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property Industry = new Property(33, String.class, "industry", false, "INDUSTRY");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public OrgInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the ImDaoSession to AbstractDao.
     */
    public OrgInfoDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement can run on a database that already holds the table;
        // with false an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a fresh
        // rowid from SQLite that is never reused, while the eight int columns are NOT NULL to
        // match the primitive int fields of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORG_ID\" TEXT," + // 1: orgId
                "\"NAME\" TEXT," + // 2: name
                "\"PY_NAME\" TEXT," + // 3: pyName
                "\"PYJC_NAME\" TEXT," + // 4: pyjcName
                "\"ABBR_NAME\" TEXT," + // 5: abbrName
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"EMAIL\" TEXT," + // 7: email
                "\"LOGO\" TEXT," + // 8: logo
                "\"SCALE\" INTEGER NOT NULL ," + // 9: scale
                "\"WEB_ADDRESS\" TEXT," + // 10: webAddress
                "\"DESCRIPTION\" TEXT," + // 11: description
                "\"CONTACT\" TEXT," + // 12: contact
                "\"TEL\" TEXT," + // 13: tel
                "\"ADDRESS\" TEXT," + // 14: address
                "\"REVIEW\" INTEGER NOT NULL ," + // 15: review
                "\"NAME_TEMPLATE\" TEXT," + // 16: nameTemplate
                "\"ENABLE_CALL\" INTEGER NOT NULL ," + // 17: enableCall
                "\"ENABLE_CONF\" INTEGER NOT NULL ," + // 18: enableConf
                "\"ENABLE_NOTICE\" INTEGER NOT NULL ," + // 19: enableNotice
                "\"CALL_ORGID\" TEXT," + // 20: callOrgid
                "\"CALL_ORGPWD\" TEXT," + // 21: callOrgpwd
                "\"CONF_ORGID\" TEXT," + // 22: confOrgid
                "\"QR_CODE\" TEXT," + // 23: qrCode
                "\"KEY_CODE\" TEXT," + // 24: keyCode
                "\"AGREE_TYPE\" INTEGER NOT NULL ," + // 25: agreeType
                "\"V_LEGAL\" TEXT," + // 26: vLegal
                "\"V_NAME\" TEXT," + // 27: vName
                "\"V_CODE\" TEXT," + // 28: vCode
                "\"V_LICENSE\" TEXT," + // 29: vLicense
                "\"AUTH\" INTEGER NOT NULL ," + // 30: auth
                "\"REASON\" TEXT," + // 31: reason
                "\"CREATE_TIME\" INTEGER," + // 32: createTime
                "\"INDUSTRY\" TEXT);"); // 33: industry
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; either way
        // every stored row is gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity: slot n holds the column of ordinal n-1,
     * so orgId (ordinal 1) goes to slot 2 and industry (ordinal 33) to slot 34. This overload
     * serves greenDAO's Database wrapper, and the SQLiteStatement overload below must keep the
     * same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgInfo entity) {
        // Statements are reused across entities, and a null field is skipped below, so without
        // this reset the slot would keep the value bound for the previous entity instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(2, orgId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pyName = entity.getPyName();
        if (pyName != null) {
            stmt.bindString(4, pyName);
        }
 
        String pyjcName = entity.getPyjcName();
        if (pyjcName != null) {
            stmt.bindString(5, pyjcName);
        }
 
        String abbrName = entity.getAbbrName();
        if (abbrName != null) {
            stmt.bindString(6, abbrName);
        }
        // Int fields are bound unconditionally because the Java type is primitive and the column
        // is NOT NULL; a value of 0 is stored as 0, never as NULL.
        stmt.bindLong(7, entity.getType());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(9, logo);
        }
        stmt.bindLong(10, entity.getScale());
 
        String webAddress = entity.getWebAddress();
        if (webAddress != null) {
            stmt.bindString(11, webAddress);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(14, tel);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(15, address);
        }
        stmt.bindLong(16, entity.getReview());
 
        String nameTemplate = entity.getNameTemplate();
        if (nameTemplate != null) {
            stmt.bindString(17, nameTemplate);
        }
        // The three enable flags sit in consecutive slots 18 to 20, matching ordinals 17 to 19.
        stmt.bindLong(18, entity.getEnableCall());
        stmt.bindLong(19, entity.getEnableConf());
        stmt.bindLong(20, entity.getEnableNotice());
 
        String callOrgid = entity.getCallOrgid();
        if (callOrgid != null) {
            stmt.bindString(21, callOrgid);
        }
 
        String callOrgpwd = entity.getCallOrgpwd();
        if (callOrgpwd != null) {
            stmt.bindString(22, callOrgpwd);
        }
 
        String confOrgid = entity.getConfOrgid();
        if (confOrgid != null) {
            stmt.bindString(23, confOrgid);
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(24, qrCode);
        }
 
        String keyCode = entity.getKeyCode();
        if (keyCode != null) {
            stmt.bindString(25, keyCode);
        }
        stmt.bindLong(26, entity.getAgreeType());
 
        String vLegal = entity.getVLegal();
        if (vLegal != null) {
            stmt.bindString(27, vLegal);
        }
 
        String vName = entity.getVName();
        if (vName != null) {
            stmt.bindString(28, vName);
        }
 
        String vCode = entity.getVCode();
        if (vCode != null) {
            stmt.bindString(29, vCode);
        }
 
        String vLicense = entity.getVLicense();
        if (vLicense != null) {
            stmt.bindString(30, vLicense);
        }
        stmt.bindLong(31, entity.getAuth());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(32, reason);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        // Stored as epoch milliseconds: a Date 1500 ms after the epoch is bound as 1500, and a
        // null date leaves the column NULL.
        if (createTime != null) {
            stmt.bindLong(33, createTime.getTime());
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(34, industry);
        }
    }

    /**
     * Same slot layout as the DatabaseStatement overload, for a raw Android SQLiteStatement; a
     * change to either must be copied to the other, or the two write paths will put values in
     * different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgInfo entity) {
        // As in the other overload, clears old bindings so that null fields skipped below end up
        // NULL rather than holding an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(2, orgId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pyName = entity.getPyName();
        if (pyName != null) {
            stmt.bindString(4, pyName);
        }
 
        String pyjcName = entity.getPyjcName();
        if (pyjcName != null) {
            stmt.bindString(5, pyjcName);
        }
 
        String abbrName = entity.getAbbrName();
        if (abbrName != null) {
            stmt.bindString(6, abbrName);
        }
        stmt.bindLong(7, entity.getType());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(9, logo);
        }
        stmt.bindLong(10, entity.getScale());
 
        String webAddress = entity.getWebAddress();
        if (webAddress != null) {
            stmt.bindString(11, webAddress);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(13, contact);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(14, tel);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(15, address);
        }
        stmt.bindLong(16, entity.getReview());
 
        String nameTemplate = entity.getNameTemplate();
        if (nameTemplate != null) {
            stmt.bindString(17, nameTemplate);
        }
        stmt.bindLong(18, entity.getEnableCall());
        stmt.bindLong(19, entity.getEnableConf());
        stmt.bindLong(20, entity.getEnableNotice());
 
        String callOrgid = entity.getCallOrgid();
        if (callOrgid != null) {
            stmt.bindString(21, callOrgid);
        }
 
        String callOrgpwd = entity.getCallOrgpwd();
        if (callOrgpwd != null) {
            stmt.bindString(22, callOrgpwd);
        }
 
        String confOrgid = entity.getConfOrgid();
        if (confOrgid != null) {
            stmt.bindString(23, confOrgid);
        }
 
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(24, qrCode);
        }
 
        String keyCode = entity.getKeyCode();
        if (keyCode != null) {
            stmt.bindString(25, keyCode);
        }
        stmt.bindLong(26, entity.getAgreeType());
 
        String vLegal = entity.getVLegal();
        if (vLegal != null) {
            stmt.bindString(27, vLegal);
        }
 
        String vName = entity.getVName();
        if (vName != null) {
            stmt.bindString(28, vName);
        }
 
        String vCode = entity.getVCode();
        if (vCode != null) {
            stmt.bindString(29, vCode);
        }
 
        String vLicense = entity.getVLicense();
        if (vLicense != null) {
            stmt.bindString(30, vLicense);
        }
        stmt.bindLong(31, entity.getAuth());
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(32, reason);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // The Date becomes its millisecond count, as in the other overload.
            stmt.bindLong(33, createTime.getTime());
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(34, industry);
        }
    }

    /**
     * Reads only the _id column at offset, which is the first column of this entity within the
     * cursor row; offset is above 0 when other columns come before this entity's in the row. A
     * NULL id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrgInfo readEntity(Cursor cursor, int offset) {
        // Passes all 34 columns to the OrgInfo constructor in ordinal order, each read at offset
        // plus ordinal, so with offset 5 the name (ordinal 2) comes from column 7. Text and date
        // columns turn NULL into null, while int columns use getInt directly because the schema
        // bars NULL there.
        OrgInfo entity = new OrgInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pyName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pyjcName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // abbrName
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // logo
            cursor.getInt(offset + 9), // scale
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // webAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // description
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contact
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tel
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // address
            cursor.getInt(offset + 15), // review
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nameTemplate
            cursor.getInt(offset + 17), // enableCall
            cursor.getInt(offset + 18), // enableConf
            cursor.getInt(offset + 19), // enableNotice
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // callOrgid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // callOrgpwd
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // confOrgid
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // qrCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // keyCode
            cursor.getInt(offset + 25), // agreeType
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // vLegal
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // vName
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // vCode
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // vLicense
            cursor.getInt(offset + 30), // auth
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // reason
            cursor.isNull(offset + 32) ? null : new java.util.Date(cursor.getLong(offset + 32)), // createTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // industry
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrgInfo entity, int offset) {
        // Refills an existing entity through its setters, with the same offsets and null handling
        // as the constructor path, so the object keeps its identity while its fields take the
        // row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPyjcName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAbbrName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScale(cursor.getInt(offset + 9));
        entity.setWebAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDescription(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContact(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReview(cursor.getInt(offset + 15));
        entity.setNameTemplate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEnableCall(cursor.getInt(offset + 17));
        entity.setEnableConf(cursor.getInt(offset + 18));
        entity.setEnableNotice(cursor.getInt(offset + 19));
        entity.setCallOrgid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCallOrgpwd(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setConfOrgid(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setQrCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setKeyCode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAgreeType(cursor.getInt(offset + 25));
        entity.setVLegal(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVCode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVLicense(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAuth(cursor.getInt(offset + 30));
        entity.setReason(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // A non-NULL CREATE_TIME is turned back from milliseconds into a Date; a stored 1500 gives
        // a Date 1.5 seconds after the epoch.
        entity.setCreateTime(cursor.isNull(offset + 32) ? null : new java.util.Date(cursor.getLong(offset + 32)));
        entity.setIndustry(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrgInfo entity, long rowId) {
        // Copies the rowid SQLite gave the new row into the entity, so a later update or delete of
        // the same object reaches its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrgInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OrgInfo entity) {
        // Unlike getKey this dereferences entity directly, so the argument must not be null; an
        // entity never inserted and given no id reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change entities after creation, such as writing the new
        // row id back through updateKeyAfterInsert after an insert.
        return true;
    }
    
}
