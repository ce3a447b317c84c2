/*
 * Typed getters and setters over app-wide preferences, each using the application context and a
 * fixed key, with a default returned when the key is unset. Video playback positions work
 * differently. They are stored under a key built from the current school, profile and course,
 * written by hand as a single-quoted JSON-like object, and read back with Gson into a string map.
 * saveVideoPosition, getVideoPosition and clearVideoPosition all derive the key the same way, so
 * they only see each other's data while the same member and school are active.
 */
package com.alverio.company.app;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinor.module.company.model.MemberInfo;
import com.alverio.company.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppPrefs {

    private static final String badgerNumKey = "badger_num";

    public static int getBadgerNum() {
        return PreferenceUtil.getInt(MainApplication.getAppContext(), badgerNumKey, 0);
    }

    public static void setBadgerNum(int value) {
        PreferenceUtil.setInt(MainApplication.getAppContext(), badgerNumKey, value);
    }

    private static final String updateVersionKey = "update_version";

    public static String getUpdateVersion() {
        return PreferenceUtil.getString(MainApplication.getAppContext(),
                updateVersionKey, "");
    }

    public static void setUpdateVersion(String value) {
        PreferenceUtil.setString(MainApplication.getAppContext(), updateVersionKey, value);
    }

    private static final String soundSwitchKey = "sound_switch";

    public static void setSoundSwitch(boolean sound) {
        PreferenceUtil.setBoolean(MainApplication.getAppContext(), soundSwitchKey, sound);
    }

    public static boolean isSoundSwitch() {
        // Sound and shake both default to on when never set.
        return PreferenceUtil.getBoolean(MainApplication.getAppContext(), soundSwitchKey, true);
    }

    private static final String shakeSwitchKey = "shake_switch";

    public static void setShakeSwitch(boolean shake) {
        PreferenceUtil.setBoolean(MainApplication.getAppContext(), shakeSwitchKey, shake);
    }

    public static boolean isShakeSwitch() {
        return PreferenceUtil.getBoolean(MainApplication.getAppContext(), shakeSwitchKey, true);
    }

    private static final String videoPositionPrefix = "video_position_";

    /**
     * Overwrites any earlier entry for the same course, so only one lesson position per course is
     * kept.
     */
    public static void saveVideoPosition(String courseId, String lessonId, String url, String title,
            long position) {
        Context context = MainApplication.getAppContext();
        String key = buildVideoPositionKey(courseId);
        // Null or empty values become empty strings; other values have backslashes and single
        // quotes escaped so they cannot end the quoted value early.
        url = TextUtils.isEmpty(url) ? "" : escapeQuoted(url);
        title = TextUtils.isEmpty(title) ? "" : escapeQuoted(title);

        // Produces, for example, {'url':'a\'b','position':'1200','title':'Intro','lessonId':'L2'};
        // the position is stored as a string too.
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("'url':'");
        builder.append(url);
        builder.append("','");
        builder.append("position':'");
        builder.append(String.valueOf(position));
        builder.append("','");
        builder.append("title':'");
        builder.append(title);
        builder.append("','");
        builder.append("lessonId':'");
        lessonId = TextUtils.isEmpty(lessonId) ? "" : escapeQuoted(lessonId);
        builder.append(lessonId);
        builder.append("'}");

        PreferenceUtil.setString(context, key, builder.toString());
    }

    // Escapes a value for use inside a single-quoted JSON string.
    private static String escapeQuoted(String value) {
        // Backslashes are replaced first, so the backslashes added before quotes are not doubled
        // again.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String buildVideoPositionKey(String courseId) {
        // For school s1, profile p9 and course c3, the key is video_position_s1_p9_c3.
        MemberInfo info = AccountSession.getInstance().getMemberInfo();
        if (info != null) {
            String profileId = info.getProfileId();
            String schoolId = AccountSession.getInstance().getCurrentSchoolId();
            return videoPositionPrefix + schoolId + "_" + profileId + "_" + courseId;
        }
        return videoPositionPrefix + courseId;
    }

    public static Map<String, String> getVideoPosition(String courseId) {
        try {
            String key = buildVideoPositionKey(courseId);
            String json = PreferenceUtil.getString(MainApplication.getAppContext(), key, "");
            // Every value comes back as a String, including position, so callers must parse it
            // themselves.
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> map = new Gson().fromJson(json, type);
            // An empty stored string parses to null, which is returned as an empty map.
            if (map == null) {
                return new HashMap<String, String>();
            }
            return map;
        } catch (Exception e) {
        }
        return new HashMap<String, String>();
    }

    public static void clearVideoPosition(String courseId) {
        String key = buildVideoPositionKey(courseId);
        PreferenceUtil.remove(MainApplication.getAppContext(), key);
    }

    private static final String welcomeInfoKey = "welcome_info";

    public static void setWelcomeInfo(String link) {
        PreferenceUtil.setString(MainApplication.getAppContext(), welcomeInfoKey, link);
    }

    public static String getWelcomeInfo() {
        return PreferenceUtil.getString(MainApplication.getAppContext(), welcomeInfoKey, "");
    }

    private static final String schoolIdKey = "school_id";

    public static void setSchoolId(String schoolId) {
        PreferenceUtil.setString(MainApplication.getAppContext(), schoolIdKey, schoolId);
    }

    public static String getSchoolId() {
        return PreferenceUtil.getString(MainApplication.getAppContext(), schoolIdKey, "");
    }
}
