/*
 * Declares the company module's HTTP endpoints as a Retrofit interface, with each method's verb,
 * path and parameters taken from its annotations. Every method returns an RxJava 1 Observable of
 * APIResult, APIResultPage or APIResult206, so no request is sent until something subscribes, and
 * each subscription sends its own request. Typed request objects pass through the converter set on
 * the Retrofit instance, while okhttp RequestBody arguments are sent as given, so callers build
 * those bodies themselves. Several paths are reachable through two methods: a GET that takes query
 * parameters and a POST that takes a body.
 */
package com.mivinor.module.company.api;

import com.mivinor.module.company.model.APIResult206;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.AddCloudFileReq;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.ApplySignSimple;
import com.mivinor.module.company.model.CloudFileIdResp;
import com.mivinor.module.company.model.CloudFileUrlReq;
import com.mivinor.module.company.model.Company;
import com.mivinor.module.company.model.ComponentUserActivity;
import com.mivinor.module.company.model.ComponentUserActivties;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.CourseWare;
import com.mivinor.module.company.model.ExamAnswerReq;
import com.mivinor.module.company.model.ExamAnswerRes;
import com.mivinor.module.company.model.ExamExitReq;
import com.mivinor.module.company.model.ExamListReq;
import com.mivinor.module.company.model.ExamListRes;
import com.mivinor.module.company.model.ExamStartReq;
import com.mivinor.module.company.model.ExamStartRes;
import com.mivinor.module.company.model.ExamSubmitReq;
import com.mivinor.module.company.model.ExamSubmitRes;
import com.mivinor.module.company.model.ExamTopic;
import com.mivinor.module.company.model.ExamTopicReq;
import com.mivinor.module.company.model.FaceCheckReq;
import com.mivinor.module.company.model.FaceCheckRes;
import com.mivinor.module.company.model.FaceCollectReq;
import com.mivinor.module.company.model.Knowledge;
import com.mivinor.module.company.model.KnowledgeParamBean;
import com.mivinor.module.company.model.KnowledgeProgressParamBean;
import com.mivinor.module.company.model.KnowledgeSubscriberParamBean;
import com.mivinor.module.company.model.LearnProgressBean;
import com.mivinor.module.company.model.Lesson;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonComment;
import com.mivinor.module.company.model.LessonFileDetail;
import com.mivinor.module.company.model.LessonFileDetailReq;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.module.company.model.MemberGroupReq;
import com.mivinor.module.company.model.MemberGroupRes;
import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.module.company.model.MemberInfoModifyRes;
import com.mivinor.module.company.model.PublicBucketToken;
import com.mivinor.module.company.model.SeminarContent;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.mivinor.module.company.model.SignRecordReq;
import com.mivinor.module.company.model.SignRecordRes;
import com.mivinor.module.company.model.SignReq;
import com.mivinor.module.company.model.SignRes;
import com.mivinor.module.company.model.StudyTrackReq;
import com.mivinor.module.company.model.StudyTrackRes;
import com.mivinor.module.company.model.TaskHotDotRes;
import com.mivinor.module.company.model.TaskInfoRes;
import com.mivinor.module.company.model.TaskListRes;
import com.torvodex.common.httpmodule.entity.APIResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Method names often differ from the endpoint's last segment,
 * for example getMultipleUsersByPid maps to getUserMuchByPid.do, so match methods to server logs
 * by path.
 */
public interface CompanyService {
    // ******************************* 用户信息 ************************//

    /**
     * 用于根据用户ID获所属企业列表
     */
    @POST("/User/UserGroupController/getUserGroupList.do")
    Observable<APIResult<List<MemberGroupRes>>> getUserGroupList(@Body MemberGroupReq req);

    /**
     * Sends a whole MemberInfo, the same type getUserByPid returns, and gets back a
     * MemberInfoModifyRes rather than a MemberInfo.
     */
    @POST("/User/userController/updateUser.do")
    Observable<APIResult<MemberInfoModifyRes>> updateUser(@Body MemberInfo req);

    // ******************************* 人脸识别 ************************//

    /**
     * 收集参照人脸
     *
     * @param req 人脸图片
     */
    @POST("/invigilate/face/referenceUpload.do")
    Observable<APIResult> uploadReferenceFace(@Body FaceCollectReq req);

    /**
     * 上传人脸图片用于识别
     *
     * @param req 人脸图片
     */
    @POST("/invigilate/face/faceUpload.do")
    Observable<APIResult<FaceCheckRes>> uploadFaceCheck(@Body FaceCheckReq req);

    // ******************************* 打卡 ************************//

    /**
     * 创建打卡
     */
    @POST("/CorpStatis/sign/createSignUser.do")
    Observable<APIResult<SignRes>> createSignUser(@Body SignReq body);

    /**
     * 打卡记录
     */
    @POST("/CorpStatis/sign/querySignUserDetailList.do")
    Observable<APIResultPage<List<SignRecordRes>>> querySignUserDetailList(@Body SignRecordReq body);

    // ******************************* 点评 ************************//

    /**
     * 创建点评
     */
    @POST("/CorpChat/comment/createComment.do")
    Observable<APIResult> createComment(@Body LessonComment body);

    /**
     * 查询点评列表
     */
    @POST("/CorpChat/comment/queryCommentList.do")
    Observable<APIResultPage<List<LessonComment>>> queryCommentList(@Body RequestBody body);

    // ******************************* 台账 ************************//

    /**
     * 查询台账
     */
    @POST("/Knowledge/Knowledge/getPersRecord.do")
    Observable<APIResultPage<List<StudyTrackRes>>> getPersRecord(@Body StudyTrackReq body);

    /**
     * The result carries no typed data, so callers read the outcome from the APIResult wrapper
     * itself.
     */
    @POST("/Knowledge/Knowledge/queryPersIsRecord.do")
    Observable<APIResult> queryPersIsRecord(@Body RequestBody body);

    /**
     * Uses the same Knowledge/Knowledge controller as getPersRecord, updatePersRecord and
     * createPersRecordTask, with a capital K in both segments; the other Knowledge endpoints use
     * lower-case controllers such as knowledge or videoLesson.
     */
    @POST("/Knowledge/Knowledge/dealPersRecord.do")
    Observable<APIResult> dealPersRecord(@Body RequestBody body);

    // ******************************* 统计 ************************//

    /**
     * 访问记录
     */
    @POST("/CorpStatis/statis/visit.do")
    Observable<APIResult> recordVisit(@Body RequestBody body);

    /**
     * 播放记录
     */
    @POST("/CorpStatis/statis/play.do")
    Observable<APIResult> recordPlay(@Body RequestBody body);

    /**
     * 播放视频记录
     */
    @POST("/CorpStatis/statis/playVideoTimes.do")
    Observable<APIResult> recordPlayVideoTimes(@Body RequestBody body);

    // ******************************* 学习知识库 ************************//

    @POST("/Knowledge/videoLesson/searchVideoLessons.do")
    Observable<APIResultPage<List<LessonVideo>>> searchVideoLessons(@Body RequestBody body);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null mobile sends only
     * contentId.
     */
    @GET("/Knowledge/knowledge/containsMobile.do")
    Observable<APIResult<Boolean>> containsMobile(@Query("contentId") String contentId,@Query("mobile") String mobile);
    /**
     * Fetches by a single id; the QueryMap overload further down calls the same path when more
     * parameters than videoLessonId are needed.
     */
    @GET("/Knowledge/videoLesson/getVideoLesson.do")
    Observable<APIResult<LessonVideo>> getVideoLesson(@Query("videoLessonId") String videoLessonId);

    /**
     * Follows the same pattern as getVideoLesson, with one id and one typed lesson back; the
     * HashMap overload below covers extra parameters.
     */
    @GET("/Knowledge/audioLesson/getAudioLesson.do")
    Observable<APIResult<LessonAudio>> getAudioLesson(@Query("audioLessonId") String audioLessonId);

    @GET("/Knowledge/richLesson/getRichLesson.do")
    Observable<APIResult<LessonRich>> getRichLesson(@Query("richLessonId") String richLessonId);

    /**
     * Returns a LessonLive although the path is exsubject/getSubject.
     */
    @GET("/Knowledge/exsubject/getSubject.do")
    Observable<APIResult<LessonLive>> getSubject(@Query("subjectId") String subjectId);

    @GET("/Knowledge/seminar/getSeminar.do")
    Observable<APIResult<LessonSeminar>> getSeminar(@Query("seminarId") String seminarId);

    /**
     * Unlike the other paths here, this one has no module segment such as Moos or Knowledge before
     * the controller.
     */
    @POST("/courseware/seeFileImage.do")
    Observable<APIResult<List<CourseWare>>> getCourseWareImages(@Body RequestBody body);

    /**
     * A GET on getFileDetailsBatch.do with cloudFileId and type, parsed as one Lesson. The POST
     * below uses the same path with a LessonFileDetailReq body and is parsed as LessonFileDetail,
     * so the two result types depend on what the server returns for each verb.
     */
    @GET("/Moos/rsServer/getFileDetailsBatch.do")
    Observable<APIResult<Lesson>> getLessonFile(@Query("cloudFileId") String cloudFileId, @Query("type") String type);

    @POST("/Moos/rsServer/getFileDetailsBatch.do")
    Observable<APIResult<LessonFileDetail>> getFileDetailsBatch(@Body LessonFileDetailReq req);

    // ******************************* 课程 ************************//

    @GET("/Moos/excourseType/getFirstType.do")
    Observable<APIResult<List<CourseLevel>>> getFirstCourseType(@Query("schoolId") String schoolId);

    /**
     * Takes the id of a first-level type, as returned by getFirstCourseType, under the query name
     * courseTypeOne, so the two calls chain into a two-level category list.
     */
    @GET("/Moos/excourseType/getTypesByFirst.do")
    Observable<APIResult<List<CourseLevel>>> getTypesByFirstType(@Query("courseTypeOne") String courseTypeOneId);

    // ******************************* 公共信息 ************************//

    @GET("/Moos/aliServerEX/getPublicBucketToken.do")
    Observable<APIResult<PublicBucketToken>> getPublicBucketToken(@Query("loginId") String loginId, @Query("sign") String sign
            , @Query("validCode") String validCode);

    /**
     * Sends the GET form with schoolId and profileId as query parameters; the POST overload below
     * calls the same path with a body the caller builds.
     */
    @GET("/User/userController/getUserByPid.do")
    Observable<APIResult<MemberInfo>> getUserByPid(@Query("schoolId") String schoolId, @Query("profileId") String profileId);

    @POST("/User/userController/getUserByPid.do")
    Observable<APIResult<MemberInfo>> getUserByPid(@Body RequestBody body);

    /**
     * Posts to Moos/account/modifyUser, a different endpoint from updateUser, and returns no typed
     * data.
     */
    @POST("/Moos/account/modifyUser.do")
    Observable<APIResult> modifyUser(@Body RequestBody body);

    /**
     * Takes only profileId, with no schoolId, and returns a list of Company records.
     */
    @GET("/User/userController/getUserMuchByPid.do")
    Observable<APIResult<List<Company>>> getMultipleUsersByPid(@Query("profileId") String profileId);

    // ******************************* 企业应用页面 ************************//

    @GET("/CorpDecoration/page/getPages.do")
    Observable<APIResult<ComponentUserActivties>> getPages(@Query("schoolId") String schoolId, @Query("etag") String eTag);

    /**
     * Uses the same path as getPages, but as a POST with a body, and the response is parsed into
     * APIResult206 instead of APIResult. getPages sends schoolId and an etag as query values
     * instead.
     */
    @POST("/CorpDecoration/page/getPages.do")
    Observable<APIResult206<ComponentUserActivties>> getPageList(@Body RequestBody body);

    /**
     * Returns a single ComponentUserActivity, while the page-list calls return the plural
     * ComponentUserActivties wrapper.
     */
    @POST("/CorpDecoration/page/getPageInfo.do")
    Observable<APIResult<ComponentUserActivity>> getPageInfo(@Body RequestBody body);

    /**
     * Returns the smaller ApplySignSimple. getApplicationInfo and applyForSign below both return
     * the full ApplySign.
     */
    @POST("/registration/apply/queryRegisterLink.do")
    Observable<APIResult<ApplySignSimple>> queryRegisterLink(@Body RequestBody body);

    /**
     * Looks up one application by applyId together with the caller's profileId.
     */
    @GET("/registration/apply/getApplicationInfo.do")
    Observable<APIResult<ApplySign>> getApplicationInfo(@Query("applyId") String applyId,
                                                                   @Query("profileId") String profileId);
    /**
     * Posts a caller-built body and returns the resulting ApplySign.
     */
    @POST("/registration/apply/apply.do")
    Observable<APIResult<ApplySign>> applyForSign(@Body RequestBody body);

    /**
     * pageSize and currPage are primitive ints, so both are sent on every call; whether currPage
     * starts at 0 or 1 is set by the server. Results come wrapped in APIResultPage.
     */
    @GET("/corptask/task/getTasksByProfileId.do")
    Observable<APIResultPage<List<TaskListRes>>> getTasksByProfileId(@Query("schoolId") String schoolId, @Query("profileId") String profileId,
                                                            @Query("pageSize") int pageSize, @Query("currPage") int currPage);

    /**
     * isAdmin is a primitive boolean, sent as true or false on every call.
     */
    @GET("/corptask/task/getTaskInfo.do")
    Observable<APIResult<TaskInfoRes>> getTaskInfo(@Query("taskId") String taskId, @Query("profileId") String profileId,@Query("isAdmin") boolean isAdmin);

    /**
     * Returns no typed data, so success is read from the APIResult wrapper.
     */
    @POST("/corptask/member/joinTask.do")
    Observable<APIResult> joinTask(@Body RequestBody body);

    /**
     * Takes the same schoolId and profileId pair as getTasksByProfileId.
     */
    @GET("/corptask/member/getReddot.do")
    Observable<APIResult<TaskHotDotRes>> getReddot(@Query("schoolId") String schoolId, @Query("profileId") String profileId);

    /**
     * Sends a typed KnowledgeParamBean through the converter instead of a hand-built RequestBody.
     */
    @POST("/Knowledge/knowledge/searchKnowledges.do")
    Observable<APIResultPage<List<Knowledge>>> searchKnowledges(@Body KnowledgeParamBean paramBean);

    /**
     * Shares SeminarContentParamBean with searchSeminarContents, so one bean type serves both
     * searches.
     */
    @POST("/Knowledge/seminar/searchSeminars.do")
    Observable<APIResultPage<List<LessonSeminar>>> searchSeminars(@Body SeminarContentParamBean paramBean);

    /**
     * Also reachable by GET through the QueryMap overload below; this POST form sends the bean as
     * the body.
     */
    @POST("/Knowledge/seminarContent/searchSeminarContents.do")
    Observable<APIResultPage<List<SeminarContent>>> searchSeminarContents(@Body SeminarContentParamBean paramBean);

    /**
     * KnowledgeProgressParamBean is also the request type for getSeminarLiveRecord, which reads
     * the progress that this call writes.
     */
    @POST("/Knowledge/Knowledge/updatePersRecord.do")
    Observable<APIResult> updatePersRecord(@Body KnowledgeProgressParamBean paramBean);

    /**
     * Uses the taskCreatePersRecord endpoint with a KnowledgeSubscriberParamBean.
     */
    @POST("/Knowledge/Knowledge/taskCreatePersRecord.do")
    Observable<APIResult> createPersRecordTask(@Body KnowledgeSubscriberParamBean pp);

    /**
     * Returns a LearnProgressBean for the seminar or live record named in the bean.
     */
    @POST("/Knowledge/Knowledge/getSeminarLiveRecord.do")
    Observable<APIResult<LearnProgressBean> >getSeminarLiveRecord(@Body KnowledgeProgressParamBean pp);

    /**
     * Each map entry becomes a query parameter. Retrofit throws when a key or value is null, which
     * fails the request, so leave absent values out of the map.
     */
    @GET("/Knowledge/videoLesson/getVideoLesson.do")
    Observable<APIResult<LessonVideo>> getVideoLesson(@QueryMap Map<String, String> urlMap);

    /**
     * Declared as HashMap rather than Map, so callers must pass a HashMap; the other QueryMap
     * overloads accept any Map.
     */
    @GET("/Knowledge/audioLesson/getAudioLesson.do")
    Observable<APIResult<LessonAudio>> getAudioLesson(@QueryMap HashMap<String, String> urlMap);

    /**
     * Uses the same HashMap parameter type as getAudioLesson.
     */
    @GET("/Knowledge/richLesson/getRichLesson.do")
    Observable<APIResult<LessonRich>> getRichLesson(@QueryMap HashMap<String, String> urlMap);

    @GET("/Knowledge/exsubject/getSubject.do")
    Observable<APIResult<LessonLive>> getSubject(@QueryMap Map<String, String> urlMap);

    @GET("/Knowledge/seminar/getSeminar.do")
    Observable<APIResult<LessonSeminar>> getSeminar(@QueryMap Map<String, String> urlMap);

    /**
     * A GET form of searchSeminarContents on the same path, using query parameters instead of the
     * bean body.
     */
    @GET("/Knowledge/seminarContent/searchSeminarContents.do")
    Observable<APIResultPage<List<SeminarContent>>> searchSeminarContents(@QueryMap Map<String, String> urlMap);

    // ******************************* 考试练习 ************************//

    @POST("/examination/exam/seeExams.do")
    Observable<APIResult<List<ExamListRes>>> listExams(@Body ExamListReq req);

    /**
     * Parsed as the nested ExamTopic.DataBean, not ExamTopic itself.
     */
    @POST("/examination/exam/getExaminfo.do")
    Observable<APIResult<ExamTopic.DataBean>> getExamTopic(@Body ExamTopicReq req);

    /**
     * Each exam step has its own request type (ExamListReq, ExamTopicReq, ExamStartReq,
     * ExamSubmitReq, ExamAnswerReq, ExamExitReq), so a field added for one step does not reach the
     * others.
     */
    @POST("/examination/exam/startExam.do")
    Observable<APIResult<ExamStartRes>> startExam(@Body ExamStartReq req);

    /**
     * Returns an ExamSubmitRes; the answers are fetched separately through getExamAnswers.
     */
    @POST("/examination/exam/finishExam.do")
    Observable<APIResult<ExamSubmitRes>> finishExam(@Body ExamSubmitReq req);

    @POST("/examination/exam/getAnswers.do")
    Observable<APIResult<ExamAnswerRes>> getExamAnswers(@Body ExamAnswerReq req);

    /**
     * Posts to exitExamTotal.do and returns no typed data.
     */
    @POST("/examination/exam/exitExamTotal.do")
    Observable<APIResult> exitExam(@Body ExamExitReq req);


    /**
     * Returns a CloudFileIdResp holding the id assigned to the added file.
     */
    @POST("/Moos/rsServer/addCloudFile.do")
    Observable<APIResult<CloudFileIdResp>> addCloudFile(@Body AddCloudFileReq req);

    /**
     * The data is a bare String rather than a model object.
     */
    @POST("/Moos/rsEX/getCloudFileUrl.do")
    Observable<APIResult<String>> getCloudFileUrl(@Body CloudFileUrlReq req);
}
