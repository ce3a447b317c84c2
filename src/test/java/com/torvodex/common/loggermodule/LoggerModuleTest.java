/*
 * Configures the logger module from an inline module XML with file output on, console output off
 * and level INFO. It then checks through log4j's root logger that only lines at INFO or above
 * reach the rolling file. A thread dying with an uncaught exception must leave exactly one dump
 * file. The test saves the uncaught exception handler in place when the instance is created, and
 * tearDown restores it and clears the root logger's appenders.
 */
package com.torvodex.common.loggermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import com.torvodex.common.basecommon.ModuleManager;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * The logger module started from a module XML through ModuleManager: log lines go to the rolling
 * file of the configured app, and an uncaught exception is dumped next to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerModuleTest {

    /**
     * Captured when JUnit creates the test instance, before the module is started inside the test.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Appenders hang on the process-wide root logger; removing them keeps a later test from
        // writing into this file.
        Logger.getRootLogger().removeAllAppenders();
    }

    @Test
    public void logsToTheRollingFileAndDumpsCrashes() throws Exception {
        String xml = "<modules><module class=\"" + LoggerModuleManager.class.getName()
                + "\" config=\"" + LoggerConfig.class.getName() + "\"><moduleConfig>"
                + "<consoleEnable>false</consoleEnable><fileEnable>true</fileEnable><appLogPath>trainlog</appLogPath>"
                + "<level>INFO</level><appName>train</appName><terminalType>A</terminalType>"
                + "</moduleConfig></module></modules>";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        ModuleManager.getInstance(RuntimeEnvironment.getApplication()).initial(parser);

        // DEBUG is below the configured INFO level, so this line is asserted absent from the file.
        Logger.getLogger(LoggerModuleTest.class).debug("below the level");
        Logger.getLogger(LoggerModuleTest.class).info("into the file");
        // The appender is looked up under the class name of FileRollingFileAppender, and its file
        // path is then read from it.
        File logFile = new File(((FileAppender) Logger.getRootLogger()
                .getAppender(FileRollingFileAppender.class.getName())).getFile());
        String log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        // The path is appLogPath, then log_files/debug_log_files, then a file name starting with
        // appName, terminalType and an underscore.
        assertTrue(logFile.getPath(), logFile.getPath().contains("trainlog/log_files/debug_log_files/train_A_"));
        assertTrue(log.contains("into the file"));
        assertTrue(!log.contains("below the level"));

        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom-42");
            }
        });
        crashing.start();
        // The uncaught exception handler runs on the dying thread before it ends, so after join
        // the dump is already written.
        crashing.join();
        // Dumps sit in dump_log_files, a sibling of debug_log_files under log_files.
        File[] dumps = new File(logFile.getParentFile().getParentFile(), "dump_log_files").listFiles();
        // One crash in this test, one dump file expected.
        assertEquals(1, dumps.length);
        assertTrue(new String(Files.readAllBytes(dumps[0].toPath()), StandardCharsets.UTF_8).contains("boom-42"));
    }
}
