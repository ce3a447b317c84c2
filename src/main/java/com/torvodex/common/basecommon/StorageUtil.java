package com.torvodex.common.basecommon;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * Absolute path of {@code relativePath} under the app's external files folder (its internal
     * files folder when there is no external storage); the folder is created.
     */
    public static String getStoragePath(Context context, String relativePath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, relativePath == null ? "" : relativePath);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The newest file in {@code dir} whose name starts with {@code namePrefix}, or null.
     */
    public static File getLastFile(String dir, String namePrefix) {
        File[] files = new File(dir).listFiles();
        File last = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith(namePrefix)
                        && (last == null || f.lastModified() > last.lastModified())) {
                    last = f;
                }
            }
        }
        return last;
    }
}
