/*
 * Holds one instance of each of the four account DAOs, all sharing one database and one
 * identity-scope setting. The constructor copies each DAO configuration out of DaoMaster's map and
 * gives the copy its own identity scope. It then builds the DAO from that copy and registers it
 * under its entity class. clear empties all four identity scopes.
 */
package com.torvodex.common.xmppmodule.db.account;

import com.torvodex.common.xmppmodule.db.common.AccountDetail;
import com.torvodex.common.xmppmodule.db.common.AccountDetailDao;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig personInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig accountDetailDaoConfig;
    private final DaoConfig accountInfoDaoConfig;

    private final PersonInfoDao personInfoDao;
    private final UserInfoDao userInfoDao;
    private final AccountDetailDao accountDetailDao;
    private final AccountInfoDao accountInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so this session's identity scope stays separate from other
        // sessions built from the same map. A DAO class missing from the map makes get return
        // null, and the clone call throws NullPointerException.
        personInfoDaoConfig = daoConfigMap.get(PersonInfoDao.class).clone();
        personInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        accountDetailDaoConfig = daoConfigMap.get(AccountDetailDao.class).clone();
        accountDetailDaoConfig.initIdentityScope(type);

        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        personInfoDao = new PersonInfoDao(personInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        accountDetailDao = new AccountDetailDao(accountDetailDaoConfig, this);
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods find the right DAO
        // for an entity.
        registerDao(PersonInfo.class, personInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(AccountDetail.class, accountDetailDao);
        registerDao(AccountInfo.class, accountInfoDao);
    }
    
    /**
     * Drops cached entities so later loads read the database again; stored rows are untouched.
     */
    public void clear() {
        personInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        accountDetailDaoConfig.clearIdentityScope();
        accountInfoDaoConfig.clearIdentityScope();
    }

    public PersonInfoDao getPersonInfoDao() {
        return personInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public AccountDetailDao getAccountDetailDao() {
        return accountDetailDao;
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

}
