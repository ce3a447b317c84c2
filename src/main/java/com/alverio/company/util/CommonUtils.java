package com.alverio.company.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$",
            Pattern.CASE_INSENSITIVE);
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * true when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Marks in blue (HTML font tags) the part of title the filter matches: the filter as typed or,
     * when the filter is pinyin initials or whole pinyin, the characters whose pinyin it matches.
     * The title comes back unchanged when nothing matches.
     */
    public static String highlightPinyinMatch(String title, String filter) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(filter)) {
            return title;
        }
        String key = filter.trim().toLowerCase();
        int start = title.toLowerCase().indexOf(key);
        int end = start + key.length();
        if (start < 0) {
            int[] range = pinyinRange(title, key);
            if (range == null) {
                return title;
            }
            start = range[0];
            end = range[1];
        }
        return title.substring(0, start) + "<font color=#28B1FE>" + title.substring(start, end)
                + "</font>" + title.substring(end);
    }

    /**
     * The characters of title, from some start, whose pinyin initials or whole pinyin spell key.
     */
    private static int[] pinyinRange(String title, String key) {
        for (int start = 0; start < title.length(); start++) {
            StringBuilder initials = new StringBuilder();
            StringBuilder full = new StringBuilder();
            for (int end = start; end < title.length(); end++) {
                String ch = String.valueOf(title.charAt(end));
                String initial = PinyinUtil.toPinyin(ch, "1").toLowerCase();
                String whole = PinyinUtil.toPinyin(ch, "2").toLowerCase();
                if (initial.isEmpty()) {
                    initial = ch.toLowerCase();
                    whole = initial;
                }
                initials.append(initial);
                full.append(whole);
                if (initials.toString().equals(key) || full.toString().equals(key)) {
                    return new int[]{start, end + 1};
                }
                if (!key.startsWith(initials.toString()) && !key.startsWith(full.toString())) {
                    break;
                }
            }
        }
        return null;
    }
}
