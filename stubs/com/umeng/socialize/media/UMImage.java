/*
 * Stand-in for umeng share's image (com.umeng.socialize.media.UMImage), which no registry serves:
 * it keeps where the image comes from (URL, file or drawable resource).
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    private final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public Object getSource() {
        return source;
    }
}
