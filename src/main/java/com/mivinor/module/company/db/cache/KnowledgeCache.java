/*
 * Stores knowledge entries in the current account's database, matched by knowledge id. One
 * instance is held per profile id and is rebuilt when the logged-in profile changes.
 * saveKnowledges uses queryByIds to find the stored rows with the incoming ids and copies their
 * local ids over, so the batch write replaces those rows instead of adding duplicates.
 */
package com.mivinor.module.company.db.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mivinor.module.company.db.CompanyDBManager;
import com.mivinor.module.company.model.DaoSession;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeDao;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class KnowledgeCache {
    private static KnowledgeCache instance;
    private KnowledgeDao knowledgeDao;
    private final String profileId;

    private KnowledgeCache(Context context) {
        profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
        CompanyDBManager dbManager = CompanyDBManager.getInstance(context);
        DaoSession session = dbManager.getSession(context);
        knowledgeDao = session.getKnowledgeDao();
    }

    public static KnowledgeCache getInstance(Context context) {
        String profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
        if (instance == null || !TextUtils.equals(instance.profileId, profileId)) {
            instance = new KnowledgeCache(context);
        }
        return instance;
    }

    /**
     * 查询多个id对应的知识
     *
     * @param knowledgeIds
     * @return
     */
    public List<Knowledge> queryByIds(String... knowledgeIds) {

        // Builds one equality condition per id and ORs them together; no ids returns an empty list
        // without querying.
        QueryBuilder<Knowledge> queryBuilder = knowledgeDao.queryBuilder();
        WhereCondition[] whereConditions = new WhereCondition[knowledgeIds.length];
        for (int i=0; i<knowledgeIds.length; i++) {
            whereConditions[i] = KnowledgeDao.Properties.KnowledgeId.eq(knowledgeIds[i]);
        }
        if (whereConditions.length > 0) {
            if (whereConditions.length == 1){
                return queryBuilder.where(whereConditions[0]).list();
            } else if (whereConditions.length == 2) {
                return queryBuilder.whereOr(whereConditions[0], whereConditions[1]).list();
            } else {
                // whereOr takes two conditions plus varargs, so passing the full array repeats the
                // first two, which leaves the OR result unchanged.
                return queryBuilder.whereOr(whereConditions[0], whereConditions[1], whereConditions).list();
            }
        }
        return new ArrayList<>();

    }

    /**
     * 保存多个知识
     * @param knowledges
     */
    public void saveKnowledges(List<Knowledge> knowledges) {
        // An empty list yields no ids, so the lookup finds nothing and the write below has nothing
        // to store.
        String[] knowledgeIds = new String[knowledges.size()];
        for (int i=0; i<knowledges.size(); i++) {
            knowledgeIds[i] = knowledges.get(i).getKnowledgeId();
        }
        // Example: incoming ids "k1" and "k2", with only "k1" stored under local id 3, give the
        // "k1" entry id 3, so it replaces row 3, while "k2" is written with whatever id it already
        // holds.
        List<Knowledge> currentKnowledges = queryByIds(knowledgeIds);
        for (Knowledge old : currentKnowledges) {
            String knowledgeId = old.getKnowledgeId();
            for (Knowledge knowledge : knowledges) {
                if (TextUtils.equals(knowledgeId, knowledge.getKnowledgeId())) {
                    knowledge.setId(old.getId());
                }
            }
        }
        knowledgeDao.insertOrReplaceInTx(knowledges);
    }

}
