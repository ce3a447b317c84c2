package com.alverio.company.app;

import android.preference.PreferenceManager;

import com.torvodex.common.basecommon.Module;
import com.torvodex.common.basecommon.ModuleManager;
import com.torvodex.common.httpmodule.HttpConfig;
import com.torvodex.common.xmppmodule.XmppModuleConfig;
import com.torvodex.common.xmppmodule.XmppModuleManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The Application starts the modules of res/xml/module_config.xml in order, with the addresses of
 * the environment chosen in EnvActivity (the local stand-ins unless another one was chosen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainApplicationTest {

    @BeforeClass
    public static void standInPorts() {
        System.setProperty("standin.rest.port", "18080");
        System.setProperty("standin.xmpp.port", "15222");
    }

    @AfterClass
    public static void clearPorts() {
        // Cleared after the last test so later test classes in the same JVM do not pick up these
        // ports.
        System.clearProperty("standin.rest.port");
        System.clearProperty("standin.xmpp.port");
    }

    @Test
    public void startsTheModulesInOrderWithTheLocalStandInAddresses() {
        ModuleManager manager = ModuleManager.getInstance(RuntimeEnvironment.getApplication());
        // Only the last five names are compared, because lastStartedModules takes the tail of a
        // list that can still hold modules from earlier starts.
        assertEquals(Arrays.asList("loggermodule", "httpmodule", "xmppmodule", "immodule", "companymodule"),
                lastStartedModules(manager));
        assertAddresses(manager, "http://127.0.0.1:18080", "127.0.0.1", 15222);
    }

    @Test
    public void theEnvironmentChosenReachesTheModulesAtTheNextStart() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // commit() writes before it returns, so the choice is stored by the time onCreate reads it
        // on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("APP_CONFIG_ENV", "test").commit();
        // EnvActivity exits the app after saving; the next start reads the choice
        app.onCreate();
        assertAddresses(ModuleManager.getInstance(app), "http://test.api.example", "test.im.example", 5222);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("APP_CONFIG_ENV", "release").commit();
        app.onCreate();
        assertAddresses(ModuleManager.getInstance(app), "https://api.example", "im.example", 5222);
    }

    private static void assertAddresses(ModuleManager manager, String baseUrl, String xmppHost, int xmppPort) {
        // The base URL is checked twice: in the httpmodule's own HttpConfig and in the shared
        // config param httpBaseUrl; both must carry the same value.
        assertEquals(baseUrl, ((HttpConfig) manager.getModuleConfig("httpmodule")).getBaseUrl());
        assertEquals(baseUrl, manager.getConfig().getParam("httpBaseUrl"));
        XmppModuleConfig xmpp = XmppModuleManager.getInstance().getXmppModuleConfig();
        assertEquals(xmppHost, xmpp.getIp());
        assertEquals(xmppPort, xmpp.getPort());
    }

    /** The module manager outlives an Application within one test JVM: the last start is the tail. */
    private static List<String> lastStartedModules(ModuleManager manager) {
        List<String> names = new ArrayList<>();
        for (Module module : manager.getModules()) {
            names.add(module.getModuleName());
        }
        // With five modules per start, two starts give ten names and subList(5, 10) returns the
        // second start's five; fewer than five names would make the start index negative and
        // throw.
        return names.subList(names.size() - 5, names.size());
    }
}
