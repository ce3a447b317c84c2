/*
 * Downloads an image URL into a per-ware folder under the cache directory as pos.jpg, and records
 * progress in a static map. downloadImage writes the state false before the transfer and true
 * after it; isDownloaded reads the state back. getCacheDirPath picks external or internal cache
 * and is shared by the download and the lookup, so both resolve the same folder. findCachedImage
 * locates a file by its position.
 */
package com.alverio.company.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader {

    /**
     * The key is wareId and pos joined as strings, so wareId "12" with pos 3 gives "123". The
     * value is false while a download runs or after it fails, and true once it completes.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static Map<String, Boolean> downloadStates = new HashMap<String, Boolean>();

    /**
     * 下载图片
     */
    public static void downloadImage(Context context, String wareId, int pos, String imgUrl) {
        InputStream in = null;
        OutputStream out = null;
        String imgFilePath = null;
        try {
            // The state is set to false before any network work, so an in-progress or failed
            // download reads as false.
            downloadStates.put(wareId + pos, false);
            URL url = new URL(imgUrl);
            URLConnection conn = url.openConnection();
            in = conn.getInputStream();
            // For example, wareId "12" and pos 3 write to cache/ware12/3.jpg. mkdir creates only
            // the last folder level.
            String dirPath = getCacheDirPath(context) + "/ware" + wareId + "/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // 创建图片目录
                dir.mkdir();
            }
            // 创建图片文件
            imgFilePath = dirPath + pos + ".jpg";
            // 使用固定大小的缓冲区
            byte[] buffer = new byte[8192];
            out = new FileOutputStream(imgFilePath);
            int hasRead = 0;
            // read returns -1 at end of stream. Each chunk of up to 8192 bytes is written as it
            // arrives, so the whole image is never held in memory.
            while ((hasRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, hasRead);
            }
            out.close();
            in.close();
            downloadStates.put(wareId + pos, true);
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file is deleted so that findCachedImage cannot return a truncated image.
            // Closing the stream again in finally has no further effect.
            if (out != null) {
                closeQuietly(out);
                new File(imgFilePath).delete();
            }
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对应pos的图片是否下载完成
     */
    public static boolean isDownloaded(String wareId) {
        // Expects the same joined key as downloadImage. A key never recorded returns true, so an
        // image that was never requested counts as downloaded. Only a running or failed download
        // returns false.
        return downloadStates.get(wareId) != null ? downloadStates.get(wareId) : true;
    }

    /**
     * 获取缓存目录路径。优先获取SD卡缓存目录，当不存在SD卡或SD存储发生错误时使用系统缓存目录。
     *
     * @return 缓存目录路径。
     */
    @SuppressWarnings("All")
    public static String getCacheDirPath(Context context) {
        // Uses the external cache when media is mounted or external storage is not removable;
        // otherwise it uses internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 如果有SD卡，返回SD卡的缓存目录。
            return context.getExternalCacheDir().getPath();
        } else {
            // 如果无SD卡，返回系统的缓存目录。
            return context.getCacheDir().getPath();
        }
    }

    /**
     * 根据图片名查找文件
     */
    public static File findCachedImage(Context context, String fileName, int pos) {
        try {
            // Uses the same folder layout as downloadImage. Any exception gives null.
            String dirPath = getCacheDirPath(context) + "/ware" + fileName + "/";
            return findImageFile(dirPath, pos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 找出缓存目录下的图片
     */
    private static File findImageFile(String filePath, int targetPos) {
        // listFiles returns null for a missing folder, and the method then returns null, as it
        // does when no name matches.
        File file = new File(filePath);
        File[] array = file.listFiles();
        if (array != null) {
            for (File f : array) {
                if (f.getName().equals(targetPos + ".jpg")) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * 删除目录下其他多余文件
     */
    @SuppressWarnings("unused")
    private static void deleteOtherFiles(File dirFile, String avoidFilePath) {
        File[] array = dirFile.listFiles();
        if (dirFile != null && array != null) {
            for (File f : array) {
                if (f.isFile()) {
                    if (!f.getAbsolutePath().equals(avoidFilePath)) {
                        f.delete();
                    }
                }
            }
        }
    }
}
