/*
 * Makes a smaller JPEG copy of an image file in the app cache, and deletes files or directory
 * trees. compressToCache decodes through decodeSampledBitmap, which uses calculateInSampleSize to
 * pick an integer downsample factor for a 480 x 800 target, and writes the result as "small_" plus
 * the source name. Any failure returns the original path. deleteRecursively removes only files and
 * leaves directories in place. deletePath sends a path to deleteSingleFile or deleteDirectory;
 * deleteDirectory clears a tree depth-first and stops at its first failure.
 */
package com.alverio.company.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {

    /**
     * Returns the path of the compressed copy, or sourcePath unchanged when it is null or when any
     * step throws, so a failure falls back to the original file.
     */
    public static String compressToCache(String sourcePath, Context context) {
        if (sourcePath != null) {
            try {
                File sourceFile = new File(sourcePath);
                Bitmap newBitmap = decodeSampledBitmap(sourcePath);
                context.getFilesDir().getPath();
                File cacheDir = context.getCacheDir();
                // The copy's name comes only from the source file name, so two sources with the
                // same name in different folders write to the same cache file, and the later call
                // overwrites the earlier one.
                File smallFile = new File(cacheDir, "small_" + sourceFile.getName());
                FileOutputStream fos = new FileOutputStream(smallFile);
                try {
                    // The size saving comes from the smaller pixel dimensions; quality 100 keeps
                    // JPEG loss as low as the format allows.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    // The finally block closes the stream even when compress throws; the exception
                    // then reaches the outer catch.
                    fos.close();
                }
                return smallFile.getPath();
            } catch (Exception e) {
                return sourcePath;
            }
        } else {
            return sourcePath;
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, fills only outWidth and outHeight
     * without allocating pixels. The second decodes with the chosen sample size. decodeFile
     * returns null for a file it cannot decode.
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        int reqWidth = 480;
        int reqheight = 800;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqheight);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(pathName, options);
        return src;
    }

    /**
     * Takes the smaller of the rounded height and width ratios, so the tighter side stays near its
     * target. For example, a 3000 x 4000 image gives round(4000/800) = 5 and round(3000/480) = 6,
     * so the factor is 5, which decodes to 600 x 800. A ratio can round to 0: a 500 x 100 image
     * gives round(100/800) = 0, and BitmapFactory treats values below 1 as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int hight = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (hight > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) hight / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Recurses into subdirectories but deletes only plain files, so the directory tree itself
     * stays in place.
     */
    public void deleteRecursively(File file_son) {
        if (file_son.isDirectory()) {
            File fiels[] = file_son.listFiles();
            for (int i = 0; i < fiels.length; i++) {
                deleteRecursively(fiels[i]);
            }
        } else {
            if (file_son.exists()) {
                file_son.delete();
            }
        }
    }

    /**
     * Returns false for a path that does not exist. Otherwise the result comes from the file or
     * directory delete.
     */
    public boolean deletePath(String sPath) {
        File file = new File(sPath);
        //判断目录或文件是否存在
        if (!file.exists()) {  // 不存在返回 false
            return false;
        } else {
            //判断是否为文件
            if (file.isFile()) {  // 为文件时调用删除文件方法
                return deleteSingleFile(sPath);
            } else {  // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath$Name    * 文件绝对路径$文件名
     * @return true if the file is successfully deleted; false otherwise
     */

    private boolean deleteSingleFile(String filePath$Name) {

        // Returns true only when the path is an existing regular file and File.delete succeeds.
        // The success is logged at error level.
        File file = new File(filePath$Name);

        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除

        if (file.exists() && file.isFile()) {

            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件"
                        + filePath$Name + "成功！");
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath* 要删除的目录的文件路径
     * @return true if the directory is deleted successfully,false 目录删除失败
     */

    private boolean deleteDirectory(String filePath) {

        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // java.io.File drops a trailing separator when it is constructed, so dirFile still
            // names the same directory. The appended separator only changes the text logged below.
            filePath = filePath + File.separator;
        }

        File dirFile = new File(filePath);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        // flag holds the result of the last child deleted. A failure breaks the loop, so children
        // handled before it stay deleted while the directory and the rest remain.
        boolean flag = true;

        // 删除文件夹下的所有文件(包括子目录)

        File[] files = dirFile.listFiles();

        for (File file : files) {

            // 删除子文件

            if (file.isFile()) {

                flag = deleteSingleFile(file.getAbsolutePath());

                if (!flag) {

                    break;

                }

            }

            // 删除子目录

            else if (file.isDirectory()) {

                flag = deleteDirectory(file.getAbsolutePath());

                if (!flag) {

                    break;

                }

            }

        }

        // File.delete cannot remove a non-empty directory, so the directory is deleted only after
        // every child has gone.
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            Log.e("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + filePath
                    + "成功！");
            return true;
        } else {

            return false;

        }

    }

}
