/*
 * Maps OrgMember objects to rows of the ORG_MEMBER SQLite table for the greenDAO AbstractDao base
 * class, keyed by a nullable Long id stored in the _id column. The base class drives the work: it
 * calls one of the bindValues variants to fill insert and update statements, updateKeyAfterInsert
 * to copy a new row id back into the object, and readEntity or readKey to turn cursor rows into
 * objects or keys. createTable and dropTable are static and run their SQL directly against a
 * Database. Column position is the contract all of these share: the Property ordinals, the CREATE
 * TABLE column order, the cursor offsets and the bind indexes (ordinal plus one) must agree.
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
 * The type parameters fix the entity as OrgMember and the key as a boxed Long, so getKey, readKey
 * and updateKeyAfterInsert all deal in Long values, where null means the object has no row id yet.
 */
public class OrgMemberDao extends AbstractDao<OrgMember, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "ORG_MEMBER";

    /**
     * Properties of entity OrgMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset used when reading and is one less than the bind index
         * used when writing. Only Id is flagged as the key, on the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
        /**
         * Primitive types here (long, int) match columns declared NOT NULL, while Long and String
         * properties match nullable columns.
         */
        public final static Property MemberId = new Property(2, long.class, "memberId", false, "MEMBER_ID");
        public final static Property OrgId = new Property(3, long.class, "orgId", false, "ORG_ID");
        public final static Property ProfileId = new Property(4, long.class, "profileId", false, "PROFILE_ID");
        public final static Property No = new Property(5, int.class, "no", false, "NO");
        public final static Property RemarkName = new Property(6, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property PhoneNum = new Property(8, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property CallPhone = new Property(9, String.class, "callPhone", false, "CALL_PHONE");
        public final static Property AnswerPhone = new Property(10, String.class, "answerPhone", false, "ANSWER_PHONE");
        public final static Property NetPhoneUserId = new Property(11, String.class, "netPhoneUserId", false, "NET_PHONE_USER_ID");
        public final static Property MeetUserId = new Property(12, String.class, "meetUserId", false, "MEET_USER_ID");
        public final static Property MeetUserPwd = new Property(13, String.class, "meetUserPwd", false, "MEET_USER_PWD");
        public final static Property NetPhoneSwitcher = new Property(14, int.class, "netPhoneSwitcher", false, "NET_PHONE_SWITCHER");
        public final static Property MeetSwitcher = new Property(15, int.class, "meetSwitcher", false, "MEET_SWITCHER");
        public final static Property JoinType = new Property(16, int.class, "joinType", false, "JOIN_TYPE");
        public final static Property IdentityName = new Property(17, String.class, "identityName", false, "IDENTITY_NAME");
        public final static Property ChildrenName = new Property(18, String.class, "childrenName", false, "CHILDREN_NAME");
        public final static Property ChildRelationship = new Property(19, String.class, "childRelationship", false, "CHILD_RELATIONSHIP");
    }


    public OrgMemberDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the ImDaoSession to the base class together with the configuration; otherwise this
     * matches the config-only constructor.
     */
    public OrgMemberDao(DaoConfig config, ImDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ORG_MEMBER", so
        // calling it when the table already exists does nothing instead of failing with an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting NULL into _id, an INTEGER PRIMARY KEY AUTOINCREMENT column, makes SQLite
        // assign a new id that is not reused from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JID\" TEXT," + // 1: jid
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 2: memberId
                "\"ORG_ID\" INTEGER NOT NULL ," + // 3: orgId
                "\"PROFILE_ID\" INTEGER NOT NULL ," + // 4: profileId
                "\"NO\" INTEGER NOT NULL ," + // 5: no
                "\"REMARK_NAME\" TEXT," + // 6: remarkName
                "\"EMAIL\" TEXT," + // 7: email
                "\"PHONE_NUM\" TEXT," + // 8: phoneNum
                "\"CALL_PHONE\" TEXT," + // 9: callPhone
                "\"ANSWER_PHONE\" TEXT," + // 10: answerPhone
                "\"NET_PHONE_USER_ID\" TEXT," + // 11: netPhoneUserId
                "\"MEET_USER_ID\" TEXT," + // 12: meetUserId
                "\"MEET_USER_PWD\" TEXT," + // 13: meetUserPwd
                "\"NET_PHONE_SWITCHER\" INTEGER NOT NULL ," + // 14: netPhoneSwitcher
                "\"MEET_SWITCHER\" INTEGER NOT NULL ," + // 15: meetSwitcher
                "\"JOIN_TYPE\" INTEGER NOT NULL ," + // 16: joinType
                "\"IDENTITY_NAME\" TEXT," + // 17: identityName
                "\"CHILDREN_NAME\" TEXT," + // 18: childrenName
                "\"CHILD_RELATIONSHIP\" TEXT);"); // 19: childRelationship
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw; true turns that case
        // into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgMember entity) {
        // Clearing first matters because statements are reused: a null field below is skipped
        // rather than bound, so without clearing it would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so an insert writes NULL and SQLite picks the key;
        // a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
        // Primitive getters cannot return null, so these are bound unconditionally; int values
        // such as no widen to long for bindLong.
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getOrgId());
        stmt.bindLong(5, entity.getProfileId());
        stmt.bindLong(6, entity.getNo());
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(7, remarkName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }
 
        String callPhone = entity.getCallPhone();
        if (callPhone != null) {
            stmt.bindString(10, callPhone);
        }
 
        String answerPhone = entity.getAnswerPhone();
        if (answerPhone != null) {
            stmt.bindString(11, answerPhone);
        }
 
        String netPhoneUserId = entity.getNetPhoneUserId();
        if (netPhoneUserId != null) {
            stmt.bindString(12, netPhoneUserId);
        }
 
        String meetUserId = entity.getMeetUserId();
        if (meetUserId != null) {
            stmt.bindString(13, meetUserId);
        }
 
        String meetUserPwd = entity.getMeetUserPwd();
        if (meetUserPwd != null) {
            stmt.bindString(14, meetUserPwd);
        }
        // Ordinal 14 (netPhoneSwitcher) binds at index 15, because SQL parameters count from 1
        // while Property ordinals count from 0.
        stmt.bindLong(15, entity.getNetPhoneSwitcher());
        stmt.bindLong(16, entity.getMeetSwitcher());
        stmt.bindLong(17, entity.getJoinType());
 
        String identityName = entity.getIdentityName();
        if (identityName != null) {
            stmt.bindString(18, identityName);
        }
 
        String childrenName = entity.getChildrenName();
        if (childrenName != null) {
            stmt.bindString(19, childrenName);
        }
 
        String childRelationship = entity.getChildRelationship();
        if (childRelationship != null) {
            // Index 20 is the last parameter and fills the twentieth column, CHILD_RELATIONSHIP.
            stmt.bindString(20, childRelationship);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement version, but on the platform
     * SQLiteStatement; any column change must be made in both methods so the two paths write
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgMember entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(2, jid);
        }
        stmt.bindLong(3, entity.getMemberId());
        stmt.bindLong(4, entity.getOrgId());
        stmt.bindLong(5, entity.getProfileId());
        stmt.bindLong(6, entity.getNo());
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(7, remarkName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(9, phoneNum);
        }
 
        String callPhone = entity.getCallPhone();
        if (callPhone != null) {
            stmt.bindString(10, callPhone);
        }
 
        String answerPhone = entity.getAnswerPhone();
        if (answerPhone != null) {
            stmt.bindString(11, answerPhone);
        }
 
        String netPhoneUserId = entity.getNetPhoneUserId();
        if (netPhoneUserId != null) {
            stmt.bindString(12, netPhoneUserId);
        }
 
        String meetUserId = entity.getMeetUserId();
        if (meetUserId != null) {
            stmt.bindString(13, meetUserId);
        }
 
        String meetUserPwd = entity.getMeetUserPwd();
        if (meetUserPwd != null) {
            stmt.bindString(14, meetUserPwd);
        }
        stmt.bindLong(15, entity.getNetPhoneSwitcher());
        stmt.bindLong(16, entity.getMeetSwitcher());
        stmt.bindLong(17, entity.getJoinType());
 
        String identityName = entity.getIdentityName();
        if (identityName != null) {
            stmt.bindString(18, identityName);
        }
 
        String childrenName = entity.getChildrenName();
        if (childrenName != null) {
            stmt.bindString(19, childrenName);
        }
 
        String childRelationship = entity.getChildRelationship();
        if (childRelationship != null) {
            stmt.bindString(20, childRelationship);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Delegates to readKeyAt, so both public names return the same value.
        return readKeyAt(cursor,offset);
    }

    public Long readKeyAt(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0 the key is
        // column 0; with offset 5, such as when the entity's columns follow five others in a
        // joined query, the key is column 5. A NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrgMember readEntity(Cursor cursor, int offset) {
        // Delegates to readMember, so both public names build the same object.
        return readMember(cursor, offset);
    }

    public OrgMember readMember(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+19 in Property order. Nullable
        // columns are checked with isNull so they become null, while NOT NULL columns are read
        // straight into primitives. For example, with offset 0, column 5 fills no and column 19
        // fills childRelationship.
        OrgMember entity = new OrgMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jid
            cursor.getLong(offset + 2), // memberId
            cursor.getLong(offset + 3), // orgId
            cursor.getLong(offset + 4), // profileId
            cursor.getInt(offset + 5), // no
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarkName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phoneNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // callPhone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // answerPhone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // netPhoneUserId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // meetUserId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // meetUserPwd
            cursor.getInt(offset + 14), // netPhoneSwitcher
            cursor.getInt(offset + 15), // meetSwitcher
            cursor.getInt(offset + 16), // joinType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // identityName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // childrenName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // childRelationship
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrgMember entity, int offset) {
        // Delegates to readMemberFields, which fills an existing object instead of allocating one.
        readMemberFields(cursor, entity, offset);
     }

    public void readMemberFields(Cursor cursor, OrgMember entity, int offset) {
        // Every field is overwritten, including id, so the object ends up matching the row at this
        // offset with no leftover values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberId(cursor.getLong(offset + 2));
        entity.setOrgId(cursor.getLong(offset + 3));
        entity.setProfileId(cursor.getLong(offset + 4));
        entity.setNo(cursor.getInt(offset + 5));
        entity.setRemarkName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhoneNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCallPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnswerPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNetPhoneUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMeetUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMeetUserPwd(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetPhoneSwitcher(cursor.getInt(offset + 14));
        entity.setMeetSwitcher(cursor.getInt(offset + 15));
        entity.setJoinType(cursor.getInt(offset + 16));
        entity.setIdentityName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChildrenName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChildRelationship(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrgMember entity, long rowId) {
        // rowId is the id the insert produced. Storing it makes hasKey return true, so the same
        // object can later be found by key. For example, inserting with id null and getting rowId
        // 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrgMember entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrgMember entity) {
        // Unlike getKey, this reads the id from entity directly, so it needs a non-null argument;
        // it returns true only when an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that OrgMember objects can have their fields set in
        // place. The setters in updateKeyAfterInsert and readMemberFields depend on this.
        return true;
    }
    
}
