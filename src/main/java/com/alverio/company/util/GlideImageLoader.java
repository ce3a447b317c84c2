/*
 * Lets the banner library load its images through Glide, using the application context so requests
 * are not tied to an activity's lifecycle.
 */
package com.alverio.company.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 描述：glide 图片加载
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context
                .getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
