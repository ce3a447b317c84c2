/*
 * Turns lesson queries into calls on the CompanyService stored by attach, and returns each rx
 * Observable without subscribing, so each call only builds the request chain. Video, document,
 * audio and live lookups each come in four forms: by plain id, by seminar id, by mobile plus code,
 * or by password. The map forms share one shape and differ only in the id key. Seminar lookups
 * have no by-seminar form. Other calls build JSON bodies from a HashMap with Gson, or pass request
 * beans straight through. Most single-record results pass through DataUtils.dataTransformer. The
 * paged searches return APIResultPage as is, and the batch video search takes getData itself.
 * attach must run first, since getService returns null until then.
 */
package com.mivinor.module.company.lesson;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.ApplySign;
import com.mivinor.module.company.model.ApplySignSimple;
import com.mivinor.module.company.model.CourseLevel;
import com.mivinor.module.company.model.CourseWare;
import com.mivinor.module.company.model.LessonAudio;
import com.mivinor.module.company.model.LessonFileDetail;
import com.mivinor.module.company.model.LessonFileDetailReq;
import com.mivinor.module.company.model.LessonLive;
import com.mivinor.module.company.model.LessonRich;
import com.mivinor.module.company.model.LessonSeminar;
import com.mivinor.module.company.model.LessonVideo;
import com.mivinor.module.company.model.SeminarContent;
import com.mivinor.module.company.model.SeminarContentParamBean;
import com.torvodex.common.httpmodule.utils.DataUtils;
import com.torvodex.common.httpmodule.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网课服务
 */
public class LessonComponent extends AbstractComponent {

    /**
     * Created lazily on the first getInstance call and then kept, so the context and service from
     * attach stay with this one object.
     */
    private static LessonComponent instance = null;

    private LessonComponent() {

    }

    public static LessonComponent getInstance() {
        if (null == instance) {
            instance = new LessonComponent();
        }
        return instance;
    }

    /**
     * start, stop and destroy do nothing because the component holds only what attach stored, and
     * every query works once attach has run.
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
     * 查询一级分类
     */
    public Observable<List<CourseLevel>> getCourseLevels(String type) {
        // type is forwarded unchanged and picks which first-level categories come back; its
        // results feed getCourseLevelsByParent.
        return getService().getFirstCourseType(type).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询二级分类
     * @param parentId 一级分类的objId
     */
    public Observable<List<CourseLevel>> getCourseLevelsByParent(String parentId) {
        return getService().getTypesByFirstType(parentId).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询点播记录
     */
    public Observable<LessonVideo> getVideoLesson(String courseId) {
        // Plain id lookup with no access data; the variants below instead send a map to the
        // getVideoLesson overload that takes one.
        return getService().getVideoLesson(courseId).compose(DataUtils.dataTransformer());
    }

    /**
     * 数字培训中查询点播记录
     */
    public Observable<LessonVideo> getVideoLessonBySeminar(String courseId, String seminarId) {
        // Every map form sends videoLessonId plus one access proof; only the proof changes:
        // seminarId here, mobile with vc, or password.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoLessonId", courseId);
        params.put("seminarId", seminarId);
        return getService().getVideoLesson((Map) params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询点播记录
     */
    public Observable<LessonVideo> getVideoLessonByMobile(String courseId, String mobileNumber, String code) {
        // mobileNumber goes under mobile and code under vc; neither is checked or trimmed here, so
        // empty strings are sent as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoLessonId", courseId);
        params.put("mobile", mobileNumber);
        params.put("vc", code);
        return getService().getVideoLesson((Map) params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询点播记录
     */
    public Observable<LessonVideo> getVideoLessonByPassword(String courseId, String password) {
        HashMap<String, String> params = new HashMap<>();
        // The password is not sent as typed: the value from MD5Util.md5sumStr goes under the
        // password key instead, so the server must compare against that digest form.
        String passwordMD5 = MD5Util.md5sumStr(password);
        params.put("videoLessonId", courseId);
        params.put("password", passwordMD5);
        return getService().getVideoLesson((Map) params).compose(DataUtils.dataTransformer());
    }

    /**
     * 批量查询点播记录
     */
    public Observable<List<LessonVideo>> getVideoLessonsBySeminars(String... seminarIds) {
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // seminarIds 先单独序列化为JSON字符串再放入请求体
        map.put("seminarIds", gson.toJson(seminarIds));
        // With ids a and b the body becomes {"seminarIds":"[\"a\",\"b\"]"}, a JSON string holding
        // an array; with no ids the value is the string [].
        String requestJSON = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(
                JSON_MEDIA_TYPE, requestJSON);
        // This search skips DataUtils.dataTransformer and unwraps the page itself through
        // toLessonVideos, so everything in APIResultPage except getData is dropped.
        return getService().searchVideoLessons(requestBody)
                .map(new Func1<APIResultPage<List<LessonVideo>>, List<LessonVideo>>() {
                    @Override
                    public List<LessonVideo> call(APIResultPage<List<LessonVideo>> apiResultPage) {
                        return toLessonVideos(apiResultPage);
                    }
                });
    }

    /**
     * Returns the page's data as is; no empty-list default is applied when the server sends no
     * data.
     */
    private List<LessonVideo> toLessonVideos(APIResultPage<List<LessonVideo>> apiResultPage) {
        return apiResultPage.getData();
    }

    /**
     * 查询文档记录
     */
    public Observable<LessonRich> getRichLesson(String courseId) {
        return getService().getRichLesson(courseId).compose(DataUtils.dataTransformer());
    }

    /**
     * 数字培训中查询文档记录
     */
    public Observable<LessonRich> getRichLessonBySeminar(String courseId, String seminarId) {
        // Document lookups mirror the video ones, with richLessonId as the id key in each map
        // form.
        HashMap<String, String> params = new HashMap<>();
        params.put("richLessonId", courseId);
        params.put("seminarId", seminarId);
        return getService().getRichLesson(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询文档记录
     */
    public Observable<LessonRich> getRichLessonByMobile(String courseId, String mobileNumber, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("richLessonId", courseId);
        params.put("mobile", mobileNumber);
        params.put("vc", code);
        return getService().getRichLesson(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询文档记录
     */
    public Observable<LessonRich> getRichLessonByPassword(String courseId, String password) {
        HashMap<String, String> params = new HashMap<>();
        // Hashed the same way as getVideoLessonByPassword, so one typed password yields the same
        // sent value for every lesson kind.
        String passwordMD5 = MD5Util.md5sumStr(password);
        params.put("richLessonId", courseId);
        params.put("password", passwordMD5);
        return getService().getRichLesson(params).compose(DataUtils.dataTransformer());
    }


    /**
     * 直接查询音频记录
     */
    public Observable<LessonAudio> getAudioLesson(String courseId) {
        return getService().getAudioLesson(courseId).compose(DataUtils.dataTransformer());
    }

    /**
     * 数字培训中查询音频记录
     */
    public Observable<LessonAudio> getAudioLessonBySeminar(String courseId, String seminarId) {
        // Audio lookups follow the same four forms, with audioLessonId as the id key.
        HashMap<String, String> params = new HashMap<>();
        params.put("audioLessonId", courseId);
        params.put("seminarId", seminarId);
        return getService().getAudioLesson(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询音频记录
     */
    public Observable<LessonAudio> getAudioLessonByMobile(String courseId, String mobileNumber, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("audioLessonId", courseId);
        params.put("mobile", mobileNumber);
        params.put("vc", code);
        return getService().getAudioLesson(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询音频记录
     */
    public Observable<LessonAudio> getAudioLessonByPassword(String courseId, String password) {
        HashMap<String, String> params = new HashMap<>();
        String passwordMD5 = MD5Util.md5sumStr(password);
        params.put("audioLessonId", courseId);
        params.put("password", passwordMD5);
        return getService().getAudioLesson(params).compose(DataUtils.dataTransformer());
    }


    /**
     * 批量获取文档详情
     */
    public Observable<LessonFileDetail> getLessonFileDetail(LessonFileDetailReq reqParam) {
        // reqParam is built by the caller and sent as a bean. Although the request covers a batch,
        // one LessonFileDetail is emitted for it.
        return getService().getFileDetailsBatch(reqParam).compose(DataUtils.dataTransformer());
    }

    /**
     * 直接查询直播记录
     */
    public Observable<LessonSeminar> getSeminarLesson(String courseId) {
        // Seminar lookups have only three forms, and their map forms put courseId under seminarId
        // rather than under a separate lesson id key.
        return getService().getSeminar(courseId).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询直播记录
     */
    public Observable<LessonSeminar> getSeminarLessonByPassword(String courseId, String password) {
        HashMap<String, String> params = new HashMap<>();
        String passwordMD5 = MD5Util.md5sumStr(password);
        params.put("seminarId", courseId);
        params.put("password", passwordMD5);
        return getService().getSeminar(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询直播记录
     */
    public Observable<LessonSeminar> getSeminarLessonByMobile(String courseId, String mobileNumber, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("seminarId", courseId);
        params.put("mobile", mobileNumber);
        params.put("vc", code);
        return getService().getSeminar(params).compose(DataUtils.dataTransformer());
    }

    /**
     * 校验名单
     * @return 如果存在返回true
     */
    public Observable<Boolean> verifyLessonAccess(String objId, String mobile) {
        // No map is built and nothing is hashed; objId and mobile go to the service as separate
        // arguments.
        return getService().containsMobile(objId, mobile).compose(DataUtils.dataTransformer());
    }

    /**
     * 获取培训内容列表
     */
    public Observable<APIResultPage<List<SeminarContent>>> getSeminarContents(SeminarContentParamBean params) {
        // Returns the page wrapper untouched, without DataUtils.dataTransformer, so callers read
        // the result out of APIResultPage themselves.
        return getService().searchSeminarContents(params);
    }

    /**
     * 搜索直播场次列表
     */
    public Observable<APIResultPage<List<LessonSeminar>>> getSeminarLessons(SeminarContentParamBean params) {
        // Takes the same SeminarContentParamBean as getSeminarContents and likewise returns the
        // raw page.
        return getService().searchSeminars(params);
    }

    /**
     * 获取直播课件缩略图列表
     */
    public Observable<List<CourseWare>> getCourseWares(String schoolId, String mobile, String seminarId) {
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // Keys differ from argument names: mobile is sent as profileId and seminarId as
        // cloudFileId, so seminarId s1 yields "cloudFileId":"s1" in the body.
        map.put("schoolId", schoolId);
        map.put("profileId", mobile);
        map.put("cloudFileId", seminarId);
        String requestJSON = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(
                JSON_MEDIA_TYPE, requestJSON);
        return getService().getCourseWareImages(requestBody).compose(DataUtils.dataTransformer());
    }

    /**
     * 获取报名结果
     */
    public Observable<ApplySign> getApplySign(String appId, String schoolId) {
        return getService().getApplicationInfo(appId, schoolId).compose(DataUtils.dataTransformer());
    }

    /**
     * 提交报名请求
     * @param prebookId 报名ID
     * @param name 姓名
     * @param tel 手机号
     * @param portrait 头像URL
     */
    public Observable<ApplySign> submitApplySign(String prebookId, String schoolId, String profileId, String name, String tel, String portrait) {
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // Arguments are renamed for the body: prebookId to applyId, tel to phoneNumber, portrait
        // to headUrl; profileId, schoolId and name keep their names.
        map.put("applyId", prebookId);
        map.put("profileId", profileId);
        map.put("schoolId", schoolId);
        map.put("name", name);
        map.put("phoneNumber", tel);
        map.put("headUrl", portrait);

        // Gson skips null map values by default, so a null argument such as portrait drops its key
        // from the JSON instead of sending null.
        String requestJSON = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(
                JSON_MEDIA_TYPE, requestJSON);
        return getService().applyForSign(requestBody).compose(DataUtils.dataTransformer());
    }

    /**
     * 获取报名的链接
     */
    public Observable<ApplySignSimple> getApplySignSimple(String relatedObjType, String relatedId, String schoolId) {
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("relatedObjType", relatedObjType);
        // relatedId is sent under relatedObjId, next to relatedObjType and schoolId.
        map.put("relatedObjId", relatedId);
        map.put("schoolId", schoolId);
        String requestJSON = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(
                JSON_MEDIA_TYPE, requestJSON);
        return getService().queryRegisterLink(requestBody).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询非加密的直播间
     */
    public Observable<LessonLive> getLiveLesson(String subjectId) {
        // Live rooms are keyed by subjectId; this form sends no access data and passes the single
        // id to getSubject.
        return getService().getSubject(subjectId).compose(DataUtils.dataTransformer());
    }

    /**
     * 数字培训中查询直播间
     */
    public Observable<LessonLive> getLiveLessonBySeminar(String subjectId, String seminarId) {
        // Live-room map forms mirror the video ones, with subjectId as the id key.
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("seminarId", seminarId);
        return getService().getSubject((Map) params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询直播间
     */
    public Observable<LessonLive> getLiveLessonByMobile(String subjectId, String mobileNumber, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("mobile", mobileNumber);
        params.put("vc", code);
        return getService().getSubject((Map) params).compose(DataUtils.dataTransformer());
    }

    /**
     * 查询直播间
     */
    public Observable<LessonLive> getLiveLessonByPassword(String subjectId, String password) {
        HashMap<String, String> params = new HashMap<>();
        // As with every password lookup in this class, only the digest is sent and nothing is
        // compared locally before the request.
        String passwordMD5 = MD5Util.md5sumStr(password);
        params.put("subjectId", subjectId);
        params.put("password", passwordMD5);
        return getService().getSubject((Map) params).compose(DataUtils.dataTransformer());
    }


}
