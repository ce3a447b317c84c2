package com.alverio.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.rest.RestStandIn;
import standin.ws.ChatStandIn;
import standin.xmpp.XmppStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-ins on 127.0.0.1, then the real Application and
 * the manifest's launcher activity under Robolectric; runs the main looper, following the screens
 * the app opens, until the screen settles; prints the activity shown and the texts on it and saves
 * a picture of it as target/start-screen.png. Not a test: run it with
 * {@code mvn -B -ntp test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static RestStandIn rest;
    private static XmppStandIn xmpp;
    private static ChatStandIn chat;

    @BeforeClass
    public static void startServers() throws Exception {
        // The app's base URL names the chat stand-in, which serves the live-chat socket and passes
        // every other request on to the REST stand-in.
        rest = new RestStandIn(0);
        rest.start();
        chat = new ChatStandIn(Integer.getInteger("standin.rest.port", 8080), rest.getPort());
        chat.start();
        xmpp = new XmppStandIn(Integer.getInteger("standin.xmpp.port", 5222));
        xmpp.start();
    }

    @AfterClass
    public static void stopServers() {
        xmpp.stop();
        chat.stop();
        rest.stop();
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = launch(intent);
        long quiet = 0;
        while (quiet < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null) {
                controller = launch(next);
                quiet = 0;
            } else {
                quiet += 200;
            }
        }
        Activity shown = controller.get();
        System.out.println("Screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
