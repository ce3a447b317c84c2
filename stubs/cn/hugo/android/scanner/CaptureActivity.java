/*
 * Stand-in for the QR scanner screen cn.hugo.android.scanner.CaptureActivity (a zxing camera
 * scanner that no registry serves). There is no camera on this machine: the frame the camera
 * would see is a picture file, the one named by the extra "frame" or else "scanner_frame.png" in
 * the app's cache folder. It is decoded with the served zxing core, and the text found is handed
 * back in the extra "content", as the scanner does; with no code in sight the scan is cancelled.
 */
package cn.hugo.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureActivity extends Activity {

    public static final String EXTRA_FRAME = "frame";
    public static final String FRAME_FILE = "scanner_frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_FRAME);
        File frame = path != null ? new File(path) : new File(getCacheDir(), FRAME_FILE);
        String text = decode(frame);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("content", text));
        } else {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String decode(File frame) {
        Bitmap bitmap = frame.isFile() ? BitmapFactory.decodeFile(frame.getAbsolutePath()) : null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
