/*
 * Builds the query for knowledge lists and fetches it page by page, and also runs two side
 * requests for course levels and course types. The query lives in paramBean, which
 * filterBySelfType, filterByKeyword and applyColumn each replace outright, so the last one called
 * wins and earlier criteria are dropped. fetchPage stamps the page size, page key and school id
 * onto that shared object and requests the page. When a keyword filter is set, it also rewrites
 * each title with highlighting. The level and type loads stop any earlier request with the same
 * id, register a restartable request and start it, delivering results on the main thread.
 */
package com.alverio.company.feature.knowledge;

import android.text.TextUtils;
import android.util.Log;

import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.ComponentContent;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeParamBean;
import com.mivinor.module.company.model.SelfTypesBean;
import com.alverio.company.app.AccountSession;
import com.alverio.company.feature.base.page.PagedPresenter;
import com.alverio.company.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class KnowledgeSearchPresenter extends PagedPresenter<Knowledge, KnowledgeResultFragment> {

    /**
     * Separate ids keep the two restartable requests apart, so stopping one never cancels the
     * other.
     */
    private static final int LEVELS_REQUEST_ID = 1001;
    private static final int TYPES_REQUEST_ID = 1002;

    /**
     * Null until a filter method or applyColumn runs, and fetchPage dereferences it, so one of
     * them must be called before the first page is fetched.
     */
    private KnowledgeParamBean paramBean;

    /**
     * Builds a fresh query holding only this one self type, which discards any keyword or column
     * settings.
     */
    public void filterBySelfType(SelfTypesBean selfTypesBean) {
        paramBean = new KnowledgeParamBean();
        ArrayList<SelfTypesBean> list = new ArrayList<>();
        list.add(selfTypesBean);
        paramBean.setSelfTypes(list);
    }

    public void filterByKeyword(String keyword) {
        paramBean = new KnowledgeParamBean();
        paramBean.setFilter(keyword);
    }

    public void applyColumn(ComponentContent.ContentColumn column) {
        paramBean = buildParams(column);
    }

    /**
     * paramBean is changed in place here, so calling a filter method between pages changes what
     * later pages request.
     */
    @Override
    public Observable<List<Knowledge>> fetchPage(String pageId, String pageKey,
                                        int loadSize) {
        // Sends loadSize and pageKey as strings, and overwrites the school id with the current one
        // on every page.
        paramBean.setPageSize(String.valueOf(loadSize));
        paramBean.setCurrPage(pageKey);
        paramBean.setSchoolId(AccountSession.getInstance().getCurrentSchoolId());
        return KnowledgeRepository.getInstance().getKnowledgeList(paramBean)
                .doOnNext(new Action1<APIResultPage<List<Knowledge>>>() {
                    @Override
                    public void call(APIResultPage<List<Knowledge>> apiResultPage) {
                        apiResultPage.getPageVo();
                        List<Knowledge> knowledges = apiResultPage.data;
                    }
                }).map(new Func1<APIResultPage<List<Knowledge>>, List<Knowledge>>() {
                    @Override
                    public List<Knowledge> call(APIResultPage<List<Knowledge>> apiResultPage) {
                        List<Knowledge> pageLists = apiResultPage.getData();
                        // The filter is read when each response arrives, so highlighting uses
                        // whatever keyword paramBean holds at that moment.
                        String filter = paramBean.getFilter();
                        if (!TextUtils.isEmpty(filter)) {
                            // Titles are rewritten in place on the items from getData().
                            for (Knowledge item: pageLists) {
                                item.setTitle(CommonUtils.highlightPinyinMatch(item.getTitle(), filter));
                            }
                        }
                        return apiResultPage.data;
                    }
                });
    }

    /**
     * Always starts from the current school id, then copies only the criteria that the column's
     * datatype calls for. Datatype "1" copies each non-null condition field, with self types
     * copied only when non-empty. Datatype "2" copies the content ids when non-empty. Any other
     * datatype yields a query holding only the school id.
     */
    public KnowledgeParamBean buildParams(ComponentContent.ContentColumn contentColumn) {
        KnowledgeParamBean paramBean = new KnowledgeParamBean();
        paramBean.setSchoolId(AccountSession.getInstance().getCurrentSchoolId());
        // Compares the text form of datatype, so a value of 1 and a value of "1" both match.
        if ("1".equals(String.valueOf(contentColumn.getDatatype()))) {
            // getCondition is dereferenced without a check, so a column with datatype "1" must
            // carry a condition.
            ComponentContent.ConditionBean conditionBean = contentColumn.getCondition();
            if (conditionBean.getSortBy() != null) {
                paramBean.setSortBy(conditionBean.getSortBy());
            }
            if (conditionBean.getContentType() != null) {
                paramBean.setContentType(conditionBean.getContentType());
            }
            if (conditionBean.getFilter() != null) {
                paramBean.setFilter(conditionBean.getFilter());
            }
            if (conditionBean.getSelfTypes() != null && conditionBean.getSelfTypes().size() > 0) {
                paramBean.setSelfTypes(conditionBean.getSelfTypes());
            }
            if (conditionBean.getVideoStatus() != null) {
                paramBean.setVideoStatus(conditionBean.getVideoStatus());
            }
        } else if ("2".equals(String.valueOf(contentColumn.getDatatype()))) {
            if (contentColumn.getContentId() != null && contentColumn.getContentId().size() > 0) {
                paramBean.setContentId(contentColumn.getContentId());
            }
        }
        return paramBean;
    }

    public void loadCourseLevels() {
        final String schoolId = AccountSession.getInstance().getCurrentSchoolId();
        // Stopping first drops any pending levels request, so only the newest result reaches the
        // view.
        stop(LEVELS_REQUEST_ID);
        restartableRequest(LEVELS_REQUEST_ID, new Func0<Observable<List<CourseLevel>>>() {
            @Override
            public Observable<List<CourseLevel>> call() {
                return requestLevels();
            }

            Observable<List<CourseLevel>> requestLevels() {
                // The request runs on the io scheduler and its result returns on the main thread,
                // where the view callback touches UI.
                return LessonComponent.getInstance().getCourseLevels(schoolId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<KnowledgeResultFragment, List<CourseLevel>>() {
            @Override
            public void call(KnowledgeResultFragment view, List<CourseLevel> list) {
                // Hands the loaded levels straight to the fragment as its categories.
                view.setCategories(list);
            }
        }, new rx.functions.Action2<KnowledgeResultFragment, Throwable>() {
            @Override
            public void call(KnowledgeResultFragment fragment, Throwable throwable) {
                // Failures are only logged; the view is not told.
                Log.e("zrjt", "Failed to load course levels", throwable);
            }
        });
        start(LEVELS_REQUEST_ID);
    }


    /**
     * parentId serves both as the query for child types and as the first-level id stamped on
     * nested types.
     */
    public void loadCourseTypes(final String parentId) {
        // Stopping first drops any pending types request before a new one is registered under the
        // same id.
        stop(TYPES_REQUEST_ID);
        restartableRequest(TYPES_REQUEST_ID, new Func0<Observable<List<CourseLevel>>>() {
            @Override
            public Observable<List<CourseLevel>> call() {
                return requestTypes();
            }

            Observable<List<CourseLevel>> requestTypes() {
                return LessonComponent.getInstance().getCourseLevelsByParent(parentId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        }, new rx.functions.Action2<KnowledgeResultFragment, List<CourseLevel>>() {
            @Override
            public void call(KnowledgeResultFragment fragment, List<CourseLevel> list) {
                // Tag each nested type with its first- and second-level parent ids
                for (CourseLevel item: list) {
                    // Example: parent "A" with child "B" whose types are X and Y gives X and Y a
                    // courseTypeIdOne of "A" and a courseTypeIdTwo of "B"; children whose types
                    // are null or empty are skipped.
                    String courseTypeIdTwo = item.getCourseTypeId();
                    List<CourseLevel> typeLevels = item.getCourseTypes();
                    if (typeLevels != null && typeLevels.size() > 0) {
                        for (CourseLevel courseLevel:  typeLevels) {
                            courseLevel.setCourseTypeIdOne(parentId);
                            courseLevel.setCourseTypeIdTwo(courseTypeIdTwo);
                        }
                    }
                }
            }
        }, new rx.functions.Action2<KnowledgeResultFragment, Throwable>() {
            @Override
            public void call(KnowledgeResultFragment fragment, Throwable throwable) {
                Log.e("zrjt", "Failed to load course types", throwable);
            }
        });
        start(TYPES_REQUEST_ID);
    }
}
