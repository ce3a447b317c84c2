/*
 * Builds the home page, any other page and the welcome page name for a school by combining a local
 * cache of page activities with a page list from the network. loadHomePage and loadPage each put a
 * local stream ahead of a network stream. The local stream reads a cached page and fills its
 * column components with knowledge items from two further caches. The network stream reads the
 * school's stored etag, sends it through fetchPages and picks the wanted page from the result.
 * fetchPages is the one network path: it stores the returned etag, may wipe the school's cached
 * pages and saves the new ones before the list moves on.
 */
package com.mivinor.module.company.homepage;

import android.content.Context;

import com.mivinor.module.company.db.cache.ComponentKnowledgeCache;
import com.mivinor.module.company.db.cache.ComponentUserActivityCache;
import com.mivinor.module.company.db.cache.EtagCache;
import com.mivinor.module.company.db.cache.KnowledgeCache;
import com.mivinor.module.company.model.APIResult206;
import com.mivinor.module.company.model.Component;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.ComponentKnowledge;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.ComponentUserActivties;
import com.mivinor.module.company.model.EtagActivties;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.base.AbstractComponent;
import com.torvodex.common.xmppmodule.XmppModuleManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * getContext and getService are inherited from AbstractComponent; the knowledge lookups below use
 * XmppModuleManager's context instead.
 */
public class HomePageRepository extends AbstractComponent {
    /**
     * Single shared instance, created on the first getInstance call and kept in this static field
     * from then on.
     */
    private static HomePageRepository instance;
    /**
     * Traces each stage of loading: local reads, etag reads, network picks and what reaches the
     * screen.
     */
    Logger logger = Logger.getLogger(HomePageRepository.class);

    private HomePageRepository() {

    }

    public static HomePageRepository getInstance() {
        if (instance == null) {
            instance = new HomePageRepository();
        }
        return instance;
    }

    /**
     * start, stop and destroy do nothing; the loaders keep no state between calls apart from the
     * shared caches.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 加载首页
     */
    public Observable<ComponentUserActivity> loadHomePage(final String schoolId) {
        // 从本地缓存读主页面
        Observable<ComponentUserActivity> lo = Observable.just(schoolId)
                .flatMap(new Func1<String, Observable<ComponentUserActivity>>() {
                    // Wrapping the school id in just plus flatMap defers the cache read until
                    // subscription, so it runs on the IO scheduler applied further down rather
                    // than when loadHomePage is called.
                    @Override
                    public Observable<ComponentUserActivity> call(String key) {
                        return queryLocal(key);
                    }

                    public Observable<ComponentUserActivity> queryLocal(String key) {
                        ComponentUserActivity homePage = ComponentUserActivityCache.getInstance(getContext())
                                .getHomeActivity(key);
                        logger.info("主页 local query : " + key + " homePage :" + homePage);
                        // The cached home page can be null, and RxJava 1 lets just emit null, so
                        // the local stream still emits one item and subscribers must handle null.
                        return Observable.just(homePage);
                    }
                });

        lo = lo.doOnNext(new Action1<ComponentUserActivity>() {
            @Override
            public void call(ComponentUserActivity homePage) {
                handleLocal(homePage);
            }

            // A missing home page is not treated as an error; this step only decides whether the
            // stored etag should be dropped before the network request reads it.
            public void handleLocal(ComponentUserActivity homePage) {
                if (homePage == null) {
                    logger.info("主页 local query : " + schoolId + " homePage : is null");
                    List<ComponentUserActivity> allActivities =  ComponentUserActivityCache.getInstance(getContext())
                            .listActivities(schoolId);
                    // Deleting the etag here takes effect for this very load, because
                    // concatDelayError subscribes to the network stream only after this local
                    // stream completes, so the following request is built without the school's old
                    // etag.
                    if (allActivities == null || allActivities.size() == 0) {
                        // 缓存没有用户页面，清除对应 etag
                        logger.info("主页 local query : " + schoolId + " homePage : 清除对应 etag");
                        EtagCache.getInstance(getContext()).deleteBySchool(schoolId);
                    }

                } else {
                    // 查询栏目信息
                    logger.info("主页 local query : 查询本地缓存栏目内容");
                    // Knowledge links and knowledge items are read through the XMPP module's
                    // context, not through getContext.
                    Context context = XmppModuleManager.getContext();
                    List<Component> components = homePage.getComponents();
                    // The cache links component ids to knowledge ids, so for each column the ids
                    // are gathered first and then resolved in a single queryByIds call.
                    for (Component component : components) {
                        if (component.isColumn()) {
                            String componentId = component.getComponentId();
                            List<ComponentKnowledge> relateDatas = ComponentKnowledgeCache.getInstance(context)
                                    .queryByComponentId(componentId);
                            // The array is sized to the link count; with no links it is empty and
                            // queryByIds is still called with zero ids.
                            String[] ids = new String[relateDatas.size()];
                            for (int i = 0; i < relateDatas.size(); i++) {
                                ids[i] = relateDatas.get(i).getKnowledgeId();
                            }

                            List<Knowledge> realRelateKnowledges = KnowledgeCache.getInstance(context).queryByIds(ids);
                            List<ComponentContent> contents = component.getContent();
                            // Only the first content entry of a column receives the knowledge
                            // list; a column with no content keeps its knowledges unset even
                            // though both lookups ran.
                            if (contents != null && contents.size() > 0) {
                                contents.get(0).getContentColumn().setKnowledges(realRelateKnowledges);
                            }
                        }
                    }

                    // Builds one log line with an entry per column whose first content has a
                    // knowledge list, e.g. columns A with 3 items and B with 0 give "A - 3     B -
                    // 0     ".
                    StringBuilder buffer = new StringBuilder();
                    for (Component component : components) {
                        if (component.isColumn()) {
                            List<ComponentContent> contents = component.getContent();
                            if (contents != null && contents.size() > 0) {
                                List<Knowledge> knowledges = contents.get(0).getContentColumn().getKnowledges();
                                if (knowledges != null) {
                                    buffer.append(
                                            component.getComponentName()
                                                    + " - " + knowledges.size()
                                                    + "     ");
                                }

                            }
                        }
                    }
                    logger.info("主页 local query : 查询本地缓存栏目内容" + buffer.toString());
                }

            }
        });

        // 请求网络
        Observable<ComponentUserActivity> no = Observable.just(schoolId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String school) {
                        return queryEtag(school);
                    }

                    // Reads the school's stored etag on the IO thread; when it is null, fetchPages
                    // sends the first-load body with schoolId only.
                    public String queryEtag(String school) {
                        String etag = EtagCache.getInstance(getContext()).getETag(school);
                        logger.info("主页 net query : " + school + " etag :" + etag);
                        return etag;
                    }
                })
                .flatMap(new Func1<String, Observable<ComponentUserActivity>>() {
            @Override
            public Observable<ComponentUserActivity> call(String key) {
                return fetchHome(key);
            }

            // fetchHomePage emits the first live home page or fails with a NullPointerException,
            // which reaches the subscriber as onError.
            public Observable<ComponentUserActivity> fetchHome(String key) {
                return fetchHomePage(schoolId, key);
            }
        });
        // Logging only; the network page is not merged into the local item but is emitted as a
        // separate second item.
        no = no.doOnNext(new Action1<ComponentUserActivity>() {
            @Override
            public void call(ComponentUserActivity homePage) {
                handleNet(homePage);
            }

            public void handleNet(ComponentUserActivity homePage) {
                logger.info("主页 net query : " + schoolId + " homePage :" + homePage);
            }
        });

        // 先发出本地缓存结果，再发出网络结果
        Observable<ComponentUserActivity> responseStream = Observable.concatDelayError(
                lo
                        .subscribeOn(rx.schedulers.Schedulers.io()) // 在IO线程
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()), // 在主线程显示
                no
                        .subscribeOn(rx.schedulers.Schedulers.io()) // 在IO线程
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // 在主线程显示
        );

        // The combined stream emits the local item first and the network item second;
        // concatDelayError holds back a failure from either part until both have run, so a failing
        // cache read still lets the network page arrive, and this logging step runs on the main
        // thread because observeOn comes before it.
        responseStream = responseStream.doOnNext(new Action1<ComponentUserActivity>() {
                    @Override
                    public void call(ComponentUserActivity componentUserActivity) {
                        handleShow(componentUserActivity);
                    }

                    public void handleShow(ComponentUserActivity componentUserActivity) {
                        logger.info("主页 展示show " + Thread.currentThread().getName() + " " + componentUserActivity);
                    }
                })
                ;

        // A subscriber receives the cached page, which may be null, then the fresh home page, or
        // an error once both parts have finished.
        return responseStream;
    }

    /**
     * 加载普通页面
     */
    public Observable<ComponentUserActivity> loadPage(final String schoolId, final String pageId) {
        // Even the cache instance is produced inside the stream through getInstanceRx, and the
        // page is looked up by pageId alone, not by school.
        Observable<ComponentUserActivity> lo = ComponentUserActivityCache.getInstanceRx(getContext())
                .flatMap(new Func1<ComponentUserActivityCache, Observable<ComponentUserActivity>>() {
                    @Override
                    public Observable<ComponentUserActivity> call(ComponentUserActivityCache componentUserActivityCache) {
                        return queryPage(componentUserActivityCache);
                    }

                    public Observable<ComponentUserActivity> queryPage(ComponentUserActivityCache componentUserActivityCache) {
                        // getActivityByPage already returns an Observable, so flatMap forwards
                        // whatever it emits.
                        return componentUserActivityCache.getActivityByPage(pageId);
                    }
                });

        lo = lo.doOnNext(new Action1<ComponentUserActivity>() {
            @Override
            public void call(ComponentUserActivity componentUserActivity) {
                // 查询本地栏目内容
                attachKnowledges(componentUserActivity);
            }

            // Same knowledge attachment as the home-page path, except that a null page is skipped
            // and no summary is logged.
            public void attachKnowledges(ComponentUserActivity componentUserActivity) {
                if (componentUserActivity != null) {
                    // 查询栏目信息
                    Context context = XmppModuleManager.getContext();
                    List<Component> components = componentUserActivity.getComponents();
                    for (Component component : components) {
                        if (component.isColumn()) {
                            String componentId = component.getComponentId();
                            List<ComponentKnowledge> relateDatas = ComponentKnowledgeCache.getInstance(context).queryByComponentId(componentId);
                            String[] ids = new String[relateDatas.size()];
                            for (int i = 0; i < relateDatas.size(); i++) {
                                ids[i] = relateDatas.get(i).getKnowledgeId();
                            }

                            List<Knowledge> realRelateKnowledges = KnowledgeCache.getInstance(context).queryByIds(ids);
                            List<ComponentContent> contents = component.getContent();
                            if (contents != null && contents.size() > 0) {
                                contents.get(0).getContentColumn().setKnowledges(realRelateKnowledges);
                            }
                        }
                    }
                }
            }
        });

        // 请求网络
        Observable<ComponentUserActivity> no = Observable.just(schoolId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String school) {
                        return queryEtag(school);
                    }

                    public String queryEtag(String school) {
                        String etag = EtagCache.getInstance(getContext()).getETag(school);
                        logger.info("主页 net query : " + school + " etag :" + etag);
                        return etag;
                    }
                })
                .flatMap(new Func1<String, Observable<ComponentUserActivity>>() {
                    @Override
                    public Observable<ComponentUserActivity> call(String key) {
                        return findPageFor(key);
                    }

                    // findPage fetches the school's full page list with the stored etag and picks
                    // the page whose id is pageId.
                    public Observable<ComponentUserActivity> findPageFor(final String key) {
                        return findPage(schoolId, pageId, key);
                    }
                });

        // 合并本地缓存与网络结果
        Observable<ComponentUserActivity> responseStream = Observable.concat(
                lo
                        .subscribeOn(rx.schedulers.Schedulers.io()) // 在IO线程
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()), // 在主线程显示
                no
                        .subscribeOn(rx.schedulers.Schedulers.io()) // 在IO线程
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // 在主线程显示
        )
                .timeout(15000L, TimeUnit.MILLISECONDS)
                ;

        // Plain concat stops at the first error, so a failing local lookup also prevents the
        // network request; the timeout fails the stream with TimeoutException if the first item,
        // or any later item counted from the one before it, takes more than 15000 ms.
        return responseStream;
    }

    /**
     * Page-picking counterpart of fetchHomePage; it matches on pageId instead of the home flag.
     */
    private Observable<ComponentUserActivity> findPage(final String schoolId, final String pageId, final String etag) {
        Observable<List<ComponentUserActivity>> allActivity = fetchPages(schoolId, etag);
        return allActivity.map(new Func1<List<ComponentUserActivity>, ComponentUserActivity>() {
            @Override
            public ComponentUserActivity call(List<ComponentUserActivity> componentUserActivities) {
                return pickPage(componentUserActivities);
            }

            public ComponentUserActivity pickPage(List<ComponentUserActivity> componentUserActivities) {
                // Returns the first entry whose pageId matches and which is not flagged deleted; a
                // deleted match is skipped and later entries are still checked, so a list holding
                // p1 deleted and then p1 live yields the second p1.
                for (ComponentUserActivity page : componentUserActivities) {
                    if (pageId.equals(page.getPageId())) {
                        if (!page.isDelete()) {
                            logger.info("ComponentUserActivity net query : " + schoolId + " homePage : " + page);
                            return page;
                        }
                    }
                }

                // Reaching this line means no live page matched; throwing inside map turns that
                // into onError, so an empty list or a list with only deleted matches ends the
                // stream as an error.
                throw new NullPointerException("ComponentUserActivity " + pageId + " 页为空");
            }
        });
    }

    /**
     * Posts the school id and etag, and before emitting anything it stores the returned etag and
     * writes the returned pages into the cache, clearing the school's cached pages first when the
     * response was marked 206.
     */
    private Observable<List<ComponentUserActivity>> fetchPages(final String schoolId, final String etag) {
        final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        // The JSON body is assembled by string concatenation, e.g. school s1 with etag e9 gives
        // {"schoolId":"s1","etag":"e9"}.
        final String firstLoad = "{\"schoolId\":\"" + schoolId + "\"}";

        String json = firstLoad;
        // A null etag leaves the first-load body that carries only schoolId.
        if (etag != null) {
            json = "{\"schoolId\":\"" + schoolId + "\",\"etag\":\"" + etag + "\"}";
        }

        RequestBody body = RequestBody.create(JSON, json);
        Observable<APIResult206<ComponentUserActivties>> observable = getService().getPageList(body);

        // 解析结果
        Observable<ComponentUserActivties> activities = observable.map(new Func1<APIResult206<ComponentUserActivties>,
                ComponentUserActivties>() {
            @Override
            public ComponentUserActivties call(APIResult206<ComponentUserActivties> componentUserActivtiesAPIResult206) {
                return parseResult(componentUserActivtiesAPIResult206);
            }

            // The 206 flag is copied onto the payload as cacheClear so that saveResult knows
            // whether to wipe the school's cached pages; a null payload is passed on unchanged.
            public ComponentUserActivties parseResult(APIResult206<ComponentUserActivties> componentUserActivtiesAPIResult206) {
                boolean is206 = componentUserActivtiesAPIResult206.is206();
                ComponentUserActivties componentUserActivties = componentUserActivtiesAPIResult206.data;
                logger.info("ComponentUserActivity net query : " + schoolId + " 全量 page :" + componentUserActivties);
                if (componentUserActivties != null) {
                    componentUserActivties.setCacheClear(is206);
                }
                return componentUserActivties;
            }
        });

        activities = activities.doOnNext(new Action1<ComponentUserActivties>() {
            @Override
            public void call(ComponentUserActivties componentUserActivties) {
                saveResult(componentUserActivties);
            }

            // The etag is saved first, then the cache is cleared if cacheClear is set, then the
            // pages are saved, so with cacheClear the school's earlier cached pages are gone
            // before the new ones are written.
            public void saveResult(ComponentUserActivties activties) {
                // 保存 etag
                EtagActivties etagActivties = new EtagActivties();

                etagActivties.setSchoolId(schoolId);
                // The etag stored here comes from getLastEtag and is what the next fetchPages call
                // for this school sends.
                etagActivties.setETag(activties.getLastEtag());

                EtagCache.getInstance(getContext()).saveETag(schoolId, etagActivties);

                // 更新或者保存数据
                if (activties.isCacheClear()) {
                    // 清除
                    ComponentUserActivityCache.getInstance(getContext()).deleteBySchool(schoolId);
                }

                List<ComponentUserActivity> page = activties.getPage();
                logger.info("ComponentUserActivity net query : " + schoolId + " 保存到本地");
                // 每次保存之后更新数据
                ComponentUserActivityCache.getInstance(getContext()).saveActivities(page);
            }
        });

        // Downstream callers get only the page list; the etag and the clear flag have already been
        // used up by this point.
        return activities.map(new Func1<ComponentUserActivties, List<ComponentUserActivity>>() {
            @Override
            public List<ComponentUserActivity> call(ComponentUserActivties componentUserActivties) {
                return extractPage(componentUserActivties);
            }

            public List<ComponentUserActivity> extractPage(ComponentUserActivties componentUserActivties) {
                return componentUserActivties.getPage();
            }
        });
    }

    /**
     * Home-page counterpart of findPage; it shares fetchPages, so loading the home page also
     * refreshes every cached page of the school.
     */
    private Observable<ComponentUserActivity> fetchHomePage(final String schoolId, final String etag) {
        Observable<List<ComponentUserActivity>> allActivity = fetchPages(schoolId, etag);
        return allActivity.map(new Func1<List<ComponentUserActivity>, ComponentUserActivity>() {
            @Override
            public ComponentUserActivity call(List<ComponentUserActivity> componentUserActivities) {
                return findHome(componentUserActivities);
            }

            public ComponentUserActivity findHome(List<ComponentUserActivity> componentUserActivities) {
                // Picks the first entry flagged as home that is not deleted; a deleted home entry
                // is passed over and the search continues.
                for (ComponentUserActivity homePage : componentUserActivities) {
                    if (homePage.isHome()) {
                        if (!homePage.isDelete()) {
                            logger.info("主页 net query : " + schoolId + " homePage : " + homePage);
                            return homePage;
                        }
                    }
                }

                throw new NullPointerException("home页为空");
            }
        });
    }

    /**
     * 获取欢迎页名字
     */
    public Observable<String> getWelcomePageName(String schoolId) {
        // 从本地缓存读主页面
        Observable<ComponentUserActivity> lo = Observable.just(schoolId)
                .flatMap(new Func1<String, Observable<ComponentUserActivity>>() {
                    @Override
                    public Observable<ComponentUserActivity> call(String key) {
                        return queryWelcome(key);
                    }

                    // Reads the secondary activity from the local cache only; no network request
                    // and no scheduler are involved, so the read runs on whichever thread
                    // subscribes.
                    public Observable<ComponentUserActivity> queryWelcome(String key) {
                        ComponentUserActivity homePage = ComponentUserActivityCache.getInstance(getContext())
                                .getSecondaryActivity(key);
                        logger.info("欢迎页 local query : " + key + " homePage :" + homePage);
                        return Observable.just(homePage);
                    }
                });
        return lo.map(new Func1<ComponentUserActivity, String>() {
            @Override
            public String call(ComponentUserActivity activity) {
                return toPageName(activity);
            }

            public String toPageName(ComponentUserActivity activity) {
                if (activity != null) {
                    return activity.getPageName();
                }
                // A missing page yields an empty name instead of null, so subscribers always
                // receive a String.
                return "";
            }
        });
    }

}
