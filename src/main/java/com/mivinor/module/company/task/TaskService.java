/*
 * Wraps the task endpoints of the service returned by getService(): listing tasks for a knowledge
 * id, fetching task details and red dots, and joining a task. Each call goes straight to that
 * service. Details and red dots pass through DataUtils.dataTransformer, and submitTask turns its
 * response into a Boolean. The start, stop and destroy lifecycle hooks do nothing.
 */
package com.mivinor.module.company.task;

import com.google.gson.Gson;
import com.mivinor.module.company.base.AbstractComponent;
import com.mivinor.module.company.model.APIResultPage;
import com.mivinor.module.company.model.TaskHotDotRes;
import com.mivinor.module.company.model.TaskInfoRes;
import com.mivinor.module.company.model.TaskListRes;
import com.torvodex.common.httpmodule.entity.APIResult;
import com.torvodex.common.httpmodule.utils.DataUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

public class TaskService extends AbstractComponent {
    private static TaskService instance;

    private TaskService() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static TaskService getInstance() {
        if (instance == null) {
            instance = new TaskService();
        }
        return instance;
    }

    /**
     * 获取任务列表
     *
     * @param knowledgeId
     * @param profileId
     * @param page
     * @param size
     * @return
     */
    public Observable<APIResultPage<List<TaskListRes>>> getTaskList(String knowledgeId, String profileId, int page, int size) {
        // Returns the service's paged result as is, without the transformer that getTaskInfo
        // applies.
        return getService().getTasksByProfileId(knowledgeId, profileId, page, size);
    }

    /**
     * 获取任务详情
     *
     * @param activityId
     * @param taskId
     * @param needVote
     * @return
     */
    public Observable<TaskInfoRes> getTaskInfo(String activityId, String taskId, boolean needVote) {
        return getService().getTaskInfo(activityId, taskId, needVote).compose(DataUtils.<TaskInfoRes>dataTransformer());
    }

    /**
     * 提交任务
     * @param taskId
     * @param profileId
     * @return
     */
    public Observable<Boolean> submitTask(String taskId, String profileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("profileId", profileId);
        // The body is a JSON object with the two keys taskId and profileId, sent with
        // JSON_MEDIA_TYPE.
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        // Any emitted result maps to true, whatever its body says; a failed call reaches the
        // subscriber only as onError.
        return getService().joinTask(body).map(new Func1<APIResult, Boolean>() {
            @Override
            public Boolean call(APIResult apiResult) {
                return true;
            }
        });
    }

    /**
     * 获取任务热区
     * @param activityId
     * @param taskId
     * @return
     */
    public Observable<TaskHotDotRes> getTaskHotDots(String activityId,String taskId) {
        return getService().getReddot(activityId, taskId).compose(DataUtils.<TaskHotDotRes>dataTransformer());
    }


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
