/*
 * Holds one DAO per entity type for a single unit of work over the database. The constructor
 * copies each DAO configuration from the master's shared map and gives each copy its own identity
 * scope of the requested type. It then builds each DAO on its copy and registers it under its
 * entity class, so the session's generic entity methods can find it. Because the copies belong to
 * this session, two sessions do not share cached entities, and clear() empties only this session's
 * caches. The getters return the same DAO instances for the whole life of the session.
 */
package com.torvodex.immodule.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of all entities.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class ImDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations. Each one carries this session's identity
     * scope, and they are kept as fields so that clear() can reach those caches.
     */
    private final DaoConfig chatInfoConfig;
    private final DaoConfig chatMsgConfig;
    private final DaoConfig departmentInfoConfig;
    private final DaoConfig etagConfig;
    private final DaoConfig friendBeanConfig;
    private final DaoConfig groupInfoConfig;
    private final DaoConfig groupMemberConfig;
    private final DaoConfig localFileConfig;
    private final DaoConfig moosMemberInfoConfig;
    private final DaoConfig moosSchoolInfoConfig;
    private final DaoConfig orgInfoConfig;
    private final DaoConfig orgMembDeptConfig;
    private final DaoConfig orgMemberConfig;
    private final DaoConfig phoneContactConfig;
    private final DaoConfig phoneContactRelationConfig;
    private final DaoConfig reliableNoticeConfig;
    private final DaoConfig reliableNoticeInfoConfig;
    private final DaoConfig serviceConfigConfig;
    private final DaoConfig serviceMsgConfig;
    private final DaoConfig systemMsgConfig;

    /**
     * Built once in the constructor and returned by the getters. Each DAO works through the config
     * of the same name above and has this session as its owner.
     */
    private final ChatInfoDao chatInfoDao;
    private final ChatMsgDao chatMsgDao;
    private final DepartmentInfoDao departmentInfoDao;
    private final EtagDao etagDao;
    private final FriendBeanDao friendBeanDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberDao groupMemberDao;
    private final LocalFileDao localFileDao;
    private final MoosMemberInfoDao moosMemberInfoDao;
    private final MoosSchoolInfoDao moosSchoolInfoDao;
    private final OrgInfoDao orgInfoDao;
    private final OrgMembDeptDao orgMembDeptDao;
    private final OrgMemberDao orgMemberDao;
    private final PhoneContactDao phoneContactDao;
    private final PhoneContactRelationDao phoneContactRelationDao;
    private final ReliableNoticeDao reliableNoticeDao;
    private final ReliableNoticeInfoDao reliableNoticeInfoDao;
    private final ServiceConfigDao serviceConfigDao;
    private final ServiceMsgDao serviceMsgDao;
    private final SystemMsgDao systemMsgDao;

    public ImDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass keeps db for session-level work such as running transactions.
        super(db);

        // clone() is required because the map belongs to the master and is shared by all its
        // sessions; setting up an identity scope on the original would make sessions share one
        // cache. If a DAO class was never registered, get returns null and the clone call throws
        // NullPointerException.
        chatInfoConfig = daoConfigMap.get(ChatInfoDao.class).clone();
        // With type Session the scope keeps loaded entities by primary key; with None no scope is
        // created and nothing is cached.
        chatInfoConfig.initIdentityScope(type);

        chatMsgConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        chatMsgConfig.initIdentityScope(type);

        departmentInfoConfig = daoConfigMap.get(DepartmentInfoDao.class).clone();
        departmentInfoConfig.initIdentityScope(type);

        etagConfig = daoConfigMap.get(EtagDao.class).clone();
        etagConfig.initIdentityScope(type);

        friendBeanConfig = daoConfigMap.get(FriendBeanDao.class).clone();
        friendBeanConfig.initIdentityScope(type);

        groupInfoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoConfig.initIdentityScope(type);

        groupMemberConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberConfig.initIdentityScope(type);

        localFileConfig = daoConfigMap.get(LocalFileDao.class).clone();
        localFileConfig.initIdentityScope(type);

        moosMemberInfoConfig = daoConfigMap.get(MoosMemberInfoDao.class).clone();
        moosMemberInfoConfig.initIdentityScope(type);

        moosSchoolInfoConfig = daoConfigMap.get(MoosSchoolInfoDao.class).clone();
        moosSchoolInfoConfig.initIdentityScope(type);

        orgInfoConfig = daoConfigMap.get(OrgInfoDao.class).clone();
        orgInfoConfig.initIdentityScope(type);

        orgMembDeptConfig = daoConfigMap.get(OrgMembDeptDao.class).clone();
        orgMembDeptConfig.initIdentityScope(type);

        orgMemberConfig = daoConfigMap.get(OrgMemberDao.class).clone();
        orgMemberConfig.initIdentityScope(type);

        phoneContactConfig = daoConfigMap.get(PhoneContactDao.class).clone();
        phoneContactConfig.initIdentityScope(type);

        phoneContactRelationConfig = daoConfigMap.get(PhoneContactRelationDao.class).clone();
        phoneContactRelationConfig.initIdentityScope(type);

        reliableNoticeConfig = daoConfigMap.get(ReliableNoticeDao.class).clone();
        reliableNoticeConfig.initIdentityScope(type);

        reliableNoticeInfoConfig = daoConfigMap.get(ReliableNoticeInfoDao.class).clone();
        reliableNoticeInfoConfig.initIdentityScope(type);

        serviceConfigConfig = daoConfigMap.get(ServiceConfigDao.class).clone();
        serviceConfigConfig.initIdentityScope(type);

        serviceMsgConfig = daoConfigMap.get(ServiceMsgDao.class).clone();
        serviceMsgConfig.initIdentityScope(type);

        systemMsgConfig = daoConfigMap.get(SystemMsgDao.class).clone();
        systemMsgConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, because each DAO
        // takes its scope from the config when it is constructed. Building a DAO first would leave
        // it without the cache.
        chatInfoDao = new ChatInfoDao(chatInfoConfig, this);
        chatMsgDao = new ChatMsgDao(chatMsgConfig, this);
        departmentInfoDao = new DepartmentInfoDao(departmentInfoConfig, this);
        etagDao = new EtagDao(etagConfig, this);
        friendBeanDao = new FriendBeanDao(friendBeanConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberConfig, this);
        localFileDao = new LocalFileDao(localFileConfig, this);
        moosMemberInfoDao = new MoosMemberInfoDao(moosMemberInfoConfig, this);
        moosSchoolInfoDao = new MoosSchoolInfoDao(moosSchoolInfoConfig, this);
        orgInfoDao = new OrgInfoDao(orgInfoConfig, this);
        orgMembDeptDao = new OrgMembDeptDao(orgMembDeptConfig, this);
        orgMemberDao = new OrgMemberDao(orgMemberConfig, this);
        phoneContactDao = new PhoneContactDao(phoneContactConfig, this);
        phoneContactRelationDao = new PhoneContactRelationDao(phoneContactRelationConfig, this);
        reliableNoticeDao = new ReliableNoticeDao(reliableNoticeConfig, this);
        reliableNoticeInfoDao = new ReliableNoticeInfoDao(reliableNoticeInfoConfig, this);
        serviceConfigDao = new ServiceConfigDao(serviceConfigConfig, this);
        serviceMsgDao = new ServiceMsgDao(serviceMsgConfig, this);
        systemMsgDao = new SystemMsgDao(systemMsgConfig, this);

        // Maps each entity class to its DAO so that generic session calls such as insert(entity)
        // or load(class, key) can choose the DAO from the object's class. A call for a class
        // missing here has no DAO to route to and fails.
        registerDao(ChatInfo.class, chatInfoDao);
        registerDao(ChatMsg.class, chatMsgDao);
        registerDao(DepartmentInfo.class, departmentInfoDao);
        registerDao(Etag.class, etagDao);
        registerDao(FriendBean.class, friendBeanDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(LocalFile.class, localFileDao);
        registerDao(MoosMemberInfo.class, moosMemberInfoDao);
        registerDao(MoosSchoolInfo.class, moosSchoolInfoDao);
        registerDao(OrgInfo.class, orgInfoDao);
        registerDao(OrgMembDept.class, orgMembDeptDao);
        registerDao(OrgMember.class, orgMemberDao);
        registerDao(PhoneContact.class, phoneContactDao);
        registerDao(PhoneContactRelation.class, phoneContactRelationDao);
        registerDao(ReliableNotice.class, reliableNoticeDao);
        registerDao(ReliableNoticeInfo.class, reliableNoticeInfoDao);
        registerDao(ServiceConfig.class, serviceConfigDao);
        registerDao(ServiceMsg.class, serviceMsgDao);
        registerDao(SystemMsg.class, systemMsgDao);
    }

    /**
     * Empties every identity scope, so later loads read fresh rows instead of returning cached
     * objects. The database itself is not changed. With scope type None the configs hold no scope,
     * and clearing does nothing.
     */
    public void clear() {
        chatInfoConfig.clearIdentityScope();
        chatMsgConfig.clearIdentityScope();
        departmentInfoConfig.clearIdentityScope();
        etagConfig.clearIdentityScope();
        friendBeanConfig.clearIdentityScope();
        groupInfoConfig.clearIdentityScope();
        groupMemberConfig.clearIdentityScope();
        localFileConfig.clearIdentityScope();
        moosMemberInfoConfig.clearIdentityScope();
        moosSchoolInfoConfig.clearIdentityScope();
        orgInfoConfig.clearIdentityScope();
        orgMembDeptConfig.clearIdentityScope();
        orgMemberConfig.clearIdentityScope();
        phoneContactConfig.clearIdentityScope();
        phoneContactRelationConfig.clearIdentityScope();
        reliableNoticeConfig.clearIdentityScope();
        reliableNoticeInfoConfig.clearIdentityScope();
        serviceConfigConfig.clearIdentityScope();
        serviceMsgConfig.clearIdentityScope();
        systemMsgConfig.clearIdentityScope();
    }

    /**
     * The getters only hand out the DAOs built in the constructor and never create new instances,
     * so callers in one session share each DAO and its cache.
     */
    public ChatInfoDao getChatInfoDao() {
        return chatInfoDao;
    }

    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }

    public DepartmentInfoDao getDepartmentInfoDao() {
        return departmentInfoDao;
    }

    public EtagDao getEtagDao() {
        return etagDao;
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public LocalFileDao getLocalFileDao() {
        return localFileDao;
    }

    public MoosMemberInfoDao getMoosMemberInfoDao() {
        return moosMemberInfoDao;
    }

    public MoosSchoolInfoDao getMoosSchoolInfoDao() {
        return moosSchoolInfoDao;
    }

    public OrgInfoDao getOrgInfoDao() {
        return orgInfoDao;
    }

    public OrgMembDeptDao getOrgMembDeptDao() {
        return orgMembDeptDao;
    }

    public OrgMemberDao getOrgMemberDao() {
        return orgMemberDao;
    }

    public PhoneContactDao getPhoneContactDao() {
        return phoneContactDao;
    }

    public PhoneContactRelationDao getPhoneContactRelationDao() {
        return phoneContactRelationDao;
    }

    public ReliableNoticeDao getReliableNoticeDao() {
        return reliableNoticeDao;
    }

    public ReliableNoticeInfoDao getReliableNoticeInfoDao() {
        return reliableNoticeInfoDao;
    }

    public ServiceConfigDao getServiceConfigDao() {
        return serviceConfigDao;
    }

    public ServiceMsgDao getServiceMsgDao() {
        return serviceMsgDao;
    }

    public SystemMsgDao getSystemMsgDao() {
        return systemMsgDao;
    }

}
