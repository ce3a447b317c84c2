/*
 * Sets up the module's SQLite schema through greenDAO. The master registers twenty DAO classes
 * against one database and hands out sessions built from those shared configurations. Static
 * helpers create or drop every table. The open helpers create all tables when the database is
 * first created, and the development variant wipes and rebuilds every table whenever the stored
 * schema version is older than SCHEMA_VERSION. openSession chains the steps: it opens a writable
 * database, wraps it in a master and returns a session with a session-wide identity scope.
 */
package com.torvodex.immodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class ImDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master. Raising it sends an existing database through
     * onUpgrade, which in DevOpenHelper discards every row.
     */
    public static final int SCHEMA_VERSION = 1;

    @Override
    public AbstractDaoSession newSession() {
        // Delegates to createSession so that a caller holding only the abstract master type still
        // gets an ImDaoSession with the default Session identity scope.
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE fail. onCreate can
        // pass false only because it runs on a database that has no tables yet.
        ChatInfoDao.createTable(db, ifNotExists);
        ChatMsgDao.createTable(db, ifNotExists);
        DepartmentInfoDao.createTable(db, ifNotExists);
        EtagDao.createTable(db, ifNotExists);
        FriendBeanDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        LocalFileDao.createTable(db, ifNotExists);
        MoosMemberInfoDao.createTable(db, ifNotExists);
        MoosSchoolInfoDao.createTable(db, ifNotExists);
        OrgInfoDao.createTable(db, ifNotExists);
        OrgMembDeptDao.createTable(db, ifNotExists);
        OrgMemberDao.createTable(db, ifNotExists);
        PhoneContactDao.createTable(db, ifNotExists);
        PhoneContactRelationDao.createTable(db, ifNotExists);
        ReliableNoticeDao.createTable(db, ifNotExists);
        ReliableNoticeInfoDao.createTable(db, ifNotExists);
        ServiceConfigDao.createTable(db, ifNotExists);
        ServiceMsgDao.createTable(db, ifNotExists);
        SystemMsgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes its DROP fail. onUpgrade passes true so that
        // a partly created schema can still be cleared.
        ChatInfoDao.dropTable(db, ifExists);
        ChatMsgDao.dropTable(db, ifExists);
        DepartmentInfoDao.dropTable(db, ifExists);
        EtagDao.dropTable(db, ifExists);
        FriendBeanDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        LocalFileDao.dropTable(db, ifExists);
        MoosMemberInfoDao.dropTable(db, ifExists);
        MoosSchoolInfoDao.dropTable(db, ifExists);
        OrgInfoDao.dropTable(db, ifExists);
        OrgMembDeptDao.dropTable(db, ifExists);
        OrgMemberDao.dropTable(db, ifExists);
        PhoneContactDao.dropTable(db, ifExists);
        PhoneContactRelationDao.dropTable(db, ifExists);
        ReliableNoticeDao.dropTable(db, ifExists);
        ReliableNoticeInfoDao.dropTable(db, ifExists);
        ServiceConfigDao.dropTable(db, ifExists);
        ServiceMsgDao.dropTable(db, ifExists);
        SystemMsgDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static ImDaoSession openSession(Context context, String name) {
        // DevOpenHelper drops every table when the version in the file is older than
        // SCHEMA_VERSION, so stored data does not survive a version bump on this path. name is the
        // database name given to the open helper.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        ImDaoMaster daoMaster = new ImDaoMaster(db);
        return daoMaster.createSession();
    }
    
    public ImDaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database abstraction so that both constructors
        // share one path.
        this(new StandardDatabase(db));
    }
    
    public ImDaoMaster(Database db) {
        // The superclass keeps db and an empty config map. Each registerDaoClass call builds that
        // DAO's configuration once and stores it in daoConfigMap, which every session later
        // copies.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatInfoDao.class);
        registerDaoClass(ChatMsgDao.class);
        registerDaoClass(DepartmentInfoDao.class);
        registerDaoClass(EtagDao.class);
        registerDaoClass(FriendBeanDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(LocalFileDao.class);
        registerDaoClass(MoosMemberInfoDao.class);
        registerDaoClass(MoosSchoolInfoDao.class);
        registerDaoClass(OrgInfoDao.class);
        registerDaoClass(OrgMembDeptDao.class);
        registerDaoClass(OrgMemberDao.class);
        registerDaoClass(PhoneContactDao.class);
        registerDaoClass(PhoneContactRelationDao.class);
        registerDaoClass(ReliableNoticeDao.class);
        registerDaoClass(ReliableNoticeInfoDao.class);
        registerDaoClass(ServiceConfigDao.class);
        registerDaoClass(ServiceMsgDao.class);
        registerDaoClass(SystemMsgDao.class);
    }
    
    public ImDaoSession createSession() {
        // The Session scope caches loaded entities by key, so loading the same row twice through
        // one session returns the same object.
        return new ImDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public ImDaoSession createSession(IdentityScopeType type) {
        // IdentityScopeType.None turns the cache off, so each load builds a new entity object.
        return new ImDaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // The platform open helper compares this version with the one stored in the database
            // file to choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }
        
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is safe here because onCreate only runs when the database is first created.
            createAllTables(db, false);
        }
    }
    
    /** Open helper that drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping before recreating is required, because onCreate calls createAllTables with
            // ifNotExists false and would fail on any table still present. Every row is lost; for
            // example, moving from version 1 to 2 empties all twenty tables.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
