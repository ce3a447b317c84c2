/*
 * Writes the response body to a file in chunks, posting each chunk's progress to the main thread.
 */
package com.alverio.updatelib.update.okhttp.callback;

import com.alverio.updatelib.update.okhttp.OkHttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as dir/fileName, reporting the progress (0..1) on the main thread.
 */
public abstract class FileDownloadCallback extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileDownloadCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        // Creates missing parent folders. If they cannot be created, the request fails through
        // onError.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // This is -1 when the server sends no length. Progress then stays 0.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Example: total 1,000,000 bytes and 250,000 read gives 0.25.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                // One post per 8 KB chunk read, so the main thread gets many small updates.
                OkHttpHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
            fos.flush();
        } finally {
            // The streams are closed even when reading or writing throws. The exception still
            // reaches onError.
            fos.close();
            is.close();
        }
        return file;
    }
}
