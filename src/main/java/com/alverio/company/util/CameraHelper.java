/*
 * Helps an activity get an image and turn it into a smaller, upright file. capturePhoto and
 * pickImage start the camera or a gallery picker for a result under the two request codes, and
 * getPathFromUri turns a picked content Uri into a file path before running compressImage. That
 * pipeline reads the EXIF rotation, decodes a downsampled bitmap, rotates it, and writes it as PNG
 * to a timestamp-named file in the cache area. It returns the new path, or null if writing failed.
 * The context passed to the constructor must be an Activity.
 */
package com.alverio.company.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    /**
     * File names come from this pattern, a 14-digit timestamp precise to the second.
     */
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";

    /** Request codes the activity's onActivityResult gets back from the camera and the gallery. */
    public static final int REQUEST_CAPTURE_PHOTO = 1;
    public static final int REQUEST_PICK_IMAGE = 2;

    private Activity activity;

    public CameraHelper(Context context) {
        this.activity = (Activity) context;
    }

    public void capturePhoto(File file) {
        // create Intent to take a picture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // If preparing the file throws, photoFile stays null and no camera is launched; the
            // same happens when no camera app resolves the intent or the given file is null.
            try {
                photoFile = prepareFile(file);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri hitImageUri = null;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    hitImageUri = FileProvider.getUriForFile(activity, "com.alverio.company.provider", photoFile);
                } else {
                    hitImageUri = Uri.fromFile(photoFile);
                }
                // The camera app writes the full image straight to this Uri, and the outcome
                // reaches onActivityResult with REQUEST_CAPTURE_PHOTO.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, hitImageUri);
                activity.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
            }
        }
    }

    /**
     * Deletes a file that already exists and creates one that does not, returning the same File
     * either way; null passes straight through.
     */
    private File prepareFile(File photoFile) throws IOException {
        if (photoFile != null) {
            if (photoFile.exists()) {
                photoFile.delete();
            } else {
                photoFile.createNewFile();
            }
        }
        return photoFile;
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(scanIntent);
    }

    /**
     * 图片压缩
     *
     * @param path 需要压缩图片的地址
     * @return 压缩后的图片地址
     */
    public String compressImage(String path, Context context) {
        // The rotation is read from the original file first, because the decoded bitmap carries no
        // EXIF data; for example, ORIENTATION_ROTATE_90 gives 90, and the saved image is turned a
        // quarter turn.
        int rotate = readRotation(path);
        //图片解析成bitmap
        Bitmap decodeFile = decodeSampledBitmap(path);
        return saveBitmap(rotateBitmap(rotate, decodeFile), context);
    }

    public int readRotation(String path) {
        int degree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            // A missing orientation tag defaults to normal; normal, flipped and unreadable files
            // all give 0 degrees.
            int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The decoder rounds a sample size down to a power of two, so 3 acts as 2: a 4000x3000
        // photo decodes to about 2000x1500. decodeFile returns null if the file cannot be decoded.
        options.inSampleSize = 3;
        Bitmap img1 = BitmapFactory.decodeFile(path, options);
        return img1;
    }

    public Bitmap rotateBitmap(int rotate, Bitmap decodeFile) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap rotateBitmap = null;
        try {
            rotateBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), m, true);

        } catch (OutOfMemoryError e) {

        }
        // If rotation ran out of memory, the unrotated bitmap is kept.
        if (rotateBitmap == null)
            rotateBitmap = decodeFile;

        // createBitmap can return the source itself, for instance for a 0-degree rotation, so the
        // source is recycled only when a new bitmap was made.
        if (decodeFile != rotateBitmap) {
            decodeFile.recycle();
        }
        return rotateBitmap;
    }

    /**
     * 保存一个bitmap到文件。
     * 此处的压缩方式为png。
     *
     * @return 文件地址
     */
    public String saveBitmap(Bitmap bitmap, Context context) {
        //存放图片的地址
        String file_ = createImageFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file_);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                // The bitmap is recycled on every path, including success, so callers must not use
                // it afterwards; a write error returns null instead of the path.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file_;
    }

    /**
     * 创建保存图片的完整路径
     *
     * @return 图片路径
     */
    public String createImageFile(Context context) {
        // Builds <cache dir>/files/Pictures/<timestamp>.jpg, creating the directories if needed
        // but not the file itself.
        File file = new File(getCacheDirPath(context) + "/files/Pictures");
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = "/";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        path += date + ".jpg";
        path = file + path;
        return path;

    }

    public String getCacheDirPath(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }


    public String getPathFromUri(Uri hitImageUri) {
        Cursor cursor = activity.getContentResolver().query(hitImageUri, null, null, null, null);
        if (cursor != null) {
            String retVal = null;
            try {
                // Only the first row is read; a null cursor, no rows or no DATA column gives null.
                // The cursor is closed before compressing, and the path of the compressed copy is
                // returned rather than the original.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0) {
                        retVal = cursor.getString(index);
                    }
                }
            } finally {
                cursor.close();
            }
            if (retVal != null) {
                return compressImage(retVal, activity);
            }
        }
        return null;
    }
}
