/*
 * Builds request bodies for knowledge-related server calls and returns them as RxJava 1
 * Observables, using the service from getService() inherited from AbstractComponent. The methods
 * fall into three groups: linking and subscribing knowledge, reporting and querying learning
 * progress through KnowledgeProgressParamBean factories, and posting or paging lesson comments.
 * Several methods fill a HashMap, serialize it with Gson and wrap it in a RequestBody typed
 * JSON_MEDIA_TYPE; others hand a model bean to the service directly. Nothing is sent until a
 * caller subscribes, and the class keeps no state beyond its lazily created single instance.
 */
package com.mivinor.module.company.knowledge;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeParamBean;
import com.mivinor.module.company.model.KnowledgeProgressParamBean;
import com.mivinor.module.company.model.KnowledgeSubscriberParamBean;
import com.mivinor.module.company.model.LearnProgressBean;
import com.mivinor.module.company.model.LessonComment;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.retrofit.RetrofitException;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class KnowledgeRepository extends AbstractComponent {
    /**
     * The single shared instance, created on the first getInstance call; the lifecycle hooks below
     * never clear it.
     */
    private static KnowledgeRepository instance;

    private KnowledgeRepository() {
    }

    /**
     * Creates the instance on the first call; each later call returns that same object.
     */
    public static KnowledgeRepository getInstance() {
        if (instance == null) {
            instance = new KnowledgeRepository();
        }
        return instance;
    }

    /**
     * Passes the caller's filter bean straight to searchKnowledges, so the paged result reaches
     * the caller with its page info intact.
     */
    public Observable<APIResultPage<List<Knowledge>>> getKnowledgeList(KnowledgeParamBean bodyParam) {
        return getService().searchKnowledges(bodyParam);
    }

    /**
     * Sends a link request with originType 9 and turns the outcome into a Boolean, so callers need
     * not handle one specific error code themselves.
     */
    public Observable<Boolean> linkKnowledgeByType(String linkId, String linkType, String originId, String schoolId, String profileId) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("originId", originId);
        // originType goes out as the number 9, while linkKnowledge and addKnowledgeContents send
        // 98; Gson writes it as a JSON number, not a string.
        bodyParam.put("originType", 9);
        bodyParam.put("linkId", linkId);
        bodyParam.put("linkType", linkType);
        bodyParam.put("schoolId", schoolId);
        bodyParam.put("profileId", profileId);
        // Gson writes each map entry as a JSON field and by default drops entries whose value is
        // null, so a null argument leaves its key out of the body.
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().queryPersIsRecord(requestBody)
                .map(new Func1<APIResult, Boolean>() {
                    @Override
                    public Boolean call(APIResult apiResult) {
                        // The response body is not inspected; reaching map at all means the call
                        // succeeded.
                        return true;
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        // Only a RetrofitException with code 10000404 becomes a value: for
                        // example, that code gives onNext(false) and then completion, while a
                        // RetrofitException with any other code, or any other Throwable, is
                        // re-emitted so the subscriber's onError still sees it.
                        if (throwable instanceof RetrofitException && ((RetrofitException)throwable).getCode() == 10000404) {
                            return Observable.just(false);
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    /**
     * 关联知识
     */
    public Observable<Boolean> linkKnowledge(String linkId, String linkType, String schoolId, String originId) {
        // Same request shape as linkKnowledgeByType, but originType is 98 and originId also fills
        // profileId, so one identifier serves both fields.
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("originId", originId);
        bodyParam.put("originType", 98);
        bodyParam.put("linkId", linkId);
        bodyParam.put("linkType", linkType);
        bodyParam.put("schoolId", schoolId);
        bodyParam.put("profileId", originId);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().queryPersIsRecord(requestBody)
                .map(new Func1<APIResult, Boolean>() {
                    @Override
                    public Boolean call(APIResult apiResult) {
                        return true;
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        // Same error mapping as linkKnowledgeByType: code 10000404 yields false,
                        // and everything else stays an error.
                        if (throwable instanceof RetrofitException && ((RetrofitException)throwable).getCode() == 10000404) {
                            return Observable.just(false);
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    /**
     * 订阅个人知识
     */
    public Observable<Boolean> subscribePerson(String profileId, String schoolId, String linkKnowledgeId, String linkKnowledgeType) {
        // Builds a one-person, one-content subscription: the person list holds the single
        // (schoolId, profileId) pair and the content list holds the single (linkKnowledgeId,
        // linkKnowledgeType) pair.
        List<KnowledgeSubscriberParamBean.SchoolPerson> personList = new ArrayList<KnowledgeSubscriberParamBean.SchoolPerson>();
        personList.add(new KnowledgeSubscriberParamBean.SchoolPerson(schoolId, profileId));
        List<KnowledgeSubscriberParamBean.ContentIdType> contentIdTypes = new ArrayList<>();
        contentIdTypes.add(new KnowledgeSubscriberParamBean.ContentIdType(linkKnowledgeId, linkKnowledgeType));
        // profileId is also passed as the factory's first argument, alongside the person list that
        // already contains it.
        KnowledgeSubscriberParamBean subscriberParamBean = KnowledgeSubscriberParamBean.createPersonSubscriber(profileId, personList, contentIdTypes);
        // Any successful response becomes true; unlike the link methods, every error, whatever its
        // code, reaches onError.
        return getService().createPersRecordTask(subscriberParamBean).map(new Func1<APIResult, Boolean>() {
            @Override
            public Boolean call(APIResult apiResult) {
                return true;
            }
        });
    }

    /**
     * The varargs arrive as one String array that Gson writes as a JSON array under contentList.
     * For example, calling with "a" and "b" sends ["a","b"], and calling with no contents sends
     * [].
     */
    public Observable<Boolean> addKnowledgeContents(String profileId, String schoolId, String...contentList) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("originType", 98);
        // profileId fills both originId and profileId, with originType 98 as in linkKnowledge.
        bodyParam.put("originId", profileId);
        bodyParam.put("schoolId", schoolId);
        bodyParam.put("profileId", profileId);
        bodyParam.put("contentList", contentList);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        // Any successful response becomes true; failures propagate unchanged.
        return getService().dealPersRecord(requestBody).map(new Func1<APIResult, Boolean>() {
            @Override
            public Boolean call(APIResult apiResult) {
                return true;
            }
        });
    }

    /**
     * 提交考试类型的任务进度
     */
    public Observable<APIResult> reportExamTaskProgress(String profileId, String unitId, String taskName, String taskId) {
        // All four report methods send their bean through updatePersRecord and differ only in the
        // KnowledgeProgressParamBean factory that fills it. Each one passes the literal "1" as
        // that factory's last argument, and this exam variant carries no time point.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBeanByExamTask(taskId, taskName, profileId, unitId,"1");
        return getService().updatePersRecord(bodyParam);
    }


    /**
     * 上报学习进度
     */
    public Observable<APIResult> reportProgress(String profileId, String taskName, String taskId, String unitId, String timePoint) {
        // The factory takes taskId first and profileId third, the reverse of this method's
        // signature, so keep the two orders matched when changing either.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBean(taskId, taskName, profileId, unitId, timePoint, "1");
        return getService().updatePersRecord(bodyParam);
    }

    /**
     * 提交课程类型的任务进度
     */
    public Observable<APIResult> reportCourseTaskProgress(String profileId, String courseId,String taskName, String taskId, String unitId, String timePoint) {
        // Adds courseId to the task fields that reportProgress sends.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBeanByCourseTask(taskId, taskName, profileId, courseId, unitId, timePoint,"1");
        return getService().updatePersRecord(bodyParam);
    }

    /**
     * 提交其他类型的知识进度
     */
    public Observable<APIResult> reportSingleProgress(String unitId, String profileId, String unitName, String timePoint) {
        // This method takes unitId first, but the factory expects profileId first, then unitId and
        // unitName.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBeanBySingle(profileId, unitId, unitName,timePoint, "1");
        return getService().updatePersRecord(bodyParam);
    }

    public Observable<LearnProgressBean> queryLearnProgress(String profileId, String schoolId, String timePointId, List<KnowledgeProgressParamBean.SeminarContent> seminarContentList) {
        // Uses the four-argument createParamBean overload, which carries no task id.
        // DataUtils.dataTransformer() then turns the getSeminarLiveRecord response into the
        // LearnProgressBean declared here.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBean(schoolId, profileId, timePointId, seminarContentList);
        return getService().getSeminarLiveRecord(bodyParam).compose(DataUtils.dataTransformer());
    }

    public Observable<LearnProgressBean> queryTaskLearnProgress(String profileId, String schoolId, String taskId, String timePointId, List<KnowledgeProgressParamBean.SeminarContent> seminarContentList) {
        // Same query as queryLearnProgress with taskId added, posted to the same
        // getSeminarLiveRecord endpoint.
        KnowledgeProgressParamBean bodyParam = KnowledgeProgressParamBean.createParamBeanQueryByTask(schoolId, profileId, taskId, timePointId, seminarContentList);
        return getService().getSeminarLiveRecord(bodyParam).compose(DataUtils.dataTransformer());
    }

    /**
     * 评论该单元
     */
    public Observable<APIResult> addLessonComment(LessonComment lessonComment) {
        return getService().createComment(lessonComment);
    }

    /**
     * 获取该单元的评论
     */
    public Observable<List<LessonComment>> getLessonComments(String subjectId, String currPage, String pageSize) {
        // Paging values are sent as strings exactly as given; for example, currPage "1" and
        // pageSize "20" become JSON strings, not numbers.
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("subjectId", subjectId);
        bodyParam.put("currPage", currPage);
        bodyParam.put("pageSize", pageSize);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        // DataUtils.dataTransformer() turns the paged response into the bare comment list, so
        // callers that need page totals use getLessonCommentPage instead.
        return getService().queryCommentList(requestBody).doOnNext(new Action1<APIResultPage<List<LessonComment>>>() {
            @Override
            public void call(APIResultPage<List<LessonComment>> listAPIResultPage) {
                listAPIResultPage.getPageVo().getTotalRow();
            }
        }).compose(DataUtils.dataTransformer());
    }

    /**
     * Sends the same body as getLessonComments but returns the whole APIResultPage, page info
     * included.
     */
    public Observable<APIResultPage<List<LessonComment>>> getLessonCommentPage(String subjectId, String currPage, String pageSize) {
        Map<String, Object> bodyParam = new HashMap<>();
        bodyParam.put("subjectId", subjectId);
        bodyParam.put("currPage", currPage);
        bodyParam.put("pageSize", pageSize);
        String jsonString = new Gson().toJson(bodyParam);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        return getService().queryCommentList(requestBody);
    }

    /**
     * The three lifecycle hooks required by AbstractComponent are all empty, so starting, stopping
     * or destroying this repository changes nothing.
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

}
