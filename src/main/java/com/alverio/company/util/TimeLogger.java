/*
 * Offers logging entry points with tag and message parameters. Each one returns early on a null
 * message and otherwise does nothing, so none of them produces any output.
 */
package com.alverio.company.util;

import android.annotation.SuppressLint;

/**
 * 日志控制
 */
@SuppressLint("SimpleDateFormat")
public class TimeLogger {

    public static void verbose(String tag, String msg) {
        if (msg == null) {
            return;
        }
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        if (msg == null) {
            return;
        }
    }

    public static void debug(String tag, String msg) {
        if (msg == null) {
            return;
        }
    }


    public static void info(String tag, String msg) {
        if (msg == null) {
            return;
        }
    }

    public static void warn(String tag, String content) {
        if (content == null) {
            return;
        }
    }

    public static void error(String tag, String msg) {
        if (msg == null) {
            return;
        }
    }
}
