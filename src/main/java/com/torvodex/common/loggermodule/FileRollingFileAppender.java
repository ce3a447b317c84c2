/*
 * Log4j rolling appender that writes timestamped files into one folder, named from a prefix built
 * from app name, terminal type and device id. The constructor fixes buffering and then calls
 * setFile, which ignores the name it is given. On the first call in the process, setFile may
 * reopen the newest matching file; after that it always builds a new timestamped name. When the
 * inherited size limit triggers rollOver, it deletes the oldest matching files, renames the
 * current file and opens a fresh one through setFile. The prefix parts and the start flag are
 * static, so all instances share them.
 */
package com.torvodex.common.loggermodule;

import android.annotation.SuppressLint;
import android.os.Build;

import com.torvodex.common.basecommon.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.LogLog;

class FileRollingFileAppender extends RollingFileAppender {

	private String logPath = "";
	private static String LOG_PRE = "";
	private static String terminalType = "";
	private static String fileNameNoTime;
	/**
	 * Defaults to the device model; setFile strips underscores from it, so it cannot add extra
	 * underscore-separated parts to the prefix.
	 */
	private static String TerminalId = Build.MODEL;
	/**
	 * Static, so only the first setFile call in the whole process may reopen an existing file;
	 * that call clears it.
	 */
	private static boolean isStart = true;

	/**
	 * This fixed-width timestamp sorts lexically in time order, which rollOver relies on when
	 * sorting names to find the oldest files.
	 */
	private static String DATE_FORMAT = "yyyyMMddHHmmssSSS";

	// ---------------------- CONSTRUCTORS AND RELATED METHODS
	// ------------------------------------------

	/**
	 * Creates the appender and opens the log file in the given directory.
	 */
	public FileRollingFileAppender(Layout layout, String logPath, String appName, String terminalType) throws IOException {
		this.logPath = logPath;
		FileRollingFileAppender.terminalType = terminalType;
		LOG_PRE = appName + "_";
		// These fields must be set before setFile runs, because the override passes
		// this.bufferedIO and this.bufferSize to the parent instead of its own arguments.
		fileAppend = true;
		bufferedIO = false;
		bufferSize = 8192;
		this.setLayout(layout);
		// The override ignores the empty name; append true lets a reused file keep its earlier
		// content.
		this.setFile("", true, false, bufferSize);
	}

	public String getTerminalId() {
		return TerminalId;
	}

	public void setTerminalId(String terminalId) {
		TerminalId = terminalId;
	}

	public void setLogPath(String path) {

	}

	public String getLogPath() {
		return this.logPath;
	}

	public void setterminalType(String terminalType) {

	}

	public String getterminalType() {
		return terminalType;
	}

	/**
	 * Opens the last log file if it is still small enough on first start,
	 * otherwise a new timestamped file. The given file name is ignored.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize) throws IOException {
		// Rebuilt on every call, so it follows setTerminalId; for example, app demo, terminal type
		// pad and id AB_1 give demo_pad_AB1.
		fileNameNoTime = LOG_PRE + terminalType + "_" + TerminalId.replaceAll("_", "");

		File f = StorageUtil.getLastFile(logPath, fileNameNoTime);
		String realFileName;
		// Reuse needs a match, the first call and room left: with logFileSize at 1048576 the file
		// must be under 1047552 bytes, so a 1000000-byte file is reopened and a 1047600-byte one
		// is not.
		if (null != f && isStart && f.length() < LoggerManager.logFileSize - 1024) {
			realFileName = f.getAbsolutePath();
		} else {
			Long now = System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
			String date = dateFormat.format(new Date(now));
			// logPath is joined without a separator, so it must already end with one, as
			// LoggerManager passes it.
			realFileName = logPath + fileNameNoTime + "_" + date + ".log";
		}
		isStart = false;
		super.setFile(realFileName, append, this.bufferedIO, this.bufferSize);
	}

	// ---------------------- ROLLOVER RELATED METHODS
	// ------------------------------------------

	/**
	 * Implements roll over.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void rollOver() {
		if (qw != null) {
			long size = ((CountingQuietWriter) qw).getCount();
			LogLog.debug("rolling over count=" + size);
		}
		LogLog.debug("maxBackupIndex=" + maxBackupIndex);
		boolean renameSucceeded = true;
		// If maxBackups <= 0, then there is no file renaming to be done.
		if (maxBackupIndex > 0) {
			File file = new File(logPath);
			// listFiles returns null when the folder cannot be read, and then nothing is deleted.
			File[] files = file.listFiles();

			ArrayList<String> paths = new ArrayList<String>();

			if (null != files) {
				for (int i = 0; i < files.length; i++) {
					File file2 = files[i];
					// Only names starting with the current prefix count, so logs of another app or
					// terminal in the same folder are left alone.
					if (file2.isFile() && file2.getName().indexOf(fileNameNoTime) == 0) {
						paths.add(file2.getName());
					}
				}
			}

			// delete the oldest files beyond maxBackupIndex
			Collections.sort(paths);
			// The current file is in the list as well. With 8 allowed and 10 matching, indexes 0
			// and 1, the two oldest, are deleted; with 8 or fewer, none are.
			if (paths.size() >= maxBackupIndex) {
				for (int i = 0; i < paths.size() - maxBackupIndex; i++) {
					renameSucceeded = new File(logPath + paths.get(i)).delete();
				}
			}

			if (renameSucceeded) {
				// fileName is the full path the parent's setFile opened; splitting at the last dot
				// turns x.log into x_<timestamp>.log, which still starts with the prefix, so later
				// rollovers count it.
				String postfix = fileName.substring(fileName.lastIndexOf("."));
				String pre = fileName.substring(0, fileName.lastIndexOf("."));

				Long now = System.currentTimeMillis();
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
				String date = dateFormat.format(new Date(now));

				File target = new File(pre + "_" + date + postfix);
				// Closed before renaming so the writer no longer holds the file.
				this.closeFile();
				File file1 = new File(fileName);
				LogLog.debug("Renaming file " + file1 + " to " + target);
				renameSucceeded = file1.renameTo(target);

				//
				// if file rename failed, reopen file with append = true
				//
				if (!renameSucceeded) {
					try {
						// setFile ignores fileName, so this opens a newly timestamped file rather
						// than the old path.
						this.setFile(fileName, true, bufferedIO, bufferSize);
					} catch (IOException e) {
						if (e instanceof InterruptedIOException) {
							Thread.currentThread().interrupt();
						}
						LogLog.error("setFile(" + fileName + ", true) call failed.", e);
					}
				}
			}
		}

		//
		// if all renames were successful, then
		// open a new file with append = false
		//
		if (renameSucceeded) {
			try {
				// isStart is already false, so setFile builds a new timestamped name and output
				// moves to a fresh file.
				this.setFile(fileName, false, bufferedIO, bufferSize);
			} catch (IOException e) {
				if (e instanceof InterruptedIOException) {
					Thread.currentThread().interrupt();
				}
				LogLog.error("setFile(" + fileName + ", false) call failed.", e);
			}
		}
	}
}
