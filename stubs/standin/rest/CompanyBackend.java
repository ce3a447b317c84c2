// Stand-in for the company training backend behind CompanyService (part of the REST stand-in,
// see RestStandIn): members and groups, course categories, knowledge search, lessons of every
// type with their access rules, courseware, comments, subscriptions, progress and study track,
// statistics, sign-ups, tasks, QR sign-in, exams with scoring, face checks and the decorated
// pages with their etag sync. State starts from stubs/standin/seed.json and lives in memory.
package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.AccountStore;
import standin.CodeStore;

import static standin.rest.RestStandIn.ApiError;
import static standin.rest.RestStandIn.Call;
import static standin.rest.RestStandIn.md5;
import static standin.rest.RestStandIn.now;
import static standin.rest.RestStandIn.num;
import static standin.rest.RestStandIn.ok;
import static standin.rest.RestStandIn.page;
import static standin.rest.RestStandIn.str;

public class CompanyBackend {

    private static final String NOT_FOUND = "10000404";
    private static final String BAD_REQUEST = "10000400";

    /** A decorated page and the school version it was last changed in. */
    private static final class PageState {
        JsonObject page;
        long version;
        boolean deleted;
    }

    private static final class Attempt {
        String jobId;
        long started;
    }

    private final RestStandIn server;
    private final JsonObject seed;
    private final Map<String, JsonObject> knowledge = new LinkedHashMap<String, JsonObject>();
    private final Map<String, List<PageState>> pages = new HashMap<String, List<PageState>>();
    private final Map<String, Long> pageVersions = new HashMap<String, Long>();
    private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    /** profileId -> contentId -> study track record. */
    private final Map<String, Map<String, JsonObject>> records = new HashMap<String, Map<String, JsonObject>>();
    /** "profileId|linkId|contentId" (contentId "*" = the link itself) of finished content. */
    private final Set<String> finished = new HashSet<String>();
    private final Map<String, List<JsonObject>> signRecords = new HashMap<String, List<JsonObject>>();
    private final Map<String, Attempt> attempts = new HashMap<String, Attempt>();
    private final Map<String, JsonObject> examResults = new HashMap<String, JsonObject>();
    private final Map<String, String> referenceFaces = new HashMap<String, String>();
    private long commentSequence = 100;
    private long jobSequence = 1;

    CompanyBackend(RestStandIn server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (JsonElement e : array(seed, "knowledge")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            knowledge.put(k.get("knowledgeId").getAsString(), k);
        }
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> school : seed.getAsJsonObject("pages").entrySet()) {
                List<PageState> list = new ArrayList<PageState>();
                for (JsonElement p : school.getValue().getAsJsonArray()) {
                    PageState state = new PageState();
                    state.page = p.getAsJsonObject().deepCopy();
                    state.version = 1;
                    list.add(state);
                }
                pages.put(school.getKey(), list);
                pageVersions.put(school.getKey(), 1L);
            }
        }
        if (seed.has("comments")) {
            for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("comments").entrySet()) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : c.getValue().getAsJsonArray()) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
                comments.put(c.getKey(), list);
            }
        }
    }

    // ------------------------------------------------------------------ back office

    /** Adds or replaces a page of the school; the next etag sync hands it out as a change. */
    public synchronized void putPage(String schoolId, JsonObject page) {
        long version = bump(schoolId);
        List<PageState> list = pagesOf(schoolId);
        for (PageState s : list) {
            if (s.page.get("pageId").getAsString().equals(page.get("pageId").getAsString())) {
                s.page = page.deepCopy();
                s.version = version;
                s.deleted = false;
                return;
            }
        }
        PageState s = new PageState();
        s.page = page.deepCopy();
        s.version = version;
        list.add(s);
    }

    /** Deletes a page; the next etag sync hands it out with modifyType "-1". */
    public synchronized void deletePage(String schoolId, String pageId) {
        long version = bump(schoolId);
        for (PageState s : pagesOf(schoolId)) {
            if (s.page.get("pageId").getAsString().equals(pageId)) {
                s.deleted = true;
                s.version = version;
            }
        }
    }

    /** The live lesson's state changes, e.g. from preview ("2") to live ("1") or playback ("4"). */
    public synchronized void setLiveStatus(String subjectId, String videoStatus) {
        knowledge(subjectId).addProperty("videoStatus", videoStatus);
    }

    /** Mutes (or unmutes) a user's comments: creating one then answers 10000501. */
    public synchronized void setCommentMuted(String profileId, boolean muted) {
        if (muted) {
            mutedCommenters.add(profileId);
        } else {
            mutedCommenters.remove(profileId);
        }
    }

    private final java.util.Set<String> mutedCommenters = new java.util.HashSet<String>();

    /** HR reviews an application: pass or refuse with a reason. */
    public synchronized void review(String applyId, String profileId, boolean pass, String reason) {
        JsonObject application = new JsonObject();
        application.addProperty("auditResult", pass ? "1" : "2");
        application.addProperty("reason", reason);
        applications(findApply(applyId)).add(profileId, application);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Object handle(Call c) {
        String p = c.path;
        switch (p) {
            // members
            case "/User/UserGroupController/getUserGroupList.do":
                return ok(company(c.b("schoolId")).get("groups"));
            case "/User/userController/updateUser.do":
                return updateUser(c);
            case "/User/userController/getUserByPid.do":
                return ok(member(first(c.q("schoolId"), c.b("schoolId")), first(c.q("profileId"), c.b("profileId"))));
            case "/User/userController/getUserMuchByPid.do":
                return ok(companiesOf(c.q("profileId")));
            // faces
            case "/invigilate/face/referenceUpload.do":
                return referenceFace(c);
            case "/invigilate/face/faceUpload.do":
                return checkFace(c);
            // QR sign-in
            case "/CorpStatis/sign/createSignUser.do":
                return signIn(c);
            case "/CorpStatis/sign/querySignUserDetailList.do":
                return signHistory(c);
            // comments
            case "/CorpChat/comment/createComment.do":
                return addComment(c);
            case "/CorpChat/comment/queryCommentList.do":
                return page(commentsOf(c.b("subjectId")), num(c.b("currPage"), 1), num(c.b("pageSize"), 15));
            // personal records
            case "/Knowledge/Knowledge/getPersRecord.do":
                return studyTrack(c);
            case "/Knowledge/Knowledge/queryPersIsRecord.do":
                return isRecorded(c);
            case "/Knowledge/Knowledge/dealPersRecord.do":
                return removeRecords(c);
            case "/Knowledge/Knowledge/taskCreatePersRecord.do":
                return subscribe(c);
            case "/Knowledge/Knowledge/updatePersRecord.do":
                return progress(c);
            case "/Knowledge/Knowledge/getSeminarLiveRecord.do":
                return progressMarks(c);
            // statistics
            case "/CorpStatis/statis/visit.do":
                return count(c, "visitTimes");
            case "/CorpStatis/statis/play.do":
                return count(c, "playTimes");
            case "/CorpStatis/statis/playVideoTimes.do":
                return playTime(c);
            // lessons
            case "/Knowledge/videoLesson/searchVideoLessons.do":
                return videosOfSeminars(c);
            case "/Knowledge/knowledge/containsMobile.do":
                return ok(new JsonPrimitive(mobiles(knowledge(c.q("contentId"))).contains(c.q("mobile"))));
            case "/Knowledge/videoLesson/getVideoLesson.do":
                return lesson(c, c.q("videoLessonId"), "1");
            case "/Knowledge/audioLesson/getAudioLesson.do":
                return lesson(c, c.q("audioLessonId"), "3");
            case "/Knowledge/richLesson/getRichLesson.do":
                return lesson(c, c.q("richLessonId"), "2");
            case "/Knowledge/exsubject/getSubject.do":
                return lesson(c, c.q("subjectId"), "0");
            case "/Knowledge/seminar/getSeminar.do":
                return lesson(c, c.q("seminarId"), "8");
            case "/courseware/seeFileImage.do":
                return courseware(c.b("cloudFileId"));
            case "/Moos/rsServer/getFileDetailsBatch.do":
                return fileDetail(first(c.b("cloudFileId"), c.q("cloudFileId")));
            case "/Moos/rsServer/addCloudFile.do": {
                JsonObject data = new JsonObject();
                data.addProperty("cloudFileId", "cf-" + server.randomHex(6));
                return ok(data);
            }
            // categories
            case "/Moos/excourseType/getFirstType.do":
                return firstTypes(c.q("schoolId"));
            case "/Moos/excourseType/getTypesByFirst.do":
                return childTypes(c.q("courseTypeOne"));
            // pages
            case "/CorpDecoration/page/getPages.do":
                return syncPages(first(c.b("schoolId"), c.q("schoolId")), first(c.b("etag"), c.q("etag")));
            case "/CorpDecoration/page/getPageInfo.do":
                return pageInfo(c.b("pageId"));
            // sign-up
            case "/registration/apply/queryRegisterLink.do":
                return registerLink(c);
            case "/registration/apply/getApplicationInfo.do":
                return ok(applySign(findApply(c.q("applyId")), c.q("profileId")));
            case "/registration/apply/apply.do":
                return apply(c);
            // tasks
            case "/corptask/task/getTasksByProfileId.do":
                return tasks(c);
            case "/corptask/task/getTaskInfo.do":
                return ok(taskInfo(findTask(c.q("taskId")), c.q("profileId")));
            case "/corptask/member/joinTask.do":
                return joinTask(c);
            case "/corptask/member/getReddot.do":
                return redDot(c);
            // knowledge
            case "/Knowledge/knowledge/searchKnowledges.do":
                return searchKnowledge(c.body);
            case "/Knowledge/seminar/searchSeminars.do":
                return searchSeminars(c.body);
            case "/Knowledge/seminarContent/searchSeminarContents.do":
                return seminarContents(first(c.b("seminarId"), c.q("seminarId")),
                        num(first(c.b("currPage"), c.q("currPage")), 1), num(first(c.b("pageSize"), c.q("pageSize")), 15));
            // exams
            case "/examination/exam/seeExams.do":
                return exams(c);
            case "/examination/exam/getExaminfo.do":
                return examInfo(c);
            case "/examination/exam/startExam.do":
                return startExam(c);
            case "/examination/exam/finishExam.do":
                return finishExam(c);
            case "/examination/exam/getAnswers.do":
                return answers(c);
            case "/examination/exam/exitExamTotal.do":
                attempts.remove(c.b("profileId") + "|" + c.b("examId"));
                return ok(JsonNull.INSTANCE);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ members

    private JsonObject company(String schoolId) {
        for (JsonElement e : array(seed, "companies")) {
            if (e.getAsJsonObject().get("schoolId").getAsString().equals(schoolId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no company " + schoolId);
    }

    private JsonArray companiesOf(String profileId) {
        AccountStore.Account a = account(profileId);
        JsonArray list = new JsonArray();
        for (String schoolId : a.companies) {
            JsonObject c = new JsonObject();
            c.addProperty("schoolId", schoolId);
            c.addProperty("name", company(schoolId).get("name").getAsString());
            list.add(c);
        }
        return list;
    }

    private AccountStore.Account account(String profileId) {
        AccountStore.Account a = AccountStore.byProfileId(profileId);
        if (a == null) {
            throw new ApiError(NOT_FOUND, "no account " + profileId);
        }
        return a;
    }

    private JsonObject member(String schoolId, String profileId) {
        AccountStore.Account a = account(profileId);
        if (!a.companies.contains(schoolId)) {
            throw new ApiError(NOT_FOUND, profileId + " is not a member of " + schoolId);
        }
        JsonObject m = a.members.has(schoolId) ? a.members.getAsJsonObject(schoolId).deepCopy() : new JsonObject();
        m.addProperty("profileId", a.profileId);
        m.addProperty("schoolId", schoolId);
        m.addProperty("name", a.name);
        m.addProperty("headUrl", a.avatar);
        m.addProperty("phoneNumber", a.phone);
        m.addProperty("email", a.email);
        String deptId = str(m, "deptId");
        for (JsonElement g : company(schoolId).getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("groupId").getAsString().equals(deptId)) {
                m.addProperty("deptName", g.getAsJsonObject().get("groupName").getAsString());
            }
        }
        return m;
    }

    private Object updateUser(Call c) {
        String schoolId = c.b("schoolId");
        AccountStore.Account a = account(c.b("profileId"));
        if (!a.companies.contains(schoolId)) {
            throw new ApiError(NOT_FOUND, "not a member of " + schoolId);
        }
        JsonObject m = a.members.has(schoolId) ? a.members.getAsJsonObject(schoolId) : new JsonObject();
        for (String key : new String[]{"deptId", "position", "jobNumber"}) {
            if (c.b(key) != null) {
                m.addProperty(key, c.b(key));
            }
        }
        a.members.add(schoolId, m);
        if (c.b("email") != null) {
            a.email = c.b("email");
        }
        if (c.b("name") != null) {
            a.name = c.b("name");
        }
        JsonObject data = new JsonObject();
        data.addProperty("profileId", a.profileId);
        return ok(data);
    }

    private boolean isMember(String profileId, String schoolId) {
        AccountStore.Account a = profileId == null ? null : AccountStore.byProfileId(profileId);
        return a != null && a.companies.contains(schoolId);
    }

    // ------------------------------------------------------------------ faces

    private Object referenceFace(Call c) {
        if (c.b("imageurl") == null || c.b("imageurl").isEmpty()) {
            throw new ApiError("10000510", "no face in the picture");
        }
        referenceFaces.put(c.b("profileId"), c.b("imageurl"));
        return ok(JsonNull.INSTANCE);
    }

    private Object checkFace(Call c) {
        if (!referenceFaces.containsKey(c.b("profileId"))) {
            throw new ApiError(NOT_FOUND, "no reference face collected");
        }
        if (c.b("imageurl") == null || c.b("imageurl").isEmpty()) {
            throw new ApiError("10000510", "no face in the picture");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", "1");
        data.addProperty("similarity", "0.97");
        return ok(data);
    }

    // ------------------------------------------------------------------ QR sign-in

    private Object signIn(Call c) {
        for (JsonElement e : array(seed, "signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (!sign.get("signId").getAsString().equals(c.b("signId"))) {
                continue;
            }
            for (JsonElement q : sign.getAsJsonArray("qrCodes")) {
                if (q.getAsJsonObject().get("qrCodeId").getAsString().equals(c.b("qrCodeId"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("signId", c.b("signId"));
                    record.addProperty("qrCodeName", q.getAsJsonObject().get("qrCodeName").getAsString());
                    record.addProperty("createTime", now());
                    listOf(signRecords, c.b("profileId")).add(0, record);
                    finished.add(c.b("profileId") + "|" + c.b("signId") + "|*");
                    return ok(record);
                }
            }
        }
        throw new ApiError(NOT_FOUND, "unknown sign-in code");
    }

    private Object signHistory(Call c) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : listOf(signRecords, c.b("profileId"))) {
            if (c.b("signId") == null || c.b("signId").equals(str(r, "signId"))) {
                mine.add(r);
            }
        }
        return page(mine, num(c.b("currPage"), 1), num(c.b("pageSize"), 15));
    }

    // ------------------------------------------------------------------ comments

    private List<JsonObject> commentsOf(String subjectId) {
        List<JsonObject> list = new ArrayList<JsonObject>(listOf(comments, subjectId));
        RestStandIn.sortDesc(list, "createTime");
        return list;
    }

    private Object addComment(Call c) {
        String content = c.b("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(BAD_REQUEST, "empty comment");
        }
        if (knowledge.get(c.b("subjectId")) == null) {
            throw new ApiError(NOT_FOUND, "no lesson " + c.b("subjectId"));
        }
        if (mutedCommenters.contains(c.b("profileId"))) {
            throw new ApiError("10000501", "muted");
        }
        AccountStore.Account a = account(c.b("profileId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", "c" + (++commentSequence));
        comment.addProperty("subjectId", c.b("subjectId"));
        comment.addProperty("profileId", a.profileId);
        comment.addProperty("profileName", a.name);
        comment.addProperty("avator", a.avatar);
        comment.addProperty("content", content);
        comment.addProperty("createTime", now());
        listOf(comments, c.b("subjectId")).add(comment);
        return ok(JsonNull.INSTANCE);
    }

    // ------------------------------------------------------------------ records and progress

    private Map<String, JsonObject> recordsOf(String profileId) {
        Map<String, JsonObject> map = records.get(profileId);
        if (map == null) {
            map = new LinkedHashMap<String, JsonObject>();
            records.put(profileId, map);
        }
        return map;
    }

    /** The study track record of a content, made when the user subscribes or first reports progress. */
    private JsonObject record(String profileId, String contentId) {
        Map<String, JsonObject> mine = recordsOf(profileId);
        JsonObject r = mine.get(contentId);
        if (r == null) {
            JsonObject k = knowledge(contentId);
            r = new JsonObject();
            r.addProperty("contentId", contentId);
            r.addProperty("contentType", num(str(k, "contentType"), 1));
            r.addProperty("title", str(k, "title"));
            r.addProperty("coverImageUrl", str(k, "coverImageUrl"));
            r.addProperty("introduction", str(k, "summaryDesc"));
            r.addProperty("schoolId", str(k, "schoolId"));
            r.addProperty("videoStatus", str(k, "videoStatus"));
            r.addProperty("learingRate", "0");
            r.addProperty("learingTime", "0");
            r.addProperty("state", "0");
            mine.put(contentId, r);
        }
        touch(r);
        return r;
    }

    private static void touch(JsonObject r) {
        String time = now();
        r.addProperty("createTime", time);
        r.addProperty("createDayTime", time.substring(0, 10));
    }

    private Object studyTrack(Call c) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : recordsOf(c.b("profileId")).values()) {
            if (c.b("schoolId") == null || c.b("schoolId").equals(str(r, "schoolId"))) {
                mine.add(r);
            }
        }
        if (mine.isEmpty()) {
            throw new ApiError(NOT_FOUND, "no study record");
        }
        RestStandIn.sortDesc(mine, "createTime");
        // the first record of each day carries dayFlag 1: the app puts that day's header before it
        String day = null;
        for (JsonObject r : mine) {
            r.addProperty("dayFlag", str(r, "createDayTime").equals(day) ? 0 : 1);
            day = str(r, "createDayTime");
        }
        return page(mine, num(c.b("currPage"), 1), num(c.b("pageSize"), 15));
    }

    private Object isRecorded(Call c) {
        String profileId = first(c.b("profileId"), c.b("originId"));
        if (!recordsOf(profileId).containsKey(c.b("linkId"))) {
            throw new ApiError(NOT_FOUND, "not subscribed");
        }
        return ok(JsonNull.INSTANCE);
    }

    private Object removeRecords(Call c) {
        String profileId = first(c.b("profileId"), c.b("originId"));
        for (JsonElement id : array(c.body, "contentList")) {
            recordsOf(profileId).remove(id.getAsString());
        }
        return ok(JsonNull.INSTANCE);
    }

    private Object subscribe(Call c) {
        for (JsonElement person : array(c.body, "personList")) {
            String profileId = str(person.getAsJsonObject(), "profileId");
            for (JsonElement content : array(c.body, "contents")) {
                JsonObject r = record(profileId, str(content.getAsJsonObject(), "contentId"));
                updateRate(profileId, str(r, "contentId"), r);
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    private Object progress(Call c) {
        String profileId = first(c.b("profileId"), c.b("originId"));
        String linkId = c.b("linkId");
        knowledgeOrExam(linkId);
        JsonArray contents = array(c.body, "seminarContents");
        for (JsonElement e : contents) {
            JsonObject content = e.getAsJsonObject();
            if ("1".equals(str(content, "learingFalg"))) {
                finished.add(profileId + "|" + linkId + "|" + contentOf(linkId, str(content, "contentId")));
            }
        }
        if (contents.size() == 0 && "1".equals(c.b("linkLearingFalg"))) {
            finished.add(profileId + "|" + linkId + "|*");
        }
        if (knowledge.containsKey(linkId)) {
            JsonObject r = record(profileId, linkId);
            updateRate(profileId, linkId, r);
        }
        return ok(JsonNull.INSTANCE);
    }

    /** A file content's progress comes under its file's cloudVodId: the content of the course holding that file. */
    private String contentOf(String linkId, String id) {
        JsonObject files = seed.has("files") ? seed.getAsJsonObject("files") : new JsonObject();
        for (JsonElement c : array(knowledge.get(linkId), "contents")) {
            String file = str(knowledge(c.getAsString()), "cloudFileId");
            if (file != null && files.has(file) && id.equals(str(files.getAsJsonObject(file), "cloudVodId"))) {
                return c.getAsString();
            }
        }
        return id;
    }

    /** learingRate = finished contents of the course (or the single lesson), as a fraction ("0.5"). */
    private void updateRate(String profileId, String linkId, JsonObject r) {
        int done = 0;
        int total;
        JsonArray contents = array(knowledge(linkId), "contents");
        if (contents.size() > 0) {
            total = contents.size();
            for (JsonElement id : contents) {
                if (finished.contains(profileId + "|" + linkId + "|" + id.getAsString())) {
                    done++;
                }
            }
        } else {
            total = 1;
            if (finished.contains(profileId + "|" + linkId + "|*") || finished.contains(profileId + "|" + linkId + "|" + linkId)) {
                done = 1;
            }
        }
        r.addProperty("learingRate", String.valueOf((float) done / total));
        r.addProperty("state", done == total ? "1" : "0");
    }

    private Object progressMarks(Call c) {
        String profileId = first(c.b("profileId"), c.b("originId"));
        String linkId = c.b("linkId");
        JsonArray list = new JsonArray();
        for (JsonElement e : array(c.body, "seminarContents")) {
            JsonObject content = e.getAsJsonObject();
            JsonObject mark = new JsonObject();
            mark.addProperty("contentId", str(content, "contentId"));
            mark.addProperty("contentType", str(content, "contentType"));
            mark.addProperty("over", finished.contains(profileId + "|" + linkId + "|" + str(content, "contentId")));
            list.add(mark);
        }
        JsonObject data = new JsonObject();
        data.add("contents", list);
        return ok(data);
    }

    private Object count(Call c, String key) {
        JsonObject k = knowledge(c.b("subjectId"));
        k.addProperty(key, String.valueOf(num(str(k, key), 0) + 1));
        return ok(JsonNull.INSTANCE);
    }

    private Object playTime(Call c) {
        knowledge(c.b("subjectId"));
        Map<String, JsonObject> mine = recordsOf(c.b("profileId"));
        JsonObject r = mine.get(c.b("subjectId"));
        if (r != null) {
            r.addProperty("learingTime", String.valueOf(num(str(r, "learingTime"), 0) + num(c.b("playVideoTimes"), 0)));
            touch(r);
        }
        return ok(JsonNull.INSTANCE);
    }

    // ------------------------------------------------------------------ lessons

    private JsonObject knowledge(String id) {
        JsonObject k = id == null ? null : knowledge.get(id);
        if (k == null) {
            throw new ApiError(NOT_FOUND, "no content " + id);
        }
        return k;
    }

    private void knowledgeOrExam(String id) {
        if (!knowledge.containsKey(id) && findExamOrNull(id) == null && findSignOrNull(id) == null) {
            throw new ApiError(NOT_FOUND, "no content " + id);
        }
    }

    private static Set<String> mobiles(JsonObject k) {
        Set<String> set = new HashSet<String>();
        JsonObject access = k.has("access") ? k.getAsJsonObject("access") : new JsonObject();
        for (JsonElement m : array(access, "mobiles")) {
            set.add(m.getAsString());
        }
        return set;
    }

    /** The lesson as the detail screen reads it, once the caller passed its access rule. */
    private Object lesson(Call c, String id, String type) {
        JsonObject k = knowledge(id);
        if (!type.equals(str(k, "contentType"))) {
            throw new ApiError(NOT_FOUND, "no lesson " + id + " of type " + type);
        }
        // seminarId names the course the lesson is opened from (for a course it is its own id)
        String seminarId = "8".equals(type) ? null : c.q("seminarId");
        if (seminarId != null) {
            JsonObject seminar = knowledge(seminarId);
            if (!contains(array(seminar, "contents"), id)) {
                throw new ApiError(NOT_FOUND, id + " is not part of " + seminarId);
            }
            checkAccess(c, seminar);
        } else {
            checkAccess(c, k);
        }
        return ok(view(k));
    }

    private void checkAccess(Call c, JsonObject k) {
        JsonObject access = k.has("access") ? k.getAsJsonObject("access") : null;
        String mode = access == null ? "public" : str(access, "mode");
        if ("password".equals(mode)) {
            String given = c.q("password");
            if (given == null || !given.equalsIgnoreCase(md5(str(access, "password")))) {
                throw new ApiError("30000004", "password required");
            }
        } else if ("mobile".equals(mode)) {
            String mobile = c.q("mobile");
            if (mobile == null) {
                throw new ApiError("30000003", "invited phones only");
            }
            if (!CodeStore.check(mobile, c.q("vc"))) {
                throw new ApiError("10001013", "wrong verification code");
            }
            if (!mobiles(k).contains(mobile)) {
                throw new ApiError("30000003", "this phone is not invited");
            }
        } else if ("internal".equals(mode)) {
            if (!isMember(c.caller, str(k, "schoolId"))) {
                throw new ApiError("30000002", "members only");
            }
        } else if ("apply".equals(mode)) {
            JsonObject apply = findApply(str(access, "applyId"));
            JsonObject mine = c.caller == null ? null : applications(apply).getAsJsonObject(c.caller);
            String result = mine == null ? null : str(mine, "auditResult");
            if ("1".equals(result)) {
                return;
            }
            if ("0".equals(result)) {
                throw new ApiError("30000005", "sign-up under review");
            }
            if ("2".equals(result)) {
                throw new ApiError("30000006", "sign-up refused");
            }
            throw new ApiError(expired(str(apply, "endTime")) ? "30000007" : "30000001", "sign-up required");
        }
    }

    /** A copy without the back-office fields, with the seminars that hold it, its company and share link. */
    private JsonObject view(JsonObject k) {
        JsonObject v = k.deepCopy();
        v.remove("access");
        v.addProperty("schoolName", str(company(str(k, "schoolId")), "name"));
        v.addProperty("shareUrl", server.getBaseUrl() + "/share/" + str(k, "knowledgeId"));
        JsonArray seminarIds = new JsonArray();
        for (JsonObject s : knowledge.values()) {
            if (contains(array(s, "contents"), str(k, "knowledgeId"))) {
                seminarIds.add(str(s, "knowledgeId"));
            }
        }
        v.add("seminarIds", seminarIds);
        JsonArray contents = array(k, "contents");
        if (contents.size() > 0) {
            v.remove("contents");
            JsonObject count = new JsonObject();
            count.addProperty("total", String.valueOf(contents.size()));
            v.add("contentCount", count);
        }
        return v;
    }

    /** The page a shared lesson link opens: its title and summary. */
    synchronized String sharePage(String id) {
        JsonObject k = knowledge.get(id);
        if (k == null) {
            throw new RestStandIn.NotFound();
        }
        return "<html><head><meta charset=\"UTF-8\"><title>" + str(k, "title") + "</title></head><body><h1>"
                + str(k, "title") + "</h1><p>" + first(str(k, "summaryDesc"), "") + "</p></body></html>";
    }

    private Object videosOfSeminars(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray ids = new JsonParser().parse(first(c.b("seminarIds"), "[]")).getAsJsonArray();
        for (JsonElement id : ids) {
            for (JsonElement content : array(knowledge(id.getAsString()), "contents")) {
                JsonObject k = knowledge(content.getAsString());
                if ("1".equals(str(k, "contentType"))) {
                    list.add(view(k));
                }
            }
        }
        return page(list, 1, Math.max(1, list.size()));
    }

    private Object courseware(String cloudFileId) {
        JsonArray list = new JsonArray();
        JsonObject all = seed.has("coursewares") ? seed.getAsJsonObject("coursewares") : new JsonObject();
        int page = 1;
        for (JsonElement url : array(all, cloudFileId)) {
            JsonObject item = new JsonObject();
            item.addProperty("imageUrl", url.getAsString());
            item.addProperty("page", page++);
            list.add(item);
        }
        return ok(list);
    }

    private Object fileDetail(String cloudFileId) {
        JsonObject files = seed.has("files") ? seed.getAsJsonObject("files") : new JsonObject();
        // a seminar's resource content is asked for by its content id: its cloud file is meant
        JsonObject resource = cloudFileId == null ? null : knowledge.get(cloudFileId);
        if (resource != null && resource.has("cloudFileId")) {
            cloudFileId = str(resource, "cloudFileId");
        }
        if (cloudFileId == null || !files.has(cloudFileId)) {
            throw new ApiError(NOT_FOUND, "no file " + cloudFileId);
        }
        JsonObject detail = files.getAsJsonObject(cloudFileId).deepCopy();
        detail.addProperty("cloudFileId", cloudFileId);
        return ok(detail);
    }

    // ------------------------------------------------------------------ categories

    private Object firstTypes(String schoolId) {
        JsonObject all = seed.getAsJsonObject("courseTypes");
        JsonArray list = new JsonArray();
        for (JsonElement t : array(all, schoolId)) {
            JsonObject first = t.getAsJsonObject().deepCopy();
            first.remove("courseTypes");
            list.add(first);
        }
        return ok(list);
    }

    private Object childTypes(String firstId) {
        for (Map.Entry<String, JsonElement> school : seed.getAsJsonObject("courseTypes").entrySet()) {
            for (JsonElement t : school.getValue().getAsJsonArray()) {
                if (t.getAsJsonObject().get("courseTypeId").getAsString().equals(firstId)) {
                    return ok(array(t.getAsJsonObject(), "courseTypes"));
                }
            }
        }
        throw new ApiError(NOT_FOUND, "no course type " + firstId);
    }

    // ------------------------------------------------------------------ decorated pages

    private List<PageState> pagesOf(String schoolId) {
        List<PageState> list = pages.get(schoolId);
        if (list == null) {
            list = new ArrayList<PageState>();
            pages.put(schoolId, list);
            pageVersions.put(schoolId, 1L);
        }
        return list;
    }

    private long bump(String schoolId) {
        pagesOf(schoolId);
        long v = pageVersions.get(schoolId) + 1;
        pageVersions.put(schoolId, v);
        return v;
    }

    /**
     * No etag, or one this school never handed out: 10000206 with every live page. A known etag:
     * 10000200 with the pages changed since, deleted ones as modifyType "-1".
     */
    private Object syncPages(String schoolId, String etag) {
        company(schoolId);
        List<PageState> list = pagesOf(schoolId);
        long current = pageVersions.get(schoolId);
        long since = -1;
        if (etag != null && etag.startsWith(schoolId + ".")) {
            since = num(etag.substring(schoolId.length() + 1), -1);
        }
        boolean full = since < 1 || since > current;
        JsonArray out = new JsonArray();
        for (PageState s : list) {
            if (full ? !s.deleted : s.version > since) {
                JsonObject page = s.page.deepCopy();
                page.addProperty("schoolId", schoolId);
                page.addProperty("modifyType", s.deleted ? "-1" : "1");
                out.add(page);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastEtag", schoolId + "." + current);
        data.add("page", out);
        return full ? RestStandIn.fullSet(data) : ok(data);
    }

    private Object pageInfo(String pageId) {
        for (Map.Entry<String, List<PageState>> school : pages.entrySet()) {
            for (PageState s : school.getValue()) {
                if (!s.deleted && s.page.get("pageId").getAsString().equals(pageId)) {
                    JsonObject page = s.page.deepCopy();
                    page.addProperty("schoolId", school.getKey());
                    return ok(page);
                }
            }
        }
        throw new ApiError(NOT_FOUND, "no page " + pageId);
    }

    // ------------------------------------------------------------------ sign-up

    private JsonObject findApply(String applyId) {
        for (JsonElement e : array(seed, "applies")) {
            if (e.getAsJsonObject().get("applyId").getAsString().equals(applyId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no sign-up " + applyId);
    }

    private static JsonObject applications(JsonObject apply) {
        if (!apply.has("applications")) {
            apply.add("applications", new JsonObject());
        }
        return apply.getAsJsonObject("applications");
    }

    private JsonObject applySign(JsonObject apply, String profileId) {
        JsonObject v = apply.deepCopy();
        v.remove("applications");
        v.remove("autoPass");
        v.addProperty("timeout", expired(str(apply, "endTime")));
        JsonObject mine = profileId == null ? null : applications(apply).getAsJsonObject(profileId);
        if (mine != null) {
            v.addProperty("auditResult", str(mine, "auditResult"));
            v.addProperty("reason", str(mine, "reason"));
        }
        return v;
    }

    private Object registerLink(Call c) {
        for (JsonElement e : array(seed, "applies")) {
            JsonObject apply = e.getAsJsonObject();
            if (c.b("schoolId") != null && !c.b("schoolId").equals(str(apply, "schoolId"))) {
                continue;
            }
            for (JsonElement r : array(apply, "relatedObjs")) {
                JsonObject obj = r.getAsJsonObject();
                if (str(obj, "relatedObjId").equals(c.b("relatedObjId")) && str(obj, "relatedObjType").equals(c.b("relatedObjType"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("applyId", str(apply, "applyId"));
                    return ok(data);
                }
            }
        }
        throw new ApiError(NOT_FOUND, "no sign-up for " + c.b("relatedObjId"));
    }

    private Object apply(Call c) {
        JsonObject apply = findApply(c.b("applyId"));
        String profileId = c.b("profileId");
        account(profileId);
        if (expired(str(apply, "endTime"))) {
            throw new ApiError(BAD_REQUEST, "sign-up has ended");
        }
        JsonObject mine = applications(apply).getAsJsonObject(profileId);
        if (mine == null || "2".equals(str(mine, "auditResult"))) {
            mine = new JsonObject();
            boolean autoPass = apply.has("autoPass") && apply.get("autoPass").getAsBoolean();
            mine.addProperty("auditResult", autoPass ? "1" : "0");
            mine.addProperty("name", c.b("name"));
            mine.addProperty("phoneNumber", c.b("phoneNumber"));
            mine.addProperty("headUrl", c.b("headUrl"));
            mine.addProperty("applyTime", now());
            applications(apply).add(profileId, mine);
        }
        return ok(applySign(apply, profileId));
    }

    // ------------------------------------------------------------------ tasks

    private JsonObject findTask(String taskId) {
        for (JsonElement e : array(seed, "tasks")) {
            if (e.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no task " + taskId);
    }

    private static boolean joined(JsonObject task, String profileId) {
        return contains(array(task, "members"), profileId);
    }

    private JsonObject taskItem(JsonObject task, String profileId) {
        JsonObject t = new JsonObject();
        for (String key : new String[]{"taskId", "title", "coverImg", "endTime", "introduction", "address"}) {
            t.addProperty(key, str(task, key));
        }
        t.addProperty("state", joined(task, profileId) ? "9" : "5");
        t.addProperty("combState", expired(str(task, "endTime")) ? "2" : "1");
        return t;
    }

    private Object tasks(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array(seed, "tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "schoolId").equals(c.q("schoolId"))) {
                list.add(taskItem(task, c.q("profileId")));
            }
        }
        return page(list, num(c.q("currPage"), 1), num(c.q("pageSize"), 15));
    }

    /** A non-member gets 10000405 while the task's sign-up has not passed, else 10000406 (join first). */
    private JsonObject taskInfo(JsonObject task, String profileId) {
        if (!joined(task, profileId)) {
            for (JsonElement e : array(seed, "applies")) {
                JsonObject mine = applications(e.getAsJsonObject()).getAsJsonObject(profileId);
                for (JsonElement r : array(e.getAsJsonObject(), "relatedObjs")) {
                    if (str(r.getAsJsonObject(), "relatedObjId").equals(str(task, "taskId"))
                            && (mine == null || !"1".equals(str(mine, "auditResult")))) {
                        throw new ApiError("10000405", "sign-up required");
                    }
                }
            }
            throw new ApiError("10000406", "not a member of the task");
        }
        JsonObject t = taskItem(task, profileId);
        JsonArray objs = new JsonArray();
        for (JsonElement r : array(task, "relatedObjs")) {
            JsonObject obj = r.getAsJsonObject().deepCopy();
            obj.addProperty("finished", itemFinished(profileId, str(obj, "relatedObjId")));
            objs.add(obj);
        }
        t.add("relatedObjs", objs);
        return t;
    }

    /** A course counts when all its contents are finished, anything else when it is marked done. */
    private boolean itemFinished(String profileId, String id) {
        if (finished.contains(profileId + "|" + id + "|*")) {
            return true;
        }
        JsonObject k = knowledge.get(id);
        JsonArray contents = k == null ? new JsonArray() : array(k, "contents");
        if (contents.size() == 0) {
            return finished.contains(profileId + "|" + id + "|" + id);
        }
        for (JsonElement content : contents) {
            if (!finished.contains(profileId + "|" + id + "|" + content.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private Object joinTask(Call c) {
        JsonObject task = findTask(c.b("taskId"));
        account(c.b("profileId"));
        if (expired(str(task, "endTime"))) {
            throw new ApiError(BAD_REQUEST, "task has ended");
        }
        if (!joined(task, c.b("profileId"))) {
            task.getAsJsonArray("members").add(c.b("profileId"));
        }
        return ok(JsonNull.INSTANCE);
    }

    /** "1" while the school has a running task the member has not joined. */
    private Object redDot(Call c) {
        boolean dot = false;
        for (JsonElement e : array(seed, "tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "schoolId").equals(c.q("schoolId")) && !expired(str(task, "endTime"))
                    && !joined(task, c.q("profileId"))) {
                dot = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasDot", dot ? "1" : "0");
        return ok(data);
    }

    // ------------------------------------------------------------------ knowledge search

    private Object searchKnowledge(JsonObject q) {
        String schoolId = str(q, "schoolId");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        JsonArray ids = array(q, "contentId");
        if (ids.size() > 0) {
            for (JsonElement id : ids) {
                JsonObject k = knowledge.get(id.getAsString());
                if (k != null && (schoolId == null || schoolId.equals(str(k, "schoolId")))) {
                    hits.add(view(k));
                }
            }
        } else {
            String filter = str(q, "filter");
            String types = str(q, "contentType");
            String videoStatus = str(q, "videoStatus");
            for (JsonObject k : knowledge.values()) {
                if (schoolId != null && !schoolId.equals(str(k, "schoolId"))) {
                    continue;
                }
                if (filter != null && !filter.isEmpty() && !str(k, "title").toLowerCase(Locale.US)
                        .contains(filter.toLowerCase(Locale.US))) {
                    continue;
                }
                if (types != null && !types.isEmpty() && !contains(types.split(","), str(k, "contentType"))) {
                    continue;
                }
                if (videoStatus != null && !videoStatus.isEmpty() && !videoStatus.equals(str(k, "videoStatus"))) {
                    continue;
                }
                if (!matchesTypes(array(q, "selfTypes"), array(k, "SelfTypes"))) {
                    continue;
                }
                hits.add(view(k));
            }
            RestStandIn.sortDesc(hits, "hotTimes".equals(str(q, "sortBy")) ? "visitTimes" : "createTime");
        }
        return page(hits, num(str(q, "currPage"), 1), num(str(q, "pageSize"), 15));
    }

    /** Each asked category path matches a content path on every level it names. */
    private static boolean matchesTypes(JsonArray asked, JsonArray own) {
        if (asked.size() == 0) {
            return true;
        }
        for (JsonElement a : asked) {
            for (JsonElement o : own) {
                boolean match = true;
                for (String level : new String[]{"selfType1", "selfType2", "selfType3"}) {
                    String want = str(a.getAsJsonObject(), level);
                    if (want != null && !want.isEmpty() && !want.equals(str(o.getAsJsonObject(), level))) {
                        match = false;
                    }
                }
                if (match) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object searchSeminars(JsonObject q) {
        List<JsonObject> hits = new ArrayList<JsonObject>();
        JsonArray ids = array(q, "seminarIds");
        for (JsonObject k : knowledge.values()) {
            if (!"8".equals(str(k, "contentType"))) {
                continue;
            }
            if (ids.size() > 0) {
                if (!contains(ids, str(k, "knowledgeId"))) {
                    continue;
                }
            } else {
                String filter = str(q, "filter");
                if (str(q, "schoolId") != null && !str(q, "schoolId").equals(str(k, "schoolId"))) {
                    continue;
                }
                if (filter != null && !str(k, "title").toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US))) {
                    continue;
                }
            }
            hits.add(view(k));
        }
        return page(hits, num(str(q, "currPage"), 1), num(str(q, "pageSize"), 15));
    }

    private Object seminarContents(String seminarId, int currPage, int pageSize) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        int weight = 1;
        for (JsonElement id : array(knowledge(seminarId), "contents")) {
            JsonObject k = knowledge(id.getAsString());
            JsonObject sc = view(k);
            sc.addProperty("seminarContentId", seminarId + "-" + weight);
            sc.addProperty("seminarId", seminarId);
            sc.addProperty("contentId", str(k, "knowledgeId"));
            sc.addProperty("contentType", num(str(k, "contentType"), -1));
            sc.addProperty("weight", weight++);
            sc.addProperty("visitTimes", num(str(k, "visitTimes"), 0));
            list.add(sc);
        }
        return page(list, currPage, pageSize);
    }

    // ------------------------------------------------------------------ exams

    private JsonObject findExamOrNull(String examId) {
        for (JsonElement e : array(seed, "exams")) {
            if (e.getAsJsonObject().get("examId").getAsString().equals(examId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findSignOrNull(String signId) {
        for (JsonElement e : array(seed, "signs")) {
            if (e.getAsJsonObject().get("signId").getAsString().equals(signId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findExam(String examId) {
        JsonObject exam = findExamOrNull(examId);
        if (exam == null) {
            throw new ApiError(NOT_FOUND, "no exam " + examId);
        }
        return exam;
    }

    private JsonObject openExam(String examId) {
        JsonObject exam = findExam(examId);
        if (exam.has("closed") && exam.get("closed").getAsBoolean()) {
            throw new ApiError("10000443", "the exam is closed");
        }
        return exam;
    }

    private Object exams(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array(seed, "exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (!str(exam, "schoolId").equals(c.b("schoolId"))) {
                continue;
            }
            String key = c.b("profileId") + "|" + str(exam, "examId");
            JsonObject item = new JsonObject();
            item.addProperty("examId", str(exam, "examId"));
            item.addProperty("title", str(exam, "title"));
            item.addProperty("coverImg", str(exam, "coverImg"));
            JsonObject result = examResults.get(key);
            item.addProperty("status", result != null ? "3" : attempts.containsKey(key) ? "2" : "1");
            if (result != null) {
                item.addProperty("selecteAccuracy", str(result, "selecteAccuracy"));
            }
            list.add(item);
        }
        return ok(page(list, num(c.b("currPage"), 1), num(c.b("pageSize"), 15)).get("data"));
    }

    private Object examInfo(Call c) {
        JsonObject exam = findExam(c.b("examId"));
        JsonObject data = new JsonObject();
        int select = 0;
        int multiple = 0;
        int answer = 0;
        JsonArray questions = new JsonArray();
        for (JsonElement e : array(exam, "questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String type = str(q, "type");
            if ("0".equals(type)) {
                select++;
            } else if ("1".equals(type)) {
                multiple++;
            } else {
                answer++;
            }
            q.remove("answer");
            q.remove("analyze");
            questions.add(q);
        }
        for (String key : new String[]{"examId", "title", "detail", "maxTimes"}) {
            data.addProperty(key, str(exam, key));
        }
        for (String key : new String[]{"duration", "isUpper", "isMonitor", "faceSec"}) {
            data.addProperty(key, num(str(exam, key), 0));
        }
        data.addProperty("jobId", "job-" + str(exam, "examId"));
        data.addProperty("selectNum", select);
        data.addProperty("multipleNum", multiple);
        data.addProperty("answerNum", answer);
        data.addProperty("examFlag", examResults.containsKey(c.b("profileId") + "|" + c.b("examId")) ? "1" : "0");
        data.add("examInfos", questions);
        return ok(data);
    }

    private Object startExam(Call c) {
        JsonObject exam = openExam(c.b("examId"));
        String key = c.b("profileId") + "|" + c.b("examId");
        account(c.b("profileId"));
        if (examResults.containsKey(key) && !"1".equals(str(exam, "maxTimes"))) {
            throw new ApiError(BAD_REQUEST, "no more attempts");
        }
        Attempt attempt = new Attempt();
        attempt.jobId = first(c.b("jobId"), "job-" + c.b("examId")) + "-" + (jobSequence++);
        attempt.started = System.currentTimeMillis();
        attempts.put(key, attempt);
        JsonObject data = new JsonObject();
        data.addProperty("examId", c.b("examId"));
        data.addProperty("jobId", attempt.jobId);
        data.addProperty("startTime", now());
        return ok(data);
    }

    /** Scores the answers: choices and fill-ins against the key, short answers by the key word. */
    private Object finishExam(Call c) {
        JsonObject exam = openExam(c.b("examId"));
        String key = c.b("profileId") + "|" + c.b("examId");
        Attempt attempt = attempts.remove(key);
        if (attempt == null) {
            throw new ApiError(BAD_REQUEST, "the exam was not started");
        }
        Map<String, String> given = new HashMap<String, String>();
        JsonArray answered = array(c.body, "examInfos");
        for (int i = 0; i < answered.size(); i++) {
            JsonObject a = answered.get(i).getAsJsonObject();
            given.put(first(str(a, "questionId"), "#" + i), str(a, "content"));
        }
        int total = 0;
        int choiceScore = 0;
        int answerScore = 0;
        int choices = 0;
        int rightChoices = 0;
        JsonArray details = new JsonArray();
        JsonArray questions = array(exam, "questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            String type = str(q, "type");
            String content = given.containsKey(str(q, "questionId")) ? given.get(str(q, "questionId")) : given.get("#" + i);
            boolean right = isRight(type, str(q, "answer"), content);
            int score = right ? num(str(q, "score"), 0) : 0;
            total += score;
            if ("0".equals(type) || "1".equals(type)) {
                choices++;
                choiceScore += score;
                if (right) {
                    rightChoices++;
                }
            } else {
                answerScore += score;
            }
            JsonObject d = q.deepCopy();
            d.addProperty("content", content == null ? "" : content);
            d.addProperty("write", content != null && !content.isEmpty());
            d.addProperty("score", String.valueOf(score));
            details.add(d);
        }
        long seconds = (System.currentTimeMillis() - attempt.started) / 1000;
        JsonObject result = new JsonObject();
        result.addProperty("cost", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        result.addProperty("corScore", String.valueOf(total));
        result.addProperty("selecteCorScore", String.valueOf(choiceScore));
        result.addProperty("answerCorScore", String.valueOf(answerScore));
        result.addProperty("selecteAccuracy", rightChoices + "/" + choices);
        result.addProperty("maxTimes", str(exam, "maxTimes"));
        result.add("infoDetails", details);
        examResults.put(key, result);
        finished.add(c.b("profileId") + "|" + c.b("examId") + "|*");
        JsonObject data = new JsonObject();
        data.addProperty("examId", c.b("examId"));
        data.addProperty("corScore", String.valueOf(total));
        return ok(data);
    }

    private static boolean isRight(String type, String answer, String content) {
        if (content == null || answer == null) {
            return false;
        }
        if ("1".equals(type)) {
            return letters(answer).equals(letters(content));
        }
        if ("3".equals(type)) {
            return content.toLowerCase(Locale.US).contains(answer.toLowerCase(Locale.US));
        }
        return answer.trim().equalsIgnoreCase(content.trim());
    }

    private static Set<Character> letters(String s) {
        Set<Character> set = new TreeSet<Character>();
        for (char ch : s.toUpperCase(Locale.US).toCharArray()) {
            if (Character.isLetter(ch)) {
                set.add(ch);
            }
        }
        return set;
    }

    private Object answers(Call c) {
        JsonObject result = examResults.get(c.b("profileId") + "|" + c.b("examId"));
        if (result == null) {
            throw new ApiError(NOT_FOUND, "no submission");
        }
        return ok(result);
    }

    // ------------------------------------------------------------------ helpers

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String[] array, String value) {
        for (String s : array) {
            if (s.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    private static boolean expired(String endTime) {
        if (endTime == null || endTime.isEmpty()) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(endTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
