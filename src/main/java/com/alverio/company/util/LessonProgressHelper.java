/*
 * Saves and restores a lesson video's playback point through AppPrefs. savePosition forwards all
 * five values. loadPosition reads the stored string map back and replaces missing entries with ""
 * or 0 before wrapping them in a PlayProgress.
 */
package com.alverio.company.util;

import com.alverio.company.app.AppPrefs;

import java.util.Map;

/**
 * 课程视频播放进度
 */
public class LessonProgressHelper {

    public static void savePosition(String tenantid, String lessonId, String url, String title, long position) {
        AppPrefs.saveVideoPosition(tenantid, lessonId, url, title, position);
    }

    /**
     * When nothing is stored, the result is PlayProgress(lessonId, "", "", "", 0). A stored
     * position that is not numeric throws NumberFormatException. The method synchronizes on the
     * class.
     */
    public static final synchronized PlayProgress loadPosition(String lessonId) {
        Map<String, String> videoPosition = AppPrefs.getVideoPosition(lessonId);
        String url = "";
        if (videoPosition.get("url") != null) {
            url = videoPosition.get("url");
        }
        long position = 0;
        if (videoPosition.get("position") != null) {
            position = Long.parseLong(videoPosition.get("position"));
        }
        String title = "";
        if (videoPosition.get("title") != null) {
            title = videoPosition.get("title");
        }
        String lesson_id = "";
        if (videoPosition.get("lessonId") != null) {
            lesson_id = videoPosition.get("lessonId");
        }
        return new PlayProgress(lessonId, lesson_id, url, title, position);
    }

    public static class PlayProgress {

        public String key;
        public String lessonId;
        public String url;
        public String title;
        public long position;

        /**
         * key is the id the lookup used; lessonId is the value read from storage, which is "" when
         * none was saved.
         */
        public PlayProgress(String key, String lessonId, String url, String title, long position) {
            this.key = key;
            this.lessonId = lessonId;
            this.url = url;
            this.title = title;
            this.position = position;
        }
    }
}
