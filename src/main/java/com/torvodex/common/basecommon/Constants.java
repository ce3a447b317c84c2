/*
 * Holds process-wide helpers: one cached thread pool and per-thread date formatters for the
 * "yyyy-MM-dd HH:mm:ss" pattern in the default locale.
 */
package com.torvodex.common.basecommon;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Constants {

    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance from
     * initialValue on its first get().
     */
    public static final ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };

    public static final ThreadLocal<SimpleDateFormat> threadLocalS = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };
}
