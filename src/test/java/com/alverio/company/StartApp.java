package com.alverio.company;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alverio.company.app.MainApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the program as its users would here: the server stand-ins on 127.0.0.1, the real
 * Application and the manifest's launcher activity under Robolectric; runs the main looper until
 * the screen settles, prints the activity shown and the texts on it, and saves a PNG of it as
 * target/start-screen.png. Not part of the test run (its name matches no test pattern); run it with
 * {@code mvn -B -ntp test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class StartApp {

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver driver = new AppDriver();
        driver.launch(launcher);

        // settled: the same screen with the same texts for 2 s after at least 3 s
        long start = System.currentTimeMillis();
        long stableSince = start;
        String last = driver.describe();
        while (System.currentTimeMillis() - start < 60000) {
            driver.step();
            String now = driver.describe();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 2000 && System.currentTimeMillis() - start > 3000) {
                break;
            }
        }

        Activity shown = driver.top();
        List<String> texts = driver.texts();
        System.out.println("Activity shown: " + (shown == null ? "none" : shown.getClass().getName()));
        for (String text : texts) {
            System.out.println("  " + text);
        }
        if (shown != null) {
            File png = new File("target", "start-screen.png");
            png.getParentFile().mkdirs();
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + png.getAbsolutePath());
        }
    }
}
