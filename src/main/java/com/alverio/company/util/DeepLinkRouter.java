package com.alverio.company.util;

import android.content.Context;

import com.alverio.company.feature.course.apply.ApplySignActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.feature.exam.ExamEnterActivity;
import com.alverio.company.feature.task.TaskInfoActivity;
import com.alverio.company.feature.web.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkRouter {
    /**
     * Links whose query has protocol=primitive are sent to a native screen by action: 1 task, 2
     * course, 3 exam, 4 apply, each needing its id key. Course also needs courseType, e.g.
     * "?protocol=primitive&action=2&courseId=7&courseType=1". Any other link with a query opens as
     * a web page if it is a URL.
     */
    public static void route(Context context, String url) {
        try {
            Map<String, String> params = parseQuery(url);
            boolean isInvalid = true;
            if (params != null && params.size() > 0) {
                if (isPrimitiveProtocol(params)) {
                    String type = params.get(ACTION_KEY);
                    if (type != null) {
                        if (type.equals(String.valueOf(TYPE_TASK))) {
                            String taskId = params.get(TASK_ID_KEY);
                            if (taskId != null) {
                                isInvalid = false;
                                TaskInfoActivity.start(context, taskId);
                            }
                        } else if (type.equals(String.valueOf(TYPE_COURSE))) {
                            String courseId = params.get(COURSE_ID_KEY);
                            String courseType = params.get(COURSE_TYPE_KEY);
                            if (courseId != null
                                    && courseType != null) {
                                isInvalid = false;
                                CourseDetailActivity.start(context, courseId, courseType);
                            }
                        } else if (type.equals(String.valueOf(TYPE_EXAM))) {
                            String examId = params.get(EXAM_ID_KEY);
                            if (examId != null) {
                                isInvalid = false;
                                ExamEnterActivity.start(context, examId);
                            }
                        } else if (type.equals(String.valueOf(TYPE_APPLY))) {
                            String paraApplyId = params.get(APPLY_ID_KEY);
                            if (paraApplyId != null) {
                                isInvalid = false;
                                ApplySignActivity.startWithApplyId(context, paraApplyId);
                            }
                        }
                    }
                } else {
                    isInvalid = false;
                    if (CommonUtils.isUrl(url)) {
                        WebPageActivity.startWithUrl(context, url);
                    }
                }
            }
            // An unknown action, a missing id or a link with no query is thrown here. The catch
            // below then opens it as a web page when it is a URL, as it does for any failure in
            // starting a screen.
            if (isInvalid) {
                throw new Exception("链接参数配置错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (CommonUtils.isUrl(url)) {
                WebPageActivity.startWithUrl(context, url);
            }
        }
    }


    private static final String PROTOCOL_KEY = "protocol";
    private static final String ACTION_KEY = "action";

    private static final int TYPE_TASK = 1;
    private static final String TASK_ID_KEY = "taskId";

    private static final int TYPE_COURSE = 2;
    private static final String COURSE_ID_KEY = "courseId";
    private static final String COURSE_TYPE_KEY = "courseType";

    private static final int TYPE_EXAM = 3;
    private static final String EXAM_ID_KEY = "examId";

    private static final int TYPE_APPLY = 4;
    private static final String APPLY_ID_KEY = "applyId";

    public static boolean isPrimitiveProtocol(Map<String, String> map) {
        return map.get(PROTOCOL_KEY) != null && map.get(PROTOCOL_KEY).equals("primitive");
    }

    /**
     * Never returns null; it returns an empty map when there is no query. Values are not
     * URL-decoded. A later duplicate key replaces an earlier one. A key with no '=' maps to "". A
     * value is cut at its next '=', e.g. "a=b=c" gives a→b.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String queryStr = extractQuery(url);
        if (queryStr == null) {
            return params;
        }
        String[] queryPairs = queryStr.split("[&]");
        for (String pair : queryPairs) {
            String[] keyAndValue = pair.split("[=]");
            if (keyAndValue.length > 1) {
                params.put(keyAndValue[0], keyAndValue[1]);
            } else if (!keyAndValue[0].equals("")) {
                params.put(keyAndValue[0], "");
            }
        }
        return params;
    }

    private static String extractQuery(String url) {
        String query = ""; // part after "?"
        // Only the text between the first and second '?' is used. "x?" yields null because split
        // drops trailing empty strings.
        String[] strArray = url.split("[?]");
        if (url.length() > 1 && strArray.length > 1 && strArray[1] != null) {
            query = strArray[1];
        } else {
            query = null;
        }
        return query;
    }

    public static String getBaseUrl(String url) {
        url = url.trim().toLowerCase();
        String baseUrl = ""; // part before "?"
        String[] strArray = url.split("[?]");
        if (url.length() > 0 && strArray.length > 1 && strArray[0] != null) {
            baseUrl = strArray[0];
        } else {
            baseUrl = null;
        }
        return baseUrl;
    }
}
