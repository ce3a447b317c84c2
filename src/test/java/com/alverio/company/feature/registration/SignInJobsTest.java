package com.alverio.company.feature.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.MainApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivinor.module.company.model.TaskInfoRes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.hugo.android.scanner.CaptureActivity;
import standin.rest.RestStandIn;

/**
 * Sign-in records and QR sign-in against the REST stand-in: the scanner (a camera stand-in that
 * reads a QR picture with zxing) hands back the code, the sign-in is sent, the record list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SignInJobsTest {

    private static RestStandIn server;

    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server bind any free port, and getPort reports the real one after start.
        server = new RestStandIn(0);
        server.start();
        // Set only after start, since the bound port is known only then; stopServer clears it so
        // later classes see no stale port.
        System.setProperty("standin.rest.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("standin.rest.port");
    }

    @Test
    public void aScannedCodeSignsInAndTheRecordListShowsIt() throws Exception {
        AppProcess.signIn("10001");
        TaskInfoRes task = new TaskInfoRes();
        task.setTitle("New staff onboarding");
        // The sign id here is the same one carried as signId in the QR text written below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SignInfoActivity.class)
                .putExtra(SignInfoActivity.TASK_EXTRA, task)
                .putExtra(SignInfoActivity.SIGN_ID_EXTRA, "sign-1");
        Activity screen = driver.launch(open);
        // Lets the screen's start-up work run before its texts are read.
        driver.settle(500);
        assertTrue(driver.texts().contains("New staff onboarding"));
        // The room must be absent now, so the later wait proves the record list was refreshed by
        // the sign-in.
        assertTrue(!driver.texts().contains("Training room 2"));

        // the camera sees the room's QR code
        qrPicture("http://127.0.0.1/sign?signId=sign-1&qrCodeId=qr-1",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), CaptureActivity.FRAME_FILE));
        // Granted before the tap, so the tap can lead straight to the scanner intent that the next
        // lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_scan_enter).performClick();
        // Runs the posted work so the started scanner intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the intent here and does not open it, which is why the scanner
        // is built by hand below.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // setup drives the scanner through create, start and resume; the two checks after this one
        // show it has read the frame file and finished with RESULT_OK.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Delivers the scanner's result code and data to the screen as the answer to the scan
        // intent.
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // Polls for up to 10000 ms while the sign-in request and the record reload run.
        driver.until(() -> driver.texts().contains("Training room 2"), 10000);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Encodes the text as a 240 by 240 QR matrix, paints each cell black or white, and writes the
     * bitmap as a PNG over the given file.
     */
    private static void qrPicture(String text, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // A true cell is a dark module; the loops cover every one of the 240 × 240 = 57600
                // pixels.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // try-with-resources closes the stream, so the file is complete before the scanner opens
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
