/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves. The gallery is the
 * device's own picker (ACTION_PICK for images); the chosen item comes back in onActivityResult and
 * obtainMultipleResult turns that answer into LocalMedia. Cropping, compressing and the look of a
 * grid are not done here: those options are only kept.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The items the picker returned: the single item in data, or each item of a multiple pick.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                result.add(new LocalMedia(pathOf(data.getClipData().getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(pathOf(data.getData())));
        }
        return result;
    }

    private static String pathOf(Uri uri) {
        if ("content".equals(uri.getScheme()) && PictureSelectionModel.lastContext != null) {
            Cursor cursor = PictureSelectionModel.lastContext.getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
