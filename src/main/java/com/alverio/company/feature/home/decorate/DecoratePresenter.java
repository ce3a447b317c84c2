/*
 * Loads the data behind DecorateFragment with Nucleus restartables: the page itself, the welcome
 * page name, the knowledge lists of column components and the task hot dots. Each load registers a
 * factory under an id and starts it, and results go to the attached fragment. The fragment passes
 * schoolId and pageId in before the first reload. Column requests write their results into the
 * shared ContentColumn objects and then ask the fragment only to re-bind rows. The homePageLoaded
 * flag, set when the first page is delivered, changes how later page requests are consumed.
 */
package com.alverio.company.feature.home.decorate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.mivinor.module.company.homepage.HomePageRepository;
import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.task.TaskService;
import com.mivinor.module.company.db.cache.ComponentKnowledgeCache;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeParamBean;
import com.mivinor.module.company.model.TaskHotDotRes;
import com.mivinor.starter.app.LoadPresenter;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Action2;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class DecoratePresenter extends LoadPresenter<ComponentUserActivity, DecorateFragment> {

    Logger logger;
    /**
     * Set by the fragment before the first reload and read each time a request is built, so a
     * change affects only requests built afterwards.
     */
    private String schoolId;
    String pageId;

    /**
     * The fixed ids 1001 to 1003 name the hot-dot, column-batch and welcome-page loads.
     * nextColumnRestartId starts at 1004 and grows by one for each single-column load.
     */
    private int hotDotRestartId;
    private int columnRestartId;
    private int homePageRestartId;
    private int nextColumnRestartId;

    /**
     * Set once a non-null page reaches the fragment and never reset here; from then on, the first
     * item of each page request is skipped.
     */
    private boolean homePageLoaded = false;


    public DecoratePresenter() {
        logger = Logger.getLogger(DecoratePresenter.class);
        hotDotRestartId = 1001;
        columnRestartId = hotDotRestartId + 1;
        homePageRestartId = columnRestartId + 1;
        nextColumnRestartId = homePageRestartId + 1;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * A non-empty page id selects that page; otherwise the school's home page is loaded.
     */
    @Override
    public Observable<ComponentUserActivity> getObservable() {
        if (!TextUtils.isEmpty(pageId)) {
            return HomePageRepository.getInstance().loadPage(schoolId, pageId);
        }
        return HomePageRepository.getInstance().loadHomePage(schoolId);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory returns its own Subscription, so items reach the fragment straight from the
        // subscriber callbacks below, and getView may be null when they arrive. The id comes from
        // getRestartId in the base class.
        restartable(getRestartId(), new Func0() {
            @Override
            public Object call() {
                return buildSubscription();
            }

            public Subscription buildSubscription() {
                return buildHomePageObservable().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onHomePageLoaded((ComponentUserActivity) o);
                    }

                    public void onHomePageLoaded(ComponentUserActivity componentUserActivity) {
                        logger.info("主页 query : " + componentUserActivity);
                        // If no fragment is attached when the item arrives, the result is only
                        // logged and homePageLoaded stays unchanged.
                        DecorateFragment fragment = getView();
                        if (fragment != null) {
                            // A null page is neither passed on nor counted as loaded.
                            if (componentUserActivity != null) {
                                homePageLoaded = true;
                                fragment.onNext(componentUserActivity);
                            }
                        } else {
                            logger.info("主页 query : view is null");
                        }
                    }

                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onHomePageError((Throwable) o);
                    }

                    public void onHomePageError(Throwable e) {
                        logger.info("主页 query error: " + e);
                        DecorateFragment fragment = getView();
                        if (fragment != null) {
                            fragment.onError(e);
                        } else {
                            logger.info("主页 query error : view is null");
                        }
                    }

                });
            }
        });
    }

    public void loadWelcomePage() {
        // Stopping first drops any welcome request still running under this id before the factory
        // is replaced and started again.
        stop(homePageRestartId);
        restartableFirst(homePageRestartId,
                new Func0() {
                    @Override
                    public Object call() {
                        return buildWelcomeRequest();
                    }

                    public Observable<String> buildWelcomeRequest() {
                        // The name is handed to Glide to preload on the io thread, then stored in
                        // AppPrefs on the main thread. An empty name is still stored, just not
                        // preloaded.
                        return HomePageRepository.getInstance().getWelcomePageName(schoolId)
                                .doOnNext(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        cacheWelcomePage((String) o);
                                    }

                                    public void cacheWelcomePage(String key) {
                                        if (!TextUtils.isEmpty(key)) {
                                            Glide.with(MainApplication.getAppContext()).load(key).preload();
                                        }
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<DecorateFragment, String>() {
                    @Override
                    public void call(DecorateFragment fragment, String key) {
                        AppPrefs.setWelcomeInfo(key);
                    }
                }
        );
        start(homePageRestartId);
    }

    private Observable<ComponentUserActivity> buildHomePageObservable() {
        // Each view emitted by view() is turned into a page request, and concatMap runs these one
        // after another, so a request for a new view waits for the previous one to finish.
        return view()
                .concatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return buildRequest((DecorateFragment) o);
                    }

                    public Observable<ComponentUserActivity> buildRequest(DecorateFragment state) {
                        // For example, before any page has arrived nothing is skipped; after one
                        // has, skip(1) drops the first item of the next request.
                        int positiveNumberOfExecutions = homePageLoaded ? 1 : 0;
                        // onBegin and onFinish bracket the request on the fragment that triggered
                        // it. The fragment's onBegin shows the base loading state only while no
                        // page is held.
                        Observable<ComponentUserActivity> observable = getObservable()
                                .skip(positiveNumberOfExecutions)
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        logger.info("主页 query 开始 " + Thread.currentThread().getName());
                                        state.onBegin();
                                    }
                                })
                                .doOnTerminate(new Action0() {
                                    @Override
                                    public void call() {
                                        logger.info("主页 query 结束 " + Thread.currentThread().getName());
                                        state.onFinish();
                                    }
                                });

                        return observable;
                    }
                });
    }

    /**
     * Each call takes the next single-column id and advances that counter, so separate column loads
     * get separate ids. Errors are ignored.
     */
    public void loadColumn(final String componentId, final ComponentContent.ContentColumn column) {
        final int restartId = nextColumnRestartId++;
        stop(restartId);
        restartableFirst(restartId, new Func0() {
                    @Override
                    public Object call() {
                        return buildColumnRequest();
                    }

                    public Observable<Pair<String, List<Knowledge>>> buildColumnRequest() {
                        return fetchColumnKnowledge(column, componentId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<DecorateFragment, Pair<String, List<Knowledge>>>() {
                    @Override
                    public void call(DecorateFragment fragment, Pair<String, List<Knowledge>> pair) {
                        // fetchColumnKnowledge has already set the column's knowledges, so only
                        // the rows of this component need re-binding.
                        fragment.refreshComponent(pair.first);
                    }
                },
                new Action2<DecorateFragment, Throwable>() {
                    @Override
                    public void call(DecorateFragment fragment, Throwable throwable) {
                    }
                });
        start(restartId);
    }

    /**
     * Loads every column in one batch under a single id, so a new batch replaces any batch still
     * in flight.
     */
    public void loadColumns(final List<Pair<String, ComponentContent.ContentColumn>> columns) {
        stop(columnRestartId);
        restartableFirst(columnRestartId, new Func0() {
                    @Override
                    public Object call() {
                        return buildColumnsRequest();
                    }

                    public Observable<List<Pair<String, List<Knowledge>>>> buildColumnsRequest() {
                        return fetchColumns(columns)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<DecorateFragment, List<Pair<String, List<Knowledge>>>>() {
                    @Override
                    public void call(DecorateFragment fragment, List<Pair<String, List<Knowledge>>> pairs) {
                        // Pairs with an empty id come from columns that failed in fetchColumns,
                        // and they trigger no refresh.
                        for (Pair<String, List<Knowledge>> pair : pairs) {
                            String componentId = pair.first;
                            if (!TextUtils.isEmpty(componentId)) {
                                fragment.refreshComponent(componentId);
                            }
                        }
                    }
                },
                new Action2<DecorateFragment, Throwable>() {
                    @Override
                    public void call(DecorateFragment fragment, Throwable throwable) {
                    }
                });
        start(columnRestartId);
    }

    /**
     * Builds one request per column and turns any failure into a pair with an empty id and an
     * empty list, so one bad column cannot end the batch. The requests are merged, and toList
     * emits once after all have finished, in completion order rather than input order. For
     * example, three columns with one failing give a list of three pairs, one of them empty.
     */
    public Observable<List<Pair<String, List<Knowledge>>>> fetchColumns(List<Pair<String, ComponentContent.ContentColumn>> columns) {
        List<Observable<Pair<String, List<Knowledge>>>> observableList = new ArrayList<>();
        for (Pair<String, ComponentContent.ContentColumn> pair : columns) {
            Observable<Pair<String, List<Knowledge>>> single = fetchColumnKnowledge(pair.second, pair.first)
                    .onErrorResumeNext(new Func1() {
                        @Override
                        public Object call(Object throwable) {
                            return fallbackOnError((Throwable) throwable);
                        }

                        public Observable<? extends Pair<String, List<Knowledge>>> fallbackOnError(Throwable e) {
                            return Observable.just(new Pair<String, List<Knowledge>>("", new ArrayList<Knowledge>()));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observableList.add(single);
        }

        return Observable.mergeDelayError(observableList).toList();
    }

    private Observable<Pair<String, List<Knowledge>>> fetchColumnKnowledge(final ComponentContent.ContentColumn column, final String componentId) {
        final KnowledgeParamBean bean = buildParamBean(column);
        // Page 1 is always requested, with the column max as the page size. For example, a max of
        // "5" gives currPage "1" and pageSize "5". A usable max overrides any page size set by
        // buildParamBean.
        bean.setCurrPage(String.valueOf(1));
        if (!TextUtils.isEmpty(column.getMax()) && !"null".equals(column.getMax())) {
            bean.setPageSize(String.valueOf(column.getMax()));
        }

        Observable<APIResultPage<List<Knowledge>>> resultObservable =
                KnowledgeRepository.getInstance().getKnowledgeList(bean);
        // zip pairs the component id with the single response, so the list can be saved to the
        // knowledge cache under that id before it is passed on.
        Observable<List<Knowledge>> knowledgesObservable = Observable.zip(Observable.just(componentId), resultObservable, new Func2<String, APIResultPage<List<Knowledge>>, List<Knowledge>>() {
            @Override
            public List<Knowledge> call(String key, APIResultPage<List<Knowledge>> data) {
                List<Knowledge> knowledges = data.getData();
                ComponentKnowledgeCache.getInstance(MainApplication.getAppContext()).saveKnowledges(MainApplication.getAppContext(), key, knowledges);
                return knowledges;
            }
        });

        // Both other sources are single values, so combineLatest emits once per knowledge list. It
        // also stores the list in the column, which the fragment took from the adapter's
        // components.
        Observable<Pair<String, List<Knowledge>>> observable = Observable.combineLatest(Observable.just(componentId), Observable.just(column), knowledgesObservable, new Func3<String, ComponentContent.ContentColumn, List<Knowledge>, Pair<String, List<Knowledge>>>() {
            @Override
            public Pair<String, List<Knowledge>> call(String key, ComponentContent.ContentColumn data, List<Knowledge> knowledge) {
                data.setKnowledges(knowledge);
                return new Pair<>(key, knowledge);
            }
        });

        return observable;
    }

    /**
     * Like loadColumn, but it builds the request inline, skips the cache, and re-binds every row,
     * since no component id is known. Errors are ignored.
     */
    public void loadColumnKnowledges(final ComponentContent.ContentColumn column) {
        final int restartId = nextColumnRestartId++;
        stop(restartId);
        restartableFirst(restartId, new Func0() {
                    @Override
                    public Object call() {
                        return buildColumnRequest();
                    }

                    public Observable<APIResultPage<List<Knowledge>>> buildColumnRequest() {
                        KnowledgeParamBean bean = buildParamBean(column);
                        bean.setCurrPage(String.valueOf(1));
                        if (!TextUtils.isEmpty(column.getMax()) && !"null".equals(column.getMax())) {
                            bean.setPageSize(String.valueOf(column.getMax()));
                        }

                        return KnowledgeRepository.getInstance().getKnowledgeList(bean)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<DecorateFragment, APIResultPage<List<Knowledge>>>() {
                    @Override
                    public void call(DecorateFragment fragment, APIResultPage<List<Knowledge>> data) {
                        List<Knowledge> knowledges = data.data;
                        column.setKnowledges(knowledges);
                        fragment.refreshAll();
                    }
                },
                new Action2<DecorateFragment, Throwable>() {
                    @Override
                    public void call(DecorateFragment fragment, Throwable throwable) {
                    }
                });
        start(restartId);
    }

    /**
     * The school comes from the session. A datatype of 1 copies the non-null query conditions and
     * a usable max, and a datatype of "2" copies the content id list when it is non-empty. Any
     * other datatype yields a bean with only the school set.
     */
    public KnowledgeParamBean buildParamBean(ComponentContent.ContentColumn column) {
        KnowledgeParamBean bean = new KnowledgeParamBean();
        bean.setSchoolId(AccountSession.getInstance().getCurrentSchoolId());

        if ("1".equals(String.valueOf(column.getDatatype()))) {
            ComponentContent.ConditionBean condition = column.getCondition();
            String maxStr = column.getMax();
            // A usable max is non-null, non-empty and not the text "null"; for example, "8" sets
            // the page size to 8, while "null" leaves it unset.
            if (maxStr != null && maxStr.length() > 0 && !"null".equals(maxStr)) {
                bean.setPageSize(maxStr);
            }
            if (condition.getSortBy() != null) {
                bean.setSortBy(condition.getSortBy());
            }
            if (condition.getContentType() != null) {
                bean.setContentType(condition.getContentType());
            }
            if (condition.getFilter() != null) {
                bean.setFilter(condition.getFilter());
            }
            if (condition.getSelfTypes() != null && condition.getSelfTypes().size() > 0) {
                bean.setSelfTypes(condition.getSelfTypes());
            }
        } else if ("2".equals(column.getDatatype())) {
            if (column.getContentId() != null && column.getContentId().size() > 0) {
                bean.setContentId(column.getContentId());
            }
        }
        return bean;
    }

    /**
     * Builds five fixed sample items, each with only a title and a cover image set.
     */
    @NonNull
    private List<Knowledge> defaultKnowledges() {
        List<Knowledge> knowledges = new ArrayList<>();
        knowledges.add(createKnowledge("android", "http://pic.pptbz.com/201506/2015070581208537.JPG"));
        knowledges.add(createKnowledge("java", "http://pic.nipic.com/2008-05-06/200856201542395_2.jpg"));
        knowledges.add(createKnowledge("C++", "http://pic63.nipic.com/file/20150330/8993928_082652755616_2.jpg"));
        knowledges.add(createKnowledge("react native", "http://pic15.nipic.com/20110619/7763155_101852942332_2.jpg"));
        knowledges.add(createKnowledge("hello", "http://img.zcool.cn/community/01f5795541d50b00000115410b205a.jpg"));
        return knowledges;
    }

    @NonNull
    private Knowledge createKnowledge(String title, String coverImageUrl) {
        Knowledge knowledge = new Knowledge();

        knowledge.setTitle(title);
        knowledge.setCoverImageUrl(coverImageUrl);
        return knowledge;
    }

    /**
     * Hot dots load under one fixed id, so a newer request replaces one still running. A success
     * shows or hides the dot from the response, and any failure hides it.
     */
    public void loadTaskHotDots(String schoolId, String profileId) {
        stop(hotDotRestartId);
        restartableFirst(hotDotRestartId,
                new Func0() {
                    @Override
                    public Object call() {
                        return buildHotDotRequest();
                    }

                    public Observable<TaskHotDotRes> buildHotDotRequest() {
                        return TaskService.getInstance().getTaskHotDots(schoolId, profileId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new Action2<DecorateFragment, TaskHotDotRes>() {
                    @Override
                    public void call(DecorateFragment fragment, TaskHotDotRes hotDots) {
                        fragment.showHotDot(hotDots);
                    }
                },
                new Action2<DecorateFragment, Throwable>() {
                    @Override
                    public void call(DecorateFragment fragment, Throwable throwable) {
                        fragment.clearHotDot(throwable.getMessage());
                    }
                });
        start(hotDotRestartId);
    }
}
