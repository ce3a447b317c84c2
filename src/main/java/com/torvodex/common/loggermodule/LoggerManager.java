/*
 * Sets up the log4j root logger from a LoggerConfig. init must run first: it stores the settings
 * in static fields, creates the debug, dump and zip folders under the storage path, and attaches a
 * console appender and the rolling file appender as enabled. Both appenders are kept even when
 * disabled, so setConsoleEnable and setFileEnable can attach or detach them later by their
 * class-name names. The folder getters return paths relative to the storage root, and the Abs
 * variants resolve them through StorageUtil.
 */
package com.torvodex.common.loggermodule;

import android.content.Context;

import com.torvodex.common.basecommon.StorageUtil;

import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.LogLog;

public class LoggerManager {
	private static LoggerConfig config;
	
	private static ConsoleAppender consoleAppender;// 终端输出

	private static FileRollingFileAppender fileAppender;

	private static String appLogPath = "";

	private static boolean PRINT_CONSOLE = true;

	private static boolean PRINT_FILE = true;

	/**
	 * Per-file size limit of 1048576 bytes; FileRollingFileAppender also reads it to decide
	 * whether a file can be reused.
	 */
	public static final long logFileSize = 1024 * 1024;
	
	private final static String LOG_FILES_DIR = "/log_files";

	/**
	 * Relative to appLogPath; for example, /demo gives /demo/log_files/zip_log_files/.
	 */
	private final static String ZIP_LOG_FILES_DIR = LOG_FILES_DIR
			+ "/zip_log_files/";

	private final static String DEBUG_LOG_FILES_DIR = LOG_FILES_DIR
			+ "/debug_log_files/";

	private final static String DUMP_LOG_FILES_DIR = LOG_FILES_DIR
			+ "/dump_log_files/";

	private final static Layout fileLayout = new PatternLayout(
			"[%d{yyyy.MM.dd HH:mm:ss.SSS}][%F:%L]====>\n%m%n");// 日志记录格式

	private final static Layout consoleLayout = new PatternLayout(
			"[%F:%L] %m%n");// 日志输出格式

	public static void init(Context context, LoggerConfig config) {

		
		LoggerManager.config = config;
		appLogPath = config.getAppLogPath();
		// setLevel ignores a null level, so the root logger keeps its current level.
		setLevel(config.getLevel());
		PRINT_FILE = config.isFileEnable();
		PRINT_CONSOLE = config.isConsoleEnable();

		// 不打印logger内部信息
		LogLog.setInternalDebugging(false);

		File debugLogFileDir = new File(StorageUtil.getStoragePath(context, appLogPath + DEBUG_LOG_FILES_DIR));
		File dumpLogFileDir = new File(StorageUtil.getStoragePath(context, appLogPath + DUMP_LOG_FILES_DIR));
		File zipLogFileDir = new File(StorageUtil.getStoragePath(context, appLogPath + ZIP_LOG_FILES_DIR));
		debugLogFileDir.mkdirs();
		dumpLogFileDir.mkdirs();
		zipLogFileDir.mkdirs();

		Logger logger = Logger.getRootLogger();
		// Clearing first means a second init does not leave duplicate appenders.
		logger.removeAllAppenders();// 删除已经存在的appender

		// 输出到终端的appender
		consoleAppender = new ConsoleAppender(consoleLayout);
		// This name is the key setConsoleEnable uses to find or remove the appender.
		consoleAppender.setName(ConsoleAppender.class.getName());

		if (PRINT_CONSOLE) {
			logger.addAppender(consoleAppender);
		}

		try {

			// Created even when file output is off, so setFileEnable(true) can attach it later;
			// the constructor already opens a file in the debug folder.
			fileAppender = new FileRollingFileAppender(fileLayout,
					debugLogFileDir.getAbsolutePath() + "/",
					config.getAppName(), config.getTerminalType());// 日志存储路径
			// 写入日志文件的Appender
			fileAppender.setMaxBackupIndex(8);
			fileAppender.setMaximumFileSize(logFileSize);
			fileAppender.setImmediateFlush(true);
			fileAppender.setName(FileRollingFileAppender.class.getName());

			if (PRINT_FILE) {
				logger.addAppender(fileAppender);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// With no appender, setFileEnable(true) does nothing.
			fileAppender = null;
		}
	}

	public static void setConsoleEnable(boolean enable) {
		Logger logger = Logger.getRootLogger();
		PRINT_CONSOLE = enable;

		if (PRINT_CONSOLE) {
			// Checked by name so enabling twice does not add the appender twice; consoleAppender
			// exists only after init has run.
			if (logger.getAppender(ConsoleAppender.class.getName()) == null) {
				logger.addAppender(consoleAppender);
			}
		} else {
			logger.removeAppender(ConsoleAppender.class.getName());
		}
	}

	public static void setFileEnable(boolean enable) {
		Logger logger = Logger.getRootLogger();
		PRINT_FILE = enable;

		if (PRINT_FILE) {
			if (fileAppender != null && logger.getAppender(FileRollingFileAppender.class.getName()) == null) {
				logger.addAppender(fileAppender);
			}
		} else {
			logger.removeAppender(FileRollingFileAppender.class.getName());
		}
	}
	
	public static void setLevel(Level level) {
		if(level == null){
			return;
		}
		Logger.getRootLogger().setLevel(level);
	}

	public static String getZipLogFilesDir() {
		return appLogPath + ZIP_LOG_FILES_DIR;
	}

	public static String getDebugLogFilesDir() {
		return appLogPath + DEBUG_LOG_FILES_DIR;
	}

	public static String getDumpLogFilesDir() {
		return appLogPath + DUMP_LOG_FILES_DIR;
	}

	public static String getDumpLogFilesDirAbs(Context context) {
		return StorageUtil.getStoragePath(context, getDumpLogFilesDir());
	}

	public static String getDebugLogFilesDirAbs(Context context) {
		return StorageUtil.getStoragePath(context, getDebugLogFilesDir());
	}
	
	public static String getZipLogFilesDirAbs(Context context){
		return StorageUtil.getStoragePath(context, getZipLogFilesDir());
	}

	public static String getAppLogPath() {
		return appLogPath;
	}
}
