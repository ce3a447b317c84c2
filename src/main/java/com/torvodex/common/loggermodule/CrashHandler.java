package com.torvodex.common.loggermodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Handles the exceptions no thread catches: writes each one to a dump file in the dump folder,
 * logs it, shows the crash tip and then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Logger logger = Logger.getLogger(CrashHandler.class);

	// time the crash tip stays up before the previous handler ends the process
	private static final long TIP_MILLIS = 2000;

	private static CrashHandler instance;

	private Context context;

	private String dumpDir;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (null == instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private CrashHandler() {

	}

	public void init(Context context, String dumpDir) {
		this.context = context.getApplicationContext();
		this.dumpDir = dumpDir;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logger.error("uncaught exception in thread " + thread.getName(), ex);
		dump(thread, ex);
		showTip();
		SystemClock.sleep(TIP_MILLIS);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void dump(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(dumpDir, "crash_" + time + ".log")));
			writer.println(context.getString(R.string.app_name) + " " + time);
			writer.println(Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
					+ " (" + Build.VERSION.SDK_INT + "), thread " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			logger.error("crash dump not written", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * The crashed thread may be the main one, so the tip gets a looper thread of its own.
	 */
	private void showTip() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, R.string.error_app_crash, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
	}
}
