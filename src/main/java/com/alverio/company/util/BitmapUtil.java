package com.alverio.company.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap to dst as PNG, creating its folder. Returns false when it could not be
     * written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File dst) {
        File dir = dst.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
