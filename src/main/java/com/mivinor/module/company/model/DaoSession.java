/*
 * Per-session holder of the four DAOs. The constructor takes the config map built by DaoMaster,
 * clones each entry, gives the clone an identity scope of the requested type and builds the DAO on
 * it. It then registers each DAO under its entity class so that the base session's generic methods
 * can find it. clear empties those scopes again.
 */
package com.mivinor.module.company.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the company database, each on its own copy of the DaoConfig.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Clones of the master's configs, each given its own scope below, so the entity cache of one
     * session is separate from that of another.
     */
    private final DaoConfig knowledgeDaoConfig;
    private final DaoConfig componentKnowledgeDaoConfig;
    private final DaoConfig componentUserActivityDaoConfig;
    private final DaoConfig etagActivtiesDaoConfig;

    private final KnowledgeDao knowledgeDao;
    private final ComponentKnowledgeDao componentKnowledgeDao;
    private final ComponentUserActivityDao componentUserActivityDao;
    private final EtagActivtiesDao etagActivtiesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The scope is set on the clone before the DAO is built, because the DAO reads its config
        // when it is constructed.
        knowledgeDaoConfig = daoConfigMap.get(KnowledgeDao.class).clone();
        knowledgeDaoConfig.initIdentityScope(type);

        componentKnowledgeDaoConfig = daoConfigMap.get(ComponentKnowledgeDao.class).clone();
        componentKnowledgeDaoConfig.initIdentityScope(type);

        componentUserActivityDaoConfig = daoConfigMap.get(ComponentUserActivityDao.class).clone();
        componentUserActivityDaoConfig.initIdentityScope(type);

        etagActivtiesDaoConfig = daoConfigMap.get(EtagActivtiesDao.class).clone();
        etagActivtiesDaoConfig.initIdentityScope(type);

        knowledgeDao = new KnowledgeDao(knowledgeDaoConfig, this);
        componentKnowledgeDao = new ComponentKnowledgeDao(componentKnowledgeDaoConfig, this);
        componentUserActivityDao = new ComponentUserActivityDao(componentUserActivityDaoConfig, this);
        etagActivtiesDao = new EtagActivtiesDao(etagActivtiesDaoConfig, this);

        // Registering by entity class lets the base session's insert, load and delete calls choose
        // the DAO from the class of the entity passed in.
        registerDao(Knowledge.class, knowledgeDao);
        registerDao(ComponentKnowledge.class, componentKnowledgeDao);
        registerDao(ComponentUserActivity.class, componentUserActivityDao);
        registerDao(EtagActivties.class, etagActivtiesDao);
    }

    public void clear() {
        // Drops only the cached entities; the rows in the database are untouched, and later loads
        // read them again.
        knowledgeDaoConfig.clearIdentityScope();
        componentKnowledgeDaoConfig.clearIdentityScope();
        componentUserActivityDaoConfig.clearIdentityScope();
        etagActivtiesDaoConfig.clearIdentityScope();
    }

    public KnowledgeDao getKnowledgeDao() {
        return knowledgeDao;
    }

    public ComponentKnowledgeDao getComponentKnowledgeDao() {
        return componentKnowledgeDao;
    }

    public ComponentUserActivityDao getComponentUserActivityDao() {
        return componentUserActivityDao;
    }

    public EtagActivtiesDao getEtagActivtiesDao() {
        return etagActivtiesDao;
    }

}
