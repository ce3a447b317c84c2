/*
 * Caches a school's page activities in the current account's database and answers lookups by
 * school, page id and home flag. One instance is held per profile id and is rebuilt when the
 * logged-in profile changes. The home, secondary and list queries leave out rows whose ModifyType
 * is "-1", while the page-id lookups return those rows too. saveActivities and updateActivity keep
 * one row per page id: they copy the stored row's id onto the incoming entity before writing, so a
 * write replaces that row instead of adding one.
 */
package com.mivinor.module.company.db.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mivinor.module.company.db.CompanyDBManager;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.ComponentUserActivityDao;
import com.mivinor.module.company.model.DaoSession;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;

public class ComponentUserActivityCache {
    private static ComponentUserActivityCache instance;
    private final ComponentUserActivityDao componentUserActivityDao;
    private final String profileId;

    private ComponentUserActivityCache(Context context) throws UnloginException, AccountException {
        profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
        CompanyDBManager dbManager = CompanyDBManager.getInstance(context);
        DaoSession session = dbManager.getSession(context);
        componentUserActivityDao = session.getComponentUserActivityDao();
    }

    /**
     * Uses the same per-profile rebuild as getInstance, but account failures reach the subscriber
     * as onError instead of a stale or null instance.
     */
    public static Observable<ComponentUserActivityCache> getInstanceRx(Context context) {
        try {
            String profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
            if (instance == null || !TextUtils.equals(instance.profileId, profileId)) {
                instance = new ComponentUserActivityCache(context);
            }
        } catch (UnloginException e) {
            e.printStackTrace();
            return Observable.<ComponentUserActivityCache>error(e);
        } catch (AccountException e) {
            e.printStackTrace();
            return Observable.<ComponentUserActivityCache>error(e);
        }
        return Observable.just(instance);
    }

    /**
     * If reading the account throws, the exception is printed and the held instance is returned
     * unchanged, which is null when none was built.
     */
    public static ComponentUserActivityCache getInstance(Context context) {
        try {
            String profileId = AccountInfoDaoImpl.getInstance(context).getCurrentAccount().getProfileId();
            if (instance == null || !TextUtils.equals(instance.profileId, profileId)) {
                instance = new ComponentUserActivityCache(context);
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 根据学校获取首页信息
     *
     * @param schoolId
     * @return
     */
    public ComponentUserActivity getHomeActivity(String schoolId) {
        // Matches IsHome "1" for the school, then returns the first match whose isDelete() is
        // false, or null when none qualifies; a deleted row early in the list does not hide a live
        // one behind it.
        List<ComponentUserActivity> componentUserActivities = componentUserActivityDao.queryBuilder().where(
                ComponentUserActivityDao.Properties.SchoolId.eq(schoolId),
                ComponentUserActivityDao.Properties.IsHome.eq("1"),
                ComponentUserActivityDao.Properties.ModifyType.notEq("-1")).build().list();
        if (componentUserActivities != null && componentUserActivities.size() > 0) {
            for (ComponentUserActivity activity : componentUserActivities) {
                if (activity.isDelete()) {
                    continue;
                } else {
                    return activity;
                }
            }
        }
        return null;
    }
    /**
     * 根据学校获取次级页信息
     *
     * @param schoolId
     * @return
     */
    public ComponentUserActivity getSecondaryActivity(String schoolId) {
        // Same selection as getHomeActivity, with IsHome "3".
        List<ComponentUserActivity> componentUserActivities = componentUserActivityDao.queryBuilder().where(
                ComponentUserActivityDao.Properties.SchoolId.eq(schoolId),
                ComponentUserActivityDao.Properties.IsHome.eq("3"),
                ComponentUserActivityDao.Properties.ModifyType.notEq("-1")).build().list();
        if (componentUserActivities != null && componentUserActivities.size() > 0) {
            for (ComponentUserActivity activity : componentUserActivities) {
                if (activity.isDelete()) {
                    continue;
                } else {
                    return activity;
                }
            }
        }
        return null;
    }


    /**
     * 获取学校的活动（不含ModifyType为-1的）
     *
     * @param schoolId
     * @return
     */
    public List<ComponentUserActivity> listActivities(String schoolId) {
        return componentUserActivityDao.queryBuilder().where(ComponentUserActivityDao.Properties.SchoolId.eq(schoolId),
                ComponentUserActivityDao.Properties.ModifyType.notEq("-1")).build().list();
    }

    public Observable<ComponentUserActivity> getActivityByPageAndSchool(String schoolId, String pageId) {
        // unique() on the plain Rx query emits the single match or null, and signals an error when
        // more than one row has this page id for the school.
        return componentUserActivityDao.queryBuilder().where(
                ComponentUserActivityDao.Properties.PageId.eq(pageId),
                ComponentUserActivityDao.Properties.SchoolId.eq(schoolId)
        ).build().__internalRxPlain().unique();
    }

    /**
     * 根据活动id获取实体
     *
     * @param activityId
     * @return
     */
    public Observable<ComponentUserActivity> getActivityByPage(String activityId) {
        // Looks up by page id alone, across all schools; updateActivity relies on it to find the
        // row to overwrite.
        return componentUserActivityDao.queryBuilder().where(
                ComponentUserActivityDao.Properties.PageId.eq(activityId)
        ).build().__internalRxPlain().unique();
    }


    public Observable<Iterable<ComponentUserActivity>> insertActivities(List<ComponentUserActivity> activities) {
        // Inserts without looking up existing page ids, unlike saveActivities.
        return componentUserActivityDao.rxPlain().insertInTx(activities);
    }


    /**
     * 缓存活动到本地:
     * 1. 按pageId覆盖本地活动
     *
     * @param activities
     */
    public void saveActivities(List<ComponentUserActivity> activities) {
        if (activities == null || activities.size() == 0) {
            return;
        }
        //首页活动有删除为非首页的逻辑
        for (ComponentUserActivity activity : activities) {
            if (activity.isHome()) {
                ComponentUserActivity old = getHomeActivity(activity.getSchoolId());
                if (old != null) {
                    //有更新的首页
                    if (!old.getPageId().equals(activity.getPageId())) {
                        componentUserActivityDao.delete(old);
                    }
                    //只能有一个首页
                    break;
                }
            }
        }
        QueryBuilder<ComponentUserActivity> queryBuilder = componentUserActivityDao.queryBuilder();
        List<WhereCondition> whereConditions = new ArrayList<>();
        // Collects one PageId condition per activity with a non-empty page id; activities without
        // a page id are written below with whatever id they already hold.
        for (ComponentUserActivity activity : activities) {
            if (activity.getPageId() != null && activity.getPageId().length() > 0) {
                whereConditions.add(ComponentUserActivityDao.Properties.PageId.eq(activity.getPageId()));
            }
        }
        WhereCondition[] where = new WhereCondition[whereConditions.size()];
        for (int i=0; i<whereConditions.size(); i++) {
            where[i] = whereConditions.get(i);
        }
        if (where.length > 0) {
            QueryBuilder<ComponentUserActivity> builder;
            // greenDAO's whereOr needs at least two conditions, so a single id uses where. With
            // more than two, the whole array goes in as the extra arguments, repeating the first
            // two conditions, which does not change the OR result.
            if (where.length == 1){
                builder = queryBuilder.where(where[0]);
            } else if (where.length == 2) {
                builder = queryBuilder.whereOr(where[0], where[1]);
            } else {
                builder = queryBuilder.whereOr(where[0], where[1], where);
            }

            List<ComponentUserActivity> currentActivities = builder.build().list();
            if (currentActivities != null && currentActivities.size() > 0) {
                // Copies each stored row's id onto every incoming activity with the same page id.
                // Example: a stored page "a" with id 7 and incoming pages "a" and "b" give "a" id
                // 7, so the write below replaces row 7, while "b" keeps its own id.
                for (ComponentUserActivity activity : currentActivities) {
                    String pageId = activity.getPageId();
                    Long id = activity.getId();
                    for (ComponentUserActivity newActivity : activities) {
                        if (pageId.equals(newActivity.getPageId())) {
                            newActivity.setId(id);
                        }
                    }
                }
            }
        }
        // Inserts activities whose id matches no row and replaces those whose id does.
        componentUserActivityDao.insertOrReplaceInTx(activities);
    }


    /**
     * 更新状态
     *
     * @param pageId
     * @param activity
     * @return
     */
    public Observable<ComponentUserActivity> updateActivity(String pageId, final ComponentUserActivity activity) {
        // Runs once the page-id lookup emits. With no stored row, the given activity is inserted;
        // otherwise it takes the stored id and updates that row. The passed activity is emitted
        // either way.
        return getActivityByPage(pageId).flatMap(new Func1<ComponentUserActivity, Observable<ComponentUserActivity>>() {
            @Override
            public Observable<ComponentUserActivity> call(ComponentUserActivity activityOld) {
                if (activityOld == null) {
                    componentUserActivityDao.insert(activity);
                } else {
                    Long id = activityOld.getId();
                    activity.setId(id);
                    componentUserActivityDao.update(activity);
                }
                return Observable.just(activity);
            }
        });
    }

    public void deleteBySchool(String schoolId) {
        // Removes every row of the school, including those with ModifyType "-1"; nothing is
        // deleted when the query finds no rows.
        List<ComponentUserActivity> componentUserActivities = componentUserActivityDao.queryBuilder().where(ComponentUserActivityDao.Properties.SchoolId.eq(schoolId)).build().list();
        if (componentUserActivities != null && componentUserActivities.size() > 0) {
            componentUserActivityDao.deleteInTx(componentUserActivities);
        }
    }

}
