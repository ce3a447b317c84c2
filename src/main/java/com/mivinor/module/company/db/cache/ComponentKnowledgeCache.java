/*
 * Keeps the links between a component and its knowledge entries in the current account's database,
 * and writes the linked knowledge through KnowledgeCache. getInstance holds one cache per profile
 * id and rebuilds it whenever the logged-in profile changes, so the DAO points at that account's
 * database. saveKnowledges first clears a component's links, then inserts the new ones, then
 * stores the knowledge rows.
 */
package com.mivinor.module.company.db.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mivinor.module.company.db.CompanyDBManager;
import com.mivinor.module.company.model.ComponentKnowledge;
import com.mivinor.module.company.model.ComponentKnowledgeDao;
import com.mivinor.module.company.model.DaoSession;
import com.mivinor.module.company.model.Knowledge;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件与知识关联的缓存数据
 */
public class ComponentKnowledgeCache {
    private static ComponentKnowledgeCache instance;
    private final ComponentKnowledgeDao componentKnowledgeDao;
    private final String profileId;

    private ComponentKnowledgeCache(Context context) throws UnloginException, AccountException {
        this.profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
        DaoSession session = CompanyDBManager.getInstance(context).getSession(context);
        this.componentKnowledgeDao = session.getComponentKnowledgeDao();
    }

    /**
     * If reading the current account throws, the exception is printed and the previously held
     * instance is returned, which is null when none was built yet.
     */
    public static ComponentKnowledgeCache getInstance(Context context) {
        try {
            String profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
            if (instance == null || !TextUtils.equals(instance.profileId, profileId)) {
                instance = new ComponentKnowledgeCache(context);
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 缓存组件关联的知识数据
     * 1. 删除本地此组件的关联数据
     * 2. 覆盖关联表数据
     * 3. 覆盖被关联的知识数据
     *
     * @param componentId
     * @param knowledges
     */
    public void saveKnowledges(Context context, String componentId, List<Knowledge> knowledges) {
        // Removing the old links first drops knowledge that is no longer attached. An empty list
        // leaves the component with no links. knowledges must not be null, because the loop below
        // iterates it.
        deleteByComponentId(componentId);
        List<ComponentKnowledge> cache = new ArrayList<>();
        for (Knowledge knowledge : knowledges) {
            cache.add(new ComponentKnowledge(componentId, knowledge.getKnowledgeId()));
        }
        // Each link holds only the component id and the knowledge id; the knowledge rows
        // themselves are saved next, through the per-profile KnowledgeCache.
        componentKnowledgeDao.insertOrReplaceInTx(cache);
        KnowledgeCache.getInstance(context).saveKnowledges(knowledges);
    }

    /**
     * 删除此组件相关的关联数据
     *
     * @param componentId
     */
    public void deleteByComponentId(String componentId) {
        List<ComponentKnowledge> componentKnowledges = queryByComponentId(componentId);
        if (componentKnowledges != null && componentKnowledges.size() > 0) {
            componentKnowledgeDao.deleteInTx(componentKnowledges);
        }
    }

    /**
     * 查询组件对应的关联数据
     *
     * @param componentId
     * @return
     */
    public List<ComponentKnowledge> queryByComponentId(String componentId) {
        return componentKnowledgeDao.queryBuilder().where(ComponentKnowledgeDao.Properties.ComponentId.eq(componentId)).list();
    }

}
