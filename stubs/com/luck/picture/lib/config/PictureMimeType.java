/*
 * Stand-in for PictureSelector's media types (com.luck.picture.lib.config), which no registry
 * serves.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
