package com.alverio.company.feature.setting.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alverio.company.app.AppPrefs;
import com.alverio.company.app.MainApplication;
import com.alverio.updatelib.update.UpdateDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.rest.RestStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The automatic update check (as the splash screen runs it) against the REST stand-in, whose newest
 * version is a mandatory 9.9.9, and its download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UpdateCheckTest {

    /**
     * Static because the class-level hooks that start and stop it are static.
     */
    private static RestStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                RestStandIn.class.getResourceAsStream("/standin/seed.json"), "UTF-8")).getAsJsonObject();
        JsonObject version = seed.getAsJsonObject("appVersion");
        version.addProperty("newVersion", "9.9.9");
        // The first test ties this flag to an update dialog that cannot be cancelled.
        version.addProperty("constraint", true);
        // Port 0 binds any free port; the edited seed goes in as a string reader.
        server = new RestStandIn(0, new StringReader(seed.toString()));
        server.start();
        // the DEV environment (the one used when none was chosen) points at this server
        System.setProperty("standin.rest.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Clears the port property as well, so no later class reads this server's port.
        server.stop();
        System.clearProperty("standin.rest.port");
    }

    @Before
    public void freshApi() throws Exception {
        // the api keeps the service of the first Application of this JVM
        Field instance = com.alverio.company.feature.setting.update.protocol.UpdateVersionApi.class.getDeclaredField("instance");
        // The field is private, so access has to be opened before it is written.
        instance.setAccessible(true);
        // Null target because the field is static; the null value makes the api build itself again
        // on first use.
        instance.set(null, null);
    }

    @Test
    public void aNewerMandatoryVersionShowsTheUpdateDialog() throws Exception {
        // A plain FragmentActivity is enough, since the dialog is found through its support
        // fragment manager.
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Counts callback calls; zero in the first test shows the check does not go on while a
        // mandatory update is shown.
        final AtomicInteger goOn = new AtomicInteger();
        UpdateUtil util = new UpdateUtil(activity);
        util.setCallback(goOn::incrementAndGet);
        util.checkUpdate();

        // Polls until a fragment with the tag update_app_dialog is attached.
        Fragment dialog = await(() -> activity.getSupportFragmentManager().findFragmentByTag("update_app_dialog"));
        assertTrue(dialog instanceof UpdateDialogFragment);
        assertEquals("9.9.9", ((UpdateDialogFragment) dialog).getUpdateApp().getNewVersion());
        assertFalse(((UpdateDialogFragment) dialog).isCancelable());
        assertTrue(((UpdateDialogFragment) dialog).getDialog().isShowing());
        // The offered version is stored in prefs while the dialog is up.
        assertEquals("9.9.9", AppPrefs.getUpdateVersion());
        // The callback is still at zero here.
        assertEquals(0, goOn.get());

        // 升级 downloads the package and hands it to the package installer
        ((AlertDialog) ((UpdateDialogFragment) dialog).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so the install intent is polled the same way.
        Intent install = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The APK MIME type marks the started screen as the package installer request.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerVersionGoesOnWithoutADialog() throws Exception {
        PackageInfo installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        installed.versionName = "9.9.9";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // A stale stored version is set first, so the final check proves the check clears it.
        AppPrefs.setUpdateVersion("9.9.8");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final AtomicInteger goOn = new AtomicInteger();
        UpdateUtil util = new UpdateUtil(activity);
        util.setCallback(goOn::incrementAndGet);
        util.checkUpdate();

        // Maps false to null, since await treats null as no answer yet.
        await(() -> goOn.get() > 0 ? true : null);
        assertEquals(1, goOn.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update_app_dialog"));
        assertEquals("", AppPrefs.getUpdateVersion());
    }

    /** Runs the main looper until the answer (handled on the main thread) is there. */
    private static <T> T await(Callable<T> check) throws Exception {
        // Up to 500 rounds with a 20 ms sleep each, about 10 s plus idle time, before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) {
                return value;
            }
            // Gives background request threads time to post their answer to the main looper.
            Thread.sleep(20);
        }
        // Reached only when all 500 rounds return null.
        throw new AssertionError("no answer from the update check");
    }
}
