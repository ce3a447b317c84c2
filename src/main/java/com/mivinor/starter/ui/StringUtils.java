/*
 * Provides null-tolerant string checks in which whitespace-only text counts as empty, plus plain
 * truncation.
 */
package com.mivinor.starter.ui;

public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static String truncate(String str, int maxWidth) {
        // str must be non-null and maxWidth non-negative. For example, "abcdef" with 3 gives
        // "abc", and shorter strings are returned as they are.
        return str.length() > maxWidth ? str.substring(0, maxWidth) : str;
    }
}
